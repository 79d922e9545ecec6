/*
 * Tests TradeBillHelper against records stored through TestHost. The areas covered are comparing a
 * form's data with its stored bill, cashier pay-bill amount checks, and maps built over bills and
 * drafts. Also covered are draft locks, repay and reject-refund rules, restoring source bills,
 * pushing to the cashier, guarantee lookups, write-off tracking, and electronic signing and
 * receipt records. Drafts are saved receivables already at status success, so a later status shows
 * what the helper wrote. Tests that leave shared state behind, namely draft locks and a BOTP
 * tracker row, undo it in a finally block.
 */
package kd.tmc.cdm.common.helper;

import static kd.tmc.cdm.common.helper.TestHost.appParameters;
import static kd.tmc.cdm.common.helper.TestHost.record;
import static kd.tmc.cdm.common.helper.TestHost.row;
import static kd.tmc.cdm.common.helper.TestHost.save;
import static kd.tmc.cdm.common.helper.TestHost.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlParameter;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.botp.runtime.TableDefine;
import kd.bos.exception.KDBizException;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.helper.MutexServiceHelper;

class TradeBillHelperTest {

    private static final String TRADE = "cdm_drafttradebill";

    private static final String DRAFT = "cdm_draftbillf7";

    private static final String PUSH_OP = "pushdrafttradebill";

    private static DynamicObject draft(String billno) {
        // Each draft starts at success so a test can see the helper move it to another status.
        return saved(DRAFT, "billno", billno, "rptype", "receivebill", "draftbilltranstatus", "success");
    }

    private static DynamicObject load(DynamicObject record, String entity) {
        // Rereads the stored copy, so assertions see what the helper saved rather than the object
        // in hand.
        return BusinessDataServiceHelper.loadSingle(record.getPkValue(), entity);
    }

    private static DynamicObject entryOf(DynamicObject bill, DynamicObject draft) {
        // Finds the row holding the draft. A missing row fails the test through orElseThrow.
        return bill.getDynamicObjectCollection("entrys").stream()
                .filter(e -> e.getDynamicObject("draftbill").getLong("id") == draft.getLong("id"))
                .findFirst().orElseThrow();
    }

    // An endorse bill open in a form against its stored copy.
    @Test
    void notEqualsFromDbSeesStoredEntriesThatDiffer() {
        DynamicObject bill = record(TRADE, "tradetype", "endorse", "isrepay", false);
        for (String no : new String[]{"STORED-1", "STORED-2", "STORED-3"}) {
            row(bill, "entrys", "draftbill", draft(no), "entryisrepay", false, "entryisrejectrefund", false);
        }
        save(bill);

        DynamicObject form = load(bill, TRADE);
        // An unchanged stored copy matches, and dropping one of the three entries counts as a
        // difference.
        assertFalse(TradeBillHelper.notEqualsFromDb(new TestHost.Model(form), PUSH_OP));

        form.getDynamicObjectCollection("entrys").remove(2);
        assertTrue(TradeBillHelper.notEqualsFromDb(new TestHost.Model(form), PUSH_OP));
    }

    @Test
    void notEqualsFromDbComparesFlagsAndSkipsOtherBills() {
        DynamicObject d4 = draft("STORED-4");
        DynamicObject bill = record(TRADE, "tradetype", "pledge", "isrepay", false);
        row(bill, "entrys", "draftbill", d4, "entryisrepay", false);
        save(bill);

        DynamicObject gone = load(bill, TRADE);
        // With the id of a draft rather than a trade bill, there is no stored bill to match, and
        // that counts as differing.
        gone.set("id", d4.getLong("id"));
        assertTrue(TradeBillHelper.notEqualsFromDb(new TestHost.Model(gone), PUSH_OP));

        DynamicObject entryFlagged = load(bill, TRADE);
        entryFlagged.getDynamicObjectCollection("entrys").get(0).set("entryisrepay", true);
        assertTrue(TradeBillHelper.notEqualsFromDb(new TestHost.Model(entryFlagged), PUSH_OP));

        DynamicObject headerFlagged = load(bill, TRADE);
        headerFlagged.set("isrepay", true);
        assertTrue(TradeBillHelper.notEqualsFromDb(new TestHost.Model(headerFlagged), PUSH_OP));
        // The header repay flag is compared for the push operation but not for save.
        assertFalse(TradeBillHelper.notEqualsFromDb(new TestHost.Model(headerFlagged), "save"));

        DynamicObject discount = load(bill, TRADE);
        discount.set("tradetype", "discount");
        discount.getDynamicObjectCollection("entrys").clear();
        // A discount-type bill is not compared even with all its entries removed. An unsaved bill
        // is not compared either.
        assertFalse(TradeBillHelper.notEqualsFromDb(new TestHost.Model(discount), PUSH_OP));

        DynamicObject unsaved = record(TRADE, "tradetype", "endorse", "isrepay", true);
        assertFalse(TradeBillHelper.notEqualsFromDb(new TestHost.Model(unsaved), PUSH_OP));
    }

