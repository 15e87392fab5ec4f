package kd.sihc.soebs.business.common.constants;

/**
 * 字符串工具
 * <p>
 * Null-safe string checks.
 */
public class SOEBSStringUtils {

    /**
     * 字符串是否非空
     * @param str 字符串
     * @return true when the string is neither null nor ""; a blank string such as " " counts as
     * not empty
     */
    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }

    /**
     * 字符串是否相等
     * @param str1 字符串1
     * @param str2 字符串2
     * @return true when both are null or both hold the same characters (case-sensitive)
     */
    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }
}
