/*
 * Validates the generate-reserve-cadre-list operation. The configuration switch for party
 * committee approval is read once per run. Each entity is then checked on its generation status
 * ("filestatus"), and, only when both that switch and the entity's "bakexamine" flag are true, on
 * the meeting conclusion. A run with exactly one entity gets a combined message that names the
 * current operation. A larger batch gets a separate message for each failing condition.
 */
package kd.sihc.soebs.opplugin.validator.bakcadre;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.sihc.soebs.business.domain.config.BakParamConfigService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;

/**
 *@desc 校验后备干部名单生成操作
 */
public class CreateBakCadreValidator extends AbstractValidator {

    /**
     * Static, so a single service instance is shared by every validator instance of this class.
     */
    private static final BakParamConfigService bakParamConfigService = ServiceFactory.getService(BakParamConfigService.class);

    @Override
    public void validate() {
        // Single versus batch is decided by the size of this whole array, not per entity. One
        // selected record always takes the single-record branches.
        ExtendedDataEntity[] extendedDataEntities = this.getDataEntities();
        //是否启用党委会审批流程
        boolean partyCommitteeProcess = bakParamConfigService.getPartyCommitteeMeetingProcessStatus();
        for (ExtendedDataEntity extendedData : extendedDataEntities) {
            DynamicObject dataEntity = extendedData.getDataEntity();
            //后备干部生成状态 1：已生成
            String fileStatus = dataEntity.getString("filestatus");
            //启用流程标识
            boolean bakexamine = dataEntity.getBoolean("bakexamine");
            //流程状态
            String meetConclusion = dataEntity.getString("meetconclusion");
            //如果后备干部生成需要走流程
            if (partyCommitteeProcess) {
                //如果启用流程标识为是
                if (bakexamine) {
                    //单条生成校验生成状态和流程状态
                    if (extendedDataEntities.length == 1) {
                        //如果流程状态为不通过 或者 后备干部生成状态为1：已生成时，不允许生成后备干部档案
                        if ("0".equals(meetConclusion) || "1".equals(fileStatus)) {
                            // Single record: it is rejected if the conclusion is "0" or the status
                            // is "1". Either condition produces this one message.
                            addErrorMessage(extendedData, String.format(ResManager.loadKDString("仅待生成且党委会结果为通过的单据允许%s。", "CreateBakCadreValidator_2",
                                    "sihc-soebs-opplugin", new Object[0]), getOperationName()));
                        }
                    } else {
                        //多条生成时,判断流程状态非0：不通过 并且 后备干部生成状态 != 已生成状态的生成
                        if ("0".equals(meetConclusion)) {
                            // In a batch, the not-passed conclusion is checked first. Because of
                            // the else-if, a record that has conclusion "0" and status "1"
                            // receives only this message.
                            addErrorMessage(extendedData, String.format(ResManager.loadKDString("该人员党委会审核结果为不通过，无法生成后备干部档案。", "CreateBakCadreValidator_0", "sihc-soebs-opplugin", new Object[0]),
                                    getOperationName()));
                        } else if ("1".equals(fileStatus)) {
                            addErrorMessage(extendedData, ResManager.loadKDString("该人员已生成过后备干部档案信息，无需再生成。", "CreateBakCadreValidator_1",
                                    "sihc-soebs-opplugin", new Object[0]));
                        }
                    }
                } else if (extendedDataEntities.length == 1) {
                    //生成状态为已生成的时，不允许生成
                    if ("1".equals(fileStatus)) {
                        // When "bakexamine" is false, the meeting conclusion is ignored and only
                        // the generation status counts.
                        addErrorMessage(extendedData, String.format(ResManager.loadKDString("仅待生成的单据允许%s。", "CreateBakCadreValidator_3",
                                "sihc-soebs-opplugin", new Object[0]),
                                getOperationName()));
                    }
                } else if ("1".equals(fileStatus)) {
                    addErrorMessage(extendedData, ResManager.loadKDString("该人员已生成过后备干部档案信息，无需再生成。", "CreateBakCadreValidator_1",
                            "sihc-soebs-opplugin", new Object[0]));
                }

            } else if (extendedDataEntities.length == 1) {
                //生成状态为已生成的时，不允许生成
                if ("1".equals(fileStatus)) {
                    // With the party committee switch off, the checks match the branch where
                    // "bakexamine" is false. Only status "1" is rejected, and the message depends
                    // on whether the run is single or batch.
                    addErrorMessage(extendedData, String.format(ResManager.loadKDString("仅待生成的单据允许%s。", "CreateBakCadreValidator_3",
                            "sihc-soebs-opplugin", new Object[0]),
                            getOperationName()));
                }
            } else if ("1".equals(fileStatus)) {
                // Example: three records with status "1", "0" and null give one error, on the
                // first record. Null and any value other than "1" pass.
                addErrorMessage(extendedData, ResManager.loadKDString("该人员已生成过后备干部档案信息，无需再生成。", "CreateBakCadreValidator_1",
                        "sihc-soebs-opplugin", new Object[0]));
            }
        }
    }
}
