package kd.sihc.soebs.business.common.utils;

/**
 * 布尔表达式运算
 * <p>
 * The expressions are built of true, false, '&amp;' (and), '|' (or) and brackets; '&amp;' binds
 * tighter than '|'.
 */
public class SIHCBooleanPareUtils {

    /**
     * 按括号和运算顺序计算布尔表达式, such as "(true&false)|true"
     * @param expression 表达式
     * @return the value of the expression
     * @throws IllegalArgumentException when the expression is not well formed
     */
    public static boolean dealBrackets(String expression) {
        String text = expression == null ? "" : expression.replaceAll("\\s", "");
        int[] pos = {0};
        boolean value = or(text, pos);
        if (pos[0] != text.length()) {
            throw new IllegalArgumentException("bad boolean expression: " + expression);
        }
        return value;
    }

    private static boolean or(String text, int[] pos) {
        boolean value = and(text, pos);
        while (pos[0] < text.length() && text.charAt(pos[0]) == '|') {
            pos[0]++;
            // both sides are read, so a malformed right side is still refused
            value = and(text, pos) | value;
        }
        return value;
    }

    private static boolean and(String text, int[] pos) {
        boolean value = term(text, pos);
        while (pos[0] < text.length() && text.charAt(pos[0]) == '&') {
            pos[0]++;
            value = term(text, pos) & value;
        }
        return value;
    }

    private static boolean term(String text, int[] pos) {
        if (text.startsWith("(", pos[0])) {
            pos[0]++;
            boolean value = or(text, pos);
            if (!text.startsWith(")", pos[0])) {
                throw new IllegalArgumentException("missing ')' in " + text);
            }
            pos[0]++;
            return value;
        }
        for (String word : new String[]{"true", "false"}) {
            if (text.startsWith(word, pos[0])) {
                pos[0] += word.length();
                return Boolean.parseBoolean(word);
            }
        }
        throw new IllegalArgumentException("bad boolean expression at " + pos[0] + ": " + text);
    }
}