    // The cashier pay bill's receivable draft amounts against the successful trade amounts.
    @Test
    void checkCasPayAmountAndDraftAmount() {
        // The pay bill's drafts total 100 + 50.00 = 150.
        DynamicObject payBill = record("cas_paybill", "billstatus", "C");
        row(payBill, "cas_draftinfo", "draftbillinfo", draft("CASPAY-1"), "transamount", new BigDecimal("100"));
        row(payBill, "cas_draftinfo", "draftbillinfo", draft("CASPAY-2"), "transamount", new BigDecimal("50.00"));
        save(payBill);
        DynamicObject other = record(TRADE, "sourcebillid", payBill.getLong("id"), "source", "cas",
                "draftbilltranstatus", "success");
        row(other, "entrys", "billamt", new BigDecimal("100"), "transtatus", "success");
        // This repaid 70 row has to be left out for 100 plus self's 50 to reach 150.
        row(other, "entrys", "billamt", new BigDecimal("70"), "transtatus", "success", "entryisrepay", true);
        save(other);
        DynamicObject self = record(TRADE, "sourcebillid", payBill.getLong("id"), "source", "cas");
        DynamicObject selfEntry = row(self, "entrys", "billamt", new BigDecimal("50"), "transtatus", "success");
        save(self);

        long payId = payBill.getLong("id");
        // 100 + 50 = 150 matches the pay bill, so the check is true.
        assertTrue(TradeBillHelper.checkCasPayAmountAndDraftAmount(payId, false, self));

        selfEntry.set("transtatus", "failing");
        // With self's row failing, only 100 counts, so the check is false. With the second
        // argument true, the same data gives true.
        assertFalse(TradeBillHelper.checkCasPayAmountAndDraftAmount(payId, false, self));
        assertTrue(TradeBillHelper.checkCasPayAmountAndDraftAmount(payId, true, self));

        // An id with no pay bill behind it gives false.
        assertFalse(TradeBillHelper.checkCasPayAmountAndDraftAmount(self.getLong("id"), false, self));
    }

    @Test
    void checkCasPayAmountAndDraftAmountTrueOnceThePayBillIsPaid() {
        DynamicObject payBill = record("cas_paybill", "billstatus",
                kd.tmc.cdm.common.enums.BillStatusEnum.PAY.getValue());
        row(payBill, "cas_draftinfo", "draftbillinfo", draft("CASPAY-3"), "transamount", new BigDecimal("10"));
        save(payBill);
        DynamicObject self = record(TRADE);
        row(self, "entrys", "billamt", new BigDecimal("99"), "transtatus", "success");

        // A pay bill at PAY status passes at once, even though 99 does not match its 10.
        assertTrue(TradeBillHelper.checkCasPayAmountAndDraftAmount(payBill.getLong("id"), false, self));
    }

