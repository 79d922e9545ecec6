/*
 * Lists the units of a bill type's validity period. getValue gives the code to persist.
 */
package kd.tmc.cdm.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * 票据类型期限单位
 */
public enum BillTypeUnitEnum {
    MONTH(new MultiLangEnumBridge("月", "BillTypeUnitEnum_0", "tmc-cdm-common"), "month"),
    DAY(new MultiLangEnumBridge("日", "BillTypeUnitEnum_1", "tmc-cdm-common"), "day");

    private final MultiLangEnumBridge name;
    private final String value;

    BillTypeUnitEnum(MultiLangEnumBridge name, String value) {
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
