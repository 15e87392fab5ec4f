package kd.sihc.soebs.business.util;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sihc.soebs.common.constants.appointeditor.Experience;

/**
 * 任免关系去重工具
 */
public class AppRemRelDistinctUtil {

    /**
     * 根据任职经历关系查询员工任免关系
     * @param empposorgRel 任职经历
     * @param dispbatchNumber 调配批次号
     * @return the appointment relations found, by key
     */
    public Map<String, DynamicObject> findAppRemRelByEmpposorgrel(Map<String, Object> empposorgRel, String dispbatchNumber) {
        throw new UnsupportedOperationException("Appointment relations and the latest cadre record (issue 7)");
    }

    /**
     * 合并任职经历与任免经历并去重
     * @param empPosOrgExps 任职经历
     * @param appRemExps 任免经历
     * @return the merged experiences
     */
    public List<Experience> distinctExperience(List<Experience> empPosOrgExps, List<Experience> appRemExps) {
        throw new UnsupportedOperationException("Cadre CV: build, update and archive (issue 9)");
    }
}
