/*
 * Tests the static DraftHelper methods on records built and saved through TestHost, and checks the
 * values they set or return on drafts, trade bills, configs and a view stub. The tests share the
 * first cdm_baseconfig record. discountBank appends discount-bank rows tied to newly created bank
 * types, and the after-each step removes exactly those rows. Private helpers at the end build the
 * recurring records (split drafts, discount trades, work calendars, pool-locked drafts) and parse
 * dates in the default time zone. The extension-point test swaps the thread's context class loader
 * and restores it in a finally block.
 */
package kd.tmc.cdm.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.sdk.tmc.cdm.extpoint.tradeSelectDraft.ITradeSelectDraftSchemeInterface;

/**
 * DraftHelper: sub-bill split info, range checks, expiry dates, discount interest,
 * trade-state guards, work-calendar delays, electronic endorsement checks, import bank numbers,
 * pool lock reset, the draft-selection extension point and the track-down forms.
 */
public class DraftHelperDraftTest {

    /** Bank type rows this class added to the shared base config; removed after each test. */
    private final List<Long> myBankTypes = new ArrayList<>();

    /**
     * Runs after each test. JUnit builds a fresh instance per test method by default, so
     * myBankTypes holds only the bank types the finished test added.
     */
    @AfterEach
    void removeMyDiscountBanks() {
        // A test that never called discountBank returns here without loading or saving the config.
        if (myBankTypes.isEmpty()) {
            return;
        }
        // Reloads the base config instead of reusing a test's copy, then drops only rows whose
        // bank type this test created, so rows from other tests or the host stay.
        DynamicObject config = baseConfig();
        config.getDynamicObjectCollection("discountbank")
                .removeIf(r -> myBankTypes.contains(r.getLong("banktype")));
        TestHost.save(config);
    }

    // ---------------------------------------------------------------- sub-bill split info

    @Test
    void setSubBillInfoSplitsTheAmountAndTakesAutoFlagsFromTheDrawerBanksType() {
        // Bank type 971 matches the first three digits of the drawer bank's union number below.
        // The test expects its autoaccept value "A" to give true and its autoreceive value "B" to
        // give false on the bill.
        discountBank("971", "autoaccept", "A", "autoreceive", "B");
        DynamicObject bill = draftForSplit(new BigDecimal("9"), "971100099996", "6", "1");

        // Worked numbers: with a standard amount of 0.01, 1234.56 / 0.01 gives 123456 sub-bills
        // numbered 1 to 123456, which the range, quantity and start and end flags below assert.
        DraftHelper.setSubBillInfo(bill, new BigDecimal("1234.56"));

        // compareTo is used so a scale difference such as 0.01 against 0.010 does not fail the
        // check.
        assertEquals(0, new BigDecimal("0.01").compareTo(bill.getBigDecimal("standardbillamount")));
        assertEquals("1-123456", bill.getString("subbillrange"));
        assertEquals(123456L, bill.getLong("subbillquantity"));
        assertEquals(1L, bill.getLong("subbillstartflag"));
        assertEquals(123456L, bill.getLong("subbillendflag"));
        assertEquals(Boolean.TRUE, bill.get("autoaccept"));
        assertEquals(Boolean.FALSE, bill.get("autoreceive"));
    }

    @Test
    void setSubBillInfoOneArgZeroesFlagsOfUnsplitBillsAndMarksSplitElectricOnesRegistering() {
        // Covers the one-argument overload: an unsplit bill loses its stored flags 5 and 9, a
        // split bill with medium 2 and no electronic status gets "registering", and a bill that
        // already has a status keeps it.
        DynamicObject unsplit = TestHost.record("cdm_receivablebill", "issplit", false,
                "subbillstartflag", 5L, "subbillendflag", 9L);
        DynamicObject electric = TestHost.record("cdm_receivablebill", "issplit", true,
                "draftbilltype", TestHost.record("cdm_billtype", "billmedium", "2"));
        DynamicObject alreadySet = TestHost.record("cdm_receivablebill", "issplit", true,
                "draftbilltype", TestHost.record("cdm_billtype", "billmedium", "2"), "eledraftstatusnew", "registered");

        DraftHelper.setSubBillInfo(unsplit);
        DraftHelper.setSubBillInfo(electric);
        DraftHelper.setSubBillInfo(alreadySet);

        assertEquals(0L, unsplit.getLong("subbillstartflag"));
        assertEquals(0L, unsplit.getLong("subbillendflag"));
        assertEquals("registering", electric.getString("eledraftstatusnew"));
        assertEquals("registered", alreadySet.getString("eledraftstatusnew"));
    }

