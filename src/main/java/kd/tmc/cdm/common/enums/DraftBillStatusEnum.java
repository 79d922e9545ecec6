/*
 * Lists the statuses of a draft that a trade bill sets. getValue gives the code to persist.
 */
package kd.tmc.cdm.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * 票据状态
 */
public enum DraftBillStatusEnum {
    REGISTERED(new MultiLangEnumBridge("已登记", "DraftBillStatusEnum_0", "tmc-cdm-common"), "registered"),
    ENDORSED(new MultiLangEnumBridge("已背书", "DraftBillStatusEnum_1", "tmc-cdm-common"), "endorsed"),
    DISCOUNTED(new MultiLangEnumBridge("已贴现", "DraftBillStatusEnum_2", "tmc-cdm-common"), "discounted"),
    PLEDGED(new MultiLangEnumBridge("已质押", "DraftBillStatusEnum_3", "tmc-cdm-common"), "pledged");

    private final MultiLangEnumBridge name;
    private final String value;

    DraftBillStatusEnum(MultiLangEnumBridge name, String value) {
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
