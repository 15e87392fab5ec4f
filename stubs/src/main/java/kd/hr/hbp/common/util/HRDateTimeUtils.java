// Stand-in for the host platform's class of this name: date and time helpers.
package kd.hr.hbp.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers.
 */
public final class HRDateTimeUtils {
    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private HRDateTimeUtils() {
    }

    /**
     * The time from start to end in milliseconds.
     */
    public static long dateDiff(Date start, Date end) {
        return end.getTime() - start.getTime();
    }

    /**
     * Whether both dates fall on the same calendar day; false when either is null.
     */
    public static boolean dayEquals(Date one, Date other) {
        if (one == null || other == null) {
            return false;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(one);
        Calendar b = Calendar.getInstance();
        b.setTime(other);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The date as "yyyy-MM-dd"; null gives null.
     */
    public static String format(Date date) {
        return format(date, DAY);
    }

    /**
     * The date in the given pattern; null gives null.
     */
    public static String format(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * The current time.
     */
    public static Date getNowDate() {
        return new Date();
    }

    /**
     * The end of time for open-ended records: 2999-12-31 00:00:00.
     */
    public static Date getSysMaxDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2999, Calendar.DECEMBER, 31, 0, 0, 0);
        return calendar.getTime();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" (also the text of {@link Date#toString()});
     * null gives null.
     */
    public static Date parseDate(String text) throws ParseException {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        try {
            return new SimpleDateFormat(TIME).parse(trimmed);
        } catch (ParseException notWithTime) {
            try {
                return new SimpleDateFormat(DAY).parse(trimmed);
            } catch (ParseException notDay) {
                try {
                    return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(trimmed);
                } catch (ParseException notDateText) {
                    throw new ParseException("Unparseable date: \"" + text + "\"", 0);
                }
            }
        }
    }

    /**
     * Parses the text with the given pattern; null gives null.
     */
    public static Date parseDate(String text, String pattern) throws ParseException {
        return text == null ? null : new SimpleDateFormat(pattern).parse(text.trim());
    }
}
