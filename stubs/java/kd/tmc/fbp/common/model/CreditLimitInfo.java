// Small replacement of the sibling finance module: the result of confirming credit uses.
package kd.tmc.fbp.common.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The stored use records that were confirmed, the limit they draw on (the first one's), and the
 * confirmation date.
 */
public class CreditLimitInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Long> useIds;

    private Long creditLimitId;

    private Date confirmDate;

    public List<Long> getUseIds() {
        return useIds;
    }

    public void setUseIds(List<Long> useIds) {
        this.useIds = useIds;
    }

    public Long getCreditLimitId() {
        return creditLimitId;
    }

    public void setCreditLimitId(Long creditLimitId) {
        this.creditLimitId = creditLimitId;
    }

    public Date getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(Date confirmDate) {
        this.confirmDate = confirmDate;
    }
}
