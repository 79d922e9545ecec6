// Small replacement of the sibling finance module: e-banking transaction statuses, stored by name.
package kd.tmc.fbp.webapi.ebentity.biz.status;

public enum EbStatus {
    BANK_SUCCESS,
    BANK_FAIL;

    /** The stored ebstatus code, which is the constant name. */
    public String getName() {
        return name();
    }
}
