/*
 * Tests CasHelper on payment and receipt bills. dealReverse builds a negated copy of a payment
 * bill restricted to chosen drafts. The add methods append draft-info rows only for drafts not yet
 * present. removePayApplyCasDraftInfo strips one draft from a stored payment application.
 * showOperationResultMulti turns an OperationResult into the parameters of the result form.
 * Amounts are compared by value, ignoring scale.
 */
package kd.tmc.cdm.common.helper;

import static kd.tmc.cdm.common.helper.TestHost.record;
import static kd.tmc.cdm.common.helper.TestHost.row;
import static kd.tmc.cdm.common.helper.TestHost.save;
import static kd.tmc.cdm.common.helper.TestHost.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class CasHelperTest {

    /**
     * Stored once and shared by every draft, so currency ids can be asserted against it.
     */
    private static final DynamicObject CURRENCY = saved("bd_currency", "number", "CNY", "amtprecision", 2);

    private static DynamicObject draft(String number, String amount) {
        // subbillrange is "1-" plus the length of the draft number, so N1 gives 1-2 and N22 gives
        // 1-3.
        return saved("cdm_draftbillf7", "rptype", "paybill", "draftbillno", number,
                "amount", new BigDecimal(amount), "currency", CURRENCY, "subbillrange", "1-" + number.length());
    }

    private static long draftOf(DynamicObject row, String field) {
        return row.getDynamicObject(field).getLong("id");
    }

    private static void assertAmount(String expected, Object actual) {
        // compareTo ignores scale, so 100 and 100.00 count as equal where equals would not. The
        // message shows both values on failure.
        assertEquals(0, new BigDecimal(expected).compareTo((BigDecimal) actual), expected + " vs " + actual);
    }

    // The reversal of a payment bill for one of its drafts.
    @Test
    void dealReverseBuildsTheNegatedCopyNumberedByTheCodeRule() {
        DynamicObject d1 = draft("N1", "100");
        DynamicObject d2 = draft("N2", "50");
        // A code rule for cas_paybill with prefix RV, next number 1 and length 3 yields billno
        // RV001 for the reversal.
        saved("bos_coderule", "bizobject", "cas_paybill", "prefix", "RV", "nextnumber", 1, "length", 3);
        DynamicObject payBill = record("cas_paybill", "billno", "FK1", "actpayamt", new BigDecimal("100"),
                "fee", new BigDecimal("1"), "localamt", new BigDecimal("100"), "dpamt", BigDecimal.ZERO,
                "dplocalamt", BigDecimal.ZERO, "description", "pay", "billstatus", "D", "auditor", 1L,
                "srcdraftbillno", "");
        row(payBill, "draftbill", "fbasedataid", d1);
        DynamicObject entry = row(payBill, "entry", "e_payableamt", new BigDecimal("100"),
                "e_settledamt", new BigDecimal("100"), "e_sourcebillid", 55L, "e_scheid", 7L);
        row(entry, "entry_lk", "e_lkid", 3L);
        // d2 and d1 both have draft-info rows but only d1 is reversed. The d2 row must be dropped,
        // and d1's row moves from index 2 to 1.
        row(payBill, "cas_draftinfo", "draftbillinfo", d2, "srcbillindex", 1);
        row(payBill, "cas_draftinfo", "draftbillinfo", d1, "srcbillindex", 2, "srcbillid", 9L, "draftbilllogid", 8L);
        save(payBill);

        DynamicObject reversal = CasHelper.dealReverse(payBill, Set.of(d1.getLong("id")));

        assertEquals(0L, reversal.getLong("id"));
        assertEquals("RV001", reversal.getString("billno"));
        // Header amounts flip sign: 100 becomes -100 and the fee 1 becomes -1. The status returns
        // to A with no auditor, the description gains a prefix, and srcdraftbillno takes the
        // source number FK1.
        assertAmount("-100", reversal.get("actpayamt"));
        assertAmount("-1", reversal.get("fee"));
        assertAmount("-100", reversal.get("localamt"));
        assertEquals("A", reversal.getString("billstatus"));
        assertNull(reversal.get("auditor"));
        assertEquals("【票据退票】pay", reversal.getString("description"));
        assertEquals("FK1", reversal.getString("srcdraftbillno"));
        assertEquals("CDM", reversal.getString("sourcetype"));
        DynamicObject newEntry = reversal.getDynamicObjectCollection("entry").get(0);
        // The copied entry starts fully unsettled: payable -100, unsettled -100, settled 0. Source
        // bill id 55 is kept, while schedule id 7 and the entry_lk rows are cleared.
        assertAmount("-100", newEntry.get("e_payableamt"));
        assertAmount("-100", newEntry.get("e_unsettledamt"));
        assertAmount("0", newEntry.get("e_settledamt"));
        assertEquals(55L, newEntry.getLong("e_sourcebillid"));
        assertEquals(0L, newEntry.getLong("e_scheid"));
        assertTrue(newEntry.getDynamicObjectCollection("entry_lk").isEmpty());
        DynamicObjectCollection drafts = reversal.getDynamicObjectCollection("draftbill");
        assertEquals(List.of(d1.getLong("id")), drafts.stream().map(r -> draftOf(r, "fbasedataid")).collect(Collectors.toList()));
        DynamicObjectCollection infos = reversal.getDynamicObjectCollection("cas_draftinfo");
        assertEquals(1, infos.size());
        assertEquals(d1.getLong("id"), draftOf(infos.get(0), "draftbillinfo"));
        // The kept draft-info row is reset: index 2 becomes 1, and source bill id 9 and log id 8
        // become 0.
        assertEquals(1, infos.get(0).getInt("srcbillindex"));
        assertEquals(0L, infos.get(0).getLong("srcbillid"));
        assertEquals(0L, infos.get(0).getLong("draftbilllogid"));
        // settletnumber lists the numbers of the reversed drafts, so one draft gives N1.
        assertEquals("N1", reversal.getString("settletnumber"));
        // the input bill is untouched
        assertEquals("FK1", payBill.getString("billno"));
        // These checks catch a reversal that edits the source in place, including the nested
        // entry_lk rows and the draft-info log id.
        assertAmount("100", payBill.get("actpayamt"));
        assertEquals("D", payBill.getString("billstatus"));
        assertAmount("100", payBill.getDynamicObjectCollection("entry").get(0).get("e_payableamt"));
        assertEquals(1, entry.getDynamicObjectCollection("entry_lk").size());
        assertEquals(2, payBill.getDynamicObjectCollection("cas_draftinfo").size());
        assertEquals(8L, payBill.getDynamicObjectCollection("cas_draftinfo").get(1).getLong("draftbilllogid"));
    }

    // Branches: drafts not on the bill are loaded; draft-info rows are rebuilt from them; an empty load keeps the rows.
    @Test
    void dealReverseLoadsMissingDraftsAndRebuildsTheDraftInfo() {
        DynamicObject d1 = draft("N1", "100");
        DynamicObject d2 = draft("N2", "50");
        DynamicObject d3 = draft("N3", "70");
        // FK2 holds only d1 in draftbill and a draft-info row for d3, which is not wanted.
        DynamicObject payBill = record("cas_paybill", "billno", "FK2", "actpayamt", new BigDecimal("150"));
        row(payBill, "draftbill", "fbasedataid", d1);
        row(payBill, "cas_draftinfo", "draftbillinfo", d3, "subbillrange", "");

        // LinkedHashSet fixes the order d1, d2 so the results can be compared as lists. d2 is not
        // on the bill and has to be loaded.
        Set<Long> wanted = new LinkedHashSet<>(List.of(d1.getLong("id"), d2.getLong("id")));
        DynamicObject reversal = CasHelper.dealReverse(payBill, wanted);

        DynamicObjectCollection drafts = reversal.getDynamicObjectCollection("draftbill");
        assertEquals(List.copyOf(wanted), drafts.stream().map(r -> draftOf(r, "fbasedataid")).collect(Collectors.toList()));
        DynamicObjectCollection infos = reversal.getDynamicObjectCollection("cas_draftinfo");
        // The d3 row is gone. Draft info is rebuilt from the wanted drafts, taking transamount,
        // currency and subbillrange from each one.
        assertEquals(List.copyOf(wanted), infos.stream().map(r -> draftOf(r, "draftbillinfo")).collect(Collectors.toList()));
        assertAmount("100", infos.get(0).get("transamount"));
        assertAmount("50", infos.get(1).get("transamount"));
        assertEquals(CURRENCY.getLong("id"), infos.get(1).getLong("paybillcurrency"));
        assertEquals("1-2", infos.get(1).getString("subbillrange"));
        // Rebuilt rows are numbered from 1 in order, and settletnumber joins the draft numbers
        // with ";".
        assertEquals(List.of(1, 2), infos.stream().map(r -> r.getInt("srcbillindex")).collect(Collectors.toList()));
        assertEquals("N1;N2", reversal.getString("settletnumber"));

        // -1 matches no draft, so the load is empty and the bill's own draftbill rows are kept.
        DynamicObject unknownOnly = CasHelper.dealReverse(payBill, Set.of(-1L));
        assertEquals(List.of(d1.getLong("id")), unknownOnly.getDynamicObjectCollection("draftbill").stream()
                .map(r -> draftOf(r, "fbasedataid")).collect(Collectors.toList()));
    }

    // Drafts added to the draft info of a payment application and of a receipt, once each.
    @Test
    void addDraftInfoEntriesAddsOnlyDraftsNotPresent() {
        DynamicObject d1 = draft("N1", "100");
        DynamicObject d2 = draft("N22", "50");
        DynamicObject apply = record("cas_payapplybill");
        DynamicObjectCollection payInfos = apply.getDynamicObjectCollection("cas_draftinfo");
        row(apply, "cas_draftinfo", "draftbillinfo", d1, "transamount", new BigDecimal("100"), "subbillrange", "");

        // d1 already has a row, so only d2 is appended, with range 1-3 from its number N22.
        CasHelper.addCasDraftInfoEntry(payInfos, d1, d2);

        assertEquals(2, payInfos.size());
        DynamicObject added = payInfos.get(1);
        assertEquals(d2.getLong("id"), draftOf(added, "draftbillinfo"));
        assertAmount("50", added.get("transamount"));
        assertEquals(CURRENCY.getLong("id"), added.get("paybillcurrency"));
        assertEquals("1-3", added.getString("subbillrange"));

        DynamicObject receipt = record("cas_recbill");
        DynamicObjectCollection recInfos = receipt.getDynamicObjectCollection("cas_draftinfo");
        row(receipt, "cas_draftinfo", "draftbillinfo", d2);
        CasHelper.addCasRecDraftInfoEntry(recInfos, d1, d2);

        assertEquals(2, recInfos.size());
        assertEquals(d1.getLong("id"), draftOf(recInfos.get(1), "draftbillinfo"));
        assertAmount("100", recInfos.get(1).get("transamount"));
        // The receipt row holds the currency as an object under recbillcurrency, while the payment
        // row holds its id under paybillcurrency.
        assertEquals(CURRENCY.getLong("id"), recInfos.get(1).getDynamicObject("recbillcurrency").getLong("id"));

        // An empty draft list and a null collection both pass without change or exception.
        CasHelper.addCasDraftInfoEntry(payInfos);
        CasHelper.addCasRecDraftInfoEntry(null, d1);
        assertEquals(2, payInfos.size());
    }

    // The stored payment application loses the draft of a deleted payment bill.
    @Test
    void removePayApplyCasDraftInfoDetachesTheDraftFromTheStoredApplication() {
        DynamicObject d1 = draft("N1", "100");
        DynamicObject d2 = draft("N2", "50");
        DynamicObject apply = record("cas_payapplybill", "billno", "SQ1");
        row(apply, "cas_payinfo", "entry_settletnumber", "N1", "entry_draftbill", d1);
        row(apply, "cas_payinfo", "entry_settletnumber", "N2", "entry_draftbill", d2);
        row(apply, "cas_draftinfo", "draftbillinfo", d1);
        row(apply, "cas_draftinfo", "draftbillinfo", d2);
        save(apply);
        long applyId = apply.getLong("id");

        // A paybill whose source type is not cas_payapplybill leaves the application untouched,
        // even with the matching source id.
        CasHelper.removePayApplyCasDraftInfo(d1, record("cas_paybill", "sourcebilltype", "cas_recbill", "sourcebillid", applyId));
        assertEquals(2, BusinessDataServiceHelper.loadSingle(applyId, "cas_payapplybill")
                .getDynamicObjectCollection("cas_draftinfo").size());

        // With the matching source type, the stored application is loaded, d1's number and draft
        // are cleared in cas_payinfo, and its draft-info row is deleted.
        CasHelper.removePayApplyCasDraftInfo(d1, record("cas_paybill", "sourcebilltype", "cas_payapplybill", "sourcebillid", applyId));

        DynamicObject stored = BusinessDataServiceHelper.loadSingle(applyId, "cas_payapplybill");
        DynamicObjectCollection payInfos = stored.getDynamicObjectCollection("cas_payinfo");
        // Cleared fields become null but the row stays, so cas_payinfo keeps both rows and d2's
        // row is unchanged.
        assertNull(payInfos.get(0).get("entry_settletnumber"));
        assertNull(payInfos.get(0).get("entry_draftbill"));
        assertEquals("N2", payInfos.get(1).getString("entry_settletnumber"));
        assertEquals(d2.getLong("id"), draftOf(payInfos.get(1), "entry_draftbill"));
        assertEquals(List.of(d2.getLong("id")), stored.getDynamicObjectCollection("cas_draftinfo").stream()
                .map(r -> draftOf(r, "draftbillinfo")).collect(Collectors.toList()));
    }

    // An error entry, and the result form: counts, first five messages, hasMore, bill numbers.
    @Test
    void showOperationResultMultiShowsCountsAndTheFirstFiveErrors() {
        OperateErrorInfo info = CasHelper.getOperateErrorInfo(11L, "m1", "t");
        assertEquals(ErrorLevel.Error, info.getLevel());
        assertEquals(11L, info.getPkValue());
        assertEquals("m1", info.getMessage());
        assertEquals("t", info.getTitle());

        OperationResult result = new OperationResult();
        result.setBillCount(8);
        result.addErrorInfo(info);
        // Six errors in all, m1 to m6, which is more than the five that are listed.
        for (int i = 2; i <= 6; i++) {
            result.addErrorInfo(CasHelper.getOperateErrorInfo((long) i, "m" + i, "t"));
        }
        // 8 bills with 2 successes. The title reports 6 failures, which is also the error count.
        result.setSuccessPkIds(List.of(20L, 21L));
        // Only success pk 20 has a number, and pkNumbers holds just that entry.
        result.getBillNos().put(20L, "B20");
        TestHost.View view = new TestHost.View();

        CasHelper.showOperationResultMulti(result, "审核", view);

        FormShowParameter shown = view.shown.get(0);
        assertEquals("bos_operationresult", shown.getFormId());
        assertEquals(ShowType.Modal, shown.getOpenStyle().getShowType());
        assertEquals("审核", shown.getCustomParam("operateName"));
        assertEquals("共8张单据，审核成功2张，失败6张", shown.getCustomParam("title"));
        assertEquals(Map.of(20L, "B20"), shown.getCustomParam("pkNumbers"));
        // hasMore is true because six errors exceed the five listed. Each listed message ends with
        // <br/>.
        assertEquals(true, shown.getCustomParam("hasMore"));
        String errorMsg = (String) shown.getCustomParam("errorMsg");
        assertTrue(errorMsg.contains("m1<br/>m2<br/>m3<br/>m4<br/>m5<br/>"), errorMsg);
        assertFalse(errorMsg.contains("m6"), errorMsg);

        OperationResult failed = new OperationResult();
        failed.setBillCount(1);
        failed.addErrorInfo(CasHelper.getOperateErrorInfo(1L, "x", "t"));
        failed.getBillNos().put(1L, "B1");
        // A null operation name leaves the operation word out of the title. With no successes
        // pkNumbers is empty even though B1 is recorded, and one error gives hasMore false.
        CasHelper.showOperationResultMulti(failed, null, view);
        FormShowParameter second = view.shown.get(1);
        assertEquals("共1张单据，成功0张，失败1张", second.getCustomParam("title"));
        assertEquals(Map.of(), second.getCustomParam("pkNumbers"));
        assertEquals(false, second.getCustomParam("hasMore"));
    }

    // Cut at ";" first, then ",", else a hard cut.
    @Test
    void subStringCutsAtTheFirstDelimiterThatFits() {
        // AB;CD;EF gives AB;CD. In AB,CDEFG;H the ";" lies past five characters, so the ","
        // decides and gives AB. ABCDEFGH;IJ has no delimiter in reach and is cut to five
        // characters. A five-character string comes back whole.
        assertEquals("AB;CD", CasHelper.subString("AB;CD;EF", 5));
        assertEquals("AB", CasHelper.subString("AB,CDEFG;H", 5));
        assertEquals("ABCDE", CasHelper.subString("ABCDEFGH;IJ", 5));
        assertEquals("short", CasHelper.subString("short", 5));
    }
}
