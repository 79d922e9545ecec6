// Small replacement of the sibling finance module: a bank write-off registration request.
package kd.tmc.fbp.service.writeoff.bean;

import java.io.Serializable;
import java.util.List;

public class WriteOffParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Transaction-detail ids. */
    private List<Long> transIds;

    /** Ids of the cash bills generated upstream. */
    private List<Long> genIds;

    private String batchId;

    private String billType;

    /** Entity of the cash bills. */
    private String genType;

    public List<Long> getTransIds() {
        return transIds;
    }

    public void setTransIds(List<Long> transIds) {
        this.transIds = transIds;
    }

    public List<Long> getGenIds() {
        return genIds;
    }

    public void setGenIds(List<Long> genIds) {
        this.genIds = genIds;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getGenType() {
        return genType;
    }

    public void setGenType(String genType) {
        this.genType = genType;
    }

    @Override
    public String toString() {
        return "WriteOffParam{transIds=" + transIds + ", genIds=" + genIds + ", batchId='" + batchId
                + "', billType='" + billType + "', genType='" + genType + "'}";
    }
}
