/*
 * Exercises the static helpers of EleDraftHelper: converting sub-range text between its dash,
 * comma and padded forms, shifting a part-used draft's range and amounts, looking up banks,
 * keeping bank-log rows, folding bank answers into an OperationResult, and building commit batch
 * ids. Bills for the range and batch cases are unsaved records from TestHost.record, while banks,
 * bills and bank-log rows for the lookup and log cases are stored through TestHost.saved or plain
 * SQL on the TMC route, so those cases need that database.
 */
package kd.tmc.cdm.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.tmc.fbp.common.constant.DBRouteConst;
import kd.tmc.fbp.service.ebservice.data.EBResultStatusCode;
import kd.tmc.fbp.service.ebservice.data.NoteResult;
import kd.tmc.fbp.webapi.ebentity.biz.status.EbStatus;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;

class EleDraftHelperTest {

    /**
     * Random per class load and appended to bank names and union numbers, so lookups only match
     * rows stored by this class and not rows left by earlier runs.
     */
    private static final String UNIQUE = UUID.randomUUID().toString();

    @Test
    void subRangeConversions() {
        // The comma form pads each end to twelve digits and the dash form drops the padding, so
        // "123" and "000000000123" name the same number.
        assertEquals("123-456", EleDraftHelper.tranSubRangeStyle("000000000123,000000000456"));
        assertEquals("000000000123", EleDraftHelper.tranSubRangeStartNo("123-456"));
        assertEquals("000000000456", EleDraftHelper.tranSubRangeEndNo("123-456"));
        assertEquals("000000000123,000000000456", EleDraftHelper.tranSubRangeToYQ("123-456"));
        assertEquals(Pair.of(123L, 456L), EleDraftHelper.tranSubRangeToLeftRight("123-456"));
        // bad input
        assertEquals("0", EleDraftHelper.tranSubRangeStyle("1,2"));
        assertEquals("0", EleDraftHelper.tranSubRangeStartNo("123"));
        assertEquals("0", EleDraftHelper.tranSubRangeEndNo(null));
        // Unlike the padded and dash forms, which fall back to "0", the comma form falls back to
        // an empty string and the pair form to null.
        assertEquals("", EleDraftHelper.tranSubRangeToYQ("123"));
        assertNull(EleDraftHelper.tranSubRangeToLeftRight(""));
    }

    @Test
    void splitAfterPartUsedMovesRangeAndAmounts() {
        // Range 1-10000 stands for 100.00, so one unit is 0.01; locamt 30.00 covers 3000 units,
        // the start moves to 3001, amount drops to 70.00 and usedamount takes the 30.00.
        DynamicObject bill = draft("100.00", "30.00", "1-10000", "1-10000", "0", null);
        EleDraftHelper.splitSubrangeByModifyStatusSuccess(bill);
        assertEquals("3001-10000", bill.getString("subrange"));
        // compareTo ignores scale, so 70.0 and 70.00 would both pass here, unlike the exact check
        // below.
        assertEquals(0, new BigDecimal("70.00").compareTo(bill.getBigDecimal("amount")));
        assertEquals(0, new BigDecimal("30.00").compareTo(bill.getBigDecimal("usedamount")));

        // 57 units left: exactly 0.57 at scale 2, not 0.5700000000000001
        DynamicObject small = draft("1.00", "0.43", "1-100", "1-100", "0", null);
        // 1-100 for 1.00 also gives 0.01 per unit; 0.43 takes 43 units, so the range now starts at
        // 44.
        EleDraftHelper.splitSubrangeByModifyStatusSuccess(small);
        assertEquals("44-100", small.getString("subrange"));
        assertEquals(new BigDecimal("0.57"), small.getBigDecimal("amount"));
    }

