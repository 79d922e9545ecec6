/*
 * Lists the receive or pay types of a draft. getValue gives the code to persist.
 */
package kd.tmc.cdm.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * 收付类型
 */
public enum ReceivePayTypeEnum {
    RECEIVEBILL(new MultiLangEnumBridge("应收票据", "ReceivePayTypeEnum_0", "tmc-cdm-common"), "receivebill");

    private final MultiLangEnumBridge name;
    private final String value;

    ReceivePayTypeEnum(MultiLangEnumBridge name, String value) {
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
