/*
 * Creates, closes, queries, copies and deletes period records of the "soecs_bakcadreperiod"
 * entity, and keeps the attachments of a person's open period in step with data sent from a form.
 * Each write to that entity goes through HisModelController as a version change with immediate
 * effect and an atomic transaction; the one exception is deleteNoClosedPeroid, which deletes rows
 * directly. Most reads are limited to the current, effective version. A period counts as open
 * while "ideenddate" is empty. Closing a period saves a new version with an end date rather than
 * editing the old row. The two attachment methods first find the file's open period and use its
 * entity name and key as the owner of the attachments.
 */
package kd.sihc.soebs.business.domain.bakcadre;

import com.google.common.collect.Maps;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.hbp.business.application.impl.newhismodel.HisModelController;
import kd.hr.hbp.business.domain.model.newhismodel.HisResponse;
import kd.hr.hbp.business.domain.model.newhismodel.HisVersionParamBo;
import kd.hr.hbp.business.domain.model.newhismodel.VersionChangeRespData;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.constants.newhismodel.EnumHisOperateType;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sihc.soebs.common.util.DateUtils;
import kd.sihc.soebs.common.util.SIHCGeneralHisQFilters;

/**
 * @desc 后备干部考察信息
 */
public class BakCadrePeroidService {

    /**
     * Shared logger for the close and delete methods, which record how many rows they touched.
     */
    private static Log LOG = LogFactory.getLog(BakCadrePeroidService.class);
    /**
     * Shared helper bound to the period entity, used by every read, copy and delete here except
     * transfromDfModel2Model, which builds its own helper for the same entity.
     */
    private static HRBaseServiceHelper BAKCADREPEROID_HELPER = new HRBaseServiceHelper("soecs_bakcadreperiod");

    /**
     * Mutates each passed object in place, then saves all of them in one version change, so with
     * the atomic flag set the whole list is handled as one transaction instead of one per record.
     */
    public static HisResponse<VersionChangeRespData> batchCreateBakCadrePeroid(List<DynamicObject> bakcadrePeroids) {
        // Each record gets "initstatus" "2", and a blank "initdatasource" becomes "0" while a
        // non-blank one is kept.
        bakcadrePeroids.forEach(bakcadrePeroid -> {
            //设置初始化状态
            bakcadrePeroid.set("initstatus", "2");
            //数据来源为空时默认设置为0
            if(HRStringUtils.isEmpty(bakcadrePeroid.getString("initdatasource"))){
            	bakcadrePeroid.set("initdatasource","0");
            }
        });

        // These parameters match those of createBakCadrePeroid and closeBakCadrePeroid; only the
        // array of records differs.
        HisVersionParamBo hisVersionParamBo = new HisVersionParamBo();
        hisVersionParamBo.setHisDyns(bakcadrePeroids.toArray(new DynamicObject[0]));
        hisVersionParamBo.setEffImmediately(true);
        hisVersionParamBo.setAtomicTrans(true);
        hisVersionParamBo.setEntityNumber("soecs_bakcadreperiod");
        hisVersionParamBo.setOperateType(EnumHisOperateType.NO_TIME_SAVE_VERSION.getType());
        hisVersionParamBo.setEventId(null);
        return HisModelController.getInstance().noLineTimeHisVersionChange(hisVersionParamBo);
    }

    /**
     * Single-record form of batchCreateBakCadrePeroid: the same defaults are set on the passed
     * object, and it is saved as a one-element version change.
     */
    public static HisResponse<VersionChangeRespData> createBakCadrePeroid(DynamicObject bakcadrePeroid) {
        //设置初始化状态
        bakcadrePeroid.set("initstatus", "2");
        //数据来源为空时默认设置为0
        if(HRStringUtils.isEmpty(bakcadrePeroid.getString("initdatasource"))){
        	bakcadrePeroid.set("initdatasource","0");
        }
        
        HisVersionParamBo hisVersionParamBo = new HisVersionParamBo();
        hisVersionParamBo.setHisDyns(new DynamicObject[]{bakcadrePeroid});
        hisVersionParamBo.setEffImmediately(true);
        hisVersionParamBo.setAtomicTrans(true);
        hisVersionParamBo.setEntityNumber("soecs_bakcadreperiod");
        hisVersionParamBo.setOperateType(EnumHisOperateType.NO_TIME_SAVE_VERSION.getType());
        hisVersionParamBo.setEventId(null);
        return HisModelController.getInstance().noLineTimeHisVersionChange(hisVersionParamBo);
    }

