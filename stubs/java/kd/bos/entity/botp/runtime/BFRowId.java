// Plain stand-in of the host platform: one side of a BOTP link, a bill of a table.
package kd.bos.entity.botp.runtime;

public class BFRowId {

    private final Long mainTableId;

    private final Long billId;

    public BFRowId(Long mainTableId, Long billId) {
        this.mainTableId = mainTableId;
        this.billId = billId;
    }

    public Long getMainTableId() {
        return mainTableId;
    }

    public Long getBillId() {
        return billId;
    }

    @Override
    public String toString() {
        return mainTableId + ":" + billId;
    }
}