    @Test
    void batchSetSubBillInfoSplitsEachBillAndFillsAutoFlagsOnlyWhereTheRulesAllow() {
        // The five drafts share bank type 971 but differ in settlement type, medium, union-number
        // length and existing range, so one batch call shows which rules let the auto flags
        // through.
        discountBank("971", "autoaccept", "A", "autoreceive", "B");
        DynamicObject bank = draftForSplit(new BigDecimal("1234.56"), "971100099996", "6", "1");
        // With settlement type 5, autoaccept is filled only for medium 2 and stays null for medium
        // 1. The two-digit union number "97" cannot match the three-digit code, so nothing is
        // filled for it.
        DynamicObject electricBusiness = draftForSplit(new BigDecimal("10"), "971200000001", "5", "2");
        DynamicObject paperBusiness = draftForSplit(new BigDecimal("10"), "971200000002", "5", "1");
        DynamicObject shortUnionNumber = draftForSplit(new BigDecimal("10"), "97", "6", "1");
        DynamicObject ranged = draftForSplit(new BigDecimal("10"), "971300000001", "6", "1");
        // A bill that already has a range keeps it, as the last assertion checks.
        ranged.set("subbillrange", "1-100");

        DraftHelper.batchSetSubBillInfo(List.of(bank, electricBusiness, paperBusiness, shortUnionNumber, ranged));

        assertEquals("1-123456", bank.getString("subbillrange"));
        assertEquals(123456L, bank.getLong("subbillquantity"));
        assertEquals(Boolean.TRUE, bank.get("autoaccept"));
        assertEquals(Boolean.FALSE, bank.get("autoreceive"));
        assertEquals(Boolean.TRUE, electricBusiness.get("autoaccept"));
        assertNull(paperBusiness.get("autoaccept"));
        assertNull(shortUnionNumber.get("autoaccept"));
        assertEquals("1-100", ranged.getString("subbillrange"));
    }

    // ---------------------------------------------------------------- range checks

    @Test
    void subBillRangesOverlapOrContain() {
        // Overlap check: 50-150 overlaps 1-100, 101-200 starts just past its end, and 1-1000
        // contains it. The hold check needs the new range to lie wholly inside the stored one, so
        // 10-20 passes and 90-110 fails.
        assertTrue(DraftHelper.isRepeatDraftBillNo("1-100", 50L, 150L));
        assertFalse(DraftHelper.isRepeatDraftBillNo("1-100", 101L, 200L));
        assertTrue(DraftHelper.isRepeatDraftBillNo("1-100", 1L, 1000L));
        assertTrue(DraftHelper.isRepeatHoldEleDraft("1-100", 10L, 20L));
        assertFalse(DraftHelper.isRepeatHoldEleDraft("1-100", 90L, 110L));

        // A stored range with no dash, or an empty one, gives false. A dash with non-numeric ends
        // throws NumberFormatException from the number parsing.
        assertFalse(DraftHelper.isRepeatDraftBillNo("0", 1L, 10L));
        assertFalse(DraftHelper.isRepeatHoldEleDraft("", 1L, 10L));
        assertThrows(NumberFormatException.class, () -> DraftHelper.isRepeatDraftBillNo("a-b", 1L, 10L));
    }

    // ---------------------------------------------------------------- expiry dates

    @Test
    void defaultExpiryDatesPerDraftTypeForSaveAndForValidation() {
        // Worked numbers: 180 days from 2024-01-10 gives 2024-07-08, since February 2024 has 29
        // days. The month type adds its 6 default months in save mode and its 3-month validity
        // time in validation mode.
        DynamicObject days = TestHost.saved("cdm_billtype", "defaulttime", 180, "defaultunit", "day");
        DynamicObject months = TestHost.saved("cdm_billtype", "defaulttime", 6, "defaultunit", "month",
                "validitytime", 3, "unit", "month");
        DynamicObject hasExpiry = TestHost.saved("cdm_billtype", "defaulttime", 1, "defaultunit", "day");
        // The third record already carries an expiry date, so its type is expected to be missing
        // from the result. The fourth starts on 31 August to show the month-end case.
        DynamicObject[] toSet = {
                TestHost.record("cdm_receivablebill", "draftbilltype", days, "issuedate", day("2024-01-10")),
                TestHost.record("cdm_receivablebill", "draftbilltype", months, "issuedate", day("2024-01-10")),
                TestHost.record("cdm_receivablebill", "draftbilltype", hasExpiry, "issuedate", day("2024-01-10"),
                        "draftbillexpiredate", day("2024-02-10")),
                TestHost.record("cdm_receivablebill", "draftbilltype", months, "issuedate", day("2024-08-31"))};

        // Save mode reads the plain array and validation mode reads the ExtendedDataEntity
        // wrappers. Calling validation mode with only the plain array gives an empty map, as the
        // last assertion shows.
        Map<Long, Map<Date, Date>> saved = DraftHelper.getDraftBillDefaultExpireDate(null, toSet, true);
        Map<Long, Map<Date, Date>> validated = DraftHelper.getDraftBillDefaultExpireDate(
                new ExtendedDataEntity[]{new ExtendedDataEntity(toSet[1])}, null, false);

        assertEquals(day("2024-07-08"), saved.get(days.getLong("id")).get(day("2024-01-10")));
        assertEquals(day("2024-07-10"), saved.get(months.getLong("id")).get(day("2024-01-10")));
        // 2024-08-31 plus 6 months lands on 2025-02-28, the last day of February in a non-leap
        // year, instead of rolling into March.
        assertEquals(day("2025-02-28"), saved.get(months.getLong("id")).get(day("2024-08-31")));
        assertFalse(saved.containsKey(hasExpiry.getLong("id")));
        assertEquals(day("2024-04-10"), validated.get(months.getLong("id")).get(day("2024-01-10")));
        assertTrue(DraftHelper.getDraftBillDefaultExpireDate(null, toSet, false).isEmpty());
    }

