/*
 * Validates the maintain-party-committee-info action on the reserve cadre ledger. Every entity
 * whose "filestatus" is "1" is rejected, with the current operation's name in the message. Null
 * and every other value pass.
 */
package kd.sihc.soebs.opplugin.validator.bakcadre;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;

/**
 *@desc 后备干部台账-维护入党委信息操作校验器
 */
public class EnterPtyCmmteInfoValidator extends AbstractValidator {

    @Override
    public void validate() {
        ExtendedDataEntity[] extendedDataEntities = this.getDataEntities();
        for (ExtendedDataEntity extendedData : extendedDataEntities) {
            DynamicObject dataEntity = extendedData.getDataEntity();
            //后备干部生成状态 1：已生成
            String fileStatus = dataEntity.getString("filestatus");
            //生成状态为已生成的时，提示
            if ("1".equals(fileStatus)) {
                // The resource text has one %s, which is filled with the name of the operation
                // being run.
                addErrorMessage(extendedData, String.format(ResManager.loadKDString("仅待生成的单据允许%s。",
                        "EnterPtyCmmteInfoValidator_0", "sihc-soebs-opplugin", new Object[0]),
                        getOperationName()));
            }
        }
    }
}
