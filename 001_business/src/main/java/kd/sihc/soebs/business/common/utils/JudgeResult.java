package kd.sihc.soebs.business.common.utils;

import java.util.List;

/**
 * 条件判断结果
 * <p>
 * Whether any condition matched, and the ids of the matched conditions in configuration order.
 */
public class JudgeResult {

    /**
     * 是否匹配
     */
    private boolean matched;

    /**
     * 匹配成功的条件ID列表
     */
    private List<Long> matchedList;

    /**
     * 是否匹配
     * @return true when at least one condition matched
     */
    public boolean isMatched() {
        return matched;
    }

    /**
     * 设置是否匹配
     * @param matched true when at least one condition matched
     */
    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    /**
     * 匹配成功的条件ID列表
     * @return the matched condition ids, null when nothing matched
     */
    public List<Long> getMatchedList() {
        return matchedList;
    }

    /**
     * 设置匹配成功的条件ID列表
     * @param matchedList the matched condition ids
     */
    public void setMatchedList(List<Long> matchedList) {
        this.matchedList = matchedList;
    }
}
