package kd.sihc.soebs.business.domain.appointeditor;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import kd.sihc.soebs.common.constants.appointeditor.Experience;

/**
 * 任免经历工具
 */
public class AppointUtils {

    /**
     * 全职任职类型
     */
    private static final String FULL_TIME = "1010";

    /**
     * 生成待处理的工作经历
     * @param sortedList 按开始、结束时间排序的经历
     * @param handleList 处理结果列表
     * @return the handle list filled in the order given: each full-time post, with the part-time
     * posts whose period overlaps its own added to its part-time appointments, and each part-time
     * post that overlaps no full-time post as a line of its own; a full-time post of the same start
     * and end as an earlier line is added to that line's appointments
     */
    public static List<Experience> generateHandleList(List<Experience> sortedList, List<Experience> handleList) {
        for (Experience exp : sortedList) {
            Experience line = FULL_TIME.equals(exp.getPosType()) ? handleList.stream()
                    .filter(earlier -> exp.getStartDateTime().equals(earlier.getStartDateTime())
                            && exp.getEndDateTime().equals(earlier.getEndDateTime()))
                    .findFirst().orElse(null) : null;
            if (line != null) {
                line.getAppointExp().computeIfAbsent(exp.getCompany(), company -> new LinkedHashMap<>(1))
                        .put(exp.getAdminOrg(), exp.getPositionName());
                continue;
            }
            boolean inside = false;
            for (Experience full : sortedList) {
                if (!FULL_TIME.equals(exp.getPosType()) && FULL_TIME.equals(full.getPosType())
                        && exp.getStartDateTime().compareTo(end(full)) <= 0 && full.getStartDateTime().compareTo(end(exp)) <= 0) {
                    if (full.getPartAppointExp() == null) {
                        full.setPartAppointExp(new LinkedHashMap<>(1));
                    }
                    full.getPartAppointExp().computeIfAbsent(exp.getCompany(), company -> new LinkedHashMap<>(1))
                            .put(exp.getAdminOrg(), exp.getPositionName());
                    inside = true;
                }
            }
            if (!inside) {
                handleList.add(exp);
            }
        }
        return handleList;
    }

    private static String end(Experience exp) {
        return StringUtils.isBlank(exp.getEndDateTime()) ? "2999.12" : exp.getEndDateTime();
    }
}
