package kd.sihc.soebs.business.common.utils;

import java.util.Map;

import kd.bos.ext.hr.ruleengine.infos.ConditionInfo;

/**
 * 单条条件判断
 */
public class JudgeConditionHelper {

    /**
     * 判断单条条件，结果放入结果map
     * @param data 业务数据
     * @param resultMap 条件判断结果, by condition name
     * @param conditionInfo 条件明细
     */
    public static void judgeCondition(Map<String, Object> data, Map<String, Boolean> resultMap, ConditionInfo conditionInfo) {
        throw new UnsupportedOperationException("Reporting schemes, education record check and rule conditions (issue 11)");
    }
}
