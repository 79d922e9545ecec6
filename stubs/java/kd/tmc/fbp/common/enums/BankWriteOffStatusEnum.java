// Small replacement of the sibling finance module: write-off statuses of bank transaction links.
package kd.tmc.fbp.common.enums;

public enum BankWriteOffStatusEnum {
    /** Written off. */
    C("C");

    private final String value;

    BankWriteOffStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
