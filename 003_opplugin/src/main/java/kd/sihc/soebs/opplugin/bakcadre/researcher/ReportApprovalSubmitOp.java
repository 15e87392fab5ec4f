/*
 * Submits report approval bills. Only rserentity, billno and the rserentity researcher reference
 * are requested for loading, and two validators are registered. When the operation's transaction
 * begins, each bill's researchers are fetched through ReportApprDomainService and updated with the
 * bill number and primary key while the keys are collected. One final call then passes all keys to
 * ResearcherDomainService with the SUBMIT status constant.
 */
package kd.sihc.soebs.opplugin.bakcadre.researcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soebs.business.domain.bakcadre.ReportApprDomainService;
import kd.sihc.soebs.business.domain.bakcadre.ResearcherDomainService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.common.enums.ReportAppr2ResearcherStatusEnum;
import kd.sihc.soebs.opplugin.validator.bakcadre.ReportApprProcessInfoValidator;
import kd.sihc.soebs.opplugin.validator.bakcadre.ResearcherOnWayValidator;

/**
 * 干部人才报备提交操作
 */
public class ReportApprovalSubmitOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        args.getFieldKeys().add("rserentity");
        args.getFieldKeys().add("billno");
        args.getFieldKeys().add("rserentity.researcher");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        // The validators are added in this order: ReportApprProcessInfoValidator first, then
        // ResearcherOnWayValidator.
        args.addValidator(new ReportApprProcessInfoValidator());
        args.addValidator(new ResearcherOnWayValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        List<Long> reportApprIds = new ArrayList<>(10);
        ResearcherDomainService domainService = ServiceFactory.getService(ResearcherDomainService.class);
        ReportApprDomainService reportApprDomainService = ServiceFactory.getService(ReportApprDomainService.class);
        // The lambda both fills reportApprIds and issues the per-bill researcher update, so the id
        // list is complete only after the stream ends.
        Arrays.stream(dataEntities).forEach(entity -> {
            reportApprIds.add((Long)entity.getPkValue());
            DynamicObject[] researcherByReportApprBill = reportApprDomainService.getResearcherByReportApprBill(entity);
            domainService.updateResearcherByRserentityResearcherId(researcherByReportApprBill,entity.getString("billno"),(Long)entity.getPkValue());
        });
        // Unlike the submit-and-effect operation, this status update runs inside the
        // begin-transaction hook, not after the transaction.
        domainService.updateSurveryAndApproveStatusByReportapprIds(reportApprIds, ReportAppr2ResearcherStatusEnum.SUBMIT);
    }
}
