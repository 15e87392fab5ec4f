// Stand-in for the host platform's class of this name: date helpers of the login module.
package kd.bos.login.utils;

import java.util.Date;

import stubhost.Store;

/**
 * Date helpers.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /**
     * Parses "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss"; null or blank gives null. Unparseable text
     * throws an unchecked exception.
     */
    public static Date parseDate(String text) {
        return Store.parseDate(text);
    }
}
