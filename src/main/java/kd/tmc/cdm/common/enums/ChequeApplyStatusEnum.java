/*
 * Lists the cheque purchase application statuses. Each pairs a localised display name with a
 * one-letter stored code. getValue gives the code to persist, and the static getName(String) turns
 * a stored code back into display text.
 */
package kd.tmc.cdm.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * 支票购买申请单业务状态
 */
public enum ChequeApplyStatusEnum {
    SAVE(new MultiLangEnumBridge("暂存", "ChequeApplyStatusEnum_0", "tmc-cdm-common"), "A"),
    AUDITING(new MultiLangEnumBridge("审核中", "ChequeApplyStatusEnum_1", "tmc-cdm-common"), "C"),
    HANDLING(new MultiLangEnumBridge("处理中", "ChequeApplyStatusEnum_2", "tmc-cdm-common"), "H"),
    REVIEWING(new MultiLangEnumBridge("复核中", "ChequeApplyStatusEnum_3", "tmc-cdm-common"), "R"),
    REVIEWED(new MultiLangEnumBridge("复核完成", "ChequeApplyStatusEnum_4", "tmc-cdm-common"), "D"),
    FINISHED(new MultiLangEnumBridge("购置完成", "ChequeApplyStatusEnum_5", "tmc-cdm-common"), "F");

    private final MultiLangEnumBridge name;
    private final String value;

    ChequeApplyStatusEnum(MultiLangEnumBridge name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Resolves the localised text through loadKDString on every call instead of caching it.
     */
    public String getName() {
        return name.loadKDString();
    }

    public String getValue() {
        return value;
    }

    /**
     * Does a linear scan over values() and returns the display text of the first constant whose
     * code equals value. An unknown code or null returns null. For example, "H" yields HANDLING's
     * text.
     */
    public static String getName(String value) {
        String name = null;
        for (ChequeApplyStatusEnum status : values()) {
            if (status.getValue().equals(value)) {
                name = status.getName();
                break;
            }
        }
        return name;
    }
}
