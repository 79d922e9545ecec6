/*
 * Exercises TradeBillAmountHelper's amount, interest, split and per-draft usage calculations on
 * trade bills built with TestHost. Most tests start from discountBill and vary one header or row
 * field. They then read back the amounts the helper writes onto the bill or returns. discountBill
 * holds two saved drafts of 100000 and 50000 that share one expiry and a currency of precision 2.
 * The expected figures come from 100000 × 3% × 93 / 360 = 775.00 and 50000 × 3% × 93 / 360 =
 * 387.50, which total 1162.50 for the bill. The last test saves several trade bills and checks the
 * sum of amounts that other bills of one trade type hold on a draft.
 */
package kd.tmc.cdm.common.helper;

import static kd.tmc.cdm.common.helper.TestHost.record;
import static kd.tmc.cdm.common.helper.TestHost.row;
import static kd.tmc.cdm.common.helper.TestHost.save;
import static kd.tmc.cdm.common.helper.TestHost.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;

class TradeBillAmountHelperTest {

    /** 2024-01-01 to 2024-04-01 is 91 days; with 3 discount days the interest runs 93 days. */
    private static final Date BIZDATE = date(2024, 1, 1, 10);

    /**
     * Against BIZDATE, the figures below use 93 interest days when 3 discount days are set and 90
     * days when 0 are set, as the edit-mode test shows.
     */
    private static final Date EXPIRE = date(2024, 4, 1, 0);

    /**
     * Saved once for the whole class. Its amtprecision of 2 is the scale getScalaInterest returns.
     */
    private static final DynamicObject CURRENCY = saved("bd_currency", "amtprecision", 2);

    private static Date date(int year, int month, int day, int hour) {
        return Date.from(LocalDateTime.of(year, month, day, hour, 0).atZone(ZoneId.systemDefault()).toInstant());
    }

    private static DynamicObject draft(String amount, String status) {
        // Amount and available amount both take the given value. Every draft shares EXPIRE and
        // CURRENCY, so their interest terms are equal.
        return saved("cdm_draftbillf7", "rptype", "receivebill", "amount", new BigDecimal(amount), "availableamount", new BigDecimal(amount),
                "draftbillexpiredate", EXPIRE, "currency", CURRENCY, "draftbilltranstatus", status);
    }

    /** A discount trade bill at 3% a year over 360 days with poundage 10, holding drafts of 100000 and 50000. */
    private static DynamicObject discountBill() {
        // agreerate 40 only matters once ispaybyagree is set.
        DynamicObject bill = record("cdm_drafttradebill", "tradetype", "discount", "bizdate", BIZDATE,
                "interestday", 360, "rate", new BigDecimal("3"), "discount_days", 3, "poundage", new BigDecimal("10"),
                "currency", CURRENCY, "agreerate", new BigDecimal("40"));
        row(bill, "entrys", "draftbill", draft("100000", ""), "billamt", new BigDecimal("100000"));
        row(bill, "entrys", "draftbill", draft("50000", ""), "billamt", new BigDecimal("50000"));
        return bill;
    }

    private static void assertAmount(String expected, Object actual) {
        // Compares by value, so 150000 matches 150000.00 whatever the scale.
        assertEquals(0, new BigDecimal(expected).compareTo((BigDecimal) actual), expected + " vs " + actual);
    }

    // Amounts and interest of a discount trade bill with two drafts.
    @Test
    void calcTradeBillAmountSetsCountAmountInterestAndNetAmounts() {
        DynamicObject bill = discountBill();

        TradeBillAmountHelper.calcTradeBillAmount(bill);

        assertEquals(2, bill.getInt("draftcount"));
        // The amount is 150000 = 100000 + 50000. Each of the three interest fields holds 775.00 +
        // 387.50 = 1162.50.
        assertAmount("150000", bill.get("amount"));
        assertAmount("1162.50", bill.get("discount_interest"));
        assertAmount("1162.50", bill.get("roughly_interest"));
        assertAmount("1162.50", bill.get("alldiscountinterest"));
        // discamt = 150000 − 1162.50 − 10 poundage = 148827.50. collection leaves interest out:
        // 150000 − 10 = 149990.00.
        assertAmount("148827.50", bill.get("discamt"));
        assertAmount("149990.00", bill.get("collection"));
        assertEquals(2, TradeBillAmountHelper.getScalaInterest(bill));
        DynamicObject firstDraft = bill.getDynamicObjectCollection("entrys").get(0).getDynamicObject("draftbill");
        // The first draft net of its own interest: 100000 − 775.00 = 99225.00.
        assertAmount("99225.00", TradeBillAmountHelper.calcEleDiscountInterest(bill, firstDraft));
        TradeBillAmountHelper.setAllBillAmount(bill);
        assertAmount("150000", bill.get("allbillsamount"));
    }

