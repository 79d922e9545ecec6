/*
 * Lists the counterparty types. Each value is the entity name of the counterparty's base data, so
 * a value can be compared with a record's entity type name. OTHER has no entity of its own.
 * getValue gives the code to persist.
 */
package kd.tmc.cdm.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * 往来户类型
 */
public enum AsstActTypeEnum {
    EMPLOYEE(new MultiLangEnumBridge("职员", "AsstActTypeEnum_0", "tmc-cdm-common"), "bos_user"),
    COMPANY(new MultiLangEnumBridge("公司", "AsstActTypeEnum_1", "tmc-cdm-common"), "bos_org"),
    OTHER(new MultiLangEnumBridge("其他", "AsstActTypeEnum_2", "tmc-cdm-common"), "other");

    private final MultiLangEnumBridge name;
    private final String value;

    AsstActTypeEnum(MultiLangEnumBridge name, String value) {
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
