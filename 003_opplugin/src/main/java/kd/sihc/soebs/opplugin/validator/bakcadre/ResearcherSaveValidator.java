/*
 * Checks whether stored researcher data has changed since the page was opened. For each entity,
 * the current record is queried by bill primary key. The save is rejected unless the stored survey
 * status is "A" and the approve status is not "F".
 */
package kd.sihc.soebs.opplugin.validator.bakcadre;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.sihc.soebs.business.domain.bakcadre.ResearcherDomainService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;

/**
 * @description: 后备干部入池页面数据变化校验器
 */
public class ResearcherSaveValidator extends AbstractValidator {

    private final ResearcherDomainService service = ServiceFactory.getService(ResearcherDomainService.class);

    @Override
    public void validate() {
        for (ExtendedDataEntity extendedDataEntity : this.getDataEntities()) {
            Object billPkId = extendedDataEntity.getBillPkId();
            // The stored copy is fetched from the service by bill id. The check uses that copy,
            // not the values on the page.
            DynamicObject researcher = service.queryResearchers(billPkId);
            // When nothing is found, as judged by HRObjectUtils.isEmpty, the entity passes without
            // checks.
            if (!HRObjectUtils.isEmpty(researcher)) {
                String surverystatus = researcher.getString("surverystatus");
                String approvestatus = researcher.getString("approvestatus");
                // Example: "A" with "B" passes, "A" with "F" fails, and "B" fails whatever the
                // approve status is.
                if (!"A".equals(surverystatus) || "F".equals(approvestatus)) {
                    // The message text is loaded from the sihc-soebs-formplugin resources under
                    // key AddBakCadrePeriodPlugin_0.
                    this.addErrorMessage(extendedDataEntity,
                            ResManager.loadKDString("数据已发生变化，请关闭页面。",
                                    "AddBakCadrePeriodPlugin_0", "sihc-soebs-formplugin", new Object[0]));
                }
            }
        }
    }
}