    @Test
    void monthTermsEndOnTheLastDayOfAShorterMonth() {
        DynamicObject oneMonth = TestHost.saved("cdm_billtype", "defaulttime", 1, "defaultunit", "month");
        Map<Long, Map<Date, Date>> map = new HashMap<>();

        // dealDate fills the map passed to it, keyed by bill type id and then issue date, and
        // returns nothing. The lookup below reads that nesting.
        DraftHelper.dealDate(map, oneMonth, day("2023-01-31"), true);

        assertEquals(day("2023-02-28"), map.get(oneMonth.getLong("id")).get(day("2023-01-31")));
        // Month terms starting on the 31st clamp to the target month's last day: 29 in leap-year
        // February 2024 and 30 in April. A mid-month start keeps its day. A null type fails with
        // NullPointerException rather than using a default.
        assertEquals(day("2024-02-29"), DraftHelper.dealDateByImport(oneMonth, day("2024-01-31")));
        assertEquals(day("2024-04-30"), DraftHelper.dealDateByImport(oneMonth, day("2024-03-31")));
        assertEquals(day("2024-02-15"), DraftHelper.dealDateByImport(oneMonth, day("2024-01-15")));
        assertThrows(NullPointerException.class, () -> DraftHelper.dealDateByImport(null, day("2024-01-15")));
    }

    @Test
    void checkDateGivesBothMessagesForBankAndBusinessDraftsWithAnAcceptDate() {
        // Translated, the two messages say the acceptance date may not be earlier than the issue
        // date, and the expiry date may not be earlier than the acceptance date. These dates trip
        // both checks.
        List<String> both = DraftHelper.checkDate(day("2024-01-01"), day("2024-02-01"), day("2024-01-15"), "6");

        assertEquals(List.of("承兑日期不能早于出票日期。", "票据到期日不能早于承兑日期。"), both);
        // An acceptance at 08:00 and an issue at 17:00 on the same day give no message, so the
        // comparison ignores time of day. Type "1" and a null acceptance date are not checked at
        // all.
        assertTrue(DraftHelper.checkDate(day("2024-03-01"), at("2024-02-01 17:00"), at("2024-02-01 08:00"), "5")
                .isEmpty());
        assertTrue(DraftHelper.checkDate(day("2024-01-01"), day("2024-02-01"), day("2024-01-15"), "1").isEmpty());
        assertTrue(DraftHelper.checkDate(day("2024-01-01"), day("2024-02-01"), null, "6").isEmpty());
    }

    // ---------------------------------------------------------------- discount

    @Test
    void calRoughlyInterestSumsValidEntriesOverTheDaysToExpiry() {
        // The trade uses a 360-day year with no extra discount days. Only the valid 100000 entry
        // counts; the 50000 one is marked invalid.
        DynamicObject trade = discountTrade(new BigDecimal("100000"), new BigDecimal("3"));
        entry(trade, false, "100000", day("2024-03-31"));
        entry(trade, true, "50000", day("2024-03-31"));

        // 741.67 equals 100000 × 3% × 89 / 360 at two places, the precision of the entry's
        // currency. Counting the invalid entry would raise it.
        assertEquals(new BigDecimal("741.67"), DraftHelper.calRoughlyInterest(trade));

        // A zero rate is expected to return BigDecimal.ZERO itself; assertEquals on BigDecimal
        // also compares scale.
        trade.set("rate", BigDecimal.ZERO);
        assertEquals(BigDecimal.ZERO, DraftHelper.calRoughlyInterest(trade));
    }

    @Test
    void getScalaInterestRoundsToTheHeaderCurrencyElseToTheEntryPrecision() {
        BigDecimal interest = new BigDecimal("741.666");
        DynamicObject withCurrency = TestHost.record("cdm_drafttradebill",
                "currency", TestHost.record("bd_currency", "amtprecision", 0));
        DynamicObject withoutCurrency = TestHost.record("cdm_drafttradebill");

        // The header currency's precision 0 wins over the passed 2 and rounds 741.666 to 742.
        // Without a header currency the passed precision 1 gives 741.7, and a null precision
        // returns the interest unrounded.
        assertEquals(new BigDecimal("742"), DraftHelper.getScalaInterest(withCurrency, interest, 2));
        assertEquals(new BigDecimal("741.7"), DraftHelper.getScalaInterest(withoutCurrency, interest, 1));
        assertEquals(interest, DraftHelper.getScalaInterest(withoutCurrency, interest, null));
    }

    @Test
    void calDiscAmtTakesChargeAndInterestOffTheAmountAtCurrencyPrecision() {
        DynamicObject trade = TestHost.record("cdm_drafttradebill", "amount", new BigDecimal("2000000"),
                "bankcharge", new BigDecimal("50"), "roughlyinterest", new BigDecimal("741.665"),
                "currency", TestHost.record("bd_currency", "amtprecision", 2));

        // Worked numbers: 2000000 − 50 − 741.665 = 1999208.335, rounded to precision 2 as
        // 1999208.34. With no currency the raw difference is returned, and a zero amount returns
        // BigDecimal.ZERO.
        assertEquals(new BigDecimal("1999208.34"), DraftHelper.calDiscAmt(trade));

        trade.set("currency", null);
        assertEquals(new BigDecimal("1999208.335"), DraftHelper.calDiscAmt(trade));
        trade.set("amount", BigDecimal.ZERO);
        assertEquals(BigDecimal.ZERO, DraftHelper.calDiscAmt(trade));
    }

    @Test
    void setIsAllDiscountValueWhenTheReceivingBankPrefixIsAFlaggedBankType() {
        // Bank types 972 and 973 differ only in isdefaultalldiscount. The receiving bank's
        // union-number prefix picks the row, and an endorse trade is left untouched with null.
        discountBank("972", "isdefaultalldiscount", true);
        discountBank("973", "isdefaultalldiscount", false);
        DynamicObject flagged = discountTradeTo("972100000001");
        DynamicObject notFlagged = discountTradeTo("973100000001");
        DynamicObject endorse = discountTradeTo("972100000001");
        endorse.set("tradetype", "endorse");

        DraftHelper.setIsAllDiscountValue(flagged);
        DraftHelper.setIsAllDiscountValue(notFlagged);
        DraftHelper.setIsAllDiscountValue(endorse);

        assertEquals(Boolean.TRUE, flagged.get("isalldiscount"));
        assertEquals(Boolean.FALSE, notFlagged.get("isalldiscount"));
        assertNull(endorse.get("isalldiscount"));
    }

