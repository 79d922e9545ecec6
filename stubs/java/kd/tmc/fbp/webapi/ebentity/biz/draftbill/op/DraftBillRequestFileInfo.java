// Small replacement of the sibling finance module: file info of a draft-bill bank request.
package kd.tmc.fbp.webapi.ebentity.biz.draftbill.op;

import java.io.Serializable;

/**
 * Serializable base of the attachment infos sent with a draft-bill bank request. Subclasses add
 * the fields they carry.
 */
public class DraftBillRequestFileInfo implements Serializable {
}
