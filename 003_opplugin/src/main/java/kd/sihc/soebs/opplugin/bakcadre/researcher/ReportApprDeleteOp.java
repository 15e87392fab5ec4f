/*
 * Deletes report approval bills. In the hook that opens the operation's transaction, it collects
 * the researcher referenced on every rserentity row of every bill and passes the ids to
 * ResearcherDomainService.deleteTempResearchers in one batch. The prepared field keys include
 * rserentity and rserentity.researcher, which that hook reads.
 */
package kd.sihc.soebs.opplugin.bakcadre.researcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soebs.business.domain.bakcadre.ResearcherDomainService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;

/**
 * 删除操作
 */
public class ReportApprDeleteOp extends HRDataBaseOp {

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
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        List<Long> researcherIds = new ArrayList<>(10);
        // Ids are gathered bill by bill, in row order. A plain list keeps duplicates, so a
        // researcher on several rows or bills is added once per appearance.
        Arrays.stream(dataEntities).forEach(entity -> {
            DynamicObjectCollection rserEntitys = entity.getDynamicObjectCollection("rserentity");
            rserEntitys.forEach(rserEntity -> researcherIds.add(rserEntity.getLong("researcher.id")));
        });
        // The service is called once for the whole selection, even when no rows were found and the
        // list is empty.
        ServiceFactory.getService(ResearcherDomainService.class).deleteTempResearchers(researcherIds);
    }
}
