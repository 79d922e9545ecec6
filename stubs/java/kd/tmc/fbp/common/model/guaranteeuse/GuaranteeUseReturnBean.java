// Small replacement of the sibling finance module: one release of guarantee use.
package kd.tmc.fbp.common.model.guaranteeuse;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Releases returnAmount of the guarantee use held by bizBillId, recorded under the return bill
 * (returnBillId, returnBillType), which alone identifies the release when it is cancelled.
 */
public class GuaranteeUseReturnBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private long bizBillId;

    private long returnBillId;

    private String returnBillType;

    private BigDecimal returnAmount;

    public long getBizBillId() {
        return bizBillId;
    }

    public void setBizBillId(long bizBillId) {
        this.bizBillId = bizBillId;
    }

    public long getReturnBillId() {
        return returnBillId;
    }

    public void setReturnBillId(long returnBillId) {
        this.returnBillId = returnBillId;
    }

    public String getReturnBillType() {
        return returnBillType;
    }

    public void setReturnBillType(String returnBillType) {
        this.returnBillType = returnBillType;
    }

    public BigDecimal getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(BigDecimal returnAmount) {
        this.returnAmount = returnAmount;
    }
}
