/*
 * One endorsement in the chain of an electronic bill, as read by the return note check: the
 * endorsement type and the names of the endorser and the endorsee.
 */
package kd.sdk.tmc.cdm.util;

import java.io.Serializable;

/**
 * 回签背书信息
 */
public class ReturnNoteEndorseBean implements Serializable {
    private String endorseType;
    private String endorser;
    private String endorsee;

    public String getEndorseType() {
        return endorseType;
    }

    public void setEndorseType(String endorseType) {
        this.endorseType = endorseType;
    }

    public String getEndorser() {
        return endorser;
    }

    public void setEndorser(String endorser) {
        this.endorser = endorser;
    }

    public String getEndorsee() {
        return endorsee;
    }

    public void setEndorsee(String endorsee) {
        this.endorsee = endorsee;
    }
}
