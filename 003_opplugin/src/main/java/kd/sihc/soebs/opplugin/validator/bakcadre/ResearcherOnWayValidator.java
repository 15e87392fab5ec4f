/*
 * Checks that none of the people on a report are already in another in-progress approval bill or
 * waiting to enter the pool. For each entity, it collects the employee ids from the "rserentity"
 * rows and calls the researcher domain service once with those ids and the entity's own primary
 * key. It adds one error for each entry the service returns.
 */
package kd.sihc.soebs.opplugin.validator.bakcadre;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.sihc.soebs.business.domain.bakcadre.ResearcherDomainService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;

import org.apache.commons.collections.MapUtils;

/**
 * @Description 校验呈报人员是否已存在于其他在途呈报审批单或待入池中
 */
public class ResearcherOnWayValidator extends AbstractValidator {
    @Override
    public void validate() {
        for (ExtendedDataEntity extendedDataEntity : this.getDataEntities()) {
            DynamicObject dataEntity = extendedDataEntity.getDataEntity();
            // The service is looked up again for each entity, not once per run.
            ResearcherDomainService researcherDomainService = ServiceFactory.getService(ResearcherDomainService.class);
            DynamicObjectCollection rserEntries = dataEntity.getDynamicObjectCollection("rserentity");
            // Each row must have a researcher with an employee. The ids keep row order, and
            // duplicates are not removed.
            List<Long> employeeIds = rserEntries.stream()
                    .map(entry -> entry.getDynamicObject("researcher")
                            .getDynamicObject("employee").getLong("id"))
                    .collect(Collectors.toList());
            // The primary key is cast to Long, so the entity's pk value must be a Long.
            Map<Long, String> inWayMaps = researcherDomainService.batchValidateInWayByResearchers(employeeIds, (Long) dataEntity.getPkValue());
            if (!MapUtils.isEmpty(inWayMaps)) {
                // Only the map value is shown, as the %1$s prefix of the message. Example: three
                // ids with two entries returned give two errors on the same entity.
                inWayMaps.forEach((key, value) -> this.addErrorMessage(extendedDataEntity,
                        ResManager.loadKDString("%1$s:呈报人员已存在于其他呈报审批单中或待入池中，请移除后重新操作。",
                                "ResearcherOnWayValidator_0", "sihc-soebs-opplugin", new Object[]{value})));
            }
        }
    }
}
