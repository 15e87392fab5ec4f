package kd.sihc.soebs.business.util;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.common.constants.appointeditor.Experience;

/**
 * 任免关系去重工具
 */
public class AppRemRelDistinctUtil {

    /**
     * 根据任职经历关系查询员工任免关系
     * @param empposorgRel 任职经历
     * @param dispbatchNumber 调配批次号
     * @return the current appointment relations of the position record, each under
     *         "dispbatchNumber_cadre category id" (the first one when a category repeats)
     */
    public Map<String, DynamicObject> findAppRemRelByEmpposorgrel(Map<String, Object> empposorgRel, String dispbatchNumber) {
        QFilter empposrelFilter = new QFilter("empposrel", QCP.equals, empposorgRel.get("id"));
        QFilter currentFilter = new QFilter("iscurrentversion", QCP.equals, "1");
        DynamicObject[] appRemRels = new HRBaseServiceHelper("hrpi_appointremoverel").loadDynamicObjectArray(new QFilter[]{empposrelFilter, currentFilter});
        return Arrays.stream(appRemRels).collect(Collectors.toMap(rel -> dispbatchNumber + "_" + rel.getLong("cadrecat.id"),
                Function.identity(), (first, second) -> first));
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
