/*
 * Lists the electronic bill statuses that the return note check looks at: acceptance and issue.
 * getValue gives the code to persist.
 */
package kd.tmc.cdm.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * 电票票据状态
 */
public enum EleDraftBillStatusEnum {
    ACCEPTANCE(new MultiLangEnumBridge("承兑", "EleDraftBillStatusEnum_0", "tmc-cdm-common"), "acceptance"),
    INVOICE(new MultiLangEnumBridge("开票", "EleDraftBillStatusEnum_1", "tmc-cdm-common"), "invoice");

    private final MultiLangEnumBridge name;
    private final String value;

    EleDraftBillStatusEnum(MultiLangEnumBridge name, String value) {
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
