/*
 * Turns the researchers of a report bill into to-be-in-pool person records, and later marks such
 * records as handled. setTobeIntoPoolInfo copies each researcher's person, position and org fields
 * and adds the bill's report and management orgs along with the bill and researcher keys. It saves
 * all records in one batch through TobeIntoPoolFileDomainService and returns them.
 * updateFilestatus passes records to the same domain service.
 */
package kd.sihc.soebs.business.application.service.bakcadre;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.business.domain.bakcadre.ReportApprDomainService;
import kd.sihc.soebs.business.domain.bakcadre.TobeIntoPoolFileDomainService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;

/**
 * 拟入库人员应用服务
 */
public class TobeIntoPoolFileApplicationService {

    /**
     * 从研究员带入拟入库人员的人员、任职与组织字段
     */
    private static final String[] RESEARCHER_FIELDS = {"fullname", "fullnumber", "gender", "employee", "depemp", "company",
            "adminorg", "org", "position", "job", "stposition"};

    // 静态内部类持有单例
    private static class Instance {
        /**
         * JVM class initialisation creates this once, on the first getInstance call, without
         * explicit locking.
         */
        private static final TobeIntoPoolFileApplicationService INSTANCE = new TobeIntoPoolFileApplicationService();
    }

    /**
     * 获取单例
     * @return the shared instance
     */
    public static TobeIntoPoolFileApplicationService getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * 根据申报登记单创建拟入库人员信息
     * @param reportApprBill 申报登记单
     * @return the to-be-in-pool records created for the bill
     */
    public DynamicObject[] setTobeIntoPoolInfo(DynamicObject reportApprBill) {
        DynamicObject[] researchers = ServiceFactory.getService(ReportApprDomainService.class).getResearcherByReportApprBill(reportApprBill);
        // A null researcher list returns an empty array and saves nothing.
        if (researchers == null) {
            return new DynamicObject[0];
        }
        HRBaseServiceHelper helper = new HRBaseServiceHelper("soebs_intopoolperson");
        // One timestamp is used for the whole batch, so every record from a bill carries the same
        // generation time.
        Date now = new Date();
        DynamicObject[] infos = Arrays.stream(researchers).map(researcher -> {
            DynamicObject info = helper.generateEmptyDynamicObject();
            for (String field : RESEARCHER_FIELDS) {
                info.set(field, researcher.get(field));
            }
            // person is taken from the researcher's employee.
            info.set("person", researcher.get("employee.person"));
            info.set("reportorg", reportApprBill.get("reportorg"));
            info.set("manageorg", reportApprBill.get("manageorg"));
            // appformid and researcherid keep the keys of the bill and the researcher each record
            // came from.
            info.set("appformid", reportApprBill.getPkValue());
            info.set("researcherid", researcher.getPkValue());
            info.set("generationtime", now);
            // filestatus "0" is the starting state that updateFilestatus later changes.
            info.set("filestatus", "0");
            return info;
        }).toArray(DynamicObject[]::new);
        // The batch is saved before it is returned, so callers receive the records that were
        // passed to the save.
        ServiceFactory.getService(TobeIntoPoolFileDomainService.class).saveBatchTobeIntoPoolPerson(infos);
        return infos;
    }

    /**
     * 将拟入库人员的办理事项修改为已办理
     * @param tobeIntoPoolInfos 拟入库人员信息
     */
    public void updateFilestatus(List<DynamicObject> tobeIntoPoolInfos) {
        ServiceFactory.getService(TobeIntoPoolFileDomainService.class).updateFilestatus(tobeIntoPoolInfos);
    }
}