    // ---------------------------------------------------------------- trade-state guards

    @Test
    void isHavePayInterestTradeBillWhilePendingOrPartlyPaid() {
        // The second draft shares the trade below, so the test shows that only rows holding this
        // draft are counted.
        DynamicObject draft = TestHost.saved("cdm_receivablebill", "rptype", "receivebill");
        DynamicObject other = TestHost.saved("cdm_receivablebill", "rptype", "receivebill");
        long id = draft.getLong("id");
        // With no pay-interest trades yet, the check is false.
        assertFalse(DraftHelper.isHavePayInterestTradeBill(id, new BigDecimal("1000")));

        // A completed, successful trade pays 600 on this draft. Against 1000 the draft is partly
        // paid and the check is true; against 600 it is fully paid and false. Counting the other
        // row's 400 would have made 1000 fully paid too.
        DynamicObject paid = TestHost.record("cdm_drafttradebill", "tradetype", "payinterest",
                "billstatus", "C", "draftbilltranstatus", "success");
        TestHost.row(paid, "entrys", "draftbill", draft, "billamt", new BigDecimal("600"));
        TestHost.row(paid, "entrys", "draftbill", other, "billamt", new BigDecimal("400"));
        TestHost.save(paid);

        assertTrue(DraftHelper.isHavePayInterestTradeBill(id, new BigDecimal("1000")));
        assertFalse(DraftHelper.isHavePayInterestTradeBill(id, new BigDecimal("600")));

        // A pending trade (status "A", empty transfer status) also counts, turning the 600 check
        // back to true.
        DynamicObject pending = TestHost.record("cdm_drafttradebill", "tradetype", "payinterest",
                "billstatus", "A", "draftbilltranstatus", "");
        TestHost.row(pending, "entrys", "draftbill", draft, "billamt", new BigDecimal("400"));
        TestHost.save(pending);
        assertTrue(DraftHelper.isHavePayInterestTradeBill(id, new BigDecimal("600")));
    }

    @Test
    void isHaveEndorseTradeBillWhenAGuaranteeDiscountHoldsTheDraft() {
        // A guarantee-discount record that lists the draft in billentries is enough for true. A
        // draft on no such record gives false.
        DynamicObject draft = TestHost.saved("cdm_receivablebill", "rptype", "receivebill");
        DynamicObject other = TestHost.saved("cdm_receivablebill", "rptype", "receivebill");
        DynamicObject discount = TestHost.record("cdm_guarantee_discount");
        TestHost.row(discount, "billentries", "draftbill", draft);
        TestHost.save(discount);

        assertTrue(DraftHelper.isHaveEndorseTradeBill(draft.getLong("id")));
        assertFalse(DraftHelper.isHaveEndorseTradeBill(other.getLong("id")));
    }

    // ---------------------------------------------------------------- work calendar

    @Test
    void getDealyDraftDelaysDraftsOfConfiguredBanksOnTheOrgsHolidays() {
        // Only 974 is flagged to follow the work calendar. 976 has no row, so its payable is never
        // delayed.
        discountBank("974", "iscallbyworkcalendar", true);
        // 2024-10-01 gets a datetype "2" row and 2024-10-08 a datetype "1" row; 2024-10-02 has no
        // row.
        DynamicObject calendar = calendar("tbd_workcalendar", "2024-10-01", "2", "2024-10-08", "1");
        DynamicObject org = TestHost.saved("bos_org", "name", "calendar tmc");
        // The org's cdm parameters pick the "tmc" source and name the calendar. getDealyDraft
        // reaches it through each row's company.
        TestHost.appParameters("cdm", org.getLong("id"), "workcalendardatasource", "tmc", "workcalendar", calendar);
        DynamicObject configured = TestHost.saved("cdm_payablebill", "rptype", "paybill", "company", org,
                "accepterbankno", "974100000001");
        DynamicObject otherBank = TestHost.saved("cdm_payablebill", "rptype", "paybill", "company", org,
                "accepterbankno", "976100000001");
        // getDealyDraft works on query rows with the company and bank-number columns rather than
        // on loaded bills, so the test queries those columns.
        DynamicObjectCollection rows = QueryServiceHelper.query("cdm_payablebill", "id,company,accepterbankno",
                new QFilter("id", "in", List.of(configured.getLong("id"), otherBank.getLong("id"))).toArray());

        // Only the 974 payable on the datetype "2" day is delayed. The same bank on the datetype
        // "1" day, or on a day with no row, is not.
        assertEquals(Set.of(configured.getLong("id")), DraftHelper.getDealyDraft(at("2024-10-01 10:30"), rows, "paybill"));
        assertTrue(DraftHelper.getDealyDraft(at("2024-10-08 10:30"), rows, "paybill").isEmpty());
        assertTrue(DraftHelper.getDealyDraft(at("2024-10-02 10:30"), rows, "paybill").isEmpty());
    }

