/*
 * Handles discarding report approval bills. The primary key of each bill in the operation is
 * collected, and the list is passed with the DISCARD status constant to ResearcherDomainService in
 * one call when the operation's transaction begins.
 */
package kd.sihc.soebs.opplugin.bakcadre.researcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soebs.business.domain.bakcadre.ResearcherDomainService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.common.enums.ReportAppr2ResearcherStatusEnum;

/**
 * 干部人才报备废弃操作
 */
public class ReportApprDiscardOp extends HRDataBaseOp {

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        List<Long> reportApprIds = new ArrayList<>(10);
        // A key that is not a Long fails the cast with ClassCastException.
        Arrays.stream(dataEntities).forEach(entity -> reportApprIds.add((Long) entity.getPkValue()));
        ResearcherDomainService researcherDomainService = ServiceFactory.getService(ResearcherDomainService.class);
        researcherDomainService.updateSurveryAndApproveStatusByReportapprIds(reportApprIds, ReportAppr2ResearcherStatusEnum.DISCARD);
    }
}
