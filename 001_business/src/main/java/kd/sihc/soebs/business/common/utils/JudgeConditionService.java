/*
 * Checks business data against a set of rule conditions and reports which conditions match.
 * judgeByData parses each stored condition JSON into a RuleConditionInfo, skipping any that fail
 * to parse. parseAndJudge then evaluates each condition detail into a name-to-boolean map.
 * getExpressStr turns the condition expression into a string of true, false, brackets, '&' and
 * '|', which SIHCBooleanPareUtils.dealBrackets evaluates. The ids of matching conditions are
 * gathered and wrapped in a JudgeResult.
 */
package kd.sihc.soebs.business.common.utils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.ext.hr.ruleengine.infos.ConditionExpressInfo;
import kd.bos.ext.hr.ruleengine.infos.ConditionInfo;
import kd.bos.ext.hr.ruleengine.infos.RuleConditionInfo;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.sihc.soebs.business.common.constants.SOEBSStringUtils;

/**
 * 判断条件服务类
 * */
public class JudgeConditionService {

    private static final Log LOG = LogFactory.getLog(JudgeConditionService.class);

    /**
     * 根据业务数据和条件配置数据进行判断
     * @param conditions 条件配置
     * @param data 业务数据
     * @return 判断结果，成功或者失败
     */
    public static JudgeResult judgeByData(LinkedHashMap<Long, String> conditions, Map<String, Object> data) {
        List<Long> mathedList = Lists.newArrayList();

        // The conditions are a LinkedHashMap, so matched ids are collected in the order they were
        // inserted.
        conditions.forEach((k,v) -> {
            RuleConditionInfo accessDto = getRuleCondition(v);
            if (accessDto == null) {
                // The return only skips this entry. A condition whose JSON could not be parsed is
                // treated as not matched.
                return;
            }
            List<ConditionInfo> conditionList = accessDto.getConditionList();
            parseAndJudge(data, mathedList, k, accessDto, conditionList);
        });

        return packageJudgeResult(mathedList);
    }

    /**
     * 解析条件表达式+条件明细，判断匹配结果。解析遇到异常直接跳过
     * @param data 业务数据
     * @param mathedList 匹配成功的条件ID列表
     * @param k 当前条件ID
     * @param accessDto 条件表达式+条件明细
     * @param conditionList 条件明细
     */
    public static void parseAndJudge(Map<String, Object> data, List<Long> mathedList, Long k, RuleConditionInfo accessDto, List<ConditionInfo> conditionList) {
        Map<String,Boolean> resultMap = Maps.newHashMapWithExpectedSize(data.size());
        //当筛选条件为空的时候添加到匹配的列表
        if (conditionList == null || conditionList.size() == 0) {
            // A condition with no details matches any data, and no expression is evaluated for it.
            mathedList.add(k);
            return ;
        }
        //解析单条条件，获取结果放到结果map里面
        conditionList.forEach(conditionDto -> {
            JudgeConditionHelper.judgeCondition(data, resultMap, conditionDto);
        });

        //根据条件表达式解析结果，没有的默认放false
        StringBuilder expressStr = getExpressStr(resultMap, accessDto.getConditionExpressList());
        try {
            //根据运算顺序进行运算
            boolean result = SIHCBooleanPareUtils.dealBrackets(String.valueOf(expressStr));
            if (result) {
                mathedList.add(k);
            }
        } catch (Exception e) {
            // An expression that cannot be evaluated is logged and counted as not matched, so the
            // other conditions are still judged.
            LOG.error("JudgeConditionService dealBrackets error id:{},expressStr:{},error{}", k, expressStr, e);
        }

    }

    private static JudgeResult packageJudgeResult(List<Long> mathedList) {
        JudgeResult judgeResult = new JudgeResult();
        //是否有匹配到的内容
        if (mathedList.size() > 0) {
            judgeResult.setMatched(true);
            //将匹配到的列表进行返回
            judgeResult.setMatchedList(mathedList);
        } else {
            judgeResult.setMatched(false);
        }
        return judgeResult;
    }

    /**
     * 获取条件判断表达式
     * @param resultMap 条件判断结果
     * */
    public static StringBuilder getExpressStr(Map<String, Boolean> resultMap,List<ConditionExpressInfo> conditionExpressList) {
        StringBuilder sb = new StringBuilder();
        // Example: entries (left "(", name a, logical "and"), (name b, right ")", logical "or")
        // and (name c), with a=true, c=true and b missing, build "(true&false)|true".
        for (ConditionExpressInfo conditionExpressInfo : conditionExpressList) {
            String leftBracket = conditionExpressInfo.getLeftBracket();
            String name = conditionExpressInfo.getName();
            String rightBracket = conditionExpressInfo.getRightBracket();
            String logical = conditionExpressInfo.getLogical();
            if (SOEBSStringUtils.isNotEmpty(leftBracket)) {
                sb.append(leftBracket);
            }

            Boolean result = resultMap.get(name);
            if (result == null) {
                //没有判断结果时默认为false
                result = false;
            }
            sb.append(result);

            if (SOEBSStringUtils.isNotEmpty(rightBracket)) {
                sb.append(rightBracket);
            }
            if (SOEBSStringUtils.isNotEmpty(logical)) {
                // Spaces are removed before comparing. Any non-empty value other than "and"
                // becomes '|'.
                logical = logical.replaceAll(" ", "");
                if (SOEBSStringUtils.equals("and", logical)) {
                    sb.append('&');
                } else {
                    sb.append('|');
                }
            }
        }
        return sb;
    }

    /**
     * 获取ruleConditionaccess dto
     * @param conditionJson 表达式json
     * @return RuleConditionInfo
     */
    public static RuleConditionInfo getRuleCondition(String conditionJson) {
        RuleConditionInfo accessDto = null;
        try {
            // A parse failure is only logged, and null is returned so that judgeByData skips the
            // condition.
            accessDto = SerializationUtils.fromJsonString(conditionJson, RuleConditionInfo.class);
        } catch (Exception e) {
            LOG.warn("JsonProcessingException", e);
        }
        return accessDto;
    }
}
