/*
 * Exercises DraftHelper on receivables, payables, trades, cash bills and credit records stored
 * through TestHost, then reloads them to check what was written. Links between bills are made by
 * inserting rows straight into T_BOTP_BillTracker through DB. Those rows are not owned by any
 * saved record, so each test that adds them deletes them again in a finally block. A fresh org's
 * primary key doubles as a unique id, which keeps tests that share the store from seeing each
 * other's data. The nested WriteOffLinkService captures the parameters DraftHelper sends to the
 * write-off service, so the test can inspect them.
 */
package kd.tmc.cdm.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlParameter;
import kd.bos.entity.botp.runtime.TableDefine;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BizService;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.helper.CreditLimitServiceHelper;
import kd.tmc.fbp.common.model.CreditLimitInfo;
import kd.tmc.fbp.common.model.CreditLimitUseBean;
import kd.tmc.fbp.service.writeoff.bean.WriteOffParam;

class DraftHelperBillTest {

    private static Date day(int year, int month, int dayOfMonth) {
        return new GregorianCalendar(year, month - 1, dayOfMonth).getTime();
    }

    /** A stored org; its pk is unique in the store, so it also serves as a fresh id. */
    private static DynamicObject org() {
        return TestHost.saved("bos_org", "name", "org");
    }

    /**
     * rptype is set before the caller's pairs are applied, so a caller pair can override it;
     * payable follows the same order with "paybill".
     */
    private static DynamicObject receivable(Object... fieldsAndValues) {
        return TestHost.save(fill(TestHost.record("cdm_receivablebill", "rptype", "receivebill"), fieldsAndValues));
    }

    private static DynamicObject payable(Object... fieldsAndValues) {
        return TestHost.save(fill(TestHost.record("cdm_payablebill", "rptype", "paybill"), fieldsAndValues));
    }

    /**
     * Applies field/value pairs in order, so a later pair wins over an earlier one for the same
     * field; an odd number of arguments throws ArrayIndexOutOfBoundsException.
     */
    private static DynamicObject fill(DynamicObject record, Object... fieldsAndValues) {
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            record.set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return record;
    }

    /** An audited, successful endorsement trade holding the drafts. */
    private static DynamicObject endorseTrade(DynamicObject... drafts) {
        // Each draft becomes one row of the entrys collection, in argument order, and the trade is
        // saved only after all rows are added.
        DynamicObject trade = TestHost.record("cdm_drafttradebill", "billstatus", "C", "tradetype", "endorse",
                "draftbilltranstatus", "success");
        for (DynamicObject draft : drafts) {
            TestHost.row(trade, "entrys", "draftbill", draft);
        }
        return TestHost.save(trade);
    }

    /** A paid payment bill of the org with the drafts selected on it. */
    private static DynamicObject paidPayBill(DynamicObject org, DynamicObject... drafts) {
        // Each draft is added as an fbasedataid row of the bill's draftbill collection; the actual
        // paid amount is fixed at 10.
        DynamicObject bill = TestHost.record("cas_paybill", "org", org, "billstatus", "D", "actpayamt", BigDecimal.TEN);
        for (DynamicObject draft : drafts) {
            TestHost.row(bill, "draftbill", "fbasedataid", draft);
        }
        return TestHost.save(bill);
    }

    /**
     * The source and target entity names are turned into table ids with TableDefine, so the row
     * links the pair the same way a bill conversion link would. Every call must be matched by
     * unlink on the source id.
     */
    private static void link(String sourceEntity, long sourceId, String targetEntity, long targetId) {
        DB.execute(DBRoute.basedata, "insert into T_BOTP_BillTracker (FSTableId, FSBillId, FTTableId, FTBillId) values (?, ?, ?, ?)",
                new SqlParameter[]{new SqlParameter(":s", Types.BIGINT, TableDefine.getTableId(sourceEntity)),
                        new SqlParameter(":sb", Types.BIGINT, sourceId), new SqlParameter(":t", Types.BIGINT, TableDefine.getTableId(targetEntity)),
                        new SqlParameter(":tb", Types.BIGINT, targetId)});
    }

    /**
     * Deletes every tracker row whose source is this bill, not just one link.
     */
    private static void unlink(long sourceId) {
        DB.execute(DBRoute.basedata, "delete from T_BOTP_BillTracker where FSBillId = ?",
                new SqlParameter[]{new SqlParameter(":s", Types.BIGINT, sourceId)});
    }

    private static Set<Long> ids(Set<DynamicObject> records) {
        // Reduces records to their ids so tests can compare sets of ids.
        return records.stream().map(r -> r.getLong("id")).collect(Collectors.toSet());
    }

    private static DynamicObject load(DynamicObject stored) {
        // Reloads using the entity name of the record passed in, so the same helper works for
        // drafts, limits and guarantee uses.
        return BusinessDataServiceHelper.loadSingle(stored.getPkValue(), stored.getDataEntityType().getName());
    }

    // Trade types map to the status they leave behind; the audited-registered-receivable filter
    // needs all four conditions; promissory and electric are read from the draft type.
    @Test
    void classifiesDraftsAndMapsTradeTypes() {
        // billsplit maps to "registered", not to a trade status of its own.
        assertEquals("endorsed", DraftHelper.tradeTypeStatus("endorse"));
        assertEquals("discounted", DraftHelper.tradeTypeStatus("discount"));
        assertEquals("pledged", DraftHelper.tradeTypeStatus("pledge"));
        assertEquals("registered", DraftHelper.tradeTypeStatus("billsplit"));
        assertTrue(DraftHelper.isPromissory(TestHost.record("cdm_draftbilltype", "settlementtype", "7")));
        assertTrue(DraftHelper.isElectricDraft(TestHost.record("cdm_draftbilltype", "billmedium", "2")));
        assertTrue(DraftHelper.needToHideToolForRecAndPayBill("cdm_report_bill_dy_detail"));

        DynamicObject good = receivable("billstatus", "C", "draftbillstatus", "registered", "draftbilltranstatus", "success");
        DynamicObject saved = receivable("billstatus", "A", "draftbillstatus", "registered", "draftbilltranstatus", "success");
        DynamicObject payable = payable("billstatus", "C", "draftbillstatus", "registered", "draftbilltranstatus", "success");
        // Only good passes the filter: saved is not audited (status "A"), and payable is not a
        // receivable. The id filter keeps rows from other tests out of the result.
        DynamicObjectCollection rows = QueryServiceHelper.query("cdm_draftbillf7", "id", new QFilter[]{
                DraftHelper.getAuditRegisterRecBill(),
                new QFilter("id", QCP.in, List.of(good.getPkValue(), saved.getPkValue(), payable.getPkValue()))});
        assertEquals(List.of(good.getLong("id")), rows.stream().map(r -> r.getLong("id")).collect(Collectors.toList()));
    }

