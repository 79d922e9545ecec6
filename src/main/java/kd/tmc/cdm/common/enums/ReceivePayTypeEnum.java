/*
 * Lists the receive or pay types of a draft. getValue gives the code to persist, and the static
 * getName(String) turns a stored code back into display text.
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

    /**
     * Returns the display text of the constant whose code equals value, or null when none does.
     */
    public static String getName(String value) {
        String name = null;
        for (ReceivePayTypeEnum item : values()) {
            if (item.getValue().equals(value)) {
                name = item.getName();
                break;
            }
        }
        return name;
    }
}