    @Test
    void getDealyDraftReadsTheCtsWorkingPlanForReceivables() {
        discountBank("974", "iscallbyworkcalendar", true);
        // With the "cts" source the plan is read from workcalendar_cts, and a datetype "0" row on
        // 2024-10-05 delays the receivable.
        DynamicObject plan = calendar("working_plan", "2024-10-05", "0");
        DynamicObject org = TestHost.saved("bos_org", "name", "calendar cts");
        TestHost.appParameters("cdm", org.getLong("id"), "workcalendardatasource", "cts", "workcalendar_cts", plan);
        DynamicObject draft = TestHost.saved("cdm_receivablebill", "rptype", "receivebill", "company", org,
                "accepterbank", TestHost.saved("bd_finorginfo", "union_number", "974100000002"));
        // Receivables carry the bank number through accepterbank.union_number rather than
        // accepterbankno, so the query selects that path.
        DynamicObjectCollection rows = QueryServiceHelper.query("cdm_receivablebill",
                "id,company,accepterbank.union_number", new QFilter("id", "=", draft.getLong("id")).toArray());

        assertEquals(Set.of(draft.getLong("id")), DraftHelper.getDealyDraft(at("2024-10-05 09:00"), rows, "receivebill"));
    }

    @Test
    void getBankCodeTakesFlaggedTypesAndGetDealyDraftFailsPlainlyWithoutOrgParameters() {
        // getBankCode returns the type codes whose rows have iscallbyworkcalendar set, so 974
        // appears and 975 does not.
        discountBank("974", "iscallbyworkcalendar", true);
        discountBank("975", "iscallbyworkcalendar", false);
        DynamicObject orgWithoutParameters = TestHost.saved("bos_org", "name", "calendar none");
        DynamicObject draft = TestHost.saved("cdm_payablebill", "rptype", "paybill", "company", orgWithoutParameters,
                "accepterbankno", "974100000003");
        DynamicObjectCollection rows = QueryServiceHelper.query("cdm_payablebill", "id,company,accepterbankno",
                new QFilter("id", "=", draft.getLong("id")).toArray());

        Set<String> codes = DraftHelper.getBankCode();

        assertTrue(codes.contains("974"));
        assertFalse(codes.contains("975"));
        // An empty row set returns an empty set before any org lookup. A row whose company has no
        // cdm parameters fails with a KDBizException carrying a fixed message.
        assertTrue(DraftHelper.getDealyDraft(day("2024-10-01"), new DynamicObjectCollection(), "paybill").isEmpty());
        KDBizException error = assertThrows(KDBizException.class,
                () -> DraftHelper.getDealyDraft(day("2024-10-01"), rows, "paybill"));
        assertEquals("getDealyDraft ERROR", error.getMessage());
    }

    // ---------------------------------------------------------------- electronic endorsement

    @Test
    void receiptIsNeededForAnElectronicEndorsementOnlyWhileItsAccountIsNotSetUp() {
        // The number includes the org id so each run finds its own accounts. One normal and one
        // closed account share it.
        DynamicObject company = TestHost.saved("bos_org", "name", "endorser");
        String number = "ENDORSE-" + company.getLong("id");
        DynamicObject account = TestHost.saved("bd_accountbanks", "bankaccountnumber", number, "acctstatus", "normal");
        TestHost.saved("bd_accountbanks", "bankaccountnumber", number, "acctstatus", "closed");
        DynamicObject trade = TestHost.record("cdm_drafttradebill", "tradetype", "endorse", "bankacct", number);
        long companyId = company.getLong("id");

        // Until a direct-connection setting names the normal account for this company, the
        // endorsement needs the receipt; after that it does not. A false flag or a discount trade
        // gives true either way.
        assertTrue(DraftHelper.juadgeIsFromEleButNoConsetAccByCompanyId(trade, true, companyId));
        TestHost.saved("cdm_electicdirconset", "defaultaccount", account, "company", company);
        assertFalse(DraftHelper.juadgeIsFromEleButNoConsetAccByCompanyId(trade, true, companyId));
        assertTrue(DraftHelper.juadgeIsFromEleButNoConsetAccByCompanyId(trade, false, companyId));
        trade.set("tradetype", "discount");
        assertTrue(DraftHelper.juadgeIsFromEleButNoConsetAccByCompanyId(trade, true, companyId));

        // Two normal accounts with one number give false even without a setting, whereas the
        // closed duplicate above did not count against the single normal one.
        String shared = "ENDORSE-shared-" + companyId;
        TestHost.saved("bd_accountbanks", "bankaccountnumber", shared, "acctstatus", "normal");
        TestHost.saved("bd_accountbanks", "bankaccountnumber", shared, "acctstatus", "normal");
        DynamicObject ambiguous = TestHost.record("cdm_drafttradebill", "tradetype", "endorse", "bankacct", shared);
        assertFalse(DraftHelper.juadgeIsFromEleButNoConsetAccByCompanyId(ambiguous, true, companyId));
    }

    @Test
    void juadgeIsFromEleButNoConsetAccChecksTheEndorseeOrgOnlyForOrgPayees() {
        // No setting exists for the account, so the payee type decides. An org payee has its
        // endorsee org checked and gives true; a supplier payee gives false; a false flag gives
        // true.
        DynamicObject endorsee = TestHost.saved("bos_org", "name", "endorsee");
        String number = "ENDORSE-org-" + endorsee.getLong("id");
        TestHost.saved("bd_accountbanks", "bankaccountnumber", number, "acctstatus", "normal");
        DynamicObject toOrg = TestHost.record("cdm_drafttradebill", "tradetype", "endorse", "bankacct", number,
                "payeetypetext", "bos_org", "beendorsor", endorsee);
        DynamicObject toSupplier = TestHost.record("cdm_drafttradebill", "tradetype", "endorse", "bankacct", number,
                "payeetypetext", "bd_supplier", "beendorsor", endorsee);

        assertTrue(DraftHelper.juadgeIsFromEleButNoConsetAcc(toOrg, true));
        assertFalse(DraftHelper.juadgeIsFromEleButNoConsetAcc(toSupplier, true));
        assertTrue(DraftHelper.juadgeIsFromEleButNoConsetAcc(toSupplier, false));
    }

