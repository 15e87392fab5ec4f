/*
 * Before a reserve cadre report is submitted for approval, this checks each entity for linked
 * workflow process info. The workflow service is asked for each entity. An error is added when the
 * result is empty, judged by HRObjectUtils.isEmpty.
 */
package kd.sihc.soebs.opplugin.validator.bakcadre;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;
import kd.bos.workflow.engine.dynprocess.freeflow.WFProcess;
import kd.hr.hbp.common.util.HRObjectUtils;

/**
 * @Description 提交后备干部呈报审批流程时校验是否存在 关联流程
 */
public class ReportApprProcessInfoValidator extends AbstractValidator {
    @Override
    public void validate() {
        for (ExtendedDataEntity extendedDataEntity : this.getDataEntities()) {
            DynamicObject dataEntity = extendedDataEntity.getDataEntity();
            // The second argument is passed as null, and the data entity itself is the only input.
            WFProcess processInfo = WorkflowServiceHelper.getProcessInfo(dataEntity, null);
            if (HRObjectUtils.isEmpty(processInfo)) {
                this.addErrorMessage(extendedDataEntity,
                        ResManager.loadKDString("您没有关联呈报审批流程。", "ReportApprProcessInfoValidator_0", "sihc-soebs-opplugin", new Object[0]));
            }
        }
    }
}
