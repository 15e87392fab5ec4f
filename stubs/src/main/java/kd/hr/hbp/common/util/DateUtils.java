// Stand-in for the host platform's class of this name: date helpers of the HR base platform.
package kd.hr.hbp.common.util;

import java.util.Date;

import stubhost.Store;

/**
 * Date helpers.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /**
     * Parses "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss"; null or empty gives null. Unparseable text
     * throws an unchecked exception.
     */
    public static Date stringToDate(String text) {
        return Store.parseDate(text);
    }
}