    // Rule: paid by agreement, each row's interest splits into a paid share (agreement rate) and the bill's own share.
    @Test
    void calcTradeBillAmountSplitsInterestPaidByAgreement() {
        DynamicObject bill = discountBill();
        bill.set("ispaybyagree", true);

        TradeBillAmountHelper.calcTradeBillAmount(bill);

        // 465.00 = 1162.50 × 40% is paid by agreement, and 697.50 is left as the bill's own
        // interest. alldiscountinterest keeps the full 1162.50. discamt then takes only the own
        // share: 150000 − 697.50 − 10 = 149292.50.
        assertAmount("465.00", bill.get("payinterestamount"));
        assertAmount("697.50", bill.get("discount_interest"));
        assertAmount("1162.50", bill.get("alldiscountinterest"));
        assertAmount("149292.50", bill.get("discamt"));
    }

    // Guards: no date or no rate gives no interest; no amount gives no net amounts.
    @Test
    void calcTradeBillAmountWithoutDateRateOrAmountGivesNoInterest() {
        DynamicObject noDate = discountBill();
        noDate.set("bizdate", null);
        TradeBillAmountHelper.calcTradeBillAmount(noDate);
        // Without a bizdate there is no interest, but poundage still comes off: 150000 − 0 − 10 =
        // 149990.00.
        assertAmount("0", noDate.get("discount_interest"));
        assertAmount("149990.00", noDate.get("discamt"));

        DynamicObject noRate = discountBill();
        noRate.set("rate", BigDecimal.ZERO);
        // A zero rate returns an empty map rather than zero figures.
        assertTrue(TradeBillAmountHelper.calcDiscountInterest(noRate).isEmpty());

        DynamicObject empty = record("cdm_drafttradebill", "tradetype", "discount", "bizdate", BIZDATE,
                "interestday", 360, "rate", new BigDecimal("3"), "poundage", new BigDecimal("10"), "currency", CURRENCY);
        // A bill with no rows has no amount, and both net amounts stay 0 rather than going to −10
        // by the poundage. A draft record with no fields also gives 0 interest.
        TradeBillAmountHelper.calcTradeBillAmount(empty);
        assertAmount("0", empty.get("discamt"));
        assertAmount("0", empty.get("collection"));
        assertAmount("0", TradeBillAmountHelper.calcEleDiscountInterest(empty, record("cdm_draftbillf7")));
    }

    // Rule: which entries count toward the amount and the count of an electronically submitted bill.
    @Test
    void sumDraftAmtAndCountFollowsTheElectronicStatus() {
        DynamicObject bill = record("cdm_drafttradebill", "tradetype", "discount", "electag", true,
                "draftbilltranstatus", "handleing");
        row(bill, "entrys", "draftbill", draft("100", ""), "transtatus", "success", "billamt", new BigDecimal("100"));
        row(bill, "entrys", "draftbill", draft("200", ""), "transtatus", "failing", "billamt", new BigDecimal("200"));
        row(bill, "entrys", "draftbill", draft("40", ""), "transtatus", "success");
        row(bill, "entrys", "billamt", new BigDecimal("999"));

        // The bill is electronic and still handling. The three rows with drafts count, and the
        // amount sums only the success rows: 100 + 40 = 140. The draftless 999 row counts toward
        // neither.
        Tuple<Integer, BigDecimal> handling = TradeBillAmountHelper.sumDraftAmtAndCount(bill);
        assertEquals(3, handling.item1);
        assertAmount("140", handling.item2);

        bill.set("isfaildiscount", true);
        // With isfaildiscount set, the count drops to the two success rows.
        assertEquals(2, TradeBillAmountHelper.sumDraftAmtAndCount(bill).item1);

        bill.set("draftbilltranstatus", "failing");
        // Once the bill status is failing, the amount takes every drafted row: 100 + 200 + 40 =
        // 340.
        assertAmount("340", TradeBillAmountHelper.sumDraftAmtAndCount(bill).item2);
    }