    /**
     * Ends every open period of the given persons by saving a new version whose end date is the
     * current time, and can also write a result into all of its training rows. Example: two
     * persons, one with an open current period and one without, gives one new version and one
     * version-change call.
     */
    public static void closeBakCadrePeroid(List<Long> personIds, String appSituation) {

        // Only current, effective rows with no end date are loaded, so periods that are already
        // closed or are old versions are left alone.
        QFilter personFilter = new QFilter("person", "in", personIds);
        QFilter endDateNull = new QFilter("ideenddate", "is null", null);
        DynamicObject[] peroids = BAKCADREPEROID_HELPER.loadDynamicObjectArray(new QFilter[] {personFilter,
                endDateNull,
                SIHCGeneralHisQFilters.CURRENTVERSION,
                SIHCGeneralHisQFilters.EFFECTED});
        LOG.info("closeBakCadrePeroid personids {} relation peroids size {}",
                personIds.toArray(),
                peroids.length);
        List<DynamicObject> newVersions = new ArrayList<>(peroids.length);
        Arrays.asList(peroids).forEach(peroid -> {
            // The new version starts empty and takes all values from the loaded row. The
            // business-object id is then set again from the source, so the version change links it
            // to the existing record rather than to a new one.
            DynamicObject newVersion = BAKCADREPEROID_HELPER.generateEmptyDynamicObject();
            HRDynamicObjectUtils.copy(peroid, newVersion, true);
            newVersion.set("ideenddate", new Date());
            newVersion.set("boid", peroid.getLong("boid"));
            // A null or blank appSituation leaves the training results as they were; otherwise
            // every "traininfo" row of the new version gets that value.
            if (HRStringUtils.isNotEmpty(appSituation)) {
                newVersion.getDynamicObjectCollection("traininfo").forEach(train -> train.set("trainresult", appSituation));
            }
            newVersions.add(newVersion);
        });

        // When nothing was found, the version-change call is skipped entirely and only the log
        // lines are written.
        if (peroids.length > 0) {
            HisVersionParamBo hisVersionParamBo = new HisVersionParamBo();
            hisVersionParamBo.setHisDyns(newVersions.toArray(new DynamicObject[newVersions.size()]));
            hisVersionParamBo.setEffImmediately(true);
            hisVersionParamBo.setAtomicTrans(true);
            hisVersionParamBo.setEntityNumber("soecs_bakcadreperiod");
            hisVersionParamBo.setOperateType(EnumHisOperateType.NO_TIME_SAVE_VERSION.getType());
            hisVersionParamBo.setEventId(null);

            HisModelController.getInstance().noLineTimeHisVersionChange(hisVersionParamBo);
        }

        LOG.info("closeBakCadrePeroid finished size {}", peroids.length);
    }

    /**
     * Looks up current, effective periods by one key. "personId" wins when both keys are present,
     * "boid" is used only when personId is missing or null, and with neither key an empty array is
     * returned.
     */
    public static DynamicObject[] queryBakCadrePeroid(Map<String, Object> params) {
        if (params.containsKey("personId") && !Objects.isNull(params.get("personId"))) {
            QFilter personFilter = new QFilter("person", "=", params.get("personId"));
            return BAKCADREPEROID_HELPER.loadDynamicObjectArray(new QFilter[] {
                    personFilter,
                    SIHCGeneralHisQFilters.CURRENTVERSION,
                    SIHCGeneralHisQFilters.EFFECTED});
        } else if (params.containsKey("boid") && !Objects.isNull(params.get("boid"))) {
            // The boid goes through its string form into a BigInteger, so a Long or a numeric
            // string both work. A non-numeric value makes the BigInteger constructor throw
            // NumberFormatException.
            QFilter boidFilter = new QFilter("boid", "=", new BigInteger(String.valueOf(params.get("boid"))));
            return BAKCADREPEROID_HELPER.loadDynamicObjectArray(new QFilter[] {
                    boidFilter,
                    SIHCGeneralHisQFilters.CURRENTVERSION,
                    SIHCGeneralHisQFilters.EFFECTED});
        }
        return new DynamicObject[] {};
    }


