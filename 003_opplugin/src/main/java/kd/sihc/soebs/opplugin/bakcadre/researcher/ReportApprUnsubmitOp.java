/*
 * Handles the unsubmit operation on report approval bills. Each bill's primary key is collected,
 * and the list goes to ResearcherDomainService with the SAVE status constant in one call, made
 * when the operation's transaction begins.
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
 * 撤回按钮
 */
public class ReportApprUnsubmitOp extends HRDataBaseOp {

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
       super.beginOperationTransaction(args);
       DynamicObject[] dataEntities = args.getDataEntities();
       List<Long> reportApprIds = new ArrayList<>(10);
       // Keys are added in the order the bills arrive. The cast requires each primary key to be a
       // Long.
       Arrays.stream(dataEntities).forEach(entity -> reportApprIds.add((Long)entity.getPkValue()));
       ResearcherDomainService researcherDomainService = ServiceFactory.getService(ResearcherDomainService.class);
       researcherDomainService.updateSurveryAndApproveStatusByReportapprIds(reportApprIds, ReportAppr2ResearcherStatusEnum.SAVE);
    }
}
