/*
 * Lists the bill media of a draft type. The stored code is a digit. getValue gives the code to
 * persist.
 */
package kd.tmc.cdm.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * 票据介质
 */
public enum BillMediumEnum {
    ELECTRIC(new MultiLangEnumBridge("电子", "BillMediumEnum_0", "tmc-cdm-common"), "2");

    private final MultiLangEnumBridge name;
    private final String value;

    BillMediumEnum(MultiLangEnumBridge name, String value) {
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