    /**
     * Gathers the training target ids from every "traininfo" row of the person's current,
     * effective, open periods. An empty list comes back when the person has no such period or the
     * periods have no training rows.
     */
    public static List<Long> queryBakCadreTrainTargetIds(Long personId) {
    	List<Long> traintargetIds = new ArrayList<Long>(1);
        QFilter personFilter = new QFilter("person", "=", personId);
        QFilter ideenddateFilter = new QFilter("ideenddate", "=" ,null);
        // Only the "traininfo.traintarget" field is selected, so the returned objects carry just
        // the training rows and their target references.
        DynamicObject[] bakcadreperiodDOs = BAKCADREPEROID_HELPER.query("traininfo.traintarget",
                new QFilter[] {personFilter, ideenddateFilter, SIHCGeneralHisQFilters.CURRENTVERSION, SIHCGeneralHisQFilters.EFFECTED});
        if(null != bakcadreperiodDOs && bakcadreperiodDOs.length > 0){
        	for (DynamicObject bakcadreperiodDO : bakcadreperiodDOs) {
        		DynamicObjectCollection traininfos = bakcadreperiodDO.getDynamicObjectCollection("traininfo");
        		for (DynamicObject traininfo : traininfos) {
        			// Reads the id from the referenced target object; each training row is
        			// expected to have a target set.
        			Long traintarget = traininfo.getDynamicObject("traintarget").getLong("id");
        			traintargetIds.add(traintarget);
				}
        	}
        }
        
        return traintargetIds;
    }