    // Drafts collected from trade bills and the maps built over them.
    @Test
    void draftCollectorsAndMaps() {
        DynamicObject d1 = draft("COLLECT-1");
        DynamicObject d2 = draft("COLLECT-2");
        DynamicObject t1 = record(TRADE);
        row(t1, "entrys", "draftbill", d1, "billlogid", 3003L);
        row(t1, "entrys", "draftbill", d2, "billlogid", 3004L);
        save(t1);
        DynamicObject t2 = record(TRADE);
        row(t2, "entrys", "draftbill", d1);
        save(t2);
        DynamicObject[] bills = {t1, t2};

        // Drafts are distinct and in first-seen order, so d1 appears once although both bills hold
        // it.
        DynamicObject[] drafts = TradeBillHelper.getDraftArrByTradeBillArr(bills);
        assertEquals(List.of(d1.getPkValue(), d2.getPkValue()),
                Arrays.stream(drafts).map(DynamicObject::getPkValue).collect(Collectors.toList()));
        // The same two drafts come back loaded as cdm_receivablebill records.
        DynamicObject[] recDrafts = TradeBillHelper.getDraftArrByTradeBillArr2(bills);
        assertEquals(2, recDrafts.length);
        assertEquals("cdm_receivablebill", recDrafts[0].getDataEntityType().getName());
        assertEquals("COLLECT-1", recDrafts[0].getString("billno"));

        Map<Object, DynamicObject> draftToBill = TradeBillHelper.getDraftId2TradeBillMap(bills);
        // d1 maps to t1, the first bill holding it, even though t2 holds it too.
        assertSame(t1, draftToBill.get(d1.getPkValue()));
        assertSame(t1, draftToBill.get(d2.getPkValue()));
        assertEquals(Map.of(d1.getString("id"), "COLLECT-1", d2.getString("id"), "COLLECT-2"),
                TradeBillHelper.getDraftId2NameMap(bills));
        // Keys join the trade bill id and the draft id with an underscore. A row with no billlogid
        // gives 0.
        assertEquals(Map.of(t1.getLong("id") + "_" + d1.getLong("id"), 3003L,
                        t1.getLong("id") + "_" + d2.getLong("id"), 3004L,
                        t2.getLong("id") + "_" + d1.getLong("id"), 0L),
                TradeBillHelper.getTradeBillIdAndLogMap(bills));

        DynamicObject noDraft = record(TRADE);
        row(noDraft, "entrys", "billamt", BigDecimal.ONE);
        DynamicObject[] withNoDraft = {t2, noDraft};
        // A row without a draft is skipped when collecting drafts, but it throws in the name map
        // and the log map.
        assertEquals(1, TradeBillHelper.getDraftArrByTradeBillArr(withNoDraft).length);
        assertThrows(NullPointerException.class, () -> TradeBillHelper.getDraftId2NameMap(withNoDraft));
        assertThrows(NullPointerException.class, () -> TradeBillHelper.getTradeBillIdAndLogMap(withNoDraft));
    }

    @Test
    void subBillMapKeepsTheNewestSubBillPerKey() {
        long parent = draft("SUB-P").getLong("id");
        long trade = saved(TRADE).getLong("id");
        long otherTrade = saved(TRADE).getLong("id");
        // Two sub bills share a parent and a trade bill and differ only in createtime. The third
        // belongs to a trade bill not asked for.
        saved("cdm_receivablebill", "billno", "SUB-old", "supperbillid", parent, "equaltradebillid", trade,
                "createtime", new Date(1000L));
        saved("cdm_receivablebill", "billno", "SUB-new", "supperbillid", parent, "equaltradebillid", trade,
                "createtime", new Date(2000L));
        saved("cdm_receivablebill", "billno", "SUB-other", "supperbillid", parent, "equaltradebillid", otherTrade,
                "createtime", new Date(500L));

        Map<String, DynamicObject> subBills = TradeBillHelper.getTradeBillIdAndSubBillMap(Set.of(parent), Set.of(trade));

        // The key is trade_parent. The later createtime wins, and the other trade bill gets no
        // key.
        assertEquals(Set.of(trade + "_" + parent), subBills.keySet());
        assertEquals("SUB-new", subBills.get(trade + "_" + parent).getString("billno"));
    }

    // A trade bill with one refused draft gives up and releases its other drafts.
    @Test
    void lockByBillIdIsAllOrNothingPerTradeBill() {
        DynamicObject d10 = draft("LOCK-10");
        DynamicObject d11 = draft("LOCK-11");
        DynamicObject d12 = draft("LOCK-12");
        DynamicObject t1 = record(TRADE);
        row(t1, "entrys", "draftbill", d10);
        row(t1, "entrys", "draftbill", d11);
        save(t1);
        DynamicObject t2 = record(TRADE);
        row(t2, "entrys", "draftbill", d12);
        save(t2);
        List<String> all = List.of(d10.getString("id"), d11.getString("id"), d12.getString("id"));
        // d11 is locked under another owner first, so t1 cannot take all of its drafts.
        MutexServiceHelper.batchRequestWithLostTime(List.of(d11.getString("id")), DRAFT, "elsewhere");
        try {
            Map<String, Set<String>> result = TradeBillHelper.lockByBillId(new DynamicObject[]{t1, t2}, "endorse");

            // Only t2's d12 is locked. t1 gives up as a whole and comes back in the set of bills
            // not to handle.
            assertEquals(Set.of(d12.getString("id")), result.get("succLockSet"));
            assertEquals(Set.of(t1.getString("id")), result.get("notNeedDealTradeBIllSet"));
            // A fresh request succeeds for d10 alone, which shows t1 released it, while d11 and
            // d12 stay held. Comparing the values as a list depends on the result map keeping
            // request order.
            Map<String, Boolean> again = MutexServiceHelper.batchRequestWithLostTime(all, DRAFT, "check");
            assertEquals(Arrays.asList(true, false, false), new ArrayList<>(again.values()));
        } finally {
            // Releases all three drafts so the locks do not outlive the test.
            MutexServiceHelper.batchRelease(all, DRAFT, "release");
        }
    }

