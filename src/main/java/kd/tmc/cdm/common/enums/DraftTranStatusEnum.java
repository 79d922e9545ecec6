/*
 * Lists the transaction statuses of a trade bill and of its drafts. getValue gives the code to
 * persist.
 */
package kd.tmc.cdm.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * 票据交易状态
 */
public enum DraftTranStatusEnum {
    SUCCESS(new MultiLangEnumBridge("交易成功", "DraftTranStatusEnum_0", "tmc-cdm-common"), "success"),
    FAILING(new MultiLangEnumBridge("交易失败", "DraftTranStatusEnum_1", "tmc-cdm-common"), "failing"),
    PORSUCCESS(new MultiLangEnumBridge("部分成功", "DraftTranStatusEnum_2", "tmc-cdm-common"), "porsuccess"),
    HANDLEING(new MultiLangEnumBridge("交易处理中", "DraftTranStatusEnum_3", "tmc-cdm-common"), "handleing");

    private final MultiLangEnumBridge name;
    private final String value;

    DraftTranStatusEnum(MultiLangEnumBridge name, String value) {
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