    /**
     * Builds a new "soebs_addbakcadreperiod" object from a period record. The first "reportinfo"
     * row is spread into that object's own header fields, while the research, talk, review,
     * approval and meeting fields and the training and recommendation rows are copied across. The
     * result is not saved here.
     */
    public static DynamicObject copyPeroid(DynamicObject peroid) {
        DynamicObject newPeroid = BusinessDataServiceHelper.newDynamicObject("soebs_addbakcadreperiod");
        DynamicObjectCollection reportColl = peroid.getDynamicObjectCollection("reportinfo");
        // Only the first report row is used; any later rows are ignored, and with no rows the
        // report fields stay unset.
        if (reportColl.size() > 0) {
            newPeroid.set("idensubject", reportColl.get(0).getString("idensubject"));
            newPeroid.set("reporttype", reportColl.get(0).getString("reporttype"));
            newPeroid.set("reportorg", reportColl.get(0).get("reportorg"));
            newPeroid.set("repdate", reportColl.get(0).getDate("repdate"));
            newPeroid.set("reportdesc", reportColl.get(0).getString("reportdesc"));
            newPeroid.set("baksurvey", reportColl.get(0).getString("baksurvey"));
            newPeroid.set("bakapply", reportColl.get(0).getString("bakapply"));
            newPeroid.set("baktraininfo", reportColl.get(0).getString("baktraininfo"));
            newPeroid.set("bakrecominfo", reportColl.get(0).getString("bakrecominfo"));
            newPeroid.set("bakexamine", reportColl.get(0).getString("bakexamine"));

        }
        newPeroid.set("researchmeet", peroid.get("researchmeet"));
        newPeroid.set("researchtalk", peroid.get("researchtalk"));
        newPeroid.set("personfilereview", peroid.get("personfilereview"));
        newPeroid.set("remeetsubjcet", peroid.get("remeetsubjcet"));
        newPeroid.set("remeettime", peroid.get("remeettime"));
        newPeroid.set("remeetlocation", peroid.get("remeetlocation"));
        newPeroid.set("remeetconclusion", peroid.get("remeetconclusion"));
        newPeroid.set("remeetillustrate", peroid.get("remeetillustrate"));
        newPeroid.set("talkdate", peroid.get("talkdate"));
        newPeroid.set("talklocation", peroid.get("talklocation"));
        newPeroid.set("talkopinion", peroid.get("talkopinion"));
        newPeroid.set("talkillustrate", peroid.get("talkillustrate"));
        newPeroid.set("reviewdate", peroid.get("reviewdate"));
        newPeroid.set("reviwer", peroid.get("reviwer"));
        newPeroid.set("reviewopinion", peroid.get("reviewopinion"));
        newPeroid.set("reviewillustrate", peroid.get("reviewillustrate"));
        newPeroid.set("appdate", peroid.get("appdate"));
        newPeroid.set("meetsubject", peroid.get("meetsubject"));
        newPeroid.set("meettime", peroid.get("meettime"));
        newPeroid.set("meetlocation", peroid.get("meetlocation"));
        newPeroid.set("meetconclusion", peroid.get("meetconclusion"));
        newPeroid.set("partyillustrate", peroid.get("partyillustrate"));
        DynamicObjectCollection trainColl = peroid.getDynamicObjectCollection("traininfo");
        if (!trainColl.isEmpty()) {
            DynamicObjectCollection newTrainColl = newPeroid.getDynamicObjectCollection("traininfo");
            // Each training row is rebuilt field by field in the target collection, so only these
            // four fields move across.
            trainColl.forEach(dy -> {
                DynamicObject obj = newTrainColl.addNew();
                obj.set("trainmeasure", dy.get("trainmeasure"));
                obj.set("trainresult", dy.get("trainresult"));
                obj.set("traintarget", dy.get("traintarget"));
                obj.set("traindesc", dy.get("traindesc"));
            });
        }
        DynamicObjectCollection recomColl = peroid.getDynamicObjectCollection("recominfo");
        if (!recomColl.isEmpty()) {
            DynamicObjectCollection newRecomColl = newPeroid.getDynamicObjectCollection("recominfo");
            recomColl.forEach(dy -> {
                DynamicObject obj = newRecomColl.addNew();
                obj.set("recomdate", dy.get("recomdate"));
                obj.set("recomorgtype", dy.get("recomorgtype"));
                // For type "1" the free-text recommender and organisation are copied. For any
                // other type the references are copied, and the text fields are filled from the
                // referenced objects' "name", which keeps the text columns readable on the new
                // form.
                if ("1".equals(dy.get("recomorgtype"))){
                    obj.set("recomerout", dy.get("recomerout"));
                    obj.set("recomorgtext", dy.get("recomorgtext"));
                }else {
                    // Each reference is checked for null on its own, so a row with only a
                    // recommender or only an organisation still copies the part it has.
                    if(null != dy.get("recomer")) {
                    	obj.set("recomer", dy.get("recomer"));
                        obj.set("recomerout", dy.getDynamicObject("recomer").getString("name"));
                    }
					if(null != dy.get("recomorg")) {
						obj.set("recomorg", dy.get("recomorg"));
						obj.set("recomorgtext", dy.getDynamicObject("recomorg").getString("name"));
					}
                }
                obj.set("recomeva", dy.get("recomeva"));
            });
        }
        return newPeroid;
    }

    /**
     * Deletes, for each person, one open current-version period and returns that person's id
     * mapped to the deleted row's create time. Persons with no open period do not appear in the
     * map.
     */
    public static Map<Long, Date> deleteNoClosedPeroid(List<Long> personIds) {
        Map<Long, Date> result = new HashMap<>(personIds.size());
        QFilter personFilter = new QFilter("person", "in", personIds);
        QFilter endDateNullFilter = new QFilter("ideenddate", "is null", null);
        // Unlike the other queries, this one has no effective-status filter, so open current
        // versions that are not yet effective are also found.
        DynamicObject[] dynamicObjects = BAKCADREPEROID_HELPER.query("id,boid,person,createtime",
                new QFilter[] {personFilter, endDateNullFilter, SIHCGeneralHisQFilters.CURRENTVERSION});
        List<Long> boids = new ArrayList<>(personIds.size());
        List<Long> haveAddedList = new ArrayList<>(personIds.size());
        Arrays.asList(dynamicObjects).forEach(dynamicObject -> {
        	// When a person has several matching rows, only the first one returned is kept: its
        	// boid is queued for deletion and its create time goes into the result. Later rows for
        	// the same person are skipped.
        	if (!haveAddedList.contains(dynamicObject.getLong("person.id"))) {
        		boids.add(dynamicObject.getLong("boid"));
                haveAddedList.add(dynamicObject.getLong("person.id"));
                result.put(dynamicObject.getLong("person.id"), dynamicObject.getDate("createtime"));
        	}
        });

        // The delete filter holds only the boid list, so every row sharing a listed boid is
        // matched, not just the current version. The returned count therefore can be larger than
        // the number of persons.
        int delCount = BAKCADREPEROID_HELPER.deleteByFilter(new QFilter[] {new QFilter("boid", "in", boids)});

        LOG.info("deleteBakCadrePeroid need delete {} ,deleted boversion and dataversion {}",
                personIds.size(),
                delCount);
        return result;
    }