    // Rule: electronic bills count the interest of successful drafts only; a failed discount takes the
    // status from its entries and sums the bank figures.
    @Test
    void calcDiscountInterestCountsOnlySuccessfulDraftsOfElectronicBills() {
        DynamicObject bill = discountBill();
        bill.set("electag", true);
        bill.getDynamicObjectCollection("entrys").forEach(entry -> entry.set("transtatus", "success"));
        // Every row is success, but only the first draft's own status is success. The interest is
        // therefore that draft's 775.00, while the amount stays 150000.
        bill.getDynamicObjectCollection("entrys").get(0).getDynamicObject("draftbill").set("draftbilltranstatus", "success");
        TradeBillAmountHelper.calcTradeBillAmount(bill);
        assertAmount("150000", bill.get("amount"));
        assertAmount("775.00", bill.get("discount_interest"));

        DynamicObject failed = discountBill();
        failed.set("electag", true);
        failed.set("isfaildiscount", true);
        DynamicObject second = failed.getDynamicObjectCollection("entrys").get(1);
        second.set("transtatus", "success");
        second.set("dis_owninterest_bank", new BigDecimal("380"));
        failed.getDynamicObjectCollection("entrys").get(0).set("dis_owninterest_bank", new BigDecimal("770"));

        TradeBillAmountHelper.calcTradeBillAmount(failed);

        // The failed discount counts only the second row, whose entry status is success. That
        // gives its 387.50 interest and its bank figure of 380; the first row's 770 is ignored,
        // and payinteramount_bank stays 0.
        assertAmount("387.50", failed.get("discount_interest"));
        assertAmount("380", failed.get("owndiscountinterest"));
        assertAmount("0", failed.get("payinteramount_bank"));

        // a row without a draft counts nothing; a draft in two rows counts in each
        row(failed, "entrys", "billamt", new BigDecimal("999"));
        row(failed, "entrys", "draftbill", second.getDynamicObject("draftbill"), "billamt", new BigDecimal("50000"));
        TradeBillAmountHelper.calcTradeBillAmount(failed);
        // The 50000 draft now sits in two rows and adds 387.50 twice, for 775.00. The draftless
        // row adds nothing.
        assertAmount("775.00", failed.get("discount_interest"));
    }

    // Rule: without a header currency the precision comes from the first row that has a draft.
    @Test
    void getScalaInterestSkipsRowsWithoutDraft() {
        // The header has no currency and the first row has no draft, so the scale of 2 must come
        // from the second row's draft.
        DynamicObject bill = record("cdm_drafttradebill");
        row(bill, "entrys", "billamt", new BigDecimal("1"));
        row(bill, "entrys", "draftbill", draft("100", ""));

        assertEquals(2, TradeBillAmountHelper.getScalaInterest(bill));
    }

    // Rule: in edit mode each discount row brings its own rate, basis, days and amount.
    @Test
    void calcDiscountInterestInEditModeUsesEachRowsTerms() {
        DynamicObject bill = discountBill();
        bill.set("iseditdiscountentry", true);
        // The header rate is zeroed, so all interest below must come from the discount rows.
        bill.set("rate", BigDecimal.ZERO);
        row(bill, "discountentry", "dis_selectbillid", draft("100000", ""), "dis_subamount", new BigDecimal("100000"),
                "dis_rate", new BigDecimal("3"), "dis_interestday", 360, "dis_days", 3);
        row(bill, "discountentry", "dis_selectbillid", draft("50000", ""), "dis_subamount", new BigDecimal("50000"),
                "dis_rate", new BigDecimal("6"), "dis_interestday", 360, "dis_days", 0);

        // The first row gives 100000 × 3% × (90 + 3) / 360 = 775.00.
        Map<String, BigDecimal> interest = TradeBillAmountHelper.calcDiscountInterest(bill);

        // 775.00 + 50000 * 6% * 90 / 360 = 775.00 + 750.00
        assertAmount("1525.00", interest.get("discount_interest"));
    }

    // Bank-side interest confirmation is needed only when the figures differ.
    @Test
    void notConfirmDisounctInterestComparesWithTheBankFigures() {
        DynamicObject bill = record("cdm_drafttradebill", "owndiscountinterest", new BigDecimal("775"),
                "discount_interest", new BigDecimal("775.00"), "payinteramount_bank", BigDecimal.ZERO,
                "payinterestamount", BigDecimal.ZERO);
        // The own bank figure 775 equals 775.00 by value, and nothing is paid on either side, so
        // the result is true.
        assertTrue(TradeBillAmountHelper.notConfirmDisounctInterest(bill));

        bill.set("discount_interest", new BigDecimal("770"));
        // 775 against 770 differ, so the result is false.
        assertFalse(TradeBillAmountHelper.notConfirmDisounctInterest(bill));

        bill.set("owndiscountinterest", BigDecimal.ZERO);
        // A zero own bank interest gives true even though the figures differ.
        assertTrue(TradeBillAmountHelper.notConfirmDisounctInterest(bill));

        bill.set("owndiscountinterest", new BigDecimal("770"));
        bill.set("iseditdiscountentry", true);
        row(bill, "discountentry", "dis_interest", new BigDecimal("700"), "dis_owninterest_bank", new BigDecimal("770"));
        // In edit mode the row figures are compared. dis_interest 700 against dis_owninterest_bank
        // 770 gives false.
        assertFalse(TradeBillAmountHelper.notConfirmDisounctInterest(bill));
    }

