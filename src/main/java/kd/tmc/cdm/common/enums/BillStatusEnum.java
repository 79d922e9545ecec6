/*
 * Lists the bill statuses the module reads and writes. The stored code is a letter; PAY is the
 * paid status of a cashier payment bill and the received status of a receipt bill. getValue gives
 * the code to persist.
 */
package kd.tmc.cdm.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * 单据状态
 */
public enum BillStatusEnum {
    AUDIT(new MultiLangEnumBridge("已审核", "BillStatusEnum_0", "tmc-cdm-common"), "C"),
    PAY(new MultiLangEnumBridge("已付款", "BillStatusEnum_1", "tmc-cdm-common"), "D");

    private final MultiLangEnumBridge name;
    private final String value;

    BillStatusEnum(MultiLangEnumBridge name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name.loadKDString();
    }

    public String getValue() {
        return value;
    }
}
