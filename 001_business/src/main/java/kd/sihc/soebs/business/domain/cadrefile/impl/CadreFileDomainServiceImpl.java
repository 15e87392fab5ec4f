package kd.sihc.soebs.business.domain.cadrefile.impl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.business.domain.cadrefile.CadreFileDomainService;

/**
 * 干部档案领域服务实现
 */
public class CadreFileDomainServiceImpl implements CadreFileDomainService {

    /**
     * {@inheritDoc}
     * <p>
     * One soecs_cafilenontsprop row per person (created when missing) takes the person's birthday.
     */
    @Override
    public void updateCadreAloneField(List<Long> personIds) {
        if (personIds == null || personIds.isEmpty()) {
            return;
        }
        HRBaseServiceHelper propHelper = new HRBaseServiceHelper("soecs_cafilenontsprop");
        Map<Long, DynamicObject> propMap = Arrays.stream(propHelper.loadDynamicObjectArray(
                new QFilter[]{new QFilter("person", QCP.in, personIds)}))
                .collect(Collectors.toMap(prop -> prop.getLong("person.id"), prop -> prop, (v1, v2) -> v1));
        DynamicObject[] persons = new HRBaseServiceHelper("hrpi_person").query("id,birthday",
                new QFilter[]{new QFilter("id", QCP.in, personIds)});
        for (DynamicObject person : persons) {
            DynamicObject prop = propMap.computeIfAbsent(person.getLong("id"), personId -> {
                DynamicObject newProp = propHelper.generateEmptyDynamicObject();
                newProp.set("person", personId);
                return newProp;
            });
            prop.set("birthday", person.getDate("birthday"));
        }
        propHelper.save(propMap.values().toArray(new DynamicObject[0]));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<DynamicObject> createCadreFileInit(List<DynamicObject> cadreFiles) {
        throw new UnsupportedOperationException("Cadre file import and sorting (issue 8)");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeNoChangeData(List<DynamicObject> cadreFiles) {
        throw new UnsupportedOperationException("Cadre file import and sorting (issue 8)");
    }
}
