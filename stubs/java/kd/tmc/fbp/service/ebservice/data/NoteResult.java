// Small replacement of the sibling finance module: the per-bill result of a bank e-draft call.
package kd.tmc.fbp.service.ebservice.data;

import java.io.Serializable;

public class NoteResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long billId;

    private EBResultStatusCode statusCode;

    private String errMsg;

    public NoteResult() {
    }

    public NoteResult(Long billId, EBResultStatusCode statusCode, String errMsg) {
        this.billId = billId;
        this.statusCode = statusCode;
        this.errMsg = errMsg;
    }

    public Long getBillId() {
        return billId;
    }

    public void setBillId(Long billId) {
        this.billId = billId;
    }

    public EBResultStatusCode getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(EBResultStatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