    /**
     * Turns submitted form data plus the cadre file it belongs to into a new, unsaved period
     * object. The person, organisation and managing organisation come from the file, and
     * everything else comes from the form data.
     */
    public static DynamicObject transfromDfModel2Model(DynamicObject backFileDyn, DynamicObject dynamicFromData) {

        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("soecs_bakcadreperiod");
        DynamicObject newPeroid = serviceHelper.generateEmptyDynamicObject();

        //开始日期只保留日期部分
        Date reportidesStartdate = (Date) dynamicFromData.get("idesstartdate");
        // Formatting to "yyyy-MM-dd" and parsing back drops the time of day, so a start value that
        // carries a clock time is stored as the start of that day.
        String localDateStr = DateUtils.getLocalDateStr(reportidesStartdate, "yyyy-MM-dd");
        Date date = DateUtils.parseDate(localDateStr, "yyyy-MM-dd");
        newPeroid.set("idestartdate", date);
        //设置后备干部档案
        newPeroid.set("bakcadre", backFileDyn.getLong("id"));
        newPeroid.set("person", backFileDyn.getDynamicObject("person").getLong("id"));
        newPeroid.set("org", backFileDyn.getDynamicObject("org").getLong("id"));
        newPeroid.set("manageorg", backFileDyn.getDynamicObject("manageorg").getLong("id"));

        //设置汇报信息
        DynamicObjectCollection reportColl = newPeroid.getDynamicObjectCollection("reportinfo");
        // The form's report fields are packed into one new report row, the reverse of copyPeroid,
        // which reads them back from the first report row.
        DynamicObject reportEntry = new DynamicObject(reportColl.getDynamicObjectType());
        reportEntry.set("idensubject", dynamicFromData.get("idensubject"));
        reportEntry.set("reporttype", dynamicFromData.get("reporttype"));
        reportEntry.set("reportorg", dynamicFromData.get("reportorg"));
        reportEntry.set("repdate", dynamicFromData.get("repdate"));
        reportEntry.set("reportdesc", dynamicFromData.get("reportdesc"));
        reportEntry.set("baksurvey", dynamicFromData.get("baksurvey"));

        reportEntry.set("bakapply", dynamicFromData.get("bakapply"));
        reportEntry.set("baktraininfo", dynamicFromData.get("baktraininfo"));
        reportEntry.set("bakrecominfo", dynamicFromData.get("bakrecominfo"));
        reportEntry.set("bakexamine", dynamicFromData.get("bakexamine"));
        reportColl.add(reportEntry);

        newPeroid.set("researchmeet", dynamicFromData.get("researchmeet"));
        newPeroid.set("researchtalk", dynamicFromData.get("researchtalk"));
        newPeroid.set("personfilereview", dynamicFromData.get("personfilereview"));
        newPeroid.set("remeetsubjcet", dynamicFromData.get("remeetsubjcet"));
        newPeroid.set("remeettime", dynamicFromData.get("remeettime"));
        newPeroid.set("remeetlocation", dynamicFromData.get("remeetlocation"));
        newPeroid.set("remeetconclusion", dynamicFromData.get("remeetconclusion"));
        newPeroid.set("remeetillustrate", dynamicFromData.get("remeetillustrate"));
        newPeroid.set("talkdate", dynamicFromData.get("talkdate"));
        newPeroid.set("talklocation", dynamicFromData.get("talklocation"));
        newPeroid.set("talkopinion", dynamicFromData.get("talkopinion"));
        newPeroid.set("talkillustrate", dynamicFromData.get("talkillustrate"));
        newPeroid.set("reviewdate", dynamicFromData.get("reviewdate"));
        newPeroid.set("reviwer", dynamicFromData.get("reviwer"));
        newPeroid.set("reviewopinion", dynamicFromData.get("reviewopinion"));
        newPeroid.set("reviewillustrate", dynamicFromData.get("reviewillustrate"));
        newPeroid.set("appdate", dynamicFromData.get("appdate"));

        // The collection is cleared before filling so that rows already present in the empty
        // object cannot stay next to the copied ones.
        if (dynamicFromData.get("traininfo") != null) {
            DynamicObjectCollection newTrainColl = newPeroid.getDynamicObjectCollection("traininfo");
            newTrainColl.clear();
            DynamicObjectCollection trainColl = dynamicFromData.getDynamicObjectCollection("traininfo");
            trainColl.forEach(dy -> {
                DynamicObject obj = newTrainColl.addNew();
                obj.set("trainmeasure", dy.get("trainmeasure"));
                obj.set("trainresult", dy.get("trainresult"));
                obj.set("traintarget", dy.get("traintarget"));
                obj.set("traindesc", dy.get("traindesc"));
            });
        }

        // Same clearing rule as for training rows. In the non-"1" branch only the references are
        // copied, and the text fields are left empty, unlike copyPeroid, which also fills them
        // from the names.
        if (dynamicFromData.get("recominfo") != null) {
            DynamicObjectCollection newRecomColl = newPeroid.getDynamicObjectCollection("recominfo");
            newRecomColl.clear();
            DynamicObjectCollection recomColl = dynamicFromData.getDynamicObjectCollection("recominfo");
            recomColl.forEach(dy -> {
                DynamicObject obj = newRecomColl.addNew();
                obj.set("recomdate", dy.get("recomdate"));
                obj.set("recomorgtype", dy.get("recomorgtype"));
                if ("1".equals(dy.get("recomorgtype"))) {
                    obj.set("recomerout", dy.get("recomerout"));
                    obj.set("recomorgtext", dy.get("recomorgtext"));
                }else {
                	obj.set("recomer", dy.get("recomer"));
                	obj.set("recomorg", dy.get("recomorg"));
                }
                obj.set("recomeva", dy.get("recomeva"));
            });
        }

        newPeroid.set("meetsubject", dynamicFromData.get("meetsubject"));
        newPeroid.set("meettime", dynamicFromData.get("meettime"));
        newPeroid.set("meetlocation", dynamicFromData.get("meetlocation"));
        newPeroid.set("meetconclusion", dynamicFromData.get("meetconclusion"));
        newPeroid.set("partyillustrate", dynamicFromData.get("partyillustrate"));
        return newPeroid;
    }

