/*
 * Submits report approval bills and makes them effective. The framework is asked to load the
 * header fields, the rserentity rows with their researcher, and the attachment panel, and
 * ResearcherOnWayValidator is registered. After the operation's transaction, each bill's
 * researchers are updated one bill at a time. Only then is the whole batch passed to
 * ReportApprDomainService with the SUBMITANDEFFECT status constant.
 */
package kd.sihc.soebs.opplugin.bakcadre.researcher;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soebs.business.domain.bakcadre.ReportApprDomainService;
import kd.sihc.soebs.business.domain.bakcadre.ResearcherDomainService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.common.enums.ReportAppr2ResearcherStatusEnum;
import kd.sihc.soebs.opplugin.validator.bakcadre.ResearcherOnWayValidator;

/**
 * 提交生效操作
 */
public class ReportApprSubmitEffectOp extends HRDataBaseOp {
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        args.getFieldKeys().add("rserentity");
        args.getFieldKeys().add("billno");
        args.getFieldKeys().add("rserentity.researcher");
        args.getFieldKeys().add("billstatus");
        args.getFieldKeys().add("reportorg");
        args.getFieldKeys().add("org");
        args.getFieldKeys().add("manageorg");
        args.getFieldKeys().add("idensubject");
        args.getFieldKeys().add("idestartdate");
        args.getFieldKeys().add("repdate");
        args.getFieldKeys().add("reportdesc");
        args.getFieldKeys().add("attachmentpanel");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        // ReportApprovalSubmitOp registers the same check for its plain submit.
        args.addValidator(new ResearcherOnWayValidator());
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs args) {
        super.afterExecuteOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        ReportApprDomainService reportApprDomainService = ServiceFactory.getService(ReportApprDomainService.class);
        ResearcherDomainService domainService = ServiceFactory.getService(ResearcherDomainService.class);
        Arrays.stream(dataEntities).forEach(entity -> {
            // The whole bill entity, loaded with the fields prepared above, is passed in. Its
            // billno and Long primary key then tag the researcher update.
            DynamicObject[] researcherByReportApprBill = reportApprDomainService.getResearcherByReportApprBill(entity);
            domainService.updateResearcherByRserentityResearcherId(researcherByReportApprBill,entity.getString("billno"),(Long)entity.getPkValue());
        });
        // This runs after the per-bill loop, so every bill's researcher update has been issued
        // before the status constant is applied to the batch.
        reportApprDomainService.updateResearcherStatusAndCreateTobePoolFile(dataEntities,ReportAppr2ResearcherStatusEnum.SUBMITANDEFFECT);
    }
}
