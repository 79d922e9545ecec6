// Small replacement of the sibling finance module: bank result statuses and their bank-log codes.
package kd.tmc.fbp.service.ebservice.enums;

/**
 * Maps a stored ebstatus (the constant name) to the code written to t_bei_banklogentry.fbankpaystate.
 * "TS" and "TF" are the final success and failure states; "TU" marks an unknown result.
 */
public enum BankReturnStatusEnum {
    BANK_SUCCESS("BANK_SUCCESS", "TS"),
    BANK_FAIL("BANK_FAIL", "TF"),
    BANK_UNKNOWN("BANK_UNKNOWN", "TU");

    private final String value;

    private final String logValue;

    BankReturnStatusEnum(String value, String logValue) {
        this.value = value;
        this.logValue = logValue;
    }

    public String getValue() {
        return value;
    }

    public String getLogValue() {
        return logValue;
    }

    /**
     * The log code of a stored status, or null when the status is none of these.
     */
    public static String getLogValue(String value) {
        for (BankReturnStatusEnum status : values()) {
            if (status.value.equals(value)) {
                return status.logValue;
            }
        }
        return null;
    }
}
