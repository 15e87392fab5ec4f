/*
 * Validates deletion of reserve cadre files in two passes. The first pass finds person names that
 * occur more than once in the batch and collects each file's boid. The revoke-event check is then
 * run for all boids in one call. The second pass rejects files that count as already deleted,
 * either by business status or by that check. It also rejects files whose data source is "3".
 */
package kd.sihc.soebs.opplugin.validator.bakcadre;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.sihc.soebs.business.application.service.bakcadre.BakCadreApplicationService;
import kd.sihc.soebs.common.constants.bakcadre.BakCadreConstants;

/**
 *@desc 后备干部删除操作校验器
 */
public class DeleteBakCadreValidator extends AbstractValidator {

    @Override
    public void validate() {
        ExtendedDataEntity[] extendedDataEntities = this.getDataEntities();
        // "havedNames" ends up with names seen at least twice. "names" holds every distinct name.
        Set<String> havedNames = new HashSet<>();
        Set<String> names = new HashSet<>(extendedDataEntities.length);
        List<Long> fileBoids = new ArrayList<>(extendedDataEntities.length);
        Arrays.asList(extendedDataEntities).forEach(extendedDataEntity -> {
            String personName = extendedDataEntity.getDataEntity().getDynamicObject("person").getString("name");
            // Example: names A, B, A give names = {A, B} and havedNames = {A}.
            if (names.contains(personName)) {
                havedNames.add(personName);
            } else {
                names.add(personName);
            }
            fileBoids.add(extendedDataEntity.getDataEntity().getLong("boid"));
        });
        // Called once for the whole batch. The result is looked up per file by boid in the second
        // pass.
        Map<Long, Boolean> validEvents = BakCadreApplicationService.havedRevokeEvent(fileBoids);
        Arrays.asList(extendedDataEntities).forEach(extendedDataEntity -> {
            String fileStatus = extendedDataEntity.getDataEntity().getString("businessstatus");
            // The status test comes first. When it matches, the revoke-event map is not read for
            // that file.
            if (BakCadreConstants.STATUS_NOEFFECT.equals(fileStatus) || validEvents.get(extendedDataEntity.getDataEntity().getLong("boid"))) {
                String personName = extendedDataEntity.getDataEntity().getDynamicObject("person").getString("name");
                // The person number is appended only for names that are duplicated in this batch,
                // so same-named people can be told apart. A unique name is followed by an empty
                // string.
                if (havedNames.contains(personName)) {
                    String pno = extendedDataEntity.getDataEntity().getDynamicObject("person").getString("number");
                    addErrorMessage(extendedDataEntity, ResManager.loadKDString("%s%s: 后备干部档案已删除，无需删除。",
                            "BakCadreExistDelete_1", "sihc-soebs-opplugin", new Object[]{personName, pno}));
                } else {
                    addErrorMessage(extendedDataEntity, ResManager.loadKDString("%s%s: 后备干部档案已删除，无需删除。",
                            "BakCadreExistDelete_1", "sihc-soebs-opplugin", new Object[]{personName, ""}));
                }
            } else {
                // This check is reached only when the file is not already treated as deleted, so
                // each file receives at most one message.
                String initDataSource = extendedDataEntity.getDataEntity().getString("initdatasource");
                //仅支持数据来源为手动新增或者初始化的数据进行删除操作
                if ("3".equals(initDataSource)) {
                    String personName = extendedDataEntity.getDataEntity().getDynamicObject("person").getString("name");
                    // The same duplicate-name rule as above decides whether the person number is
                    // shown.
                    if (havedNames.contains(personName)) {
                        String pno = extendedDataEntity.getDataEntity().getDynamicObject("person").getString("number");
                        addErrorMessage(extendedDataEntity, ResManager.loadKDString("%s%s: 仅支持来源为手动新增或初始化的数据进行删除操作。",
                                "BakCadreExistDelete_2", "sihc-soebs-opplugin", new Object[]{personName, pno}));
                    } else {
                        addErrorMessage(extendedDataEntity, ResManager.loadKDString("%s%s: 仅支持来源为手动新增或初始化的数据进行删除操作。",
                                "BakCadreExistDelete_2", "sihc-soebs-opplugin", new Object[]{personName, ""}));
                    }
                }
            }
        });
    }
}