    // Which transaction statuses and entries allow a repay or a reject-refund.
    @Test
    void repayAndRejectRefundStatusRules() {
        // failing, handleing and porsuccess allow a repay or a reject-refund. The repay rule alone
        // accepts failing and porsuccess but not handleing. success and null pass neither rule.
        for (String status : new String[]{"failing", "handleing", "porsuccess"}) {
            assertTrue(TradeBillHelper.canRepayOrRejectRefundTranStatus(status), status);
        }
        assertFalse(TradeBillHelper.canRepayOrRejectRefundTranStatus("success"));
        assertFalse(TradeBillHelper.canRepayOrRejectRefundTranStatus(null));
        assertTrue(TradeBillHelper.canRepayTranStatus("failing"));
        assertTrue(TradeBillHelper.canRepayTranStatus("porsuccess"));
        assertFalse(TradeBillHelper.canRepayTranStatus("handleing"));
        assertFalse(TradeBillHelper.canRepayTranStatus(null));
    }

    @Test
    void repayAndRejectRefundEntryRules() {
        DynamicObject bill = record(TRADE);
        DynamicObject failing = row(bill, "entrys", "transtatus", "failing");
        DynamicObject refunded = row(bill, "entrys", "transtatus", "failing", "entryisrejectrefund", true);
        DynamicObject repaid = row(bill, "entrys", "transtatus", "failing", "entryisrepay", true);
        DynamicObject blank = row(record(TRADE), "entrys", "transtatus", "");
        // A failing row qualifies unless it is already refunded or repaid. A blank status fails
        // the combined rule but passes the repay rule.
        assertTrue(TradeBillHelper.canRepayOrRejectRefundDraftEntry(failing));
        assertFalse(TradeBillHelper.canRepayOrRejectRefundDraftEntry(refunded));
        assertFalse(TradeBillHelper.canRepayOrRejectRefundDraftEntry(repaid));
        assertFalse(TradeBillHelper.canRepayOrRejectRefundDraftEntry(blank));
        assertTrue(TradeBillHelper.canRepayDraftEntry(blank));
        assertFalse(TradeBillHelper.canRepayDraftEntry(repaid));

        // This is the bill's live collection, so rows added later through row appear in it.
        DynamicObjectCollection entries = bill.getDynamicObjectCollection("entrys");
        row(bill, "entrys", "transtatus", "success");
        // Rows that are failing, refunded, repaid and success allow a draw under both rules but
        // not a cancel draw.
        assertTrue(TradeBillHelper.canRepayOrRejectRefundCallTradeBillDraw(entries));
        assertTrue(TradeBillHelper.canRepayCallTradeBillDraw(entries));
        assertFalse(TradeBillHelper.canRepayOrRejectRefundCallTradeBillCancelDraw(entries));

        // The copy is taken before the handleing row below, with the blank row added. The blank
        // row blocks the combined draw but not the repay draw.
        DynamicObjectCollection withBlank = new DynamicObjectCollection();
        withBlank.addAll(entries);
        withBlank.add(blank);
        assertFalse(TradeBillHelper.canRepayOrRejectRefundCallTradeBillDraw(withBlank));
        assertTrue(TradeBillHelper.canRepayCallTradeBillDraw(withBlank));

        row(bill, "entrys", "transtatus", "handleing");
        // A handleing row blocks both draws.
        assertFalse(TradeBillHelper.canRepayOrRejectRefundCallTradeBillDraw(entries));
        assertFalse(TradeBillHelper.canRepayCallTradeBillDraw(entries));

        entries.remove(failing);
        entries.removeIf(e -> "handleing".equals(e.getString("transtatus")));
        // With the failing and handleing rows gone, the remaining refunded, repaid and success
        // rows allow a cancel draw.
        assertTrue(TradeBillHelper.canRepayOrRejectRefundCallTradeBillCancelDraw(entries));
    }