    // Guards: other values give false or "", a null trade type throws.
    @Test
    void classificationGuards() {
        // The String overload gives false even for "7", while a draft type record whose
        // settlementtype is "7" gives true.
        assertFalse(DraftHelper.isPromissory("7"));
        assertFalse(DraftHelper.isPromissory(null));
        assertFalse(DraftHelper.isPromissory(TestHost.record("cdm_draftbilltype", "settlementtype", "6")));
        assertFalse(DraftHelper.isElectricDraft(TestHost.record("cdm_draftbilltype")));
        assertFalse(DraftHelper.needToHideToolForRecAndPayBill("cdm_receivablebill"));
        // An unknown trade type gives "", but null throws NullPointerException instead of
        // returning "".
        assertEquals("", DraftHelper.tradeTypeStatus("foo"));
        assertThrows(NullPointerException.class, () -> DraftHelper.tradeTypeStatus(null));
    }

    // Credit control applies to listed types and to 5/6 through "3"; the main currency comes
    // from the org's cash management init.
    @Test
    void orgParametersDecideCreditControlAndMainCurrency() {
        DynamicObject org = org();
        long orgId = org.getLong("id");
        // With control switched on and types "3,7" listed, type 5 passes through "3" and type 7
        // matches directly. Type 4 is not covered by the list.
        TestHost.appParameters("cdm", orgId, "isapply", true, "applybilltype", "3,7");
        TestHost.saved("cas_cashmgtinit", "org", orgId, "standardcurrency", 88L);

        assertTrue(DraftHelper.isNeedContorlApply(orgId, "5"));
        assertTrue(DraftHelper.isNeedContorlApply(orgId, "7"));
        assertFalse(DraftHelper.isNeedContorlApply(orgId, "4"));
        assertTrue(DraftHelper.isNeedContorlApply(Set.of("3"), "6"));
        assertFalse(DraftHelper.isNeedContorlApply(Set.of("3"), "4"));
        // The main currency is the standardcurrency of the org's cas_cashmgtinit record, here 88.
        assertEquals(88L, DraftHelper.getMainCurrByOrg(org));
    }

    // Guards: only a Boolean true or the exact text "true" count; no list, no control; no init
    // record gives 0; a null org id throws.
    @Test
    void orgParameterGuards() {
        long upper = org().getLong("id");
        // Three orgs cover the guards. upper stores the text "TRUE", text stores the exact text
        // "true" without a type list, and none has no parameters at all.
        TestHost.appParameters("cdm", upper, "isapply", "TRUE", "applybilltype", "5");
        long text = org().getLong("id");
        TestHost.appParameters("cdm", text, "isapply", "true");
        DynamicObject none = org();

        assertFalse(DraftHelper.getCdmParameterBoolean(upper, "isapply"));
        assertFalse(DraftHelper.isNeedContorlApply(upper, "5"));
        assertTrue(DraftHelper.getCdmParameterBoolean(text, "isapply"));
        // The flag counts as on here, yet control stays off because no applybilltype list exists.
        assertFalse(DraftHelper.isNeedContorlApply(text, "5"));
        assertFalse(DraftHelper.getCdmParameterBoolean(none.getLong("id"), "isapply"));
        assertFalse(DraftHelper.isNeedContorlApply(new HashSet<>(), "5"));
        // An org without a cash management init record gets 0 as its main currency.
        assertEquals(0L, DraftHelper.getMainCurrByOrg(none));
        // The cast selects the Long overload; a null org id there throws NullPointerException.
        assertThrows(NullPointerException.class, () -> DraftHelper.isNeedContorlApply((Long) null, "5"));
    }

    // A payable releases part of the guarantee it holds under its own id and type, the cancel
    // gives it back; the reset clears the guarantee fields of a form.
    @Test
    void releasesAndCancelsGuaranteeAndResetsGuaranteeFields() {
        DynamicObject bill = payable();
        // The guarantee use is found through its bizbillid, which equals the payable's id.
        DynamicObject use = TestHost.saved("tmc_guaranteeuse", "bizbillid", bill.getLong("id"), "amount", new BigDecimal("1000"));

        // Releasing 500 of the 1000 records returnamount 500 and adds one returnentry row naming
        // the payable's id and entity.
        DraftHelper.returnGuaranteeUse(bill, new BigDecimal("500"));
        DynamicObject released = load(use);
        assertEquals(0, new BigDecimal("500").compareTo(released.getBigDecimal("returnamount")));
        DynamicObject row = released.getDynamicObjectCollection("returnentry").get(0);
        assertEquals(bill.getLong("id"), row.getLong("returnbillid"));
        assertEquals("cdm_payablebill", row.getString("returnbilltype"));

        // The cancel resets returnamount to 0 and removes the return row again.
        DraftHelper.cancelReturnGuaranteeUse(bill);
        DynamicObject cancelled = load(use);
        assertEquals(0, cancelled.getBigDecimal("returnamount").signum());
        assertTrue(cancelled.getDynamicObjectCollection("returnentry").isEmpty());

        DynamicObject form = TestHost.record("cdm_payablebill", "guarantflag", "1", "guaranttype", "x",
                "guarantcreditamount", BigDecimal.ONE, "guaranteeid", 5L, "unguarantbizdate", new Date());
        // The form is wrapped in TestHost.Model; the reset writes into the wrapped record, so the
        // record can be checked directly afterwards.
        DraftHelper.resetGuaranteeInfo(new TestHost.Model(form));
        assertEquals("0", form.getString("guarantflag"));
        for (String field : List.of("guarantbizdate", "guaranttype", "guarantortext", "guarantcreditlimitorg",
                "guarantcreditlimit", "guarantcreditcurrency", "guarantcreditamount", "guaranteeid", "unguarantbizdate")) {
            // Each field name is passed as the assertion message, so a failure names the field
            // that was not cleared.
            assertNull(form.get(field), field);
        }
    }

