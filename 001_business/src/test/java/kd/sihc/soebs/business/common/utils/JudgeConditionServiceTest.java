/*
 * Checks judgeByData, which evaluates each rule's condition list against one data map through the
 * rule's expression list. It returns the ids of the matching rules in the map's iteration order.
 * Each condition names a parameter, an operator and a value, and the expression list joins the
 * conditions by name with brackets and with and/or.
 */
package kd.sihc.soebs.business.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

/**
 * Rule conditions judged on business data: brackets first, "and" before "or", malformed text never
 * matches.
 */
class JudgeConditionServiceTest {

    private static String rule(String conditions, String express) {
        return "{'conditionList': [" + conditions + "], 'conditionExpressList': [" + express + "]}";
    }

    @Test
    void matchingConditionIdsComeBackInOrder() {
        Map<String, Object> data = JSON.parseObject("{'age': 35, 'grade': 'M2', 'tags': ['party', 'sports'], 'dept': 'HR'}");
        LinkedHashMap<Long, String> conditions = new LinkedHashMap<>();
        // Rule 105 is (A and B) or C. Age 35 < 40 is true, grade M1 is false and dept HR is true,
        // so (true and false) or true matches.
        conditions.put(105L, rule("{'name': 'A', 'param': 'age', 'operator': '<', 'value': '40'},"
                + "{'name': 'B', 'param': 'grade', 'operator': '=', 'value': 'M1'},"
                + "{'name': 'C', 'param': 'dept', 'operator': '=', 'value': 'HR'}",
                "{'leftBracket': '(', 'name': 'A', 'logical': 'and'}, {'name': 'B', 'rightBracket': ')', 'logical': 'or'}, {'name': 'C'}"));
        // Rule 101 is A and (B or C). Age 35 > 30 holds and M2 is not in M1,M3, but the tags hold
        // party, one of party,expert, so the rule matches; the padded and is still read.
        conditions.put(101L, rule("{'name': 'A', 'param': 'age', 'operator': '>', 'value': '30'},"
                + "{'name': 'B', 'param': 'grade', 'operator': 'in', 'value': 'M1,M3'},"
                + "{'name': 'C', 'param': 'tags', 'operator': 'containsatleast', 'value': 'party,expert'}",
                "{'name': 'A', 'logical': ' and '}, {'leftBracket': '(', 'name': 'B', 'logical': 'or'}, {'name': 'C', 'rightBracket': ')'}"));
        // A rule with empty condition and expression lists counts as matched.
        conditions.put(102L, rule("", ""));
        // Truncated JSON never matches, and neither does rule 104, whose single condition is
        // false.
        conditions.put(103L, "{'conditionList': [oops");
        conditions.put(104L, rule("{'name': 'A', 'param': 'dept', 'operator': '!=', 'value': 'HR'}", "{'name': 'A'}"));
        String trueAndFalse = "{'name': 'T', 'param': 'age', 'operator': '<', 'value': '40'},"
                + "{'name': 'F', 'param': 'grade', 'operator': '=', 'value': 'M1'}";
        // Rule 106 is (T or F) and F, which is false.
        conditions.put(106L, rule(trueAndFalse, "{'leftBracket': '(', 'name': 'T', 'logical': 'or'},"
                + "{'name': 'F', 'rightBracket': ')', 'logical': 'and'}, {'name': 'F'}"));
        // Rule 107 is T or F and F. It matches only because and binds first, giving T or (F and
        // F).
        conditions.put(107L, rule(trueAndFalse, "{'name': 'T', 'logical': 'or'}, {'name': 'F', 'logical': 'and'}, {'name': 'F'}"));
        // Rule 108 has an unclosed bracket and does not match.
        conditions.put(108L, rule(trueAndFalse, "{'leftBracket': '(', 'name': 'T', 'logical': 'or'}, {'name': 'F'}"));
        JudgeResult result = JudgeConditionService.judgeByData(conditions, data);
        assertTrue(result.isMatched());
        // The ids keep insertion order, 105 before 101, rather than numeric order.
        assertEquals(Arrays.asList(105L, 101L, 102L, 107L), result.getMatchedList());

        // Once only 103 and 104 are left, no rule matches.
        conditions.keySet().retainAll(Arrays.asList(103L, 104L));
        assertFalse(JudgeConditionService.judgeByData(conditions, data).isMatched());
    }
}
