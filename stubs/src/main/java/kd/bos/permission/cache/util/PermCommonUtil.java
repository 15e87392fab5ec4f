// Stand-in for the host platform's class of this name: permission helpers.
package kd.bos.permission.cache.util;

/**
 * Permission helpers; in the stand-in an app's id is its number.
 */
public class PermCommonUtil {
    private PermCommonUtil() {
    }

    /**
     * The id of the app named by an app number (or id): the same text.
     */
    public static String getAppIdFromSuspectedAppNum(String appNum) {
        return appNum;
    }
}
