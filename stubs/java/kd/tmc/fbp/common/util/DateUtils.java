// Small replacement of the sibling finance module: date arithmetic, truncation, difference, format and parse.
package kd.tmc.fbp.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers on the default time zone. A null date in gives null out, except getDiffDays, which
 * needs both dates.
 */
public class DateUtils {

    /**
     * Moves the month field by months, keeping the day of month and the time. The calendar is
     * lenient, so a day the target month lacks rolls over: Jan 31 + 1 month is Mar 3 (Mar 2 in a
     * leap year).
     */
    public static Date getNextMonth(Date date, int months) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(true);
        calendar.setTime(date);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + months);
        return calendar.getTime();
    }

    /**
     * Adds days (negative moves back), keeping the time of day.
     */
    public static Date getNextDay(Date date, int days) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * The same day at 00:00:00.000 when startOfDay, else at 23:59:59.999.
     */
    public static Date getDataFormat(Date date, boolean startOfDay) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, startOfDay ? 0 : 23);
        calendar.set(Calendar.MINUTE, startOfDay ? 0 : 59);
        calendar.set(Calendar.SECOND, startOfDay ? 0 : 59);
        calendar.set(Calendar.MILLISECOND, startOfDay ? 0 : 999);
        return calendar.getTime();
    }

    /**
     * Drops the time part.
     */
    public static Date truncateDate(Date date) {
        return getDataFormat(date, true);
    }

    /**
     * Whole calendar days from start to end, by their day parts; negative when end is earlier.
     */
    public static int getDiffDays(Date start, Date end) {
        ZoneId zone = ZoneId.systemDefault();
        return (int) ChronoUnit.DAYS.between(start.toInstant().atZone(zone).toLocalDate(),
                end.toInstant().atZone(zone).toLocalDate());
    }

    public static String formatString(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Parses text with the pattern; text that does not fit throws an IllegalArgumentException.
     */
    public static Date stringToDate(String text, String pattern) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(text.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date of pattern " + pattern + ": " + text, e);
        }
    }
}
