/*
 * Gathers the primary keys of the report approval bills being processed. It sends them, with the
 * SAVEAFTERREJECT status constant, to ResearcherDomainService in a single call when the
 * operation's transaction begins.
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
 * 保存时出现驳回数据
 */
public class ReportApprRejectToSubmitOp extends HRDataBaseOp {

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        List<Long> reportApprIds = new ArrayList<>(10);
        // The initial capacity of 10 is only a hint; the list grows to fit any number of bills.
        Arrays.stream(dataEntities).forEach(entity -> reportApprIds.add((Long) entity.getPkValue()));
        ServiceFactory.getService(ResearcherDomainService.class).updateSurveryAndApproveStatusByReportapprIds(reportApprIds, ReportAppr2ResearcherStatusEnum.SAVEAFTERREJECT);
    }
}