    /**
     * 批量保存附件
     */
    public static void saveAttachment(Long bacFileId, List<Map<String, Object>> attachmentData) {

        // Attachments belong to the file's open, current period; its entity name and key identify
        // them in the attachment table.
        DynamicObject bakCadreDyn = getBakCadrePeroidFromFile(bacFileId);
        String formId = bakCadreDyn.getDataEntityType().getName();
        String appId = EntityMetadataCache.getDataEntityType(formId).getAppId();
        Object pkValue = bakCadreDyn.getPkValue();
        // When a list is given, each stored attachment of this period is matched against it by its
        // number and the entry's "uid". Matches get their name and description updated, stored
        // ones with no match are removed, and then the whole list is handed over as temp
        // attachments under the panel key "attachmentpanelap". Example: stored A and B, list B and
        // C, so A is removed, B is updated, and B and C are passed on.
        if (attachmentData != null) {

            HRBaseServiceHelper attachmentServiceHelper = new HRBaseServiceHelper("bos_attachment");
            QFilter qFilter = new QFilter("fbilltype", "=", formId);
            qFilter.and(new QFilter("finterid", "=", String.valueOf(pkValue)));
            DynamicObject[] historyAttachs = attachmentServiceHelper.loadDynamicObjectArray(qFilter.toArray());
            List<DynamicObject> updateAttachs = new ArrayList<>();
            for (DynamicObject hisAttach : historyAttachs) {
                boolean isDelete = true;
                for (Map<String, Object> attach : attachmentData) {
                    // The stored number is the receiver of equals, so a missing or differently
                    // typed "uid" simply fails to match and leads to removal.
                    if (hisAttach.getString("fnumber").equals(attach.get("uid"))) {
                        isDelete = false;
                        hisAttach.set("fdescription", attach.get("description"));
                        hisAttach.set("fattachmentname", attach.get("name"));
                        hisAttach.set("faliasfilename", attach.get("name"));
                        updateAttachs.add(hisAttach);
                    }
                }
                // A stored attachment that appears in none of the list entries is removed one at a
                // time by its number.
                if (isDelete) {
                    AttachmentServiceHelper.remove(formId, pkValue, hisAttach.getString("fnumber"));
                }
            }
            if (updateAttachs.size() > 0) {
                attachmentServiceHelper.update(updateAttachs.toArray(new DynamicObject[0]));
            }
            Map<String, Object> attachmentMap = Maps.newHashMapWithExpectedSize(1);
            attachmentMap.put("attachmentpanelap", attachmentData);
            AttachmentServiceHelper.saveTempAttachments(formId, pkValue, appId, attachmentMap);
        } else {
            // A null list removes every attachment of the period through the two-argument remove,
            // with no panel limit. An empty list instead removes each stored attachment one by one
            // and saves nothing new.
            AttachmentServiceHelper.remove(formId, pkValue);
        }
    }

