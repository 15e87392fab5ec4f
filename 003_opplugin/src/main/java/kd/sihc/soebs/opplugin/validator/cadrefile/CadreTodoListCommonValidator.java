package kd.sihc.soebs.opplugin.validator.cadrefile;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soebs.common.constants.bakcadre.BakCadreTodoListConstants;

/**
 * 干部待办事项通用校验器
 * <p>
 * Shared by the create-file and quit operations of the cadre to-do list.
 */
public class CadreTodoListCommonValidator extends HRDataBaseValidator {

    /**
     * 校验待办事项: only a to-do still waiting may be handled; one already handled or ignored is
     * refused with a message naming the person.
     */
    @Override
    public void validate() {
        for (ExtendedDataEntity extendedDataEntity : this.getDataEntities()) {
            DynamicObject todo = extendedDataEntity.getDataEntity();
            if (!BakCadreTodoListConstants.OPERATE_STATUS_WAIT.equals(todo.getString(BakCadreTodoListConstants.KEY_OPERATE_STATUS))) {
                this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("%s：待办事项已处理或已忽略，不能再操作。",
                        "CadreTodoListCommonValidator_0", "sihc-soebs-opplugin", todo.getString("person.name")));
            }
        }
    }
}
