// Small replacement of the sibling finance module: working-day checks against work calendars kept in the store.
package kd.tmc.fbp.common.helper.wc;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.tmc.fbp.common.util.DateUtils;

/**
 * A work calendar is a stored record of its calendar entity ("tbd_workcalendar" for the treasury
 * calendars, "working_plan" for the collaboration calendars; both have the same shape): entry
 * "entryentity" with one row per day it holds, "date" (the day; its time is ignored) and
 * "datetype" ("1" a working day, any other value a day off).
 */
public class WorkdayCalDispatchHelper {

    private static final String DAYS_ENTRY = "entryentity";

    private static final String WORKDAY = "1";

    /**
     * Whether the day of date is a working day in every given calendar. A calendar that is not
     * stored, or holds no row for that day, counts the day as a working day.
     */
    public static boolean isWorkday(String calendarEntity, Long[] calendarIds, Date date) {
        Date day = DateUtils.truncateDate(date);
        for (Long calendarId : calendarIds) {
            DynamicObject calendar = calendarId == null ? null
                    : BusinessDataServiceHelper.loadSingle(calendarId, calendarEntity);
            if (calendar == null) {
                continue;
            }
            for (DynamicObject row : calendar.getDynamicObjectCollection(DAYS_ENTRY)) {
                Date rowDay = DateUtils.truncateDate(row.getDate("date"));
                if (rowDay != null && rowDay.equals(day) && !WORKDAY.equals(row.getString("datetype"))) {
                    return false;
                }
            }
        }
        return true;
    }
}
