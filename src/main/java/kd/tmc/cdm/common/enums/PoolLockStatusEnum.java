/*
 * Lists the bill pool lock statuses of a receivable draft. getValue gives the code to persist, and
 * the static getName(String) turns a stored code back into display text.
 */
package kd.tmc.cdm.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * 票据池锁定状态
 */
public enum PoolLockStatusEnum {
    UNLOCK(new MultiLangEnumBridge("未锁定", "PoolLockStatusEnum_0", "tmc-cdm-common"), "unlock");

    private final MultiLangEnumBridge name;
    private final String value;

    PoolLockStatusEnum(MultiLangEnumBridge name, String value) {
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
        for (PoolLockStatusEnum item : values()) {
            if (item.getValue().equals(value)) {
                name = item.getName();
                break;
            }
        }
        return name;
    }
}