    // ---------------------------------------------------------------- import bank numbers

    @Test
    void fillBankNoForImportFillsEachEntitysEmptyBankNumbersFromTheBanks() {
        // Only the importtag_of_datasource key marks a bill as imported. An empty map leaves the
        // bank numbers as they were.
        Map<String, String> imported = Map.of("importtag_of_datasource", "1");
        // Each bank record carries its union number as the expected bank number. drawerbankno is
        // already typed, so it must be kept.
        DynamicObject receivable = TestHost.record("cdm_receivablebill", "receiverbank", bank("301"),
                "accepterbank", bank("302"), "deliveropenbank", bank("303"), "drawerbank", bank("304"),
                "drawerbankno", "typed");
        DynamicObject payable = TestHost.record("cdm_payablebill", "receiverbank", bank("305"));
        DynamicObject pledgeApply = TestHost.record("cdm_pledge_apply", "pledgeeopenbank", bank("306"));
        DynamicObject endorse = TestHost.record("cdm_drafttradebill", "tradetype", "endorse", "bank", bank("307"));
        DynamicObject pledge = TestHost.record("cdm_drafttradebill", "tradetype", "pledge",
                "pledgeeopenbank", bank("308"));
        // The manual entity keeps its bank on entryentity rows, so the number is filled on the
        // row.
        DynamicObject manual = TestHost.record("cdm_payablebill_ap_manual");
        DynamicObject manualRow = TestHost.row(manual, "entryentity", "receiverbank", bank("309"));
        DynamicObject notImported = TestHost.record("cdm_payablebill", "receiverbank", bank("310"));

        // One call per bill. On a trade bill the tradetype picks the fields: endorse fills
        // bankcode from bank, and pledge fills pledgeeopenbanknumber.
        for (DynamicObject bill : List.of(receivable, payable, pledgeApply, endorse, pledge, manual)) {
            DraftHelper.fillBankNoForImport(imported, bill);
        }
        DraftHelper.fillBankNoForImport(Map.of(), notImported);

        assertEquals("301", receivable.getString("receiverbankno"));
        assertEquals("302", receivable.getString("accepterbankno"));
        assertEquals("303", receivable.getString("deliveropenbanknum"));
        assertEquals("typed", receivable.getString("drawerbankno"));
        assertEquals("305", payable.getString("receiverbankno"));
        assertEquals("306", pledgeApply.getString("pledgeeopenbanknumber"));
        assertEquals("307", endorse.getString("bankcode"));
        assertEquals("308", pledge.getString("pledgeeopenbanknumber"));
        assertEquals("309", manualRow.getString("receiverbankno"));
        assertEquals("", notImported.getString("receiverbankno"));
    }

    // ---------------------------------------------------------------- pool lock

    @Test
    void clearPoolInfoUnlocksAndClearsThePoolOnlyForSplits() {
        // Both bills start locked with an org, a time and a pool. The flag decides whether the
        // lock data and the pool are cleared or only the status changes.
        DynamicObject split = lockedInPool();
        DynamicObject whole = lockedInPool();

        DraftHelper.clearPoolInfo(split, true);
        DraftHelper.clearPoolInfo(whole, false);

        assertNull(split.get("poollockorg"));
        assertNull(split.get("poollocktime"));
        assertEquals("unlock", split.getString("poollockstatus"));
        assertNull(split.get("billpool"));
        // The unsplit bill is unlocked but keeps its pool record.
        assertEquals("unlock", whole.getString("poollockstatus"));
        assertTrue(whole.get("billpool") instanceof DynamicObject);
    }

    // ---------------------------------------------------------------- extension point

    /** The plug-in registered in src/test/resources/META-INF/services for the extension point. */
    public static class SelectDraftPlugin implements ITradeSelectDraftSchemeInterface {

        /**
         * The same constant instance is returned, so the test can check identity with assertSame.
         * The filter keeps bills whose billpool is not 0.
         */
        static final QFilter FILTER = new QFilter("billpool", "!=", 0L);

        @Override
        public QFilter selectDraftExt() {
            return FILTER;
        }
    }

