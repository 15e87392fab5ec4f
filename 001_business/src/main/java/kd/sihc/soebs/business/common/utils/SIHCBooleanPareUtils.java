package kd.sihc.soebs.business.common.utils;

/**
 * 布尔表达式运算
 */
public class SIHCBooleanPareUtils {

    /**
     * 按括号和运算顺序计算布尔表达式, such as "(true&false)|true"
     * @param expression 表达式
     * @return the value of the expression
     */
    public static boolean dealBrackets(String expression) {
        throw new UnsupportedOperationException("Reporting schemes, education record check and rule conditions (issue 11)");
    }
}
