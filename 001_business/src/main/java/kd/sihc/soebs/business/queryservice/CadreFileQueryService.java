/*
 * Reads cadre file records and employee cadre records through HR base service helpers, combining
 * caller filters with a shared current-version filter. queryCadreFiles builds the common status
 * and administrative-organization conditions, and the two management-organization lookups delegate
 * to it with one extra filter. getCurVersionFilter is added to most queries, but getCadreFiles and
 * getCadreFileChanged load by id without it. isChangeManageOrg asks a remote data permission
 * service whether the current user's data rule still matches one cadre file.
 */
package kd.sihc.soebs.business.queryservice;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.AppMetadataCache;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * @Description 干部档案查询服务
 **/
public class CadreFileQueryService {

    /**
     * Both helpers are static and shared by every instance; HELPER reads soebs_cadrefile and
     * EMPCADRE_HELPER reads hrpi_empcadre.
     */
    private static final HRBaseServiceHelper HELPER = new HRBaseServiceHelper("soebs_cadrefile");
    private static final HRBaseServiceHelper EMPCADRE_HELPER = new HRBaseServiceHelper("hrpi_empcadre");

    /**
     * 参数一：行政组织长编码
     * 参数二：附加查询条件
     * 参数三：是否包含下级行政组织
     * 根据行政组织及附加条件查询干部档案
     */
    public DynamicObject[] queryCadreFiles(String orgLongNumber, QFilter filter, boolean includeChild) {
        // Status codes are compared as strings, so only records with business status 1, data
        // status 1 and init status 2 pass.
        QFilter businessFilter = new QFilter("businessstatus", QCP.equals, "1");
        QFilter dataStatusFilter = new QFilter("datastatus", QCP.equals, "1");
        QFilter initStatus = new QFilter("initstatus", QCP.equals, "2");
        QFilter adminFilter;
        // With includeChild the structure long number is matched as a prefix: for orgLongNumber
        // "A01" the pattern "A01%" also matches "A0101" and any other value starting with "A01".
        if (includeChild){
            adminFilter = new QFilter("adminorg.structlongnumber", QCP.like, orgLongNumber+"%");
        }else {
            adminFilter = new QFilter("adminorg.structlongnumber", QCP.equals, orgLongNumber);
        }

        // The caller's filter is applied together with the status, version and organization
        // filters, and only the listed fields are loaded, with adminorg.name read through the
        // reference.
        return HELPER.query("id,rulesortnum,usersortnum,person,cadrecategory,position,stdposition,job,adminorg.name,manageorg,org",
                new QFilter[]{getCurVersionFilter(), businessFilter, dataStatusFilter, initStatus, filter, adminFilter});
    }

    /**
     * 根据行政组织以及管理组织id查询
     */
    public DynamicObject[] queryCadreFilesByOrgId(String orgLongNumber, long managerOrgId,boolean includeChild) {
        // Narrows the shared query to one management organization by id, leaving the organization
        // and includeChild handling unchanged.
        QFilter managerOrgFilter = new QFilter("manageorg.id", QCP.equals, managerOrgId);
        return queryCadreFiles(orgLongNumber, managerOrgFilter,includeChild);
    }

    /**
     * 根据行政组织以及管理组织name查询
     */
    public DynamicObject[] queryCadreFilesByOrgName(String orgLongNumber, String name,boolean includeChild) {
        // The management organization name must match exactly.
        QFilter managerOrgFilter = new QFilter("manageorg.name", QCP.equals, name);
        return queryCadreFiles(orgLongNumber, managerOrgFilter,includeChild);
    }

    /**
     * 根据个人信息主键查询干部档案
     */
    public DynamicObject queryCadreFileByPersonPid(Long personPid) {
        // Combined with the current-version filter, so only the live version of the person's file
        // is considered.
        return HELPER.queryOne("id,pid,rulesortnum,usersortnum,emprelationtype," +
                        "laborrelstatus,person,depemp,company,employee,cadrecategory,businessstatus,position,stdposition,job,adminorg.name,manageorg,org,datastatus",
                new QFilter[]{getCurVersionFilter(), new QFilter("pid", QCP.equals, personPid)});
    }

    /**
     * 根据个人信息主键查询干部档案批量
     */
    public DynamicObject[] queryCadreFilesByPersonPids(List<Long> personPids) {
        // Batch form of the pid lookup with the same fields; no ordering is requested.
        return HELPER.query("id,pid,rulesortnum,usersortnum,emprelationtype," +
                        "laborrelstatus,person,depemp,company,employee,cadrecategory,businessstatus,position,stdposition,job,adminorg.name,manageorg,org,datastatus",
                new QFilter[]{getCurVersionFilter(), new QFilter("pid", QCP.in, personPids)});
    }

