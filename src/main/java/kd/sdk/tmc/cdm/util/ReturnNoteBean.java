/*
 * The input of the return note check: the signing company, the drawer and holder names, the
 * bill's status fields and its endorsement chain. toString dumps the fields for the log.
 */
package kd.sdk.tmc.cdm.util;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 回签判断信息
 */
public class ReturnNoteBean implements Serializable {
    private DynamicObject company;
    private String drawerName;
    private String receiverName;
    private String tickStatus;
    private String noteStatus;
    private String tranType;
    private List<ReturnNoteEndorseBean> endorseEntry;

    public DynamicObject getCompany() {
        return company;
    }

    public void setCompany(DynamicObject company) {
        this.company = company;
    }

    public String getDrawerName() {
        return drawerName;
    }

    public void setDrawerName(String drawerName) {
        this.drawerName = drawerName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getTickStatus() {
        return tickStatus;
    }

    public void setTickStatus(String tickStatus) {
        this.tickStatus = tickStatus;
    }

    public String getNoteStatus() {
        return noteStatus;
    }

    public void setNoteStatus(String noteStatus) {
        this.noteStatus = noteStatus;
    }

    public String getTranType() {
        return tranType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    /**
     * May be null; callers test it for emptiness.
     */
    public List<ReturnNoteEndorseBean> getEndorseEntry() {
        return endorseEntry;
    }

    public void setEndorseEntry(List<ReturnNoteEndorseBean> endorseEntry) {
        this.endorseEntry = endorseEntry;
    }

    /**
     * Dumps the fields for the log. The company appears by name, and each endorsement as
     * type:endorser->endorsee.
     */
    @Override
    public String toString() {
        String endorse = endorseEntry == null ? null : endorseEntry.stream()
                .map(e -> e.getEndorseType() + ":" + e.getEndorser() + "->" + e.getEndorsee())
                .collect(Collectors.joining(", ", "[", "]"));
        return "ReturnNoteBean{company=" + (company == null ? null : company.getString("name"))
                + ", drawerName=" + drawerName + ", receiverName=" + receiverName
                + ", tickStatus=" + tickStatus + ", noteStatus=" + noteStatus
                + ", tranType=" + tranType + ", endorseEntry=" + endorse + "}";
    }
}