    @Test
    void splitBillSplitsOnlyAfterBankAnswerOnMovedRange() {
        // With a failed bank answer and a range already moved off its initial start, 20.00 more is
        // taken: 2000 units push the start from 3001 to 5001, amount 70.00 falls to 50.00 and
        // usedamount 30.00 rises to 50.00.
        DynamicObject bill = draft("70.00", "20.00", "3001-10000", "1-10000", "30.00", EbStatus.BANK_FAIL.getName());
        EleDraftHelper.splitBill(bill);
        assertEquals("5001-10000", bill.getString("subrange"));
        assertEquals(0, new BigDecimal("50.00").compareTo(bill.getBigDecimal("amount")));
        assertEquals(0, new BigDecimal("50.00").compareTo(bill.getBigDecimal("usedamount")));

        // Left alone: a status that is neither bank answer, a range still equal to its initial
        // range, and locamt 70.0 equal in value to the whole amount 70.00.
        DynamicObject[] unchanged = {
                draft("70.00", "20.00", "3001-10000", "1-10000", "30.00", "BANK_UNKNOWN"),
                draft("70.00", "20.00", "1-10000", "1-10000", "30.00", EbStatus.BANK_SUCCESS.getName()),
                draft("70.00", "70.0", "3001-10000", "1-10000", "30.00", EbStatus.BANK_SUCCESS.getName())};
        for (DynamicObject same : unchanged) {
            String range = same.getString("subrange");
            EleDraftHelper.splitBill(same);
            assertEquals(range, same.getString("subrange"));
            // Exact equality also checks that the scale of 70.00 is kept when nothing is split.
            assertEquals(new BigDecimal("70.00"), same.getBigDecimal("amount"));
        }
    }

    @Test
    void bankLookupByUnionNumberAndName() {
        DynamicObject bankA = TestHost.saved("bd_bebank", "name", "Bank A " + UNIQUE, "union_number", "102" + UNIQUE);
        DynamicObject bankB = TestHost.saved("bd_bebank", "name", "Bank B " + UNIQUE, "union_number", "103" + UNIQUE);

        // No bank has the name "zzz…", so the lookup falls back to the union number and finds bank
        // A.
        assertEquals(bankA.getPkValue(), EleDraftHelper.findBeBankByNameAndNo("zzz" + UNIQUE, "102" + UNIQUE).getPkValue());
        assertEquals("Bank A " + UNIQUE, EleDraftHelper.findBeBankByUnionNumber("102" + UNIQUE).getString("name"));
        assertEquals(bankB.getPkValue(), EleDraftHelper.findBeBankByName("Bank B " + UNIQUE).getPkValue());
        // the name wins over the number
        assertEquals(bankB.getPkValue(), EleDraftHelper.findBeBankByNameAndNo("Bank B " + UNIQUE, "102" + UNIQUE).getPkValue());

        // Unknown numbers and names give null rather than an empty record.
        assertNull(EleDraftHelper.findBeBankByUnionNumber("none" + UNIQUE));
        assertNull(EleDraftHelper.findBeBankByName("none" + UNIQUE));
        assertNull(EleDraftHelper.findBeBankByNameAndNo("none" + UNIQUE, "none" + UNIQUE));
    }

    @Test
    void bankLogUpdateIsHandedToThreadPoolOnlyWhenNeeded() {
        // A stored receivable bill with endorse trade type and a successful bank status, whose
        // source bill id 22 matches the log row inserted below.
        DynamicObject bill = TestHost.saved("cdm_receivablebill", "rptype", "receivebill",
                "tradetype", "noteendorse", "ebstatus", "BANK_SUCCESS", "sourcebillid", 22L);
        long billId = (Long) bill.getPkValue();
        DB.executeBatch(DBRouteConst.TMC, "insert into t_bei_banklogentry (fbillid, fbanklogtype, fpaybillid, fbankpaystate) values (?, ?, ?, ?)",
                List.<Object[]>of(new Object[]{billId, "noteReceivable_note_endorse", 22L, "TU"}));
        try {
            // With both flags false the log row must still read TU right after the call returns.
            EleDraftHelper.updateBankLogWhenSyncOrUpdate(false, false, new DynamicObject[]{bill});
            assertEquals("TU", state(billId));
        } finally {
            // Deleted in finally so a failed assertion leaves no log row for the next run.
            DB.executeBatch(DBRouteConst.TMC, "delete from t_bei_banklogentry where fbillid = ?", List.<Object[]>of(new Object[]{billId}));
        }
    }

