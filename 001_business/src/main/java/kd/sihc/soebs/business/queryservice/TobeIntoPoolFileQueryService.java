/*
 * Queries persons proposed for the talent pool from soebs_intopoolperson through one static
 * helper. Lookups go by record id, researcher id, employee, application form or organization, and
 * several keep only file status "0". The validateInWay methods turn the matching status 0 records
 * into employee ids, returning an empty list when none match.
 */
package kd.sihc.soebs.business.queryservice;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;

import org.apache.commons.lang.ArrayUtils;

/**
 * @Description 拟进入人才池档案查询接口
 **/
public class TobeIntoPoolFileQueryService {

    private static final HRBaseServiceHelper hrBaseServiceHelper=new HRBaseServiceHelper("soebs_intopoolperson");


    public DynamicObject[] queryByIds(List<Long> ids){
        QFilter qFilter=new QFilter("id",QCP.in,ids);
        // Sorted by generationtime descending, ties broken by fullname ascending.
        return hrBaseServiceHelper.query("id,filestatus,fullname,fullnumber,company,adminorg,reportorg,meetsubject,meettime,meetlocation,meetconclusion,partyillustrate,bakexamine,depemp,employee",
        qFilter.toArray(),"generationtime desc,fullname asc");
    }

    public List<DynamicObject> queryAllPropertiesByIds(List<Long> ids) {
        QFilter qFilter=new QFilter("id",QCP.in,ids);
        // loadDynamicObjectArray loads all properties; Arrays.asList gives a fixed-size list, so
        // callers cannot add or remove elements.
        return Arrays.asList(hrBaseServiceHelper.loadDynamicObjectArray(qFilter.toArray()));
    }

    public String queryFileStatusByResearcherId(Long researcherId) {
        QFilter qFilter=new QFilter("researcherid",QCP.equals,researcherId);
        DynamicObject one = hrBaseServiceHelper.queryOne("id,filestatus", qFilter.toArray());
        // An empty string, not null, is returned when no record is found or it lacks filestatus.
        if(!HRObjectUtils.isEmpty(one)&&one.containsProperty("filestatus")){
            return one.getString("filestatus");
        }
        return "";
    }

    public DynamicObject[] queryFileStatusByEmployeeIds(List<Long> employeeIds) {
        QFilter qFilter=new QFilter("employee",QCP.in,employeeIds);
        return hrBaseServiceHelper.query("id,employee,filestatus", qFilter.toArray());
    }

    public DynamicObject[] queryFileStatusByResearchers(List<Long> employeeIds,Long currentReportId) {
        // Finds employees with a status 0 record on any form other than currentReportId.
        QFilter qFilter=new QFilter("employee.id",QCP.in,employeeIds).and("filestatus",QCP.equals,"0").and("appformid",QCP.not_equals,currentReportId);
        return hrBaseServiceHelper.query("id,employee,filestatus", qFilter.toArray());
    }

    public List<Long> validateInWayByAppFormId(Long appformId) {
        DynamicObject[] query = hrBaseServiceHelper.query("id,employee", new QFilter("appformid", QCP.equals, appformId).and("filestatus", QCP.equals, "0").toArray());
        if(ArrayUtils.isEmpty(query)){
            // An empty list rather than null when nothing matches.
            return Lists.newArrayListWithCapacity(0);
        }
        // Each record's employee reference is read for its id; there is no deduplication, so an
        // employee on two records appears twice.
        return Arrays.stream(query).map(poolPerson -> poolPerson.getDynamicObject("employee").getLong("id")).collect(Collectors.toList());
    }

    public List<Long> validateInWayByOrgId(Long orgId) {
        DynamicObject[] query = hrBaseServiceHelper.query("id,employee", new QFilter("org", QCP.equals, orgId).and("filestatus", QCP.equals, "0").toArray());
        if(ArrayUtils.isEmpty(query)){
            return Lists.newArrayListWithCapacity(0);
        }
        return Arrays.stream(query).map(poolPerson -> poolPerson.getDynamicObject("employee").getLong("id")).collect(Collectors.toList());
    }
}
