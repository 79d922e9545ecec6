/*
 * Tests the work-calendar helper, which counts the days a bill's expiry must move to reach a
 * working day and shifts settlement dates off days off. Each test builds a stored org whose cdm
 * parameters name a calendar source and a calendar. Calendar entry rows mark days off with
 * datetype "2". Every expected value comes from the four weekday constants.
 */
package kd.tmc.cdm.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.tmc.fbp.common.util.DateUtils;

import org.junit.jupiter.api.Test;

class TradeBillWorkcalendarHelperTest {

    private static final Date FRIDAY = day("2024-05-31");

    private static final Date SATURDAY = day("2024-06-01");

    private static final Date SUNDAY = day("2024-06-02");

    private static final Date MONDAY = day("2024-06-03");

    /** Weekend 1-2 June 2024 off. */
    private static final DynamicObject WEEKEND_OFF = calendar("tbd_workcalendar", SATURDAY, SUNDAY);

    @Test
    void expiryOnWeekendMovesToMonday() {
        DynamicObject company = company("tmc", "workcalendar", WEEKEND_OFF);
        DynamicObject draft = TestHost.record("cdm_payablebill", "company", company,
                "draftbillexpiredate", DateUtils.stringToDate("2024-06-01 10:30", "yyyy-MM-dd HH:mm"));

        // The expiry is Saturday mid-morning and the next working day is Monday, so the count is 2
        // even with the time part.
        assertEquals(2, TradeBillWorkcalendarHelper.buildDraftBillDyForDisDays(draft));
        // Sunday to Monday gives 1, and Friday is not marked off, so it gives 0.
        assertEquals(1, TradeBillWorkcalendarHelper.getDiffDayForWorkcalendar(SUNDAY, company));
        assertEquals(0, TradeBillWorkcalendarHelper.getDiffDayForWorkcalendar(FRIDAY, company));
    }

    // Calendar source from the parameters; no source, no calendar or no date gives 0
    @Test
    void calendarSourceAndMissingData() {
        // Source "cts" reads its calendar under the "workcalendar_cts" key, here a "working_plan"
        // record with only Sunday off.
        DynamicObject cts = company("cts", "workcalendar_cts", calendar("working_plan", SUNDAY));
        assertEquals(1, TradeBillWorkcalendarHelper.getDiffDayForWorkcalendar(SUNDAY, cts));
        // Saturday is not off in this calendar, so nothing moves.
        assertEquals(0, TradeBillWorkcalendarHelper.getDiffDayForWorkcalendar(SATURDAY, cts));

        // An empty source, an unknown source and a source paired with the other source's key all
        // give 0, even on a day off.
        DynamicObject[] none = {company("", "workcalendar", WEEKEND_OFF), company("xyz", "workcalendar", WEEKEND_OFF),
                company("tmc", "workcalendar_cts", WEEKEND_OFF)};
        for (DynamicObject company : none) {
            assertEquals(0, TradeBillWorkcalendarHelper.getDiffDayForWorkcalendar(SATURDAY, company));
        }
        DynamicObject tmc = company("tmc", "workcalendar", WEEKEND_OFF);
        // A null date, and a bill with no expiry date, give 0 rather than failing.
        assertEquals(0, TradeBillWorkcalendarHelper.getDiffDayForWorkcalendar(null, tmc));
        assertEquals(0, TradeBillWorkcalendarHelper.buildDraftBillDyForDisDays(TestHost.record("cdm_payablebill", "company", tmc)));
    }

    // Latest expiry of the selected payable bills and the form's entry drafts
    @Test
    void discountDaysFromLatestExpiryOfSelectionAndEntries() {
        DynamicObject company = company("tmc", "workcalendar", WEEKEND_OFF);
        DynamicObject bill = TestHost.record("cdm_discountbill", "company", company);
        // The entry drafts expire Friday and Saturday, and the latest one, Saturday, sets the
        // count.
        TestHost.row(bill, "entrys", "draftbill", TestHost.record("cdm_payablebill", "draftbillexpiredate", FRIDAY));
        TestHost.row(bill, "entrys", "draftbill", TestHost.record("cdm_payablebill", "draftbillexpiredate", SATURDAY));
        // This entry row has no draft, and it must be skipped.
        TestHost.row(bill, "entrys");
        DynamicObject selected = TestHost.saved("cdm_payablebill", "rptype", "paybill", "draftbillexpiredate", SUNDAY);

        TestHost.Model model = new TestHost.Model(bill);
        // With no selection only the entries count, and Saturday to Monday gives 2.
        assertEquals(2, TradeBillWorkcalendarHelper.getDiscountDayScountentryOff(model, null));
        // The selected Sunday bill becomes the latest expiry, so the count drops to 1.
        assertEquals(1, TradeBillWorkcalendarHelper.getDiscountDayScountentryOff(model,
                new ListSelectedRowCollection(selected.getPkValue())));
    }

    @Test
    void settleDelayMovesForwardOrBack() {
        DynamicObjectCollection calendars = new DynamicObjectCollection();
        calendars.add(WEEKEND_OFF);
        // Direction 1 moves a day off forward, so Saturday becomes Monday; -1 moves back, so
        // Sunday becomes Friday.
        assertEquals(MONDAY, TradeBillWorkcalendarHelper.callBasicSettleDelayDate(calendars, SATURDAY, 1));
        assertEquals(FRIDAY, TradeBillWorkcalendarHelper.callBasicSettleDelayDate(calendars, SUNDAY, -1));
        // Zero leaves even a day off unchanged, and a working day such as Friday stays put.
        assertEquals(SUNDAY, TradeBillWorkcalendarHelper.callBasicSettleDelayDate(calendars, SUNDAY, 0));
        assertEquals(FRIDAY, TradeBillWorkcalendarHelper.callBasicSettleDelayDate(calendars, FRIDAY, 1));
    }

    /** A stored org whose cdm parameters name the calendar source and the calendar. */
    private static DynamicObject company(String source, String calendarKey, DynamicObject calendar) {
        DynamicObject company = TestHost.saved("bos_org", "name", "org");
        // The parameters go under the cdm app and the org's primary key, with the source under
        // "workcalendardatasource".
        TestHost.appParameters("cdm", (Long) company.getPkValue(), "workcalendardatasource", source, calendarKey, calendar);
        return company;
    }

    private static DynamicObject calendar(String entity, Date... daysOff) {
        DynamicObject calendar = TestHost.record(entity, "name", "calendar");
        for (Date dayOff : daysOff) {
            TestHost.row(calendar, "entryentity", "date", dayOff, "datetype", "2");
        }
        // Monday is always added with datetype "1", and it is the working day that the forward
        // moves reach.
        TestHost.row(calendar, "entryentity", "date", MONDAY, "datetype", "1");
        return TestHost.save(calendar);
    }

    private static Date day(String text) {
        return DateUtils.stringToDate(text, "yyyy-MM-dd");
    }
}
