/*
 * Converts electronic draft sub-ranges between a comma-joined pair of 12-digit numbers and a
 * hyphenated "start-end" form, and splits a received draft's sub-range and amount after part of it
 * is used. Each unit in a range counts 0.01 of the amount, so a range is worth (end - start + 1) ×
 * 0.01. It also finds bd_bebank rows by union number or name and hands bank-log status updates to
 * a background thread. Finally, it merges per-bill results from the bank service into an
 * OperationResult and builds the batch id used for submission.
 */
package kd.tmc.cdm.common.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.threads.ThreadPools;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.service.ebservice.data.EBResultStatusCode;
import kd.tmc.fbp.service.ebservice.data.NoteResult;
import kd.tmc.fbp.webapi.ebentity.biz.status.EbStatus;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public class EleDraftHelper {

    private static final Log logger = LogFactory.getLog(EleDraftHelper.class);
    
    /**
     * 子区间样式转化：从12位12位的格式转化为“123-456”的格式
     *
     * @param subRange
     * @return
     */
    public static String tranSubRangeStyle(String subRange) {
        // "000000000123,000000000456" becomes "123-456" because Long.parseLong drops the leading
        // zeros; empty input, input without a comma, or input shorter than 12 characters gives
        // "0".
        if (StringUtils.isNotEmpty(subRange) && subRange.contains(",")) {
            if (subRange.length() < 12) {
                return "0";
            }
            String[] subRangeArr = subRange.split(",");
            long subBillStartFlag = Long.parseLong(subRangeArr[0]);
            long subBillEndFlag = Long.parseLong(subRangeArr[1]);
            return subBillStartFlag + "-" + subBillEndFlag;
        }
        return "0";
    }

    /**
     * 子区间样式转化：从“123-456”的开始号,起始数字保留12位数字不变
     *
     * @param subRange
     * @return
     */
    public static String tranSubRangeStartNo(String subRange) {
        if (StringUtils.isNotEmpty(subRange) && subRange.contains("-")) {
            String[] subRangeArr = subRange.split("-");
            long subBillStartFlag = Long.parseLong(subRangeArr[0]);
            // "123-456" gives "000000000123"; %012d pads to at least 12 digits but does not cut
            // longer numbers. Input without a hyphen gives "0".
            return String.format("%012d", subBillStartFlag);
        }
        return "0";
    }

    /**
     * 子区间样式转化：从“123-456”的结束号,起始数字保留12位数字不变
     *
     * @param subRange
     * @return
     */
    public static String tranSubRangeEndNo(String subRange) {
        if (StringUtils.isNotEmpty(subRange) && subRange.contains("-")) {
            String[] subRangeArr = subRange.split("-");
            long subBillEndFlag = Long.parseLong(subRangeArr[1]);
            // Same as tranSubRangeStartNo but takes the second part, so "123-456" gives
            // "000000000456".
            return String.format("%012d", subBillEndFlag);
        }
        return "0";
    }

    /**
     * 子区间样式转化：从“123-456”的格式，要给易签保的，从“123-456”的格式转化为12位12位的格式
     *
     * @param subRange
     * @return
     */
    public static String tranSubRangeToYQ(String subRange) {
        if (StringUtils.isNotEmpty(subRange) && subRange.contains("-")) {
            String[] subRangeArr = subRange.split("-");
            long subBillStartFlag = Long.parseLong(subRangeArr[0]);
            long subBillEndFlag = Long.parseLong(subRangeArr[1]);
            // Reverses tranSubRangeStyle, turning "123-456" into "000000000123,000000000456";
            // input without a hyphen gives an empty string, not "0".
            return String.format("%012d", subBillStartFlag) + "," + String.format("%012d", subBillEndFlag);
        }
        return "";
    }

    /**
     * 子区间样式转化：从“123-456”的格式转化为pair<123,456>
     *
     * @param subRange
     * @return
     */
    public static Pair<Long, Long> tranSubRangeToLeftRight(String subRange) {
        if (StringUtils.isNotEmpty(subRange) && subRange.contains("-")) {
            String[] subRangeArr = subRange.split("-");
            long subBillStartFlag = Long.parseLong(subRangeArr[0]);
            long subBillEndFlag = Long.parseLong(subRangeArr[1]);
            // Callers must check for the null that input without a hyphen produces.
            return Pair.of(subBillStartFlag, subBillEndFlag);
        }
        return null;
    }


    /**
     * Splits whenever locamt is set and differs from amount, with no check on bank status or on
     * whether the sub-range still equals the initial one, unlike splitBill.
     */
    public static void splitSubrangeByModifyStatusSuccess(DynamicObject eleRecBill) {

        BigDecimal amount = eleRecBill.getBigDecimal("amount");
        BigDecimal locAmt = eleRecBill.getBigDecimal("locamt");
        String usedEleBill = eleRecBill.getString("subrange");
        String initSubRange = eleRecBill.getString("initsubrange");
        logger.info("EleDraftHelper eleRecBill billNo = {}, amount = {},locAmt = {},usedEleBill = {}", eleRecBill.getString("billno"), amount, locAmt, usedEleBill);
        // compareTo ignores scale, so 10.0 and 10.00 count as equal and cause no split.
        if (locAmt != null && amount.compareTo(locAmt) != 0) {
            splitAmountAndSubrange(eleRecBill, locAmt, usedEleBill, initSubRange);
        }
    }

    public static void splitBill(DynamicObject eleRecBill) {

        BigDecimal amount = eleRecBill.getBigDecimal("amount");
        BigDecimal locAmt = eleRecBill.getBigDecimal("locamt");
        String ebStatus = eleRecBill.getString("ebstatus");
        String usedEleBill = eleRecBill.getString("subrange");
        String initSubRange = eleRecBill.getString("initsubrange");
        logger.info("EleDraftHelper.splitBill eleRecBill billNo = {}, amount = {},locAmt = {},ebStatus = {}", eleRecBill.getString("billno"), amount, locAmt, ebStatus);
        //可用金额与已用金额不一致且银行处理成功或失败时，更新可用区间金额及区间
        if (locAmt != null && amount.compareTo(locAmt) != 0 && (EbStatus.BANK_SUCCESS.getName().equals(ebStatus) || EbStatus.BANK_FAIL.getName().equals(ebStatus))) {
            // 当前子区间与初始子区间不一致时，拆分出新的子区间
            if (!usedEleBill.equals(initSubRange)) {
                // Only reached when the bank returned success or failure and the sub-range has
                // already moved away from initsubrange.
                splitAmountAndSubrange(eleRecBill, locAmt, usedEleBill, initSubRange);
            }
        }

    }

    /**
     * 通过已使用的金额以及已使用的子区间，拆分出新的可用金额和可用区间
     * @param eleRecBill
     * @param locAmt
     * @param usedEleBill
     * @param initSubRange
     */
    private static void splitAmountAndSubrange(DynamicObject eleRecBill, BigDecimal locAmt, String usedEleBill, String initSubRange) {
        // 获取新的子区间:原子区间起始值+使用的区间 - 原子区间的结束值
        String startFlag = String.valueOf(Long.parseLong(usedEleBill.substring(0, usedEleBill.indexOf("-"))) + locAmt.multiply(BigDecimal.valueOf(100)).longValue());
        // The new range keeps the initial end. Example: subrange "1-10000", locamt 30.00 and
        // initsubrange "1-10000" give start 1 + 3000 = 3001, so the new range is "3001-10000".
        String endFlag = initSubRange.substring(initSubRange.indexOf("-") + 1);
        String subEleBill = startFlag + "-" + endFlag;

        // 设置易签保子区间
        logger.info("EleDraftHelper.splitBill eleRecBill subEleBill = {}", subEleBill);
        // The sub-range is written before the amount is recalculated from it.
        eleRecBill.set("subrange", subEleBill);
        //重新计算金额
        if (subEleBill.length() > 1) {
            // Continuing the example, 3001-10000 spans 7000 units, so amount becomes 70.00 and
            // usedamount grows by 30.00.
            Pair<Long, Long> rangeLong = EleDraftHelper.tranSubRangeToLeftRight(subEleBill);
            if (rangeLong != null) {
                long subBillStartFlag = rangeLong.getLeft();
                long subBillEndFlag = rangeLong.getRight();
                // 拆分金额 可用金额
                BigDecimal splitAmount = BigDecimal.valueOf(subBillEndFlag - subBillStartFlag + 1, 2);
                eleRecBill.set("amount", splitAmount);
                logger.info("EleDraftHelper.splitBill eleRecBill splitAmount = {}", splitAmount);
                // 已用金额 累计
                BigDecimal usedAmount = eleRecBill.getBigDecimal("usedamount");
                // usedamount accumulates locamt on every split and must already hold a value.
                eleRecBill.set("usedamount", usedAmount.add(locAmt));
            }
        }
    }

    public static DynamicObject findBeBankByUnionNumber(String unionNumber) {
        QFilter unionNumberQFilter = new QFilter("union_number", "=", unionNumber);
        // Only id and union_number are read to find a match; the first match is then reloaded in
        // full, and null means no match.
        DynamicObject[] banks = TmcDataServiceHelper.load("bd_bebank", "id,union_number", new QFilter[]{unionNumberQFilter});
        if (banks.length > 0) {
            return TmcDataServiceHelper.loadSingle(banks[0].getPkValue(), "bd_bebank");
        }
        return null;
    }

    public static DynamicObject findBeBankByName(String bankName) {
        QFilter nameQFilter = new QFilter("name", "=", bankName);
        // Same lookup as findBeBankByUnionNumber, but matching on the bank name.
        DynamicObject[] banks = TmcDataServiceHelper.load("bd_bebank", "id,union_number", new QFilter[]{nameQFilter});
        if (banks.length > 0) {
            return TmcDataServiceHelper.loadSingle(banks[0].getPkValue(), "bd_bebank");
        }
        return null;
    }

    /**
     * Name takes precedence; the union number is tried only when no bank has that name.
     */
    public static DynamicObject findBeBankByNameAndNo(String bankName, String bankNo) {
        QFilter nameQFilter = new QFilter("name", "=", bankName);
        DynamicObject[] banksByName = TmcDataServiceHelper.load("bd_bebank", "id,union_number", new QFilter[]{nameQFilter});
        if (banksByName.length > 0) {
            return TmcDataServiceHelper.loadSingle(banksByName[0].getPkValue(), "bd_bebank");
        }
        QFilter noQFilter = new QFilter("union_number", "=", bankNo);
        DynamicObject[] banksByNo = TmcDataServiceHelper.load("bd_bebank", "id,union_number", new QFilter[]{noQFilter});
        if (banksByNo.length > 0) {
            return TmcDataServiceHelper.loadSingle(banksByNo[0].getPkValue(), "bd_bebank");
        }
        return null;
    }

    /**
     * 同步银票操作后更新银票日志
     */
    public static void updateBankLogWhenSyncOrUpdate(boolean isSync, boolean needUpdateBankLogState, DynamicObject[] electBillList) {
        if (needUpdateBankLogState) {
            // The trace id is read on the calling thread and handed to the task, which runs
            // asynchronously; when the flag is false nothing happens.
            String traceId = RequestContext.get().getTraceId();
            // 异步同步银票状态变更（登记簿）
            ThreadPools.executeOnceIncludeRequestContext("cdmSyncBankLogStatus", new UpdateBankLogHelper(isSync, electBillList, traceId));
        }
    }

    public static void setEleDraftSyncOperationResult(OperationResult operationResult, List<NoteResult> noteResults) {
        List<Object> successBillIdList = new ArrayList<>(10);
        // No results leaves the operation with an empty success list and its existing errors
        // unchanged.
        if (noteResults == null || noteResults.isEmpty()) {
            operationResult.setSuccessPkIds(successBillIdList);
            return;
        }
        for (NoteResult noteResult : noteResults) {
            if (EBResultStatusCode.SUCCESS.equals(noteResult.getStatusCode())) {
                // Rebuilt for each successful result, so a bill that already carries an error or
                // validation message stays out of the success list.
                Set<Object> errorId = operationResult.getAllErrorOrValidateInfo().stream().map(IOperateInfo::getPkValue).collect(Collectors.toSet());
                if (EmptyUtil.isNoEmpty(errorId) && errorId.contains(noteResult.getBillId())) {
                    continue;
                }
                successBillIdList.add(noteResult.getBillId());
            } else {
                OperateErrorInfo operateErrorInfo = new OperateErrorInfo();
                operateErrorInfo.setLevel(ErrorLevel.Error);
                operateErrorInfo.setPkValue(noteResult.getBillId());
                // Message format is "billId:errMsg".
                operateErrorInfo.setMessage(noteResult.getBillId() + ":" + noteResult.getErrMsg());
                // Added to the errors the operation already holds, which are kept.
                operationResult.addErrorInfo(operateErrorInfo);
            }
        }

        operationResult.setSuccessPkIds(successBillIdList);
    }

    public static String getCommitBeBatchId(DynamicObject bill) {
        boolean isNewBatchId = bill.getBoolean("isnewbatseq");
        String baseBatchId = bill.getString("batchseqid");
        String acct = bill.getString("applicantacctext");
        // A new batch sequence gives "batchseqid_account", for example "B01" and "6222" give
        // "B01_6222"; otherwise batchseqid is used alone.
        return isNewBatchId ? String.join("_", baseBatchId, acct) : baseBatchId;
    }


}
