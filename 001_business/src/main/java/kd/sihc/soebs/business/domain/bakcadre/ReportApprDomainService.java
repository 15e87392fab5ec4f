/*
 * Handles approval of report registration bills. On approval it first sets the researchers of
 * every given bill to AUDIT in one pass. Then, for each bill, it builds the to-be-pooled records,
 * copies attachments onto them and applies the caller's status to that bill's researchers. Unless
 * the pool parameter flag is on, it also creates backup cadres and marks the new records as
 * handled. The class can also load a bill's researchers from its entry rows and clear the status
 * of a batch of bills.
 */
package kd.sihc.soebs.business.domain.bakcadre;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.business.application.service.bakcadre.BakCadreApplicationService;
import kd.sihc.soebs.business.application.service.bakcadre.TobeIntoPoolFileApplicationService;
import kd.sihc.soebs.business.common.utils.AttachmentTransferUtils;
import kd.sihc.soebs.business.domain.config.BakParamConfigService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.common.enums.ReportAppr2ResearcherStatusEnum;

public class ReportApprDomainService {

    /**
     * Shared researcher service, fetched from ServiceFactory once at class load and used by
     * getResearcherByReportApprBill.
     */
    private static final ResearcherDomainService RESEARCHER_DOMAINSERVICE = ServiceFactory.getService(ResearcherDomainService.class);

    /**
     * Helper bound to the soebs_reportappr entity; only updateResearcherApprBillStatus writes
     * through it.
     */
    private static final HRBaseServiceHelper REPORTAPPRHELPER = HRBaseServiceHelper.create("soebs_reportappr");


    /**
     * 根据申报登入单据获取对应的研究员信息
     * @param reportApprBill
     * @return
     */
    public DynamicObject[] getResearcherByReportApprBill(DynamicObject reportApprBill){
        DynamicObjectCollection rsrentity = reportApprBill.getDynamicObjectCollection("rserentity");
        // Reads the researcher id of each row in the rserentity collection, in row order.
        List<Long> ids = rsrentity.stream().map(dy -> dy.getLong("researcher.id")).collect(Collectors.toList());
        // A bill with no entry rows gives an empty id list, for which queryResearchers returns
        // null instead of an empty array.
        return RESEARCHER_DOMAINSERVICE.queryResearchers(ids);
    }

    /**
     * 修改候选人履职状态以及生成拟转入根据ID履职文件
     *
     * @param dataEntities          申报登记单信息
     * @param researcherStatusEnum  候选人状态枚举
     */
    public void updateResearcherStatusAndCreateTobePoolFile(DynamicObject[] dataEntities,ReportAppr2ResearcherStatusEnum researcherStatusEnum){
        //修改候选人履职状态
        List<Long> reportApprIds = new ArrayList<>(10);
        // The primary keys of all bills are gathered first so the AUDIT update below runs as one
        // query over every bill.
        Arrays.stream(dataEntities).forEach(entity->reportApprIds.add((Long) entity.getPkValue()));
        // The AUDIT status set next is later replaced, bill by bill, with researcherStatusEnum
        // inside the loop.
        ResearcherDomainService researcherDomainService = ServiceFactory.getService(ResearcherDomainService.class);
        //修改候选人为已通过
        researcherDomainService.updateSurveryAndApproveStatusByReportapprIds(reportApprIds,
                ReportAppr2ResearcherStatusEnum.AUDIT);
        //参数设置关联已入库文件，获取入库状态
        BakParamConfigService bakParamConfigService = ServiceFactory.getService(BakParamConfigService.class);
        // Read once before the loop, so every bill in this batch takes the same branch at the end
        // of the loop.
        boolean movePoolStatus = bakParamConfigService.getMovePoolStatus();

        // Per bill, the order is: create to-be-pooled rows, copy attachments, update researcher
        // status, and then optionally create cadres and mark the rows handled.
        Arrays.stream(dataEntities).forEach(entity->{
            //创建拟入库信息
            DynamicObject[] tobeIntoPoolInfos = TobeIntoPoolFileApplicationService.getInstance().setTobeIntoPoolInfo(entity);

            // Each created row gets two transfers: the researcher's own attachments, keyed by
            // researcherid, and the bill's attachments.
            for (DynamicObject tobeIntoPoolInfo : tobeIntoPoolInfos) {
                //拟转入附件
                AttachmentTransferUtils.attachmentTransfer4ToInPool(tobeIntoPoolInfo.getLong("researcherid"),tobeIntoPoolInfo.getLong("id"),"soebs_intopoolperson");

                // Copies the bill's attachmentpanel files into the formattachment field of the new
                // row, matching the bill id to the row id.
                AttachmentTransferUtils.attachmentTransfer("soebs_reportappr","soebs_intopoolperson",entity.getLong("id"),tobeIntoPoolInfo.getLong("id"),"attachmentpanel","formattachment");
            }

            //按传入的状态更新该申报登记单下的研究员状态
            researcherDomainService.updateSurveryAndApproveStatusByReportapprId((Long) entity.getPkValue(), researcherStatusEnum);

            //参数设置不是入库状态时才走原来逻辑
            if(!movePoolStatus){
                // Runs only when movePoolStatus is false; the rows passed to updateFilestatus
                // afterwards are exactly those created for this bill.
                BakCadreApplicationService.getInstance().batchCreateBakCadreByReport(entity);
                //将已办理的拟转入人员修改办理事项为已办理
                TobeIntoPoolFileApplicationService.getInstance().updateFilestatus(Arrays.asList(tobeIntoPoolInfos));
            }
        });
    }

    /**
     * 变更单据状态为单据撤销
     */
    public void updateResearcherApprBillStatus(DynamicObject[] dynamicObjects) {
        // billstatus is changed in memory for every passed bill, and one batch update then saves
        // them all.
        for (DynamicObject dynamicObject : dynamicObjects) {
            dynamicObject.set("billstatus", "");
        }
        REPORTAPPRHELPER.update(dynamicObjects);
    }
}
