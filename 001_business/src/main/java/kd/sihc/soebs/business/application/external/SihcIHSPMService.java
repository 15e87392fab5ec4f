/*
 * Forwards archive lookups to the remote hspm IHSPMService through
 * HRMServiceHelper.invokeHRService, logs the arguments, and casts each untyped result to a
 * DynamicObject or an array of them.
 */
package kd.sihc.soebs.business.application.external;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;

/**
 * <p>
 * IHSPMService外部服务类
 * </p>
 */
public class SihcIHSPMService {
    private static final Log log = LogFactory.getLog(SihcIHSPMService.class);


    /**
     * 通过任职信息id查询档案
     *
     * @param depEmpIds 任职信息id
     * @return 档案
     */
    public DynamicObject[] getErmanFileByDepEmpId(List<Long> depEmpIds) {
        log.info("getErmanFileByDepEmpId params depEmpIds: {}", depEmpIds);
        // The remote method is called by the name getErmanFileByDepempId, with a list of position
        // record ids.
        return (DynamicObject[]) HRMServiceHelper.invokeHRService("hspm", "IHSPMService", "getErmanFileByDepempId",
                new Object[]{depEmpIds});
    }

    /**
     * 通过员工编号获取主档案
     */
    public DynamicObject[] listPrimaryErmanFilesByEmpnumber(List<String> empNumberList){
        log.info("listPrimaryErmanFilesByEmpnumber empNumberList depEmpIds: {}", empNumberList);
        // Looks up primary archives by a list of employee numbers rather than by ids.
        return (DynamicObject[]) HRMServiceHelper.invokeHRService("hspm", "IHSPMService",
                "listPrimaryErmanFilesByEmpnumber",new Object[]{empNumberList});
    }

    /**
     * 通过人员id获取主档案
     */
    public DynamicObject getPrimaryErmanfFile(Long personId){
        log.info("getPrimaryErmanfFile personId {}", personId);
        // Returns one primary archive for a single person id, cast from the untyped remote result.
        return (DynamicObject) HRMServiceHelper.invokeHRService("hspm", "IHSPMService", "getPrimaryErmanfFile",
                new Object[]{personId});
    }


}
