package kd.sihc.soebs.business.common.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.ext.hr.ruleengine.infos.ConditionInfo;

/**
 * 单条条件判断
 * <p>
 * A condition row compares the business data value under its param with its value. Operators:
 * "=", "!=", "&gt;", "&lt;" (numbers by value, other values as text), "in" (the data value is one
 * of the comma-separated values) and "containsatleast" (the data value, a collection or
 * comma-separated text, holds at least one of the comma-separated values). An unknown operator
 * never holds.
 */
public class JudgeConditionHelper {

    /**
     * 判断单条条件，结果放入结果map
     * @param data 业务数据
     * @param resultMap 条件判断结果, by condition name
     * @param conditionInfo 条件明细
     */
    public static void judgeCondition(Map<String, Object> data, Map<String, Boolean> resultMap, ConditionInfo conditionInfo) {
        Object actual = data.get(conditionInfo.getParam());
        String expected = conditionInfo.getValue() == null ? "" : conditionInfo.getValue().trim();
        String operator = conditionInfo.getOperator() == null ? "" : conditionInfo.getOperator().trim();
        boolean result;
        switch (operator) {
            case "=":
                result = compare(actual, expected) == 0;
                break;
            case "!=":
                result = compare(actual, expected) != 0;
                break;
            case ">":
                result = actual != null && compare(actual, expected) > 0;
                break;
            case "<":
                result = actual != null && compare(actual, expected) < 0;
                break;
            case "in":
                result = split(expected).contains(text(actual));
                break;
            case "containsatleast":
                result = !Collections.disjoint(actual instanceof Collection ? texts((Collection<?>) actual) : split(text(actual)),
                        split(expected));
                break;
            default:
                result = false;
        }
        resultMap.put(conditionInfo.getName(), result);
    }

    private static int compare(Object actual, String expected) {
        String text = text(actual);
        try {
            return new BigDecimal(text).compareTo(new BigDecimal(expected));
        } catch (NumberFormatException e) {
            return text.compareTo(expected);
        }
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    private static List<String> texts(Collection<?> values) {
        List<String> texts = new ArrayList<>(values.size());
        values.forEach(value -> texts.add(text(value)));
        return texts;
    }

    private static List<String> split(String values) {
        return texts(Arrays.asList(values.split(",")));
    }
}
