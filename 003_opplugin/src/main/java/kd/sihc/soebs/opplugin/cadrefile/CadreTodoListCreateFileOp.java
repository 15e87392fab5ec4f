/*
 * Handles the "create file" action on cadre to-do items. The platform runs the hooks in a fixed
 * order. First a common validator checks each selected to-do, and every field of the to-do entity
 * is loaded. Next, inside the operation transaction, the to-do records go to the domain service
 * that builds the cadre files. Last, after the transaction, a "createCadreFile" message is sent
 * with the people's pid values, and then separate cadre fields are updated by person id.
 */
package kd.sihc.soebs.opplugin.cadrefile;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soebs.business.domain.cadrefile.CadreFileDomainService;
import kd.sihc.soebs.business.domain.cadrefile.CadreTodoListDomainService;
import kd.sihc.soebs.business.domain.cadrefile.impl.CadreFileDomainServiceImpl;
import kd.sihc.soebs.business.domain.cadrefile.impl.CadreTodoListDomainServiceImpl;
import kd.sihc.soebs.business.message.apiconsumer.helper.CadreInfoConsumerHelper;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.common.util.EntityFieldUtils;
import kd.sihc.soebs.opplugin.validator.cadrefile.CadreTodoListCommonValidator;

/**
 * @description  干部待办事项中点击新增档案
 */
public class CadreTodoListCreateFileOp extends HRDataBaseOp {

    private static final Log LOG = LogFactory.getLog(CadreTodoListCreateFileOp.class);

    /**
     * The domain service is looked up when the operation instance is created. It is kept so the
     * after-transaction hook can call it.
     */
    private final CadreFileDomainService cadreFileDomainService = ServiceFactory.getService(CadreFileDomainServiceImpl.class);

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new CadreTodoListCommonValidator());
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // Every field is requested because the later steps read "pid" and "person.id" from the
        // loaded data entities. The create-file service also receives those same entities.
        e.getFieldKeys().addAll(EntityFieldUtils.getAllFields("soebs_cadretodolist"));
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        // 根据待办事项生成干部档案
        CadreTodoListDomainService cadreTodoListDomainService = ServiceFactory.getService(CadreTodoListDomainServiceImpl.class);
        // The whole selected batch goes to the service in one call, inside the operation
        // transaction.
        cadreTodoListDomainService.createCadreFile(e.getDataEntities());
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        super.afterExecuteOperationTransaction(e);
        // 根据待办事项中的人员pid发消息队列
        LOG.info("CadreTodoListDomainServiceImpl create cadreFiles sentMQMsg start");
        // Both lists are built from the same entity array in the same order. Position i in each
        // list refers to the same to-do record.
        List<Long> personPids = Arrays.stream(e.getDataEntities()).map(dy -> dy.getLong("pid")).collect(Collectors.toList());
        List<Long> personIds = Arrays.stream(e.getDataEntities()).map(dy -> dy.getLong("person.id")).collect(Collectors.toList());
        // The message is sent before the per-person field update, and it carries pid values rather
        // than person ids.
        CadreInfoConsumerHelper.sendMQMsg("createCadreFile", personPids);
        LOG.info("CadreTodoListDomainServiceImpl create cadreFiles sentMQMsg end");
        cadreFileDomainService.updateCadreAloneField(personIds);
    }
}
