// Stand-in for the host platform's class of this name: the lookup of translated texts.
package kd.bos.dataentity.resource;

import java.util.IllegalFormatException;

/**
 * Translated texts. The stand-in has one language: the text given is the text returned.
 */
public final class ResManager {
    private ResManager() {
    }

    /**
     * The text for the key; here the default text itself.
     */
    public static String loadKDString(String text, String key, String project) {
        return text;
    }

    /**
     * The text for the key, formatted with {@link String#format} when arguments are given.
     */
    public static String loadKDString(String text, String key, String project, Object... args) {
        if (text == null || args == null || args.length == 0) {
            return text;
        }
        try {
            return String.format(text, args);
        } catch (IllegalFormatException e) {
            return text;
        }
    }
}
