/*
 * Pushes the bank-side status of electronic draft operations back into the bank log entry table.
 * The caller builds the helper with the processed bills, a sync flag and a trace id, then runs it
 * directly or on another thread. run groups the bills by trade type, maps each type to a bank log
 * type, turns each bill's ebstatus into a log status and collects one parameter row per bill. All
 * rows are written in one JDBC batch on the TMC route, and each row is logged with the trace id.
 */
package kd.tmc.cdm.common.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.tmc.cdm.common.enums.ElcDraftBillOpEnum;
import kd.tmc.fbp.common.constant.DBRouteConst;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.service.ebservice.enums.BankReturnStatusEnum;

/**
 * 更新银企日志公共工具类
 *
 */
public class UpdateBankLogHelper implements Runnable {
    private static final Log logger = LogFactory.getLog(UpdateBankLogHelper.class);
    /**
     * All three fields are set only in the constructor and read only in run; traceId appears only
     * in the log line.
     */
    boolean isSync;
    DynamicObject[] electBillList;
    String traceId;

    public UpdateBankLogHelper(boolean isSync, DynamicObject[] electBillList, String traceId) {
        this.isSync = isSync;
        this.electBillList = electBillList;
        this.traceId = traceId;
    }

    @Override
    public void run() {
        //更新银企日志
        Map<String, String> tradeTypeToLogType = new HashMap<>(16);
        // Trade types missing from this map are skipped, so bills of other operations never touch
        // the log table. The cancel entry maps to a placeholder that only passes the non-empty
        // check; its real log type is looked up per bill.
        tradeTypeToLogType.put(ElcDraftBillOpEnum.REMITREGISTER.getValue(), "notePayable_remit_register");
        tradeTypeToLogType.put(ElcDraftBillOpEnum.REMITCONFIRM.getValue(), "notePayable_remit_register");
        tradeTypeToLogType.put(ElcDraftBillOpEnum.REMITREVOCATION.getValue(), "notePayable_remit_register");
        tradeTypeToLogType.put(ElcDraftBillOpEnum.NOTEENDORSE.getValue(), "noteReceivable_note_endorse");
        tradeTypeToLogType.put(ElcDraftBillOpEnum.NOTEDISCOUNT.getValue(), "noteReceivable_note_discount");
        tradeTypeToLogType.put(ElcDraftBillOpEnum.PLEDGENOTE.getValue(), "noteReceivable_pledge_note");
        tradeTypeToLogType.put(ElcDraftBillOpEnum.NOTECANCLE.getValue(), "pretradetype");
        // Collectors.groupingBy throws NullPointerException if any bill has no tradetype value, so
        // nothing is collected or written in that case.
        Map<String, List<DynamicObject>> billsByTradeType = Arrays.stream(electBillList).collect(Collectors.groupingBy(electBill -> electBill.getString("tradetype")));
        Map<String, List<Object[]>> paramsBySql = new HashMap<>(2);
        String sSQL = "update t_bei_banklogentry set fbankpaystate = ? where fbillid = ? and fbanklogtype = ? and fpaybillid = ?";
        //按交易类型映射银企日志类型，更新fbankpaystate
        for (Map.Entry<String, List<DynamicObject>> entry : billsByTradeType.entrySet()) {
            //key:交易类型
            String tradeType = entry.getKey();
            //同一操作类型下的银企数据list
            List<DynamicObject> bills = entry.getValue();
            if (!tradeTypeToLogType.containsKey(tradeType)) {
                continue;
            }
            String bankLogType = tradeTypeToLogType.get(tradeType);
            if (EmptyUtil.isNoEmpty(bankLogType)) {
                for (DynamicObject draftBill : bills) {
                    if (ElcDraftBillOpEnum.NOTECANCLE.getValue().equals(tradeType)) {
                        // For a cancel, the log type comes from the operation being cancelled. For
                        // example, a bill whose pretradetype is the endorse value gets bankLogType
                        // noteReceivable_note_endorse.
                        bankLogType = tradeTypeToLogType.get(draftBill.getString("pretradetype"));
                    }
                    //银企交易状态
                    String bankPayStatus = draftBill.getString("ebstatus");
                    //银企日志状态
                    String logStatus = BankReturnStatusEnum.getLogValue(bankPayStatus);
                    //撤劵操作成功，日志需更新为银行反馈失败
                    if (ElcDraftBillOpEnum.REMITREVOCATION.getValue().equals(tradeType)
                            || (ElcDraftBillOpEnum.NOTECANCLE.getValue().equals(tradeType)
                            && BankReturnStatusEnum.BANK_SUCCESS.getLogValue().equals(logStatus))) {
                        // Any revocation bill is written with the failure value whatever its
                        // ebstatus. A cancel bill gets it only when its status maps to the success
                        // value, so a cancel that is still pending keeps its mapped status.
                        logStatus = BankReturnStatusEnum.BANK_FAIL.getLogValue();
                    }
                    String sSqlCondition = "";
                    if (isSync && BankReturnStatusEnum.BANK_UNKNOWN.getValue().equals(bankPayStatus)) {
                        //自动查询结果为未知状态时，不更新状态为TF、TS的日志
                        sSqlCondition = " and fbankpaystate not in ('TF','TS') ";
                    }
                    Long id = (Long) draftBill.getPkValue();
                    Long sourceBillId = draftBill.getLong("sourcebillid");
                    // Parameter order follows the placeholders: new state, the bill's own primary
                    // key as fbillid, the log type, and sourcebillid as fpaybillid.
                    Object[] params = new Object[]{logStatus, id, bankLogType, sourceBillId};
                    paramsBySql.computeIfAbsent(sSQL + sSqlCondition, sql -> new ArrayList<>()).add(params);
                    logger.info("cdm更新银企日志fbankpaystate:" + logStatus + "=======fbillid:" + id + "=======fbanklogtype:" + bankLogType + "=======fpaybillid:" + sourceBillId+ "=======isSync:" + isSync+ "=======traceId:" + traceId);
                }

            }
        }
        // Nothing is executed when no bill matched a mapped trade type. Otherwise each row runs
        // through its own SQL text: sSQL, plus the condition for a sync unknown status.
        //更新
        paramsBySql.forEach((sql, datas) -> DB.executeBatch(DBRouteConst.TMC, sql, datas));
    }
}
