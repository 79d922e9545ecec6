/*
 * Lists the bill pool lock statuses of a receivable draft. getValue gives the code to persist.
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
}
