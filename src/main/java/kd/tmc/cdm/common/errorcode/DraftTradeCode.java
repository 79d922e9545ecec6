/*
 * Builds the error codes for draft trades. Each method makes a new ErrorCode from a fixed code
 * string and a localized message. The message is loaded from the tmc-cdm-common resource bundle
 * under its own DraftTradeCode_n key, so callers receive it in the current language.
 */
package kd.tmc.cdm.common.errorcode;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.tmc.fbp.common.errorcode.ErrorCodeUtils;
import kd.tmc.fbp.common.errorcode.TmcErrorCode;

/**
 * Nothing is cached: every call builds a fresh ErrorCode, so there is no shared state between
 * callers.
 */
public class DraftTradeCode extends TmcErrorCode {

    public ErrorCode DRAFTBILLERR() {
        return ErrorCodeUtils.create("DRAFTBILLERR", ResManager.loadKDString("业务处理单对应的应收票据的状态为电票处理中，不能提交电票。", "DraftTradeCode_1", "tmc-cdm-common", new Object[0]));
    }
    
    public ErrorCode DRAFTTRADEERR() {
        return ErrorCodeUtils.create("DRAFTTRADEERR", ResManager.loadKDString("业务处理单状态为电票处理中，不能提交电票。", "DraftTradeCode_2", "tmc-cdm-common", new Object[0]));
    }
    
    public ErrorCode ELECBILLERR() {
        return ErrorCodeUtils.create("ELECBILLERR", ResManager.loadKDString("业务处理单对应的在手票据的状态为电票处理中，不能提交电票。", "DraftTradeCode_3", "tmc-cdm-common", new Object[0]));
    }
    
    /**
     * The message tells the user the online issuing data has already been updated and to refresh
     * before retrying.
     */
    public ErrorCode CDM_UPDATE_SQL_EXCEPTION() {
        return ErrorCodeUtils.create("CDM_UPDATE_SQL_EXCEPTION", ResManager.loadKDString("在线出票处理已更新，请刷新再操作。", "DraftTradeCode_4", "tmc-cdm-common", new Object[0]));
    }

}
