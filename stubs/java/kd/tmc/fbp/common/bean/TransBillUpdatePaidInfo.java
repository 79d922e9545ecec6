// Small replacement of the sibling finance module: one paid-status write-back request to a transfer bill, with its outcome.
package kd.tmc.fbp.common.bean;

import java.io.Serializable;

/**
 * The request fields are set by the caller; the service fills success and errorMsg.
 */
public class TransBillUpdatePaidInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long bizBillId;

    private String draftBillno;

    private String paidStatus;

    private long transBillId;

    private boolean success;

    private String errorMsg;

    public void setBizBillId(long bizBillId) {
        this.bizBillId = bizBillId;
    }

    public String getDraftBillno() {
        return draftBillno;
    }

    public void setDraftBillno(String draftBillno) {
        this.draftBillno = draftBillno;
    }

    public String getPaidStatus() {
        return paidStatus;
    }

    public void setPaidStatus(String paidStatus) {
        this.paidStatus = paidStatus;
    }

    public long getTransBillId() {
        return transBillId;
    }

    public void setTransBillId(long transBillId) {
        this.transBillId = transBillId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
