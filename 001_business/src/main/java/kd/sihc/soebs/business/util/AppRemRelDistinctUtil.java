package kd.sihc.soebs.business.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.apache.commons.lang3.StringUtils;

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
     * @return the position records, then the appointment records of another post or period; a
     * record of the same company, org, position, start and end (an open end written as blanks or
     * "2999.12") as an earlier one is left out
     */
    public List<Experience> distinctExperience(List<Experience> empPosOrgExps, List<Experience> appRemExps) {
        Map<String, Experience> distinct = new LinkedHashMap<>(16);
        Stream.concat(empPosOrgExps.stream(), appRemExps.stream()).forEach(exp -> distinct.putIfAbsent(String.join("|",
                exp.getCompany(), exp.getAdminOrg(), exp.getPositionName(), exp.getStartDateTime(),
                StringUtils.isBlank(exp.getEndDateTime()) ? "2999.12" : exp.getEndDateTime()), exp));
        return new ArrayList<>(distinct.values());
    }
}
