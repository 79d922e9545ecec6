/*
 * Lists the trade types of a draft trade bill. getValue gives the code to persist.
 */
package kd.tmc.cdm.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * 票据交易类型
 */
public enum DraftTradeTypeEnum {
    /**
     * Each constant pairs a localised label with the code stored on the trade bill, which is the
     * constant's name in lower case.
     */
    ENDORSE(new MultiLangEnumBridge("背书", "DraftTradeTypeEnum_0", "tmc-cdm-common"), "endorse"),
    DISCOUNT(new MultiLangEnumBridge("贴现", "DraftTradeTypeEnum_1", "tmc-cdm-common"), "discount"),
    PLEDGE(new MultiLangEnumBridge("质押", "DraftTradeTypeEnum_2", "tmc-cdm-common"), "pledge"),
    PAYINTEREST(new MultiLangEnumBridge("付息", "DraftTradeTypeEnum_3", "tmc-cdm-common"), "payinterest"),
    REFUND(new MultiLangEnumBridge("回款", "DraftTradeTypeEnum_4", "tmc-cdm-common"), "refund");

    private final MultiLangEnumBridge name;
    private final String value;

    DraftTradeTypeEnum(MultiLangEnumBridge name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Loads the label through loadKDString on each call; nothing is cached here.
     */
    public String getName() {
        return name.loadKDString();
    }

    /**
     * The code to compare with, or write into, stored fields.
     */
    public String getValue() {
        return value;
    }
}
