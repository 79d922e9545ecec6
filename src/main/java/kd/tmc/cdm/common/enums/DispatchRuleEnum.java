/*
 * Lists the dispatch rules of a receivable transfer bill: direct receipt, or receipt through the
 * bill pool. getValue gives the code to persist.
 */
package kd.tmc.cdm.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * 分派规则
 */
public enum DispatchRuleEnum {
    DIRECT(new MultiLangEnumBridge("直接分派", "DispatchRuleEnum_0", "tmc-cdm-common"), "direct"),
    INDIRECT(new MultiLangEnumBridge("间接分派", "DispatchRuleEnum_1", "tmc-cdm-common"), "indirect");

    private final MultiLangEnumBridge name;
    private final String value;

    DispatchRuleEnum(MultiLangEnumBridge name, String value) {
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
