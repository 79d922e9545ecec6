// Small replacement of the sibling finance module: status codes of cashier bills.
package kd.tmc.fbp.common.enums;

public enum BillStatusEnum {
    /** Paid: the same code as kd.tmc.cdm.common.enums.BillStatusEnum.PAY on the same field. */
    PAYED("D");

    private final String value;

    BillStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
