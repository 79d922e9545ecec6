// Small replacement of the sibling finance module: the per-bill result of a bank e-draft call.
package kd.tmc.fbp.service.ebservice.data;

import java.io.Serializable;

public class NoteResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Long billId;

    private final EBResultStatusCode statusCode;

    private final String errMsg;

    public NoteResult(Long billId, EBResultStatusCode statusCode, String errMsg) {
        this.billId = billId;
        this.statusCode = statusCode;
        this.errMsg = errMsg;
    }

    public Long getBillId() {
        return billId;
    }

    public EBResultStatusCode getStatusCode() {
        return statusCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