    // A deleted reject-refund bill gives its source trade bill back its drafts.
    @Test
    void processRejectRefundGenBillRestoresTheSourceBill() {
        DynamicObject d10 = draft("REFUND-10");
        DynamicObject d11 = draft("REFUND-11");
        DynamicObject source = record(TRADE, "isrejectrefund", true);
        row(source, "entrys", "draftbill", d10, "transtatus", "failing", "entryisrejectrefund", true);
        row(source, "entrys", "draftbill", d11, "transtatus", "success");
        save(source);
        // The generated bill points back to the source by sourcebillid and holds only d10.
        DynamicObject generated = record(TRADE, "isrejectrefundgen", true, "sourcebillid", source.getLong("id"));
        row(generated, "entrys", "draftbill", d10);
        save(generated);

        TradeBillHelper.processRejectRefundGenBill(new DynamicObject[]{generated});

        DynamicObject storedSource = load(source, TRADE);
        // The header and d10 row flags are cleared, and d10 takes its row's failing status. d11 is
        // not in the generated bill, so it keeps success.
        assertFalse(storedSource.getBoolean("isrejectrefund"));
        assertFalse(entryOf(storedSource, d10).getBoolean("entryisrejectrefund"));
        assertEquals("failing", load(d10, DRAFT).getString("draftbilltranstatus"));
        assertEquals("success", load(d11, DRAFT).getString("draftbilltranstatus"));
    }

    @Test
    void processRejectRefundGenBillKeepsOtherFlagsAndSkipsMissingSources() {
        DynamicObject d20 = draft("REFUND-20");
        DynamicObject d21 = draft("REFUND-21");
        DynamicObject source = record(TRADE, "isrejectrefund", true);
        row(source, "entrys", "draftbill", d20, "transtatus", "failing", "entryisrejectrefund", true);
        row(source, "entrys", "draftbill", d21, "transtatus", "failing", "entryisrejectrefund", true);
        save(source);
        DynamicObject generated = record(TRADE, "isrejectrefundgen", true, "sourcebillid", source.getLong("id"));
        row(generated, "entrys", "draftbill", d20);
        // This sourcebillid is a draft id, so no source trade bill is found for the orphan.
        DynamicObject orphan = record(TRADE, "isrejectrefundgen", true, "sourcebillid", d21.getLong("id"));
        row(orphan, "entrys", "draftbill", d21);

        TradeBillHelper.processRejectRefundGenBill(new DynamicObject[]{generated});
        TradeBillHelper.processRejectRefundGenBill(new DynamicObject[]{orphan});

        DynamicObject storedSource = load(source, TRADE);
        // The header flag stays set because d21's row is still flagged. The orphan call changes
        // nothing, and d21 keeps success.
        assertTrue(storedSource.getBoolean("isrejectrefund"));
        assertTrue(entryOf(storedSource, d21).getBoolean("entryisrejectrefund"));
        assertEquals("success", load(d21, DRAFT).getString("draftbilltranstatus"));
    }

    @Test
    void processFailRepayGenBillRestoresTheBotpSourceBill() {
        DynamicObject d30 = draft("REPAY-30");
        DynamicObject source = record(TRADE, "isrepay", true);
        row(source, "entrys", "draftbill", d30, "transtatus", "failing", "entryisrepay", true);
        save(source);
        DynamicObject generated = record(TRADE, "isrepaygen", true);
        row(generated, "entrys", "draftbill", d30);
        save(generated);
        // The repay bill is linked to its source only through a BOTP tracker row. The row is
        // written here directly, with the trade bill's table id on both sides.
        Long tableId = TableDefine.getTableId(TRADE);
        DB.execute(DBRoute.basedata, "insert into T_BOTP_BillTracker (FSTableId, FSBillId, FTTableId, FTBillId)"
                        + " values (?, ?, ?, ?)", new SqlParameter[]{
                new SqlParameter("FSTableId", Types.BIGINT, tableId),
                new SqlParameter("FSBillId", Types.BIGINT, source.getLong("id")),
                new SqlParameter("FTTableId", Types.BIGINT, tableId),
                new SqlParameter("FTBillId", Types.BIGINT, generated.getLong("id"))});
        try {
            TradeBillHelper.processFailRepayGenBill(new DynamicObject[]{generated});
        } finally {
            // Removes the tracker row whether or not processing throws.
            DB.execute(DBRoute.basedata, "delete from T_BOTP_BillTracker where FTBillId = ?", new SqlParameter[]{
                    new SqlParameter("FTBillId", Types.BIGINT, generated.getLong("id"))});
        }

        DynamicObject storedSource = load(source, TRADE);
        // The source header and row repay flags are cleared, and d30 goes back to failing.
        assertFalse(storedSource.getBoolean("isrepay"));
        assertFalse(entryOf(storedSource, d30).getBoolean("entryisrepay"));
        assertEquals("failing", load(d30, DRAFT).getString("draftbilltranstatus"));
    }

