/*
 * Runs the audit operation on report approval bills. It asks the framework to load the bill header
 * fields, the rserentity rows with their researcher reference, and the attachment panel. After the
 * operation's transaction, it passes the whole batch of bills to ReportApprDomainService with the
 * AUDITANDCREATE status constant.
 */
package kd.sihc.soebs.opplugin.bakcadre.researcher;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soebs.business.domain.bakcadre.ReportApprDomainService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.common.enums.ReportAppr2ResearcherStatusEnum;

/**
 * 审核动作
 */
public class ReportApprAuditOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        // Listing these keys makes the fields available on the data entities handed to the
        // after-transaction hook. The entry collection and its researcher field are both named.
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
    public void afterExecuteOperationTransaction(AfterOperationArgs args) {
        super.afterExecuteOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        ReportApprDomainService reportApprDomainService = ServiceFactory.getService(ReportApprDomainService.class);
        // The call is made once for the whole array rather than once per bill, so the service
        // receives every audited bill together.
        reportApprDomainService.updateResearcherStatusAndCreateTobePoolFile(dataEntities, ReportAppr2ResearcherStatusEnum.AUDITANDCREATE);
    }
}
