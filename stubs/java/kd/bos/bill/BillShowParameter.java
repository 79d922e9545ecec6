// Plain stand-in of the host platform: the parameters for opening one bill.
package kd.bos.bill;

import kd.bos.form.FormShowParameter;

public class BillShowParameter extends FormShowParameter {

    private Object pkId;

    private OperationStatus status = OperationStatus.ADDNEW;

    private String appId;

    public Object getPkId() {
        return pkId;
    }

    public void setPkId(Object pkId) {
        this.pkId = pkId;
    }

    public OperationStatus getStatus() {
        return status;
    }

    public void setStatus(OperationStatus status) {
        this.status = status;
    }

    /** Sets the status by its value (OperationStatus.getValue()). */
    public void setStatusValue(int value) {
        for (OperationStatus candidate : OperationStatus.values()) {
            if (candidate.getValue() == value) {
                status = candidate;
                return;
            }
        }
        throw new IllegalArgumentException("no operation status " + value);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
