/*
 * Validates saves of reserve cadre research data. If the training flag is ticked, the "traininfo"
 * entry must have at least one row. If the recommendation flag is ticked, the "recominfo" entry
 * must have at least one row.
 */
package kd.sihc.soebs.opplugin.validator.bakcadre;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.sihc.soebs.business.domain.bakcadre.ResearcherDomainService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;

/**
 * @description 勾选培养/推荐情况后，校验对应分录是否已填写
 */
public class ResearcherEntrySaveValidator extends AbstractValidator {

    private final ResearcherDomainService service = ServiceFactory.getService(ResearcherDomainService.class);

    @Override
    public void validate() {
        for (ExtendedDataEntity extendedDataEntity : this.getDataEntities()) {
        DynamicObject dataEntity = extendedDataEntity.getDataEntity();
        boolean bakTrainInfo = dataEntity.getBoolean("baktraininfo");
        boolean bakRecomInfo = dataEntity.getBoolean("bakrecominfo");
        // Entries are checked only when their flag is true. An unticked flag lets an empty entry
        // pass, and filled rows under an unticked flag are not looked at.
        if (bakTrainInfo) {
            DynamicObjectCollection trainInfo = dataEntity.getDynamicObjectCollection("traininfo");
            if (trainInfo.isEmpty()) {
                this.addErrorMessage(extendedDataEntity,
                        ResManager.loadKDString("请填写培养情况信息。", "ResearcherEntrySaveValidator_0", "sihc-soebs-opplugin", new Object[0]));
            }
        }
        // This check does not depend on the training check. One entity can get both messages.
        if (bakRecomInfo) {
            DynamicObjectCollection recomInfo = dataEntity.getDynamicObjectCollection("recominfo");
            if (recomInfo.isEmpty()) {
                this.addErrorMessage(extendedDataEntity,
                        ResManager.loadKDString("请填写推荐情况信息。", "ResearcherEntrySaveValidator_1", "sihc-soebs-opplugin", new Object[0]));
            }
        }
        }
    }
}
