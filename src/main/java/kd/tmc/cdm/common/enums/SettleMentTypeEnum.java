/*
 * Lists the settlement types of a draft type. The stored code is a digit. getValue gives the code
 * to persist.
 */
package kd.tmc.cdm.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * 结算方式类型
 */
public enum SettleMentTypeEnum {
    BUSINESS(new MultiLangEnumBridge("商业承兑汇票", "SettleMentTypeEnum_0", "tmc-cdm-common"), "5"),
    BANK(new MultiLangEnumBridge("银行承兑汇票", "SettleMentTypeEnum_1", "tmc-cdm-common"), "6"),
    CHECK(new MultiLangEnumBridge("支票", "SettleMentTypeEnum_2", "tmc-cdm-common"), "4"),
    PROMISSORY(new MultiLangEnumBridge("本票", "SettleMentTypeEnum_3", "tmc-cdm-common"), "7");

    private final MultiLangEnumBridge name;
    private final String value;

    SettleMentTypeEnum(MultiLangEnumBridge name, String value) {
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
