/*
 * Extends DraftBillRequestFileInfo with a boxed Long id, which stays null until setId is called.
 */
package kd.tmc.cdm.common.bean;

import kd.tmc.fbp.webapi.ebentity.biz.draftbill.op.DraftBillRequestFileInfo;

public class DraftTradeAttachmentInfo extends DraftBillRequestFileInfo {
    Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