    // Pushing to the cashier.
    @Test
    void pushCasBillFillPushDataAndPushOp() {
        DynamicObject bill = saved(TRADE, "tradetype", "discount");
        // Pushing a saved discount bill with its own operation returns normally. The unknown id −1
        // throws KDBizException whose message starts with "push error:".
        TradeBillHelper.pushCasBill(TradeBillHelper.getPushCasOp(bill.getString("tradetype")),
                new Object[]{bill.getPkValue()}, OperateOption.create(), TRADE);
        KDBizException failed = assertThrows(KDBizException.class, () -> TradeBillHelper.pushCasBill("discountpushrec",
                new Object[]{-1L}, OperateOption.create(), TRADE));
        assertTrue(failed.getMessage().startsWith("push error:"), failed.getMessage());

        DynamicObject org = saved("bos_org", "name", "PUSH");
        // The org's cdm parameters turn on isdraft only.
        appParameters("cdm", org.getLong("id"), "isdraft", true);
        DynamicObject bank = record(TRADE, "company", org, "drafttype", record("cdm_billtype", "settlementtype", "6"));
        DynamicObject other = record(TRADE, "company", org, "drafttype", record("cdm_billtype", "settlementtype", "9"));
        DynamicObject noParam = record(TRADE, "company", saved("bos_org", "name", "PUSH-none"),
                "drafttype", record("cdm_billtype", "settlementtype", "5"));
        ArrayList<DynamicObject> pushed = new ArrayList<>();
        TradeBillHelper.fillPushData(pushed, bank);
        TradeBillHelper.fillPushData(pushed, other);
        TradeBillHelper.fillPushData(pushed, noParam);
        // Settlement type 6 under isdraft is pushed and type 9 is not. The org with no parameters
        // pushes nothing.
        assertEquals(List.of(bank), pushed);

        // cheques go by ischeck, promissory notes by ispromissorynote
        DynamicObject checkOrg = saved("bos_org", "name", "PUSH-check");
        appParameters("cdm", checkOrg.getLong("id"), "ischeck", true);
        DynamicObject check = record(TRADE, "company", checkOrg, "drafttype", record("cdm_billtype", "settlementtype", "4"));
        DynamicObject promissory = record(TRADE, "company", checkOrg, "drafttype", record("cdm_billtype", "settlementtype", "7"));
        TradeBillHelper.fillPushData(pushed, check);
        TradeBillHelper.fillPushData(pushed, promissory);
        // With ischeck on, type 4 is pushed. Type 7 needs ispromissorynote, which is unset.
        assertEquals(List.of(bank, check), pushed);

        assertEquals("discountpushrec", TradeBillHelper.getPushCasOp("discount"));
        assertEquals("collectpushrec", TradeBillHelper.getPushCasOp("collect"));
        assertEquals("payoffpushpaybill", TradeBillHelper.getPushCasOp("payoff"));
        assertEquals("redeempushpaybill", TradeBillHelper.getPushCasOp("redeem"));
        // A trade type without a push gets an empty string, and null throws.
        assertEquals("", TradeBillHelper.getPushCasOp("endorse"));
        assertThrows(NullPointerException.class, () -> TradeBillHelper.getPushCasOp(null));
    }