    // The trade entry occupies the explicit amount of the given limit for the trade's company,
    // currency, receiving body and credit type; the draft's own uses are confirmed as of its bizdate.
    @Test
    void occupiesCreditForTheEntryAndConfirmsTheDraft() {
        DynamicObject org = org();
        DynamicObject limit = TestHost.saved("tmc_creditlimit", "number", "CL-" + org.getLong("id"), "org", org,
                "amount", new BigDecimal("10000"), "usedamt", BigDecimal.ZERO);
        DynamicObject draft = receivable("issuedate", day(2024, 1, 10), "draftbillexpiredate", day(2024, 7, 10),
                "bizdate", day(2024, 1, 12));
        // An earlier use of 100 for the draft itself brings usedamt to 100. Occupying 600 for the
        // entry then gives 100 + 600 = 700.
        CreditLimitUseBean earlier = new CreditLimitUseBean();
        earlier.setPkId(draft.getLong("id"));
        earlier.setSourceBillId(draft.getLong("id"));
        earlier.setEntityName("cdm_receivablebill");
        earlier.setBizAmt(new BigDecimal("100"));
        earlier.setCreditLimitId(limit.getLong("id"));
        CreditLimitServiceHelper.autoUseCreditLimit(earlier);
        DynamicObject currency = TestHost.saved("bd_currency", "number", "CNY");
        DynamicObject creditType = TestHost.saved("tmc_credittype", "number", "BA");
        DynamicObject bank = TestHost.saved("bd_finorginfo", "union_number", "102100099996");
        // The draft type is an unsaved record that carries the credit type and the name "BA",
        // which ends up in creditvariety. recbody is a bd_finorginfo record, so that entity name
        // is stored as creditfintype.
        DynamicObject trade = TestHost.record("cdm_drafttradebill", "company", org, "currency", currency,
                "drafttype", TestHost.record("cdm_draftbilltype", "credittype", creditType, "name", "BA"), "recbody", bank);
        DynamicObject entry = TestHost.row(trade, "entrys", "draftbill", draft);
        TestHost.save(trade);

        // The third argument is true and the limit id is passed explicitly. The amount 600 becomes
        // both bizamt and maxamt of the new use.
        CreditLimitInfo info = DraftHelper.getCreditLimitUseInfos(trade, entry, true, null, limit.getLong("id"),
                new BigDecimal("600"));

        // The entry's use is stored with the entry's id as pkid and "cdm_receivablebill" as
        // entityname.
        DynamicObject use = BusinessDataServiceHelper.loadSingle("tmc_creditlimituse", "id", new QFilter[]{
                new QFilter("pkid", QCP.equals, entry.getLong("id")), new QFilter("entityname", QCP.equals, "cdm_receivablebill")});
        assertEquals(entry.getLong("id"), use.getLong("sourcebillid"));
        assertEquals(org.getLong("id"), use.getLong("org"));
        assertEquals(currency.getLong("id"), use.getLong("currency"));
        assertEquals(bank.getLong("id"), use.getLong("finorg"));
        assertEquals("bd_finorginfo", use.getString("creditfintype"));
        assertEquals(creditType.getLong("id"), use.getLong("credittype"));
        assertEquals("BA", use.getString("creditvariety"));
        assertEquals(0, new BigDecimal("600").compareTo(use.getBigDecimal("bizamt")));
        assertEquals(0, new BigDecimal("600").compareTo(use.getBigDecimal("maxamt")));
        // The use runs from the draft's issue date to its expiry date.
        assertEquals(day(2024, 1, 10), use.getDate("startdate"));
        assertEquals(day(2024, 7, 10), use.getDate("enddate"));
        assertEquals(limit.getLong("id"), use.getLong("creditlimit"));
        assertEquals(0, new BigDecimal("700").compareTo(load(limit).getBigDecimal("usedamt")));
        // The returned info lists the draft's own earlier use and takes the draft's bizdate, 12
        // January, as its confirm date.
        assertTrue(info.getUseIds().contains(BusinessDataServiceHelper.loadSingle("tmc_creditlimituse", "id",
                new QFilter("pkid", QCP.equals, draft.getLong("id")).toArray()).getLong("id")));
        assertEquals(day(2024, 1, 12), info.getConfirmDate());
    }

    // Guards: without a draft type no receiving body or credit type is read; a trade without a
    // company throws before anything is occupied.
    @Test
    void creditUseWithoutDraftTypeAndWithoutCompany() {
        DynamicObject org = org();
        DynamicObject limit = TestHost.saved("tmc_creditlimit", "number", "CL-" + org.getLong("id"), "org", org,
                "amount", new BigDecimal("1000"), "usedamt", BigDecimal.ZERO);
        DynamicObject draft = receivable("bizdate", day(2024, 2, 1));
        DynamicObject trade = TestHost.record("cdm_drafttradebill", "company", org, "currency", TestHost.saved("bd_currency"));
        DynamicObject entry = TestHost.row(trade, "entrys", "draftbill", draft);
        TestHost.save(trade);

        // The trade has no draft type, so no receiving body or credit type is read, and those
        // fields stay 0 or "".
        DraftHelper.getCreditLimitUseInfos(trade, entry, false, null, limit.getLong("id"), BigDecimal.TEN);

        DynamicObject use = BusinessDataServiceHelper.loadSingle("tmc_creditlimituse", "id",
                new QFilter("pkid", QCP.equals, entry.getLong("id")).toArray());
        assertEquals(0L, use.getLong("finorg"));
        assertEquals(0L, use.getLong("credittype"));
        assertEquals("", use.getString("creditfintype"));

        DynamicObject noCompany = TestHost.record("cdm_drafttradebill", "currency", TestHost.saved("bd_currency"));
        DynamicObject row = TestHost.row(noCompany, "entrys", "draftbill", draft);
        TestHost.save(noCompany);
        // noCompany has no company set, so the call throws NullPointerException; the lookup below
        // shows no use was stored for its entry.
        assertThrows(NullPointerException.class, () -> DraftHelper.getCreditLimitUseInfos(noCompany, row, false, null,
                limit.getLong("id"), BigDecimal.TEN));
        assertNull(BusinessDataServiceHelper.loadSingle("tmc_creditlimituse", "id",
                new QFilter("pkid", QCP.equals, row.getLong("id")).toArray()));
    }

