/*
 * Writes to-be-pooled person records of entity soebs_intopoolperson through one static helper. Two
 * methods copy meeting details from a report registration bill onto the given records and set
 * bakexamine to true. They differ in where the conclusion comes from: per entry row, or from the
 * bill header. Other methods set filestatus to "1", update one record, or save a batch. Each batch
 * method changes the passed records in memory and saves them all in one update call.
 */
package kd.sihc.soebs.business.domain.bakcadre;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/***
 * 拟转入人员领域服务
 */
public class TobeIntoPoolFileDomainService {

    /**
     * Helper for soebs_intopoolperson, shared by every method.
     */
    private static final HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("soebs_intopoolperson");

    /**
     * 根据申报登记单id新增的前备归集干部带入过会信息
     * 根据人员ID更新拟转入人员过会信息
     * 修改单个入库状态为是
     * @param dynamicObjects 拟转入人员信息，最新的，经过新增修改的
     * @param dataEntity     申报登记单中的过会信息
     */
    public void updatePtyCmmteInfoMulit(List<DynamicObject> dynamicObjects, DynamicObject dataEntity) {

        // The entryentity rows of the bill carry the per-person meeting results.
        DynamicObjectCollection dynamicObjectCollection = dataEntity.getDynamicObjectCollection("entryentity");
        //过会信息单个
        Map<Long, String> idConclusionMap = dynamicObjectCollection.stream().collect(Collectors.toMap(entry -> entry.getLong("id"), entry -> entry.getString("results")));

        // Location, subject, time and party notes are copied from the bill header to every record
        // alike.
        for (DynamicObject dynamicObject : dynamicObjects) {
            dynamicObject.set("meetlocation",dataEntity.getString("meetlocation"));
            dynamicObject.set("meetsubject",dataEntity.getString("meetsubject"));
            dynamicObject.set("meettime",dataEntity.getDate("meettime"));
            dynamicObject.set("partyillustrate",dataEntity.getString("partyillustrate"));
            // The conclusion is looked up by the record's own id. A record with id 5 and no entry
            // row with id 5 gets a null conclusion.
            dynamicObject.set("meetconclusion",idConclusionMap.get(dynamicObject.getLong("id")));
            // 修改状态为是
            dynamicObject.set("bakexamine",Boolean.TRUE);
        }
        hrBaseServiceHelper.update(dynamicObjects.toArray(new DynamicObject[0]));

    }

    /**
     * 根据申报登记单id新增的前备归集干部带入过会信息
     * 根据人员ID更新拟转入人员过会信息
     * @param dynamicObjects 拟转入人员信息，最新的，经过新增修改的
     * @param dataEntity     申报登记单中的过会信息
     */
    public void updatePtyCmmteInfoSingle(List<DynamicObject> dynamicObjects, DynamicObject dataEntity) {

        for (DynamicObject dynamicObject : dynamicObjects) {
            dynamicObject.set("meetlocation",dataEntity.getString("meetlocation"));
            dynamicObject.set("meetsubject",dataEntity.getString("meetsubject"));
            dynamicObject.set("meettime",dataEntity.getDate("meettime"));
            dynamicObject.set("partyillustrate",dataEntity.getString("partyillustrate"));
            // Unlike the multi variant, every record gets the same conclusion from the bill
            // header's meetconclusion field.
            dynamicObject.set("meetconclusion",dataEntity.getString("meetconclusion"));
            // 修改状态为是
            dynamicObject.set("bakexamine",Boolean.TRUE);
        }
        hrBaseServiceHelper.update(dynamicObjects.toArray(new DynamicObject[0]));

    }

    public void updateFilestatus(List<DynamicObject> dynamicObjects) {
        for (DynamicObject dynamicObject : dynamicObjects) {
            // The in-way checks in ResearcherDomainService count a C researcher only when
            // filestatus is "0", and this sets it to "1".
            dynamicObject.set("filestatus","1");
        }
        hrBaseServiceHelper.update(dynamicObjects.toArray(new DynamicObject[0]));

    }

    public void updateTobeIntoPoolInfo(DynamicObject dynamicObject) {
        // Saves a single record that the caller has already changed.
        hrBaseServiceHelper.updateOne(dynamicObject);
    }

    /**
     * 保存人员
     *
     * @param personInfo 人员信息
     */
    public Object[] saveBatchTobeIntoPoolPerson(DynamicObject[] personInfo) {
        // Returns the result of the helper's save for the whole array.
        return hrBaseServiceHelper.save(personInfo);
    }
}
