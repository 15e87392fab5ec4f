/*
 * Maintains cadre files: copies each person's birthday onto a per-person property row, saves new
 * files as immediately effective history versions, and writes back only the files whose sort
 * numbers changed. removeNoChangeData trims the caller's list in place before the update, so the
 * caller afterwards holds only the files that were written.
 */
package kd.sihc.soebs.business.domain.cadrefile.impl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.application.impl.newhismodel.HisModelController;
import kd.hr.hbp.business.domain.model.newhismodel.HisVersionParamBo;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.constants.newhismodel.EnumHisOperateType;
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
        // A null or empty list returns before any query or save.
        if (personIds == null || personIds.isEmpty()) {
            return;
        }
        HRBaseServiceHelper propHelper = new HRBaseServiceHelper("soecs_cafilenontsprop");
        // Indexes the stored property rows by person; should a person have two, the first one
        // loaded is kept.
        Map<Long, DynamicObject> propMap = Arrays.stream(propHelper.loadDynamicObjectArray(
                new QFilter[]{new QFilter("person", QCP.in, personIds)}))
                .collect(Collectors.toMap(prop -> prop.getLong("person.id"), prop -> prop, (v1, v2) -> v1));
        DynamicObject[] persons = new HRBaseServiceHelper("hrpi_person").query("id,birthday",
                new QFilter[]{new QFilter("id", QCP.in, personIds)});
        for (DynamicObject person : persons) {
            // A person with no property row gets a new unsaved one, which computeIfAbsent also
            // puts in the map so it is saved below; with persons 1 and 2 and a row only for 1, row
            // 1 is updated and a row for 2 is created.
            DynamicObject prop = propMap.computeIfAbsent(person.getLong("id"), personId -> {
                DynamicObject newProp = propHelper.generateEmptyDynamicObject();
                newProp.set("person", personId);
                return newProp;
            });
            prop.set("birthday", person.getDate("birthday"));
        }
        // One save writes every row in the map, including rows of persons the person query did not
        // return, whose birthday is left as loaded.
        propHelper.save(propMap.values().toArray(new DynamicObject[0]));
    }

    /**
     * {@inheritDoc}
     * <p>
     * The files are saved as versions of the history model, in force at once: a new file as the first
     * version of a new business object, a new version of a file as its current version.
     */
    @Override
    public List<DynamicObject> createCadreFileInit(List<DynamicObject> cadreFiles) {
        HisVersionParamBo hisVersionParamBo = new HisVersionParamBo();
        hisVersionParamBo.setHisDyns(cadreFiles.toArray(new DynamicObject[0]));
        hisVersionParamBo.setEntityNumber("soebs_cadrefile");
        hisVersionParamBo.setEffImmediately(true);
        hisVersionParamBo.setAtomicTrans(true);
        hisVersionParamBo.setOperateType(EnumHisOperateType.NO_TIME_SAVE_VERSION.getType());
        HisModelController.getInstance().noLineTimeHisVersionChange(hisVersionParamBo);
        // Returns the same list it was given, as passed to the controller.
        return cadreFiles;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Drops the files whose rulesortnum and usersortnum equal the stored ones, and writes the rest.
     */
    @Override
    public void removeNoChangeData(List<DynamicObject> cadreFiles) {
        HRBaseServiceHelper cadreFileHelper = new HRBaseServiceHelper("soebs_cadrefile");
        List<Object> ids = cadreFiles.stream().map(DynamicObject::getPkValue).collect(Collectors.toList());
        Map<Long, DynamicObject> storedMap = Arrays.stream(cadreFileHelper.query("id,rulesortnum,usersortnum",
                new QFilter[]{new QFilter("id", QCP.in, ids)})).collect(Collectors.toMap(dy -> dy.getLong("id"), dy -> dy));
        // Removes from the caller's own list; for example stored 3 and 5 against incoming 3 and 5
        // is dropped, while 3 and 6, or a file with no stored row, stays.
        cadreFiles.removeIf(cadreFile -> {
            DynamicObject stored = storedMap.get(cadreFile.getLong("id"));
            return stored != null && stored.getInt("rulesortnum") == cadreFile.getInt("rulesortnum")
                    && stored.getInt("usersortnum") == cadreFile.getInt("usersortnum");
        });
        cadreFileHelper.update(cadreFiles.toArray(new DynamicObject[0]));
    }
}
