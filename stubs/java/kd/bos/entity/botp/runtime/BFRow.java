// Plain stand-in of the host platform: one BOTP link row, seen from its target bill.
package kd.bos.entity.botp.runtime;

public class BFRow {

    private final BFRowId sId;

    /** sId is the source side of the link. */
    public BFRow(BFRowId sId) {
        this.sId = sId;
    }

    public BFRowId getSId() {
        return sId;
    }
}