    // Guarantee bills found directly, through an apply entry, and through an old apply id.
    @Test
    void loadSuretyInThreePasses() {
        DynamicObject direct = saved("cdm_payablebill", "billno", "SURETY-1");
        DynamicObject apply = record("cdm_payablebill_ap_manual", "billno", "SURETY-apply");
        DynamicObject applyEntry = row(apply, "entryentity", "amount", BigDecimal.TEN);
        save(apply);
        // viaEntry's sourcebillid is an apply entry id, and viaOldApply's is an apply header id.
        // none points at an apply that no surety references.
        DynamicObject viaEntry = saved("cdm_payablebill", "billno", "SURETY-2", "source", "apply",
                "sourcebillid", applyEntry.getLong("id"));
        DynamicObject oldApply = saved("cdm_payablebill_ap_manual", "billno", "SURETY-old");
        DynamicObject viaOldApply = saved("cdm_payablebill", "billno", "SURETY-3", "source", "apply",
                "sourcebillid", oldApply.getLong("id"));
        DynamicObject none = saved("cdm_payablebill", "billno", "SURETY-4", "source", "apply",
                "sourcebillid", saved("cdm_payablebill_ap_manual").getLong("id"));
        DynamicObject s1 = surety("S1", direct.getLong("id"));
        DynamicObject s2 = surety("S2", apply.getLong("id"));
        DynamicObject s3 = surety("S3", oldApply.getLong("id"));

        Map<Long, List<DynamicObject>> found = TradeBillHelper.loadSurety(
                new DynamicObject[]{direct, viaEntry, viaOldApply, none});

        // Each found bill maps to its one surety, and none is absent from the result.
        assertEquals(Map.of(direct.getLong("id"), List.of(s1.getPkValue()),
                viaEntry.getLong("id"), List.of(s2.getPkValue()),
                viaOldApply.getLong("id"), List.of(s3.getPkValue())), found.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey,
                        e -> e.getValue().stream().map(DynamicObject::getPkValue).collect(Collectors.toList()))));
        // Only apply entry ids are mapped to their apply header. Header ids are dropped, and an
        // empty map gives an empty map.
        assertEquals(Map.of(viaEntry.getLong("id"), apply.getLong("id")), TradeBillHelper.getSourcebillid(
                Map.of(viaEntry.getLong("id"), applyEntry.getLong("id"),
                        viaOldApply.getLong("id"), oldApply.getLong("id"))));
        assertEquals(Map.of(), TradeBillHelper.getSourcebillid(Map.of()));
    }

    private static DynamicObject surety(String billno, long debtBillId) {
        DynamicObject surety = record("fbd_suretybill", "billno", billno);
        row(surety, "entry", "debtbillid", debtBillId);
        return save(surety);
    }

    // The written-off bank details of the selected bills, or a tip.
    @Test
    void trackWriteOffOpensTheWrittenOffDetails() {
        DynamicObject payBill = saved("cas_paybill", "billno", "WRITEOFF");
        String batch = "WRITEOFF-" + payBill.getLong("id");
        // The write-off link ties the pay bill id to a batch id, and the bank details below are
        // keyed by that batch.
        DynamicObject link = record("bei_transbill_wflk", "billtype", "cas_paybill", "wirteoffstatus", "C",
                "batchid", batch);
        row(link, "entryentity", "billid", payBill.getLong("id"));
        save(link);
        DynamicObject detail = saved("bei_intelpay", "writeoffbatch", batch);
        saved("bei_intelpay", "writeoffbatch", batch + "-other");

        TestHost.View view = new TestHost.View();
        // The list opens bei_intelpay in a new main tab with isClean set to "true". Its filter
        // yields only the detail of the matching batch.
        TradeBillHelper.trackWriteOff(view, "cas_paybill", true, List.of(payBill.getLong("id")));

        assertEquals(1, view.shown.size());
        ListShowParameter list = (ListShowParameter) view.shown.get(0);
        assertEquals("bei_intelpay", list.getBillFormId());
        assertEquals(ShowType.MainNewTabPage, list.getOpenStyle().getShowType());
        assertEquals("true", list.getCustomParam("isClean"));
        DynamicObject[] listed = BusinessDataServiceHelper.load("bei_intelpay", "id",
                new QFilter[]{list.getListFilterParameter().getFilter()});
        assertEquals(List.of(detail.getPkValue()),
                Arrays.stream(listed).map(DynamicObject::getPkValue).collect(Collectors.toList()));

        TestHost.View empty = new TestHost.View();
        // Another bill type finds no link, so a tip is shown and no form opens.
        TradeBillHelper.trackWriteOff(empty, "cas_recbill", false, List.of(payBill.getLong("id")));
        assertEquals(List.of("无流水核销记录。"), empty.tips);
        assertTrue(empty.shown.isEmpty());
    }

    // Signing records of drafts handled outside the electronic flow.
    @Test
    void dealEleDraftWhenNotEleCallMarksRecordsDone() {
        long draftId = draft("SIGN").getLong("id");
        // There are three records for the same draft: a pending receivable, one already at
        // BANK_SUCCESS, and a paybill one.
        DynamicObject pending = saved("cdm_electronic_sign_deal", "sourceid", draftId, "rptype", "receivebill",
                "ebstatus", "X", "tradetype", "noteendorse", "querydrafttype", "historyhold");
        saved("cdm_electronic_sign_deal", "sourceid", draftId, "rptype", "receivebill",
                "ebstatus", "BANK_SUCCESS", "tradetype", "noteendorse", "querydrafttype", "historyhold");
        saved("cdm_electronic_sign_deal", "sourceid", draftId, "rptype", "paybill", "ebstatus", "X");

        Set<DynamicObject> changed = TradeBillHelper.dealEleDraftWhenNotEleCall("endorse", Set.of(draftId));

        // Only the pending receivable comes back, marked BANK_SUCCESS with its trade and query
        // types set. The store still reads X, so the returned record is unsaved.
        assertEquals(1, changed.size());
        DynamicObject record = changed.iterator().next();
        assertEquals(pending.getPkValue(), record.getPkValue());
        assertEquals("BANK_SUCCESS", record.getString("ebstatus"));
        assertEquals("noteendorse", record.getString("tradetype"));
        assertEquals("historyhold", record.getString("querydrafttype"));
        assertEquals("X", load(pending, "cdm_electronic_sign_deal").getString("ebstatus"));
        // A discount sets tradetype to notediscount, and a collect finds nothing.
        assertEquals("notediscount", TradeBillHelper.dealEleDraftWhenNotEleCall("discount", Set.of(draftId))
                .iterator().next().getString("tradetype"));
        assertTrue(TradeBillHelper.dealEleDraftWhenNotEleCall("collect", Set.of(draftId)).isEmpty());
    }

    // Unreturned electronic receipts of each draft, under its split child where it was split.
    @Test
    void noBackElecDraftBillNoMapFollowsSplitChildren() {
        DynamicObject split = draft("RECEIPT-10");
        long child = draft("RECEIPT-11").getLong("id");
        DynamicObject viaChildLog = draft("RECEIPT-12");
        long grandChild = draft("RECEIPT-13").getLong("id");
        DynamicObject plain = draft("RECEIPT-14");
        // split's log records a split into child.
        DynamicObject splitLog = saved("cdm_draftbill_log", "draftid", split.getLong("id"), "issplit", "1",
                "splitedsubbillid", child);
        DynamicObject childLog = saved("cdm_draftbill_log", "draftid", viaChildLog.getLong("id"), "issplit", "1",
                "splitedsubbillid", grandChild);
        // viaChildLog's first log is not a split itself. It points to a child log that splits into
        // grandChild.
        DynamicObject firstLog = saved("cdm_draftbill_log", "draftid", viaChildLog.getLong("id"), "issplit", "0",
                "newchildlogid", childLog.getLong("id"));
        // R2 is marked as returned and R3 belongs to the split parent, so neither of them may be
        // listed.
        saved("cdm_electronic_rec_deal", "sourceid", child, "sourcenumber", "R1", "backflag", "0");
        saved("cdm_electronic_rec_deal", "sourceid", child, "sourcenumber", "R2", "backflag", "1");
        saved("cdm_electronic_rec_deal", "sourceid", split.getLong("id"), "sourcenumber", "R3", "backflag", "0");
        saved("cdm_electronic_rec_deal", "sourceid", grandChild, "sourcenumber", "R4", "backflag", "0");
        DynamicObject bill = record(TRADE);
        row(bill, "entrys", "draftbill", split, "billlogid", splitLog.getLong("id"));
        row(bill, "entrys", "draftbill", viaChildLog, "billlogid", firstLog.getLong("id"));
        row(bill, "entrys", "draftbill", plain);

        Map<Long, List<String>> found = TradeBillHelper.getNoBackElecDraftBillNoMap(
                new ExtendedDataEntity[]{new ExtendedDataEntity(bill)});

        // split lists its child's R1, and viaChildLog follows its child log to grandChild's R4.
        // plain has no log and gets an empty list.
        assertEquals(Map.of(split.getLong("id"), List.of("R1"), viaChildLog.getLong("id"), List.of("R4"),
                plain.getLong("id"), List.of()), found);
    }
}