    // A payable's own non-refused payment-bill entries answer at once; a receivable is traced
    // through its endorsement's links and then through paid payment bills naming it.
    @Test
    void tracesPaymentBillsOfADraft() {
        DynamicObject withEntries = TestHost.record("cdm_payablebill", "rptype", "paybill");
        // The four rows test each filter: 900 is kept, 902 is kept because the type is compared
        // without case, 901 is refused, and 903 is a receipt. The result follows entry order.
        TestHost.row(withEntries, "releatedcasbillentrys", "rel_billtype", "cas_paybill", "rel_billid", 900L, "rel_isrefuse", false);
        TestHost.row(withEntries, "releatedcasbillentrys", "rel_billtype", "CAS_PAYBILL", "rel_billid", 902L, "rel_isrefuse", false);
        TestHost.row(withEntries, "releatedcasbillentrys", "rel_billtype", "cas_paybill", "rel_billid", 901L, "rel_isrefuse", true);
        TestHost.row(withEntries, "releatedcasbillentrys", "rel_billtype", "cas_recbill", "rel_billid", 903L, "rel_isrefuse", false);
        TestHost.save(withEntries);
        assertEquals(List.of(900L, 902L), DraftHelper.getBillIds(withEntries.getLong("id"), true, "cas_paybill"));

        DynamicObject org = org();
        DynamicObject draft = receivable("company", org, "draftbillno", "DN-" + org.getLong("id"));
        DynamicObject trade = endorseTrade(draft);
        // A fresh org id is used as the id of the linked payment bill, which exists only as a
        // tracker row.
        long linked = org().getLong("id");
        link("cas_paybill", linked, "cdm_drafttradebill", trade.getLong("id"));
        try {
            DynamicObject paid = paidPayBill(org, draft);
            // The bill linked to the draft's endorsement comes first, followed by the paid payment
            // bill that lists the draft.
            assertEquals(List.of(linked, paid.getLong("id")), DraftHelper.getBillIds(draft.getLong("id"), true, "cas_paybill"));
            assertTrue(DraftHelper.existsEntityBill(draft.getLong("id"), true, "cas_paybill"));
        } finally {
            unlink(linked);
        }
    }

    // Fallbacks: an equal (split) bill is traced through its trade and, lacking links, through
    // the draft log; a draft found nowhere else gets the payment bill behind a repayment endorsement.
    @Test
    void tracesPaymentBillsThroughSplitLogAndRepayment() {
        DynamicObject org = org();
        DynamicObject trade = endorseTrade();
        // The sub bill is an equal bill of a trade that has neither entries nor links, so only the
        // draft log route can reach a payment bill.
        DynamicObject sub = receivable("company", org, "isequalbill", true, "equaltradebillid", trade.getLong("id"));
        DynamicObject log = TestHost.saved("cdm_draftbill_log", "splitedsubbillid", sub.getLong("id"));
        DynamicObject byLog = TestHost.record("cas_paybill");
        // The payment bill reaches the sub bill only through its cas_draftinfo row, which points
        // at the log that names the sub bill as splitedsubbillid.
        TestHost.row(byLog, "cas_draftinfo", "draftbilllogid", log.getLong("id"));
        TestHost.save(byLog);
        assertEquals(List.of(byLog.getLong("id")), DraftHelper.getBillIds(sub.getLong("id"), true, "cas_paybill"));

        DynamicObject draft = receivable("company", org, "draftbillno", "DN-" + log.getLong("id"));
        DynamicObject source = TestHost.saved("cas_paybill", "billstatus", "D", "actpayamt", BigDecimal.ONE);
        // isrepaygen "1" together with sourcebillid marks this endorsement as a repayment that
        // came from that paid payment bill.
        DynamicObject repay = TestHost.record("cdm_drafttradebill", "billstatus", "C", "tradetype", "endorse",
                "draftbilltranstatus", "success", "isrepaygen", "1", "sourcebillid", source.getLong("id"));
        TestHost.row(repay, "entrys", "draftbill", draft);
        TestHost.save(repay);
        assertEquals(Set.of(source.getLong("id")), DraftHelper.isRefundTradeBill(draft.getLong("id")));
        // The draft has no related entries or links, so the ids come from the repayment
        // endorsement that holds it.
        assertEquals(List.of(source.getLong("id")), DraftHelper.getBillIds(draft.getLong("id"), true, "cas_paybill"));
    }

    // Refund checks: an endorsed receivable with no pending refund qualifies (with its payment
    // bill when asked); a pending refund trade, a null id or a missing payment bill do not. A
    // payment-bill endorsement names its payment bill through the first entry's draft log.
    @Test
    void refundChecksAndPaymentBillEndorsement() {
        DynamicObject org = org();
        DynamicObject draft = receivable("company", org, "draftbillstatus", "endorsed", "draftbillno", "DN-" + org.getLong("id"));
        Object[] selected = {draft.getLong("id")};
        // With the second argument true, the draft also needs a paid payment bill that lists it,
        // which does not exist until paidPayBill runs.
        assertTrue(DraftHelper.isRefund(selected, false));
        assertFalse(DraftHelper.isRefund(selected, true));
        paidPayBill(org, draft);
        assertTrue(DraftHelper.isRefund(selected, true));
        // A null among the selected ids makes the whole check false.
        assertFalse(DraftHelper.isRefund(new Object[]{draft.getLong("id"), null}, false));
        DynamicObject endorsedPayable = payable("draftbillstatus", "endorsed");
        assertFalse(DraftHelper.isRefund(new Object[]{endorsedPayable.getLong("id")}, false));
        // A refund trade for the draft that is unaudited and still in progress blocks it from
        // qualifying.
        DynamicObject refund = TestHost.record("cdm_drafttradebill", "tradetype", "refund", "billstatus", "A",
                "draftbilltranstatus", "handleing");
        TestHost.row(refund, "entrys", "draftbill", draft);
        TestHost.save(refund);
        assertFalse(DraftHelper.isRefund(selected, false));

        // sourcebillid is stored as text, and that text "777" is what is returned.
        DynamicObject log = TestHost.saved("cdm_draftbill_log", "sourcebilltype", "cas_paybill", "sourcebillid", "777");
        DynamicObject endorse = TestHost.record("cdm_drafttradebill", "source", "cdm", "tradetype", "endorse");
        TestHost.row(endorse, "entrys", "billlogid", log.getLong("id"));
        assertEquals("777", DraftHelper.checkReleatedByPayBillSelectEndorseBill(endorse));
        endorse.set("source", "CAS");
        // With source "CAS" instead of "cdm", no payment bill is named and the result is "".
        assertEquals("", DraftHelper.checkReleatedByPayBillSelectEndorseBill(endorse));
        DynamicObject empty = TestHost.record("cdm_drafttradebill", "tradetype", "endorse");
        // A trade without entries fails when its first entry is read.
        assertThrows(IndexOutOfBoundsException.class, () -> DraftHelper.checkReleatedByPayBillSelectEndorseBill(empty));
    }