    /**
     * 根据员工查询管理岗位干部信息
     */
    public DynamicObject queryCadreEmpcadre(Long employeeId) {
        // Employee cadre records must also have business status 1, joined to the employee
        // condition by the and chain.
        return EMPCADRE_HELPER.queryOne("id,person,employee,iscadre,cadretype,depemp,businessstatus,enddate",
                new QFilter[]{getCurVersionFilter(), new QFilter("employee", QCP.equals, employeeId).and("businessstatus", QCP.equals, "1")});
    }

    /**
     * 根据员工列表查询管理岗位干部信息
     */
    public DynamicObject[] queryCadreEmpcadre(List<Long> employeeIdList) {
        return EMPCADRE_HELPER.query("id,person,employee,iscadre,cadretype,depemp,businessstatus,enddate",
                new QFilter[]{getCurVersionFilter(), new QFilter("employee", QCP.in, employeeIdList).and("businessstatus",QCP.equals,"1")});
    }

    /**
     * 返回最新数据
     */
    private QFilter getCurVersionFilter() {
        // A row passes when iscurrentversion is 1 and datastatus differs from -1, so a row with
        // datastatus 0 still passes.
        return new QFilter("iscurrentversion", QCP.equals, "1").and(new QFilter("datastatus", QCP.not_equals, "-1"));
    }

    /**
     * @desc  根据行政组织求干部档案
     * @param adminOrgIds
     */
    public DynamicObject[] getCadreFileObjByOrgIds(List<Long> adminOrgIds) {
        // Unlike queryCadreFiles, no business, data or init status condition is added here, and
        // createtime is also read.
        return HELPER.query("createtime,id,rulesortnum,usersortnum,person,cadrecategory,position,job,adminorg,manageorg" ,
                new QFilter[]{getCurVersionFilter(), new QFilter("adminorg.id", QCP.in, adminOrgIds)});
    }

    /**
    * @description 根据id查询信息
    * @Param   cadreFileIds
    */
    public DynamicObject[] getCadreFiles(List<Long> cadreFileIds) {
        // Uses a new helper on the same entity as HELPER and loads full objects by id with no
        // version or status filter, so rows of any version or status with those ids are returned.
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("soebs_cadrefile");
        QFilter qFilter = new QFilter("id",QCP.in,cadreFileIds);
        return hrBaseServiceHelper.loadDynamicObjectArray(qFilter.toArray());
    }


    public Boolean getCadreFileChanged(String billFormId,Long cadreFileId){

        // An empty form id yields FALSE before any query.
        if(HRStringUtils.isEmpty(billFormId)){
            return Boolean.FALSE;
        }
        Boolean statusBoolean = Boolean.TRUE;

        //判断干部状态
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper(billFormId);
        DynamicObject dynamicObject = hrBaseServiceHelper.queryOne(cadreFileId);
        // Result stays TRUE unless the record exists, has both status fields and both equal 1; an
        // entity without these fields therefore always yields TRUE.
        if (Objects.nonNull(dynamicObject) &&
            dynamicObject.containsProperty("businessstatus") &&
            HRStringUtils.equals(dynamicObject.getString("businessstatus"), "1") &&
            dynamicObject.containsProperty("datastatus") &&
            HRStringUtils.equals(dynamicObject.getString("datastatus"), "1")) {
            statusBoolean = Boolean.FALSE;
        }

        return statusBoolean;
    }

    /**
     * 是否变更管理组织
     * @param id
     */
    public boolean isChangeManageOrg(Long id){
        // 查询干部当前管理组织是否和配置的管理组织有变化
        String appId = AppMetadataCache.getAppInfo("soecadm").getId();
        // Calls matchDataRule on the hrcs data permission service for the current user under the
        // soecadm application, the cadre file entity and a fixed item id, restricted to this one
        // id.
        Map<Long, Boolean> result = ( Map<Long, Boolean> ) HRMServiceHelper.invokeBizService("hrmp", "hrcs", "IHRCSDataPermissionService", "matchDataRule",
            new Object[]{RequestContext.get().getCurrUserId(), appId, "soebs_cadrefile", "47150e89000000ac", new QFilter[]{new QFilter("id", QCP.in, id)}, Maps.newHashMapWithExpectedSize( 1 )});
        // Negates the match for this id, so a record that no longer fits the user's data rule is
        // reported as changed.
        return !result.get( id ) ;
    }


}