    /**
     * 通过附件面板保存
     */
    public static void saveAttachmentByType(String achmentpanelName, Long bacFileId, List<Map<String, Object>> attachmentData) {
        DynamicObject bakCadreDyn = getBakCadrePeroidFromFile(bacFileId);
        String formId = bakCadreDyn.getDataEntityType().getName();
        String appId = EntityMetadataCache.getDataEntityType(formId).getAppId();
        Object pkValue = bakCadreDyn.getPkValue();

        HRBaseServiceHelper attachmentServiceHelper = new HRBaseServiceHelper("bos_attachment");
        QFilter qFilter = new QFilter("fbilltype", "=", formId);
        qFilter.and(new QFilter("finterid", "=", String.valueOf(pkValue)));
        qFilter.and(new QFilter("fattachmentpanel", "=", achmentpanelName));
        // The panel filter is applied before the null check, so even the null branch below removes
        // only that panel's attachments.
        DynamicObject[] historyAttachs = attachmentServiceHelper.loadDynamicObjectArray(qFilter.toArray());

        if (attachmentData != null) {
            List<DynamicObject> updateAttachs = new ArrayList<>();
            for (DynamicObject hisAttach : historyAttachs) {
                boolean isDelete = true;
                for (Map<String, Object> attach : attachmentData) {
                    if (hisAttach.getString("fnumber").equals(attach.get("uid"))) {
                        isDelete = false;
                        hisAttach.set("fdescription", attach.get("description"));
                        hisAttach.set("fattachmentname", attach.get("name"));
                        hisAttach.set("faliasfilename", attach.get("name"));
                        updateAttachs.add(hisAttach);
                    }
                }
                if (isDelete) {
                    AttachmentServiceHelper.remove(formId, pkValue, hisAttach.getString("fnumber"));
                }
            }
            if (updateAttachs.size() > 0) {
                attachmentServiceHelper.update(updateAttachs.toArray(new DynamicObject[0]));
            }
            Map<String, Object> attachmentMap = Maps.newHashMapWithExpectedSize(1);
            attachmentMap.put(achmentpanelName, attachmentData);
            AttachmentServiceHelper.saveTempAttachments(formId, pkValue, appId, attachmentMap);

        } else {
            for (DynamicObject attach : historyAttachs) {
                AttachmentServiceHelper.remove(formId, pkValue, attach.getString("fnumber"));
            }
        }
    }
    /**
     * Finds the open current version of the period for a cadre file and selects only "sourcevid"
     * and "boid". The attachment methods read the entity type and key from this result, so they
     * expect a match.
     */
    private static DynamicObject getBakCadrePeroidFromFile(Long bakFileId) {
        QFilter qFilter = new QFilter("iscurrentversion", "=", '1');
        qFilter.and(new QFilter("bakcadre", "=", bakFileId).and("ideenddate","is null",null));
        return BAKCADREPEROID_HELPER.queryOne("sourcevid,boid", qFilter.toArray());
    }

    /**
     * Loads one period by its primary key through the shared helper.
     */
    public static DynamicObject getBakCadrePeriod(Long periodId){
        return BAKCADREPEROID_HELPER.queryOne(periodId);
    }


}
