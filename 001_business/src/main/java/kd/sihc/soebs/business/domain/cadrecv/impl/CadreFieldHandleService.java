/*
 * Builds a cadre CV from the source data held in the context. The inherited handlers fill the
 * person fields first. The education, work and family entries are then cleared and refilled row by
 * row. Education and work rows share one writer that takes the six target field names in a fixed
 * order, and their year.month texts are parsed with the pattern yyyy.MM.
 */
package kd.sihc.soebs.business.domain.cadrecv.impl;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.sihc.soebs.business.application.service.cadrecv.CadreCVDataContext;
import kd.sihc.soebs.common.constants.appointeditor.Experience;
import kd.sihc.soebs.common.constants.resume.CadreCVConstants;
import kd.sihc.soebs.common.constants.resume.CadreFieldFamMember;

/**
 * 干部履历字段处理类
 * <p>
 * The handler a view configuration names: fills the CV's person fields through the set...Handle
 * methods, and writes the education, work (before joining, then in the company) and family
 * entries anew from the source data, each row with the boid of its source record.
 */
public class CadreFieldHandleService extends CadreFieldService {

    /**
     * 拼接履历字段
     * @param context 干部履历数据上下文
     */
    public void fieldJoinHandle(CadreCVDataContext context) {
        setPersonInfoHandle(context);
        setPersonRegionHandle(context);
        setPersonNumberHandle(context);
        setEmpPosOrgRelInfoHandle(context);
        Map<String, Object> source = context.getDataSource();
        DynamicObject cadreCVDyn = context.getCadreCVDyn();
        fillExperiences(cadreCVDyn.getDynamicObjectCollection(CadreCVConstants.ENTRY_EDUEXPENTRY), getEduExp(source),
                new String[]{CadreCVConstants.FIELD_ADMISSIONDATE, CadreCVConstants.FIELD_GRADUTIONDATE, CadreCVConstants.FIELD_EHITHERTO,
                        CadreCVConstants.FIELD_COLLEGEDEPTMAJOR, CadreCVConstants.FIELD_ECERTIFIER, CadreCVConstants.FIELD_EDUEXPENTRYBOID});
        // Work rows come before-joining first, then in-company, and keep that order in the entry,
        // since fillExperiences writes rows in list order.
        List<Experience> workExps = new ArrayList<>(getPreWorkExp(source));
        workExps.addAll(getWorkExp(source));
        fillExperiences(cadreCVDyn.getDynamicObjectCollection(CadreCVConstants.WORKEXP_ENTRY), workExps,
                new String[]{CadreCVConstants.FIELD_STARTDATE, CadreCVConstants.FIELD_ENDDATE, CadreCVConstants.FIELD_WHITHERTO,
                        CadreCVConstants.FIELD_WWORKUNITPOSITION, CadreCVConstants.FIELD_WCERTIFIER, CadreCVConstants.FIELD_WORKEXPENTRYBOID});
        DynamicObjectCollection members = cadreCVDyn.getDynamicObjectCollection(CadreCVConstants.ENTRY_OTHMEMENTRY);
        // Clearing first makes the rebuild replace the entry; without it each run would append the
        // family members again.
        members.clear();
        for (CadreFieldFamMember member : getFamilyMember(source)) {
            DynamicObject row = members.addNew();
            row.set(CadreCVConstants.FIELD_OMRELATIONSHIP, member.getFamilyMemShipId());
            row.set(CadreCVConstants.FIELD_OMFULLNAME, member.getName());
            row.set(CadreCVConstants.FIELD_OMBIRTHDAY, member.getBirthday());
            row.set(CadreCVConstants.FIELD_OMPOLITICALSTATUS, member.getPoliticalStatus());
            row.set(CadreCVConstants.FIELD_OMWORKUNITPOSITION, member.getWorkJob());
            row.set(CadreCVConstants.FIELD_OTHMEMENTRYBOID, member.getBoId());
        }
    }

    /**
     * Rows of start, end (blank for an open end), up-to-now flag, text, witness and boid.
     */
    private static void fillExperiences(DynamicObjectCollection rows, List<Experience> experiences, String[] keys) {
        // Rows are removed before refilling, so the entry ends up holding exactly one row per
        // experience, in the list's order.
        rows.clear();
        for (Experience experience : experiences) {
            DynamicObject row = rows.addNew();
            row.set(keys[0], toMonth(experience.getStartDateTime()));
            row.set(keys[1], toMonth(experience.getEndDateTime()));
            // The up-to-now flag is true exactly when the end is blank, the same case where the
            // end date is left null; for example end "" gives null and true, while "2018.06" gives
            // a date and false.
            row.set(keys[2], StringUtils.isBlank(experience.getEndDateTime()));
            row.set(keys[3], experience.getSinExperience());
            row.set(keys[4], experience.getWitness());
            row.set(keys[5], experience.getBoId());
        }
    }

    private static Date toMonth(String yearMonth) {
        try {
            // A blank text gives null without parsing; for "2015.03" the pattern yyyy.MM yields a
            // date in March 2015.
            return StringUtils.isBlank(yearMonth) ? null : HRDateTimeUtils.parseDate(yearMonth, "yyyy.MM");
        } catch (ParseException exception) {
            // Text that does not fit the pattern is logged and leaves the field null instead of
            // failing the whole build.
            log.error("CadreFieldHandleService.toMonth error:", exception);
            return null;
        }
    }
}
