// Stand-in for the host platform's class of this name: string helpers.
package kd.hr.hbp.common.util;

/**
 * Null-safe string helpers.
 */
public final class HRStringUtils {
    private HRStringUtils() {
    }

    /**
     * Whether the text is null or has no characters.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Whether the text has at least one character.
     */
    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * Whether the two texts are equal; two nulls are equal.
     */
    public static boolean equals(String one, String other) {
        return one == null ? other == null : one.equals(other);
    }

    /**
     * Whether the text is null, empty or only whitespace.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
