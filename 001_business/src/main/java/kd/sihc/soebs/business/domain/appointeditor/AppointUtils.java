package kd.sihc.soebs.business.domain.appointeditor;

import java.util.List;

import kd.sihc.soebs.common.constants.appointeditor.Experience;

/**
 * 任免经历工具
 */
public class AppointUtils {

    /**
     * 生成待处理的工作经历
     * @param sortedList 按开始、结束时间排序的经历
     * @param handleList 处理结果列表
     * @return the experiences to turn into resume lines
     */
    public static List<Experience> generateHandleList(List<Experience> sortedList, List<Experience> handleList) {
        throw new UnsupportedOperationException("Cadre CV: build, update and archive (issue 9)");
    }
}