    // Guard: a draft that is not stored and in no trade fails on the missing receivable.
    @Test
    void tracingAnUnknownDraftThrows() {
        long unknown = org().getLong("id");
        // The id belongs to an org, not a draft, and no trade holds it, so tracing it throws
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> DraftHelper.getBillIds(unknown, true, "cas_recbill"));
    }

    // The tracker row of exactly that source and target is deleted, other links stay.
    @Test
    void deleteRationDeletesOnlyThatLink() {
        long source = org().getLong("id");
        long target = org().getLong("id");
        long other = org().getLong("id");
        link("cas_paybill", source, "cdm_drafttradebill", target);
        link("cas_paybill", source, "cdm_drafttradebill", other);
        try {
            // Source and target ids are passed as decimal text.
            DraftHelper.deleteRation(String.valueOf(source), String.valueOf(target));

            List<Long> left = new ArrayList<>();
            // Reads the remaining target ids of the source straight from the tracker table,
            // bypassing DraftHelper.
            try (DataSet rows = DB.queryDataSet("test", DBRoute.basedata,
                    "select FTBillId from T_BOTP_BillTracker where FSBillId = ?", new Object[]{source})) {
                for (Row row : rows) {
                    left.add(row.getLong("FTBillId"));
                }
            }
            assertEquals(List.of(other), left);
        } finally {
            unlink(source);
        }
    }

    // A receivable of an org that needs receipt first fails until a paid receipt names it.
    @Test
    void receiptClosureIsCheckedPerOrg() {
        DynamicObject org = org();
        // isneedrecfirst makes receipt closure mandatory for drafts of this org.
        TestHost.appParameters("cdm", org.getLong("id"), "isneedrecfirst", true);
        DynamicObject draft = receivable("company", org, "billno", "R-" + org.getLong("id"), "isinit", false);
        DynamicObject other = receivable("company", org);
        QFilter mine = new QFilter("id", QCP.in, List.of(draft.getPkValue()));

        String msg = DraftHelper.getNeedPreRecButNotRec(
                QueryServiceHelper.query("cdm_receivablebill", "id,rptype,billno,company,isinit", mine.toArray()), false);
        // The message names the bill by its billno, "R-" plus the org id, in curly quotes.
        assertEquals("应收票据 “R-" + org.getLong("id") + "” 未完成票据收款业务闭环，请先完成票据收款后再开展票据业务。", msg);
        assertFalse(DraftHelper.existsRecBill(draft.getLong("id")));

        // Billstatus "D" with an empty hotaccount is the kind of receipt that closes the draft.
        DynamicObject receipt = TestHost.record("cas_recbill", "billstatus", "D", "hotaccount", "");
        TestHost.row(receipt, "draftbill", "fbasedataid", draft);
        TestHost.save(receipt);
        DynamicObjectCollection loaded = new DynamicObjectCollection();
        loaded.add(load(draft));
        // With the second argument true, a collection of fully loaded drafts is accepted in place
        // of query rows.
        assertEquals("", DraftHelper.getNeedPreRecButNotRec(loaded, true));
        assertTrue(DraftHelper.existsRecBill(draft.getLong("id")));
        // Only the draft with a receipt appears in the map; other has none and is left out
        // entirely instead of mapping to false.
        assertEquals(Map.of(draft.getLong("id"), true),
                DraftHelper.existsRecBillByBatch(new Object[]{draft.getLong("id"), other.getLong("id")}));
    }

    // Rules: payables and opening drafts are exempt; a live related receipt entry passes (and is
    // taken out of the caller's set), a refused one does not, nor a refused receipt entry beside a
    // live entry of another type; a receipt with a hot account or made by a trade does not count;
    // an org without the parameter fails.
    @Test
    void receiptClosureRules() {
        DynamicObject org = org();
        TestHost.appParameters("cdm", org.getLong("id"), "isneedrecfirst", true);
        DynamicObject payable = payable("company", org);
        DynamicObject init = receivable("company", org, "isinit", true);
        DynamicObjectCollection exempt = QueryServiceHelper.query("cdm_draftbillf7", "id,rptype,billno,company,isinit",
                new QFilter("id", QCP.in, List.of(payable.getPkValue(), init.getPkValue())).toArray());
        // Neither a payable nor an opening draft (isinit true) needs receipt closure, so the
        // message is empty.
        assertEquals("", DraftHelper.getNeedPreRecButNotRec(exempt, false));

        DynamicObject live = TestHost.record("cdm_receivablebill", "rptype", "receivebill");
        TestHost.row(live, "releatedcasbillentrys", "rel_billtype", "cas_recbill", "rel_isrefuse", false);
        TestHost.save(live);
        DynamicObject refused = TestHost.record("cdm_receivablebill", "rptype", "receivebill");
        TestHost.row(refused, "releatedcasbillentrys", "rel_billtype", "cas_recbill", "rel_isrefuse", true);
        TestHost.save(refused);
        DynamicObject mixed = TestHost.record("cdm_receivablebill", "rptype", "receivebill");
        TestHost.row(mixed, "releatedcasbillentrys", "rel_billtype", "cas_recbill", "rel_isrefuse", true);
        TestHost.row(mixed, "releatedcasbillentrys", "rel_billtype", "cas_paybill", "rel_isrefuse", false);
        TestHost.save(mixed);
        // check is a mutable copy because the call removes the drafts that pass, here live. A live
        // receipt row of another type does not help mixed, whose receipt row is refused.
        Set<Long> check = new HashSet<>(Set.of(live.getLong("id"), refused.getLong("id"), mixed.getLong("id")));
        // The map supplies the bill numbers for the message, so refused is shown as “RF”.
        String msg = DraftHelper.getNeedPreRecButNotErrorMsg(Map.of(refused.getLong("id"), "RF"), check);
        assertTrue(msg.contains("“RF”"));
        assertEquals(Set.of(refused.getLong("id"), mixed.getLong("id")), check);

        DynamicObject hot = receivable();
        DynamicObject hotReceipt = TestHost.record("cas_recbill", "billstatus", "D", "hotaccount", "X",
                "sourcebilltype", "cas_claimcenterbill");
        TestHost.row(hotReceipt, "draftbill", "fbasedataid", hot);
        TestHost.save(hotReceipt);
        DynamicObject traded = receivable();
        DynamicObject tradeReceipt = TestHost.record("cas_recbill", "billstatus", "D", "sourcebilltype", "cdm_drafttradebill");
        TestHost.row(tradeReceipt, "draftbill", "fbasedataid", traded);
        TestHost.save(tradeReceipt);
        // A receipt with hot account "X" that came from a claim bill does not count.
        assertFalse(DraftHelper.existsRecBill(hot.getLong("id")));
        // A receipt made by a trade satisfies existsRecBill, but the batch check below leaves it
        // out.
        assertTrue(DraftHelper.existsRecBill(traded.getLong("id")));
        assertTrue(DraftHelper.existsRecBillByBatch(new Object[]{traded.getLong("id")}).isEmpty());

        DynamicObject noParam = org();
        DynamicObject draft = receivable("company", noParam);
        DynamicObjectCollection rows = QueryServiceHelper.query("cdm_receivablebill", "id,rptype,billno,company,isinit",
                new QFilter("id", QCP.equals, draft.getPkValue()).toArray());
        // This org has no isneedrecfirst parameter, and the check throws NullPointerException
        // instead of returning a message.
        assertThrows(NullPointerException.class, () -> DraftHelper.getNeedPreRecButNotRec(rows, false));
    }

    // A paid receipt is added once to a draft's related entries and removed again.
    @Test
    void keepsRelatedCashBillEntriesInStep() {
        DynamicObject draft = receivable();
        DynamicObject receipt = TestHost.saved("cas_recbill", "billstatus", "D", "billno", "SK-1",
                "bizdate", day(2024, 5, 1), "actrecamt", new BigDecimal("1000"));
        long receiptId = receipt.getLong("id");

        DynamicObject copy = load(draft);
        // The new entry copies the receipt's id, number, type, bizdate and actrecamt. The returned
        // set holds the changed drafts, which the test saves itself.
        Set<DynamicObject> changed = DraftHelper.updateDratBillCasEntry(Set.of(copy), "cas_recbill", "add", receiptId);
        assertEquals(Set.of(copy), changed);
        DynamicObject entry = copy.getDynamicObjectCollection("releatedcasbillentrys").get(0);
        assertEquals(receiptId, entry.getLong("rel_billid"));
        assertEquals("SK-1", entry.getString("rel_billno"));
        assertEquals("cas_recbill", entry.getString("rel_billtype"));
        assertEquals(day(2024, 5, 1), entry.getDate("rel_bizdate"));
        assertEquals(0, new BigDecimal("1000").compareTo(entry.getBigDecimal("rel_billamount")));
        SaveServiceHelper.save(new DynamicObject[]{copy});

        // After the save the receipt is already listed, so adding it again changes nothing and
        // returns an empty set.
        assertTrue(DraftHelper.updateDratBillCasEntry(Set.of(load(draft)), "cas_recbill", "add", receiptId).isEmpty());
        DynamicObject again = load(draft);
        // A delete removes the entry and reports the draft as changed.
        assertEquals(Set.of(again), DraftHelper.updateDratBillCasEntry(Set.of(again), "cas_recbill", "delete", receiptId));
        assertTrue(again.getDynamicObjectCollection("releatedcasbillentrys").isEmpty());
    }

    // Guards: nothing to add for an unpaid, unknown-type or missing cash bill, an empty set or no
    // id; the refuse flag is set on the first matching entry, of a receivable or else a payable.
    @Test
    void relatedEntryGuardsAndRefuseFlag() {
        DynamicObject draft = receivable();
        DynamicObject unpaid = TestHost.saved("cas_paybill", "billstatus", "C", "billno", "FK-1");
        // Billstatus "C" is not paid, so nothing is added.
        assertTrue(DraftHelper.updateDratBillCasEntry(Set.of(load(draft)), "cas_paybill", "add", unpaid.getLong("id")).isEmpty());
        DynamicObject other = TestHost.saved("cas_other", "billstatus", "D");
        assertTrue(DraftHelper.updateDratBillCasEntry(Set.of(load(draft)), "cas_other", "add", other.getLong("id")).isEmpty());
        assertTrue(DraftHelper.updateDratBillCasEntry(new HashSet<>(), "cas_paybill", "add", unpaid.getLong("id")).isEmpty());
        // A null cash bill id adds nothing, as do the unknown cas_other type and the empty draft
        // set above.
        assertTrue(DraftHelper.updateDratBillCasEntry(Set.of(load(draft)), "cas_paybill", "add", null).isEmpty());

        // A fresh org id serves as a cash bill id that no other entry uses.
        long casId = org().getLong("id");
        DynamicObject rec = TestHost.record("cdm_receivablebill", "rptype", "receivebill");
        TestHost.row(rec, "releatedcasbillentrys", "rel_billid", casId, "rel_isrefuse", false);
        TestHost.save(rec);
        // The matching entry is flagged refused and stamped with a modify time, and the draft is
        // returned. An id with no matching entry returns null.
        DynamicObject refused = DraftHelper.updateCasEntryIsRefuse(Set.of(rec.getLong("id")), casId, "1");
        assertEquals(rec.getLong("id"), refused.getLong("id"));
        DynamicObject row = refused.getDynamicObjectCollection("releatedcasbillentrys").get(0);
        assertTrue(row.getBoolean("rel_isrefuse"));
        assertTrue(row.getDate("rel_modifytime") != null);
        assertNull(DraftHelper.updateCasEntryIsRefuse(Set.of(rec.getLong("id")), casId + 1, "1"));

        DynamicObject pay = TestHost.record("cdm_payablebill", "rptype", "paybill");
        TestHost.row(pay, "releatedcasbillentrys", "rel_billid", casId, "rel_isrefuse", false);
        TestHost.save(pay);
        // The id is not a receivable here, so the payable with the matching entry is returned
        // instead.
        assertEquals(pay.getLong("id"), DraftHelper.updateCasEntryIsRefuse(Set.of(pay.getLong("id")), casId, "1").getLong("id"));
    }

    // getPayBillDatas honours its status checks on the payment bill's billstatus; the
    // drafts in recBillSet are left out.
    @Test
    void payBillDraftsHonourTheStatusChecks() {
        DynamicObject first = payable();
        DynamicObject second = payable();
        DynamicObject bill = TestHost.record("cas_paybill", "billstatus", "A");
        TestHost.row(bill, "draftbill", "fbasedataid", first);
        TestHost.row(bill, "draftbill", "fbasedataid", second);
        TestHost.save(bill);
        long billId = bill.getLong("id");
        // second is excluded from every result because its id is in this set.
        Set<Long> handled = Set.of(second.getLong("id"));

        // While the bill is in status "A", the call with (true, false) finds nothing and the call
        // with (false, true) returns first.
        assertTrue(DraftHelper.getPayBillDatas(handled, billId, true, false).isEmpty());
        assertEquals(Set.of(first.getLong("id")), ids(DraftHelper.getPayBillDatas(handled, billId, false, true)));

        bill.set("billstatus", "D");
        TestHost.save(bill);
        // Once the bill is in status "D", the two flag combinations swap results.
        assertEquals(Set.of(first.getLong("id")), ids(DraftHelper.getPayBillDatas(handled, billId, true, false)));
        assertTrue(DraftHelper.getPayBillDatas(handled, billId, false, true).isEmpty());
    }

    // A rejected refund gives the trade's drafts with split parents replaced by their sub
    // bills; a repayment trade gives the receivables behind the successful entries of its source
    // trades (the sub bill of a split log); a recall gives nothing.
    @Test
    void sourceDraftsWhenRepaid() {
        DynamicObject parent = receivable();
        DynamicObject kept = receivable();
        DynamicObject trade = endorseTrade(parent, kept);
        // sub is a split of parent under this trade, so the rejected refund returns sub in place
        // of parent, alongside kept.
        DynamicObject sub = receivable("supperbillid", parent.getLong("id"), "equaltradebillid", trade.getLong("id"));
        assertEquals(Set.of(kept.getLong("id"), sub.getLong("id")),
                ids(DraftHelper.getSourceSuccDraftBillWhenRepay(true, false, trade)));

        DynamicObject splitSub = receivable();
        DynamicObject failedDraft = receivable();
        DynamicObject splitLog = TestHost.saved("cdm_draftbill_log", "deleteflag", "0", "issplit", true,
                "draftid", parent.getLong("id"), "splitedsubbillid", splitSub.getLong("id"));
        DynamicObject failedLog = TestHost.saved("cdm_draftbill_log", "deleteflag", "0", "issplit", false,
                "draftid", failedDraft.getLong("id"));
        DynamicObject source = TestHost.record("cdm_drafttradebill");
        // Only the successful entry counts. Its log is a split, so the split sub bill is returned
        // instead of the log's draftid; the failing entry's draft is ignored.
        TestHost.row(source, "entrys", "transtatus", "success", "billlogid", splitLog.getLong("id"));
        TestHost.row(source, "entrys", "transtatus", "failing", "billlogid", failedLog.getLong("id"));
        TestHost.save(source);
        DynamicObject repay = TestHost.saved("cdm_drafttradebill", "isrepaygen", true);
        // The tracker row is what ties the repayment trade back to its source trade.
        link("cdm_drafttradebill", source.getLong("id"), "cdm_drafttradebill", repay.getLong("id"));
        try {
            assertEquals(Set.of(splitSub.getLong("id")), ids(DraftHelper.getSourceSuccDraftBillWhenRepay(false, false, repay)));
            // The third argument true, the recall case, gives an empty set.
            assertTrue(DraftHelper.getSourceSuccDraftBillWhenRepay(false, true, repay).isEmpty());
        } finally {
            unlink(source.getLong("id"));
        }
    }

    // The cash bills of the asked type on the drafts' entries, and the list set up to show them;
    // receipts of a receivable are also reached through its claim notice; no entries, no change.
    @Test
    void cashBillsOfDraftsOpenTheirList() {
        DynamicObject org = org();
        DynamicObject draft = TestHost.record("cdm_payablebill", "rptype", "paybill", "company", org);
        TestHost.row(draft, "releatedcasbillentrys", "rel_billtype", "cas_paybill", "rel_billid", 900L);
        TestHost.row(draft, "releatedcasbillentrys", "rel_billtype", "cas_recbill", "rel_billid", 600L);
        TestHost.save(draft);
        ListShowParameter list = new ListShowParameter();

        // Only the entry whose type matches the requested one is used: 900 is returned and the
        // receipt 600 is not.
        assertEquals(Set.of(900L), DraftHelper.getCasBillId(new Object[]{draft.getLong("id")}, "paybill", "cas_paybill", list));
        assertEquals("cas_paybill", list.getBillFormId());
        assertEquals("bos_list", list.getFormId());
        assertEquals(ShowType.MainNewTabPage, list.getOpenStyle().getShowType());
        assertEquals("Y", list.getCustomParam("isFromDraftBill"));
        // The org range holds the company of each draft found, and statusrange "D" limits the list
        // to paid bills.
        assertEquals(Set.of(org.getLong("id")), list.getCustomParam("orgIdrange"));
        assertEquals("D", list.getCustomParam("statusrange"));
        // The list filter accepts a payment bill with id 900.
        assertTrue(list.getListFilterParameter().getFilter().test(TestHost.record("cas_paybill", "id", 900L), Map.of()));

        DynamicObject claimed = receivable("company", org, "claimnoticebillno", "CN-1");
        long claim = org().getLong("id");
        long receipt = org().getLong("id");
        // Two tracker rows lead from the receivable to a claim bill and from there to the receipt;
        // the draft has no related entries at all.
        link("cdm_receivablebill", claimed.getLong("id"), "cas_claimcenterbill", claim);
        link("cas_claimcenterbill", claim, "cas_recbill", receipt);
        try {
            ListShowParameter receipts = new ListShowParameter();
            assertEquals(Set.of(receipt), DraftHelper.getCasBillId(new Object[]{claimed.getLong("id")}, "receivebill",
                    "cas_recbill", receipts));
            // For receipts reached this way, the status range is "nostatus" instead of "D".
            assertEquals("nostatus", receipts.getCustomParam("statusrange"));
        } finally {
            unlink(claimed.getLong("id"));
            unlink(claim);
        }

        ListShowParameter untouched = new ListShowParameter();
        // With no related entries, the empty result leaves the list unconfigured: no form id and
        // no custom parameters.
        assertTrue(DraftHelper.getCasBillId(new Object[]{payable().getLong("id")}, "paybill", "cas_paybill", untouched).isEmpty());
        assertNull(untouched.getFormId());
        assertTrue(untouched.getCustomParams().isEmpty());
    }

    // A new paid status goes through the write-back service, which stores it with the draft
    // number; the same status (any case) only syncs the settlement number.
    @Test
    void pushesPaidStatusToTheTransferBill() {
        DynamicObject transfer = TestHost.saved("ifm_transhandlebill", "paidstatus", "X", "settletnumber", "");
        // The payable finds the transfer bill through sourcebillid, which holds the transfer's id
        // as text.
        DynamicObject draft = payable("sourcebillid", transfer.getString("id"), "draftbillno", "N-1");

        // "Y" differs from "X", so the status goes through the write-back service, which stores
        // "Y" together with the draft number N-1.
        assertEquals("", DraftHelper.callIfmTransBillPayStatus(draft, "Y"));
        assertEquals("Y", load(transfer).getString("paidstatus"));
        assertEquals("N-1", load(transfer).getString("settletnumber"));

        draft.set("draftbillno", "N-2");
        // "y" equals the stored "Y" without case, so only the settlement number changes, to N-2.
        assertEquals("", DraftHelper.callIfmTransBillPayStatus(draft, "y"));
        assertEquals("Y", load(transfer).getString("paidstatus"));
        assertEquals("N-2", load(transfer).getString("settletnumber"));
    }

    // Guards: no transfer bill gives ""; a non-numeric source id throws.
    @Test
    void paidStatusGuards() {
        DynamicObject missing = payable("sourcebillid", String.valueOf(org().getLong("id")), "draftbillno", "N-3");
        // No transfer bill has this id, so the call returns "" without writing.
        assertEquals("", DraftHelper.callIfmTransBillPayStatus(missing, "Y"));
        DynamicObject bad = payable("sourcebillid", "abc", "draftbillno", "N-4");
        assertThrows(NumberFormatException.class, () -> DraftHelper.callIfmTransBillPayStatus(bad, "Y"));
    }

    /** The host's write-off link service: keeps each WriteOffParam registered with it. */
    public static class WriteOffLinkService implements BizService {

        /**
         * The list is static and never cleared, so it keeps every parameter from every test; tests
         * pick out their own entries by batch number.
         */
        static final List<WriteOffParam> REGISTERED = new ArrayList<>();

        @Override
        public String name() {
            // This name is how DraftHelper's call reaches the service.
            return "TransDetailBillLinkService";
        }

        @Override
        public Object invoke(String method, Object... args) {
            // Keeps only the first argument, cast to WriteOffParam.
            REGISTERED.add((WriteOffParam) args[0]);
            return null;
        }
    }

    // One write-off is registered per batch of the trades' write-off entries of that cash-bill
    // direction, with the cash bills made from the trades; other directions register nothing.
    @Test
    void registersWriteOffsPerBatch() {
        DynamicObject trade = TestHost.record("cdm_drafttradebill");
        String batch = "B-" + org().getLong("id");
        String otherBatch = batch + "-rec";
        // "CAS_PAYBILL" matches the requested "cas_paybill" without case. The receipt-direction
        // row must not register anything.
        TestHost.row(trade, "writeoffentry", "e_direction", "CAS_PAYBILL", "e_writeoffbatchno", batch, "e_batchid", "777");
        TestHost.row(trade, "writeoffentry", "e_direction", "cas_recbill", "e_writeoffbatchno", otherBatch, "e_batchid", "778");
        TestHost.save(trade);
        // The pay bill counts as made from the trade because its sourcebillid is the trade's id.
        DynamicObject payBill = TestHost.saved("cas_paybill", "sourcebillid", trade.getLong("id"));

        DraftHelper.callMatchByCasBill(Map.of(trade.getLong("id"), trade), "cas_paybill");

        List<WriteOffParam> mine = new ArrayList<>();
        for (WriteOffParam registered : WriteOffLinkService.REGISTERED) {
            if (batch.equals(registered.getBatchId()) || otherBatch.equals(registered.getBatchId())) {
                mine.add(registered);
            }
        }
        assertEquals(1, mine.size());
        WriteOffParam param = mine.get(0);
        assertEquals(batch, param.getBatchId());
        // The entry's e_batchid text "777" is registered as the number 777.
        assertEquals(List.of(777L), param.getTransIds());
        assertEquals(List.of(payBill.getLong("id")), param.getGenIds());
        assertEquals("cdm_drafttradebill", param.getBillType());
        assertEquals("cas_paybill", param.getGenType());
    }

    // A new bill takes its original range and amount once, its identity code from number and
    // range, and its available and locked amounts from amount and original amount.
    @Test
    void setsIdentityCodeAndAmountsOfANewBill() {
        DynamicObject bill = TestHost.record("cdm_receivablebill", "amount", new BigDecimal("600"),
                "originalsubbillamount", new BigDecimal("1000"), "subbillrange", "1-60000", "draftbillno", "N1");

        DraftHelper.setBillCodeinfo(bill);

        // The range is copied to originalsubbillrang only once, and the identity code joins number
        // and range as N1-1-60000.
        assertEquals("1-60000", bill.getString("originalsubbillrang"));
        assertEquals("N1-1-60000", bill.getString("billidentitycode"));
        assertEquals(0, new BigDecimal("600").compareTo(bill.getBigDecimal("availableamount")));
        // Available equals the amount, 600; locked is the original minus the amount, 1000 - 600 =
        // 400.
        assertEquals(0, new BigDecimal("400").compareTo(bill.getBigDecimal("lockedamount")));
    }

    // Rules: a stored bill keeps its amounts (looked up, or as the caller states), filled fields
    // stay, a range "0" gives the number alone, no original amount gives a lock of 0.
    @Test
    void identityCodeRules() {
        DynamicObject stored = receivable("amount", new BigDecimal("600"), "draftbillno", "N2", "subbillrange", "0",
                "billidentitycode", "KEEP", "availableamount", new BigDecimal("5"));
        // The stored bill keeps its identity code and available amount. Its original amount, which
        // was empty, is filled from amount as 600.
        DraftHelper.setBillCodeinfo(stored);
        assertEquals("KEEP", stored.getString("billidentitycode"));
        assertEquals(0, new BigDecimal("5").compareTo(stored.getBigDecimal("availableamount")));
        assertEquals(0, new BigDecimal("600").compareTo(stored.getBigDecimal("originalsubbillamount")));

        DynamicObject notStored = TestHost.record("cdm_receivablebill", "id", org().getLong("id"),
                "amount", new BigDecimal("600"), "draftbillno", "N3", "subbillrange", "0");
        // The flag true declares the bill stored, so no amounts are set. Range "0" reduces the
        // identity code to the number, N3.
        DraftHelper.setBillCodeinfo(notStored, true);
        assertEquals("N3", notStored.getString("billidentitycode"));
        assertNull(notStored.get("availableamount"));
        // Without the flag, the lookup finds no stored bill, so available becomes 600 and the
        // lock, lacking an original amount, is 0.
        DraftHelper.setBillCodeinfo(notStored);
        assertEquals(0, new BigDecimal("600").compareTo(notStored.getBigDecimal("availableamount")));
        assertEquals(0, notStored.getBigDecimal("lockedamount").signum());
    }
}
