/*
 * Extension point for the trade bill's draft selection. Plug-ins registered under this interface's
 * full name return an extra filter on the drafts that can be selected.
 */
package kd.sdk.tmc.cdm.extpoint.tradeSelectDraft;

import kd.bos.orm.query.QFilter;

/**
 * 业务处理单选择票据扩展
 */
public interface ITradeSelectDraftSchemeInterface {

    /**
     * Returns the extra filter on the selectable drafts, or null for none.
     */
    QFilter selectDraftExt();
}