    @Test
    void bankResultsGiveSuccessesAndErrors() {
        OperationResult result = new OperationResult();
        EleDraftHelper.setEleDraftSyncOperationResult(result, List.of(
                new NoteResult(1L, EBResultStatusCode.SUCCESS, null),
                new NoteResult(2L, EBResultStatusCode.FAIL, "x")));
        // A SUCCESS answer adds its bill id to the success ids; a FAIL answer becomes an error
        // message built as "id:message", here "2:x".
        assertEquals(List.of(1L), result.getSuccessPkIds());
        assertEquals(List.of("2:x"), messages(result));

        // a bill already in error is no success; no results keep the errors
        OperationResult withError = new OperationResult();
        OperateErrorInfo prior = new OperateErrorInfo();
        prior.setPkValue(3L);
        prior.setMessage("prior");
        withError.addErrorInfo(prior);
        EleDraftHelper.setEleDraftSyncOperationResult(withError, List.of(
                new NoteResult(3L, EBResultStatusCode.SUCCESS, null),
                new NoteResult(4L, EBResultStatusCode.SUCCESS, null)));
        assertEquals(List.of(4L), withError.getSuccessPkIds());
        // a failure keeps the earlier errors
        EleDraftHelper.setEleDraftSyncOperationResult(withError, List.of(
                new NoteResult(2L, EBResultStatusCode.FAIL, "x"),
                new NoteResult(3L, EBResultStatusCode.SUCCESS, null)));
        assertEquals(List.of("prior", "2:x"), messages(withError));
        // Success ids are not kept across calls: 4 from the previous call is gone, and 3 still
        // counts as in error.
        assertEquals(List.of(), withError.getSuccessPkIds());
        EleDraftHelper.setEleDraftSyncOperationResult(withError, null);
        assertEquals(List.of(), withError.getSuccessPkIds());
        assertEquals(List.of("prior", "2:x"), messages(withError));
    }

    @Test
    void commitBatchIdAddsAccountForNewBatchSequence() {
        // With isnewbatseq true the id is batchseqid, an underscore and the applicant account,
        // "B01" and "6222" giving "B01_6222"; with it false only "B01" is used.
        assertEquals("B01_6222", EleDraftHelper.getCommitBeBatchId(TestHost.record("cdm_receivablebill",
                "isnewbatseq", true, "batchseqid", "B01", "applicantacctext", "6222")));
        assertEquals("B01", EleDraftHelper.getCommitBeBatchId(TestHost.record("cdm_receivablebill",
                "isnewbatseq", false, "batchseqid", "B01", "applicantacctext", "6222")));
    }

    /**
     * Builds an unsaved receivable bill; ebstatus may be null for the cases that only split after
     * part use.
     */
    private static DynamicObject draft(String amount, String locAmt, String subRange, String initSubRange,
                                       String usedAmount, String ebStatus) {
        return TestHost.record("cdm_receivablebill", "amount", new BigDecimal(amount),
                "locamt", new BigDecimal(locAmt), "subrange", subRange,
                "initsubrange", initSubRange, "usedamount", new BigDecimal(usedAmount), "ebstatus", ebStatus);
    }

    /**
     * Returns the state of the first matching log row, or null when none is found.
     */
    private static String state(long billId) {
        for (Row row : DB.queryDataSet("test", DBRouteConst.TMC,
                "select fbankpaystate from t_bei_banklogentry where fbillid = ?", new Object[]{billId})) {
            return row.getString("fbankpaystate");
        }
        return null;
    }

    private static List<String> messages(OperationResult result) {
        // Gathers error and validation messages in the order the result holds them.
        return result.getAllErrorOrValidateInfo().stream().map(IOperateInfo::getMessage).collect(Collectors.toList());
    }
}
