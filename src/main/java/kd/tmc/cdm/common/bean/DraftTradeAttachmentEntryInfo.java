/*
 * Wraps a list of DraftTradeAttachmentInfo items so the list can travel as one serializable
 * object.
 */
package kd.tmc.cdm.common.bean;

import java.io.Serializable;
import java.util.List;

public class DraftTradeAttachmentEntryInfo implements Serializable {
    List<DraftTradeAttachmentInfo> info;

    public List<DraftTradeAttachmentInfo> getInfo() {
        return info;
    }

    public void setInfo(List<DraftTradeAttachmentInfo> info) {
        this.info = info;
    }
}