    // The two parts of a draft split for a partial trade.
    @Test
    void splitEntriesDivideTheDraftRange() {
        // Units 1 to 5000 at 0.01 each make up the 50.00 available amount.
        DynamicObject draft = record("cdm_draftbillf7", "availableamount", new BigDecimal("50.00"),
                "subbillstartflag", 1L, "subbillendflag", 5000L, "standardbillamount", new BigDecimal("0.01"));

        // The second part keeps the low end. 50.00 − 20.00 = 30.00 is 3000 units, numbered 1 to
        // 3000.
        Map<String, Object> second = TradeBillAmountHelper.addSecondSplitEntry(draft, new BigDecimal("20.00"));
        assertEquals(1L, second.get("subbillstartflag"));
        assertEquals(3000L, second.get("subbillendflag"));
        assertEquals(3000L, second.get("subbillquantity"));
        assertEquals("1-3000", second.get("subbillsrange"));
        assertAmount("30.00", second.get("subbillamount"));

        // The first part takes the 20.00 traded, which is 2000 units numbered 3001 to 5000.
        Map<String, Object> first = TradeBillAmountHelper.addFisrtSplitEntry(draft, new BigDecimal("20.00"));
        assertEquals(3001L, first.get("subbillstartflag"));
        assertEquals(5000L, first.get("subbillendflag"));
        assertEquals(2000L, first.get("subbillquantity"));
        assertEquals("3001-5000", first.get("subbillsrange"));
        assertAmount("20.00", first.get("subbillamount"));

        // With nothing traded, the second part is the single unit 1-1 worth 0.01, and the first
        // part starts at 2.
        Map<String, Object> whole = TradeBillAmountHelper.addSecondSplitEntry(draft, BigDecimal.ZERO);
        assertEquals("1-1", whole.get("subbillsrange"));
        assertAmount("0.01", whole.get("subbillamount"));
        assertEquals(2L, TradeBillAmountHelper.addFisrtSplitEntry(draft, BigDecimal.ZERO).get("subbillstartflag"));
    }

    // Amounts other trade bills of the type hold on each draft.
    @Test
    void getTradeAmountByTradeTypeSumsOtherLiveBillsPerDraft() {
        DynamicObject d9 = saved("cdm_draftbillf7", "rptype", "receivebill", "draftbillno", "N9");
        DynamicObject d10 = saved("cdm_draftbillf7", "rptype", "receivebill", "draftbillno", "N10");
        // self (7) is left out by its id. The saved endorse bills at status C add 20 + 10 = 30 for
        // d9, and the status S bill and the discount bill add nothing.
        DynamicObject self = tradeBill("endorse", "C", d9, "7");
        tradeBill("endorse", "C", d9, "20");
        DynamicObject t2 = tradeBill("endorse", "C", d9, "10");
        // t2 gains a d10 row and is saved again. d10 is not in the requested set, so the result
        // has no key for it.
        row(t2, "entrys", "draftbill", d10, "billamt", new BigDecimal("5"));
        save(t2);
        tradeBill("endorse", "S", d9, "100");
        tradeBill("discount", "C", d9, "50");

        Map<Long, BigDecimal> used = TradeBillAmountHelper.getTradeAmountByTradeType("endorse",
                Set.of(d9.getLong("id")), self.getLong("id"));

        assertEquals(Set.of(d9.getLong("id")), used.keySet());
        assertAmount("30", used.get(d9.getLong("id")));
    }

    private static DynamicObject tradeBill(String tradeType, String status, DynamicObject draft, String amount) {
        DynamicObject bill = record("cdm_drafttradebill", "tradetype", tradeType, "billstatus", status);
        row(bill, "entrys", "draftbill", draft, "billamt", new BigDecimal(amount));
        return save(bill);
    }
}
