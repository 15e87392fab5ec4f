package kd.sihc.soebs.business.domain.cadrecv.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.business.common.utils.FilterUtils;

/**
 * 干部履历外部数据
 * <p>
 * Reads the person's HR records a cadre CV is built from. Each record is a map of the selected
 * fields, with id and boid: a reference field selected as "x.id" is held under "x_id" and as
 * "x.name" under "x"; dates are java.sql.Date values, as a database hands them back, and booleans
 * "1"/"0".
 */
public class CadreFieldExternalService {

    private static final String POST_FIELDS = "company.name,adminorg.name,position.name,job.name,stdposition.name,"
            + "apositiontype,postype.id";

    /**
     * 获取干部履历数据来源
     * @param personId 人员id
     * @param employeeId 员工id
     * @return the source data by table name: hrpi_person, hrpi_perregion and soecs_cafilenontsprop as
     * one record each (null when there is none), the other tables as lists of records (current
     * versions only, except the person and the non-time-series properties)
     */
    public static Map<String, Object> getCadreResumeSource(Long personId, Long employeeId) {
        Map<String, Object> source = new HashMap<>(16);
        source.put("hrpi_person", first(query("hrpi_person", "id", personId, false,
                "name,formername,gender.id,folk.id,healthstatus.name,marriagestatus.name")));
        source.put("hrpi_perregion", first(query("hrpi_perregion", "person", personId, true, "nativeplace,birthplace")));
        source.put("soecs_cafilenontsprop", first(query("soecs_cafilenontsprop", "person", personId, false, "birthday")));
        source.put("hrpi_percre", query("hrpi_percre", "person", personId, true, "credentialstype.id,number"));
        source.put("hrpi_empposorgrel", query("hrpi_empposorgrel", "employee", employeeId, true,
                POST_FIELDS + ",startdate,enddate,isprimary,businessstatus"));
        // A relation's period is its appointment and dismissal date, handed on as the start and end of the post.
        List<Map<String, Object>> appRemRels = query("hrpi_appointremoverel", "employee", employeeId, true,
                POST_FIELDS + ",appointdate,dismissdate");
        appRemRels.forEach(record -> {
            record.put("startdate", record.remove("appointdate"));
            record.put("enddate", record.remove("dismissdate"));
        });
        source.put("hrpi_appointremoverel", appRemRels);
        source.put("hrpi_preworkexp", query("hrpi_preworkexp", "person", personId, true,
                "unitname,department,position,witness,startdate,enddate"));
        source.put("hrpi_pereduexp", query("hrpi_pereduexp", "person", personId, true,
                "graduateschool.id,graduateschool.name,schoolrecord,collegedepartment,major,secondmajor,admissiondate,gradutiondate"));
        source.put("hrpi_familymemb", query("hrpi_familymemb", "person", personId, true,
                "familymembship.id,familymembship.name,name,workunit,job,politicalstatus.id,birthday"));
        return source;
    }

    private static List<Map<String, Object>> query(String entity, String key, Long value, boolean current, String fields) {
        QFilter[] filters = current ? new QFilter[]{new QFilter(key, "=", value), FilterUtils.CUR_VER_FILTER}
                : new QFilter[]{new QFilter(key, "=", value)};
        List<Map<String, Object>> records = new ArrayList<>(10);
        for (DynamicObject row : new HRBaseServiceHelper(entity).query("id,boid," + fields, filters, "id")) {
            Map<String, Object> record = new LinkedHashMap<>(16);
            for (String field : ("id,boid," + fields).split(",")) {
                Object fieldValue = row.get(field);
                if (fieldValue instanceof Date) {
                    fieldValue = new java.sql.Date(((Date) fieldValue).getTime());
                } else if (fieldValue instanceof Boolean) {
                    fieldValue = (Boolean) fieldValue ? "1" : "0";
                }
                record.put(field.endsWith(".name") ? field.substring(0, field.length() - 5) : field.replace('.', '_'), fieldValue);
            }
            records.add(record);
        }
        return records;
    }

    private static Map<String, Object> first(List<Map<String, Object>> records) {
        return records.isEmpty() ? null : records.get(0);
    }
}