    @Test
    void getSelectDraftExtGivesTheRegisteredPluginsFilterAndNullWithoutAPlugin() {
        // The plug-in is found through the service registration on the test class path.
        assertSame(SelectDraftPlugin.FILTER, DraftHelper.getSelectDraftExt());

        // A deployment without the plug-in: the registration is hidden from the loader the
        // extension point reads through (the thread's context class loader).
        Thread thread = Thread.currentThread();
        // The original loader is kept so the finally block can put it back for later tests on the
        // same thread.
        ClassLoader original = thread.getContextClassLoader();
        String registration = "META-INF/services/" + ITradeSelectDraftSchemeInterface.class.getName();
        // The wrapper delegates everything except the lookup of the registration file, which
        // yields no resources, so ServiceLoader finds no provider.
        thread.setContextClassLoader(new ClassLoader(original) {
            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                return registration.equals(name) ? Collections.emptyEnumeration() : super.getResources(name);
            }
        });
        // Restoring in finally keeps a failed assertion from leaving the wrapper on the thread.
        try {
            assertNull(DraftHelper.getSelectDraftExt());
        } finally {
            thread.setContextClassLoader(original);
        }
    }

    // ---------------------------------------------------------------- track down

    @Test
    void signDealTrackDownsOpenTheDealAndItsReceivableOrTellThereIsNothing() {
        // A sign deal points at its receivable through sourceid. One deal points at 0, and another
        // receivable has no deal.
        DynamicObject receivable = TestHost.saved("cdm_receivablebill", "rptype", "receivebill");
        DynamicObject deal = TestHost.saved("cdm_electronic_sign_deal", "sourceid", receivable.getLong("id"));
        DynamicObject emptyDeal = TestHost.saved("cdm_electronic_sign_deal", "sourceid", 0L);
        DynamicObject noDeal = TestHost.saved("cdm_receivablebill", "rptype", "receivebill");
        TestHost.View view = new TestHost.View();

        // relationTrackDown goes from a receivable to its sign deal, and signDealTrackDown goes
        // from a deal to its receivable. Each opens the pk held by a successful result.
        DraftHelper.relationTrackDown(view, succeeded(receivable.getLong("id")));
        DraftHelper.signDealTrackDown(view, succeeded(deal.getLong("id")));
        // The receivable without a deal and the deal pointing at 0 each add the tip "No track-down
        // data." A result with an error, or a null result, adds neither a form nor a tip, so two
        // forms and two tips are expected.
        DraftHelper.relationTrackDown(view, succeeded(noDeal.getLong("id")));
        DraftHelper.signDealTrackDown(view, succeeded(emptyDeal.getLong("id")));
        OperationResult failed = succeeded(receivable.getLong("id"));
        failed.addErrorInfo(new OperateErrorInfo());
        DraftHelper.relationTrackDown(view, failed);
        DraftHelper.signDealTrackDown(view, null);

        assertEquals(2, view.shown.size());
        assertBillShown(view.shown.get(0), "cdm_electronic_sign_deal", deal.getLong("id"));
        assertBillShown(view.shown.get(1), "cdm_receivablebill", receivable.getLong("id"));
        assertEquals(List.of("没有联查数据。", "没有联查数据。"), view.tips);
    }

    @Test
    void recDealTrackDownOpensTheTradesHoldingTheDraftElseTheReceivable() {
        // One receivable sits on an endorse trade and another on none. The third deal has sourceid
        // 0.
        DynamicObject traded = TestHost.saved("cdm_receivablebill", "rptype", "receivebill");
        DynamicObject trade = TestHost.record("cdm_drafttradebill", "tradetype", "endorse");
        TestHost.row(trade, "entrys", "draftbill", traded);
        TestHost.save(trade);
        DynamicObject untraded = TestHost.saved("cdm_receivablebill", "rptype", "receivebill");
        DynamicObject dealOfTraded = TestHost.saved("cdm_electronic_rec_deal", "sourceid", traded.getLong("id"));
        DynamicObject dealOfUntraded = TestHost.saved("cdm_electronic_rec_deal", "sourceid", untraded.getLong("id"));
        DynamicObject dealWithoutDraft = TestHost.saved("cdm_electronic_rec_deal", "sourceid", 0L);
        TestHost.View view = new TestHost.View();

        // A deal whose draft is on a trade opens the trade, and one whose draft is not opens the
        // receivable. A deal without a draft opens nothing and shows no tip.
        DraftHelper.recDealTrackDown(view, succeeded(dealOfTraded.getLong("id")));
        DraftHelper.recDealTrackDown(view, succeeded(dealOfUntraded.getLong("id")));
        DraftHelper.recDealTrackDown(view, succeeded(dealWithoutDraft.getLong("id")));

        assertEquals(2, view.shown.size());
        assertBillShown(view.shown.get(0), "cdm_drafttradebill", trade.getLong("id"));
        assertBillShown(view.shown.get(1), "cdm_receivablebill", untraded.getLong("id"));
        assertTrue(view.tips.isEmpty());
    }

    @Test
    void showModifyRecordListsTheStatusChangesOfTheBillOrTellsThereAreNone() {
        // The status-change record names the draft id in billsourceid on its entry row. It also
        // carries the company that is passed on to the list.
        DynamicObject company = TestHost.saved("bos_org", "name", "status change");
        DynamicObject draft = TestHost.saved("cdm_receivablebill", "rptype", "receivebill");
        DynamicObject change = TestHost.record("cdm_ebstatuschange", "company", company);
        TestHost.row(change, "entryentity", "billsourceid", draft.getLong("id"));
        TestHost.save(change);
        DynamicObject unchanged = TestHost.saved("cdm_receivablebill", "rptype", "receivebill");
        TestHost.View view = new TestHost.View();

        // The changed draft opens the status-change list. The unchanged one only adds the tip "The
        // current bill has no modification records."
        DraftHelper.showModifyRecord(view, draft.getLong("id"));
        DraftHelper.showModifyRecord(view, unchanged.getLong("id"));

        assertEquals(1, view.shown.size());
        ListShowParameter list = (ListShowParameter) view.shown.get(0);
        assertEquals("cdm_ebstatuschange", list.getBillFormId());
        assertEquals(ShowType.MainNewTabPage, list.getOpenStyle().getShowType());
        assertFalse(list.isIsolationOrg());
        assertEquals(String.valueOf(company.getLong("id")), list.getCustomParam("srcbillcompanyid"));
        // Loading with the list's first filter checks that it selects just the one change record.
        QFilter filter = list.getListFilterParameter().getQFilters().get(0);
        DynamicObject[] listed = BusinessDataServiceHelper.load("cdm_ebstatuschange", "id", filter.toArray());
        assertEquals(1, listed.length);
        assertEquals(change.getLong("id"), listed[0].getLong("id"));
        assertEquals(List.of("当前单据无修改记录。"), view.tips);
    }

    // ---------------------------------------------------------------- the host's data

    private static DynamicObject baseConfig() {
        // Uses the first base config found, or creates one numbered "default" when none exists, so
        // the tests also run on an empty host.
        DynamicObject[] configs = BusinessDataServiceHelper.load("cdm_baseconfig", "id,discountbank", null);
        return configs.length > 0 ? configs[0] : TestHost.saved("cdm_baseconfig", "number", "default");
    }

    /** Adds a discount-bank row of a new bank type with that code to the (first) base config. */
    private void discountBank(String typeCode, Object... fieldsAndValues) {
        // A new bank type per call keeps the row apart from rows already on the config, and its id
        // is remembered for cleanup.
        DynamicObject bankType = TestHost.saved("bd_bankcgsetting", "type_code", typeCode);
        myBankTypes.add(bankType.getLong("id"));
        DynamicObject config = baseConfig();
        TestHost.row(config, "discountbank", "banktype", bankType);
        DynamicObjectCollection rows = config.getDynamicObjectCollection("discountbank");
        // The row just added is the last in the collection. fieldsAndValues must come in
        // name-value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        DynamicObject row = rows.get(rows.size() - 1);
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            row.set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        TestHost.save(config);
    }

    private static DynamicObject draftForSplit(BigDecimal amount, String unionNumber, String settlement, String medium) {
        // The drawer bank is saved so its union number can be read through the drawer account.
        // Settlement type and medium sit on the bill type.
        DynamicObject bank = TestHost.saved("bd_finorginfo", "union_number", unionNumber);
        return TestHost.record("cdm_receivablebill", "issplit", true, "amount", amount,
                "draweraccount", TestHost.record("bd_accountbanks", "bank", bank),
                "draftbilltype", TestHost.record("cdm_billtype", "settlementtype", settlement, "billmedium", medium));
    }

    private static DynamicObject discountTrade(BigDecimal amount, BigDecimal rate) {
        // The bizdate at 15:00, the 360 interest-day count and zero discount days feed the 741.67
        // expected in the rough-interest test.
        return TestHost.record("cdm_drafttradebill", "tradetype", "discount", "amount", amount,
                "bizdate", at("2024-01-01 15:00"), "rate", rate, "interestday", 360, "discountdays", 0);
    }

    private static void entry(DynamicObject trade, boolean invalid, String billAmount, Date expiry) {
        // Each entry gets its own draft, with its expiry date and a currency of precision 2.
        DynamicObject draft = TestHost.record("cdm_receivablebill", "draftbillexpiredate", expiry,
                "currency", TestHost.record("bd_currency", "amtprecision", 2));
        TestHost.row(trade, "entrys", "isinvalid", invalid, "billamt", new BigDecimal(billAmount), "draftbill", draft);
    }

    private static DynamicObject discountTradeTo(String unionNumber) {
        return TestHost.record("cdm_drafttradebill", "tradetype", "discount", "recbody", bank(unionNumber));
    }

    private static DynamicObject bank(String unionNumber) {
        return TestHost.record("bd_finorginfo", "union_number", unionNumber);
    }

    /** A work calendar of that entity with (day, datetype) rows. */
    private static DynamicObject calendar(String entity, String... daysAndTypes) {
        // Rows come as date and datetype pairs. The calendar is saved so app parameters can
        // reference it.
        DynamicObject calendar = TestHost.record(entity, "name", "work calendar");
        for (int i = 0; i < daysAndTypes.length; i += 2) {
            TestHost.row(calendar, "entryentity", "date", day(daysAndTypes[i]), "datetype", daysAndTypes[i + 1]);
        }
        return TestHost.save(calendar);
    }

    private static DynamicObject lockedInPool() {
        return TestHost.record("cdm_receivablebill", "poollockorg", TestHost.record("bos_org"),
                "poollocktime", new Date(), "poollockstatus", "locked", "billpool", TestHost.record("cdm_billpool"));
    }

    private static OperationResult succeeded(long pk) {
        // The pk goes into a mutable ArrayList rather than the fixed List.of.
        OperationResult result = new OperationResult();
        result.setSuccessPkIds(new ArrayList<>(List.of(pk)));
        return result;
    }

    private static void assertBillShown(Object shown, String formId, long pk) {
        // Every track-down form is checked the same way: form id, pk, view status and a new main
        // tab.
        BillShowParameter bill = (BillShowParameter) shown;
        assertEquals(formId, bill.getFormId());
        assertEquals(pk, ((Number) bill.getPkId()).longValue());
        assertEquals(OperationStatus.VIEW, bill.getStatus());
        assertEquals(ShowType.MainNewTabPage, bill.getOpenStyle().getShowType());
    }

    private static Date day(String text) {
        return parse(text, "yyyy-MM-dd");
    }

    private static Date at(String text) {
        return parse(text, "yyyy-MM-dd HH:mm");
    }

    private static Date parse(String text, String pattern) {
        try {
            // A new SimpleDateFormat on each call parses in the default time zone. Parse failures
            // become IllegalArgumentException, so callers need no throws clause.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
