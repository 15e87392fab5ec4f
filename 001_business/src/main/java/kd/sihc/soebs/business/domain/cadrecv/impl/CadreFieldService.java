/*
 * Static helpers that turn a cadre's source data, a map keyed by table names such as
 * "hrpi_preworkexp", into resume lines, and copy person fields onto a cadre CV record. The get
 * methods build Experience or CadreFieldFamMember lists, converting dates to yyyy.MM text and
 * sorting by start. Work history merges employment and appointment records through
 * AppRemRelDistinctUtil, sorts them, groups them with AppointUtils and renders their text in
 * generateWorkExp. The set...Handle methods read from a CadreCVDataContext and write a field only
 * when the shared change service's compareSingle2SingleFields returns true. getValue is the
 * null-safe string reader they all share.
 */
package kd.sihc.soebs.business.domain.cadrecv.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.hr.hspm.common.constants.HspmCommonConstants;
import kd.sihc.soebs.business.application.service.cadrecv.CadreCVDataContext;
import kd.sihc.soebs.business.domain.appointeditor.AppointUtils;
import kd.sihc.soebs.business.domain.cadrecv.CadreCVDataChangeService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.business.util.AppRemRelDistinctUtil;
import kd.sihc.soebs.common.constants.appointeditor.Experience;
import kd.sihc.soebs.common.constants.resume.CadreCVConstants;
import kd.sihc.soebs.common.constants.resume.CadreFieldFamMember;
import kd.sihc.soebs.common.enums.PositionTypeEnum;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Every member is static, so the class is used through its static methods rather than through
 * instances.
 */
public abstract class CadreFieldService {

    protected static final Log log = LogFactory.getLog(CadreFieldService.class);

    /**
     * One shared change service; its compareSingle2SingleFields result decides every write in the
     * set...Handle methods.
     */
    private static final CadreCVDataChangeService service = new CadreCVDataChangeService();

    /**
     * Records come from "hrpi_preworkexp" as string-valued dates in yyyy-MM-dd. Each record with a
     * start date becomes one Experience of company, department and position text under code 1040.
     * Education uses 1030.
     */
    public static List<Experience> getPreWorkExp(Map<String, Object> resumeSource) {
        List<Map<String, Object>> preWorkExp = (List<Map<String, Object>>) resumeSource.get("hrpi_preworkexp");
        log.info("CadreResumeHelper getPreWorkExp:{}", preWorkExp);
        List<Experience> preWorkList = new ArrayList<>(10);
        // Null and empty input both give an empty mutable list rather than null.
        if (CollectionUtils.isEmpty(preWorkExp)) {
            return preWorkList;
        }
        for (Map<String, Object> preWork : preWorkExp) {
            String startDate = getValue(preWork, "startdate");
            if (StringUtils.isBlank(startDate)) {
                continue;
            }
            String startDateTime = getFormatTime(startDate, "yyyy-MM-dd", "yyyy.MM");
            String endDate = getValue(preWork, "enddate");
            // An open end is shown as seven spaces, the same length as a yyyy.MM value, so the
            // start and end columns line up in length.
            String endDateTime = StringUtils.isBlank(endDate) ? "       " : getFormatTime(endDate, "yyyy-MM-dd", "yyyy.MM");
            // An end of "2999.12" counts as open-ended and is blanked the same way as a missing
            // end.
            if (HRStringUtils.equals(endDateTime, "2999.12")) {
                endDateTime = "       ";
            }

            String company = getValue(preWork, "unitname");
            String positionName = getValue(preWork, "position");
            String department = getValue(preWork, "department");
            String witness = getValue(preWork, "witness");
            // Parts are joined with no separator, and missing parts add nothing because getValue
            // returns "". For example, company "A", department "B" and position "C" give "ABC".
            String preWorkExperience = company + department + positionName;
            Experience experience = new Experience(startDateTime, endDateTime, preWorkExperience, "1040", witness);
            String boId = getValue(preWork, "boid");
            experience.setBoId(boId);
            preWorkList.add(experience);
        }
        // Because starts are yyyy.MM strings, string order matches date order, so "2015.03" sorts
        // before "2016.01". A start that failed to parse is "" and sorts first.
        return preWorkList.stream()
                .sorted(Comparator.comparing(Experience::getStartDateTime))
                .collect(Collectors.toList());
    }

    public static List<Experience> getWorkExp(Map<String, Object> resumeSource) {
        // Employment records keep a seven-space open end. Appointment records use "2999.12" until
        // generateWorkExp blanks it.
        List<Experience> empPosOrg = getEmpPosOrg(resumeSource);
        log.info("CadreResumeHelper getWorkExp empPosOrg:{}", SerializationUtils.toJsonString(empPosOrg));
        List<Experience> appRem = getAppointRem(resumeSource);
        log.info("CadreResumeHelper getWorkExp appRem:{}", SerializationUtils.toJsonString(appRem));
        List<Experience> experienceList = ServiceFactory.getService(AppRemRelDistinctUtil.class).distinctExperience(empPosOrg, appRem);
        log.info("CadreResumeHelper getWorkExp experienceList:{}", SerializationUtils.toJsonString(experienceList));
        // Sorting is by start, then by end text. A space sorts before any digit, so with equal
        // starts an open employment entry comes before closed ones, and an open appointment
        // ("2999.12") comes after them.
        List<Experience> sortedList = experienceList.stream()
                .sorted(Comparator.comparing(Experience::getStartDateTime).thenComparing(Experience::getEndDateTime))
                .collect(Collectors.toList());
        // The second argument is a new empty list. The grouped result is what generateWorkExp
        // turns into display text.
        List<Experience> handleList = AppointUtils.generateHandleList(sortedList, new ArrayList<>(1));
        log.info("CadreResumeHelper getWorkExp handleList:{}", SerializationUtils.toJsonString(handleList));
        List<Experience> workExpList = generateWorkExp(handleList);
        log.info("CadreResumeHelper getWorkExp workExpList:{}", SerializationUtils.toJsonString(workExpList));
        return workExpList;
    }

    /**
     * Unlike pre-work records, education dates arrive as Date objects and are formatted directly.
     * Records without an admission date are skipped.
     */
    public static List<Experience> getEduExp(
            Map<String, Object> resumeSource) {
        List<Experience> eduExpList = new ArrayList<>(10);
        List<Map<String, Object>> eduInfoList = (List<Map<String, Object>>) resumeSource.get("hrpi_pereduexp");
        log.info("CadreResumeHelper getEduExp:{}", eduInfoList);
        if (CollectionUtils.isEmpty(eduInfoList)) {
            return eduExpList;
        }
        for (Map<String, Object> resultMap : eduInfoList) {
            String graduateSchool = getValue(resultMap, "graduateschool");
            String schoolRecord = getValue(resultMap, "schoolrecord");
            String collegeDepartment = getValue(resultMap, "collegedepartment");
            String major = getValue(resultMap, "major");
            String secondMajor = getValue(resultMap, "secondmajor");
            // A missing school id becomes 0. A present id must be numeric, or Long.parseLong
            // throws.
            long graduateSchoolId = resultMap.get("graduateschool_id") == null ? 0 : Long.parseLong(resultMap.get("graduateschool_id")
                    .toString());
            String resumeSchool = graduateSchool;
            // When the id is the shared "other school" id, the free-text schoolrecord replaces the
            // school name.
            if (graduateSchoolId == HspmCommonConstants.OTHER_SCHOOL_BOID) {
                resumeSchool = schoolRecord;
            }
            // The cast needs the value to be a java.util.Date. A string value here would throw
            // ClassCastException.
            Date admissionDate = (Date) resultMap.get("admissiondate");
            if (admissionDate == null) {
                continue;
            }
            String startDate = HRDateTimeUtils.format(admissionDate, "yyyy.MM");
            // The key is read exactly as "gradutiondate".
            Date graduationDate = (Date) resultMap.get("gradutiondate");
            String endDate = graduationDate == null ? "       " : HRDateTimeUtils.format(graduationDate, "yyyy.MM");
            if (HRStringUtils.equals(endDate, "2999.12")) {
                endDate = "       ";
            }
            // The separator '、' is added only when a second major exists. For example, major
            // "Math" and second major "Physics" give "Math、Physics".
            if (!HRStringUtils.isBlank(secondMajor)) {
                secondMajor = '、' + secondMajor;
            }
            String resumeVal = resumeSchool + collegeDepartment + major + secondMajor;
            Experience experience = new Experience(startDate, endDate, resumeVal, "1030");
            String boId = getValue(resultMap, "boid");
            experience.setBoId(boId);
            eduExpList.add(experience);
        }
        return eduExpList.stream()
                .sorted(Comparator.comparing(Experience::getStartDateTime))
                .collect(Collectors.toList());
    }

    /**
     * Family members keep the input order and are not sorted. Work unit and job are joined into
     * one workJob string.
     */
    public static List<CadreFieldFamMember> getFamilyMember(Map<String, Object> resumeSource) {
        List<CadreFieldFamMember> appointFamilyList = new ArrayList<>(10);
        List<Map<String, Object>> familyMemberList = (List<Map<String, Object>>) resumeSource.get("hrpi_familymemb");
        log.info("CadreResumeHelper getFamilyMember:{}", familyMemberList);
        if (CollectionUtils.isEmpty(familyMemberList)) {
            return appointFamilyList;
        }
        for (Map<String, Object> resultMap : familyMemberList) {
            CadreFieldFamMember cadreFieldFamMember = new CadreFieldFamMember();

            // Each record needs a numeric familymembship_id: a missing value reaches Long.valueOf
            // as "" and throws NumberFormatException.
            Long familyMemberShipId = Long.valueOf(getValue(resultMap, "familymembship_id"));
            cadreFieldFamMember.setFamilyMemShipId(familyMemberShipId);
            String familyMemberShip = getValue(resultMap, "familymembship");
            cadreFieldFamMember.setFamilyMemShip(familyMemberShip);
            String name = getValue(resultMap, "name");
            cadreFieldFamMember.setName(name);
            String workUnit = getValue(resultMap, "workunit");
            String job = getValue(resultMap, "job");
            cadreFieldFamMember.setWorkJob(workUnit + job);
            // Political status is optional and is set only when its id is non-blank.
            if (!HRStringUtils.isBlank(getValue(resultMap, "politicalstatus_id"))) {
                Long politicalStatusId = Long.valueOf(getValue(resultMap, "politicalstatus_id"));
                cadreFieldFamMember.setPoliticalStatus(politicalStatusId);
            }

            Date birthdayDate = (Date) resultMap.get("birthday");
            cadreFieldFamMember.setBirthday(birthdayDate);

            String boId = getValue(resultMap, "boid");
            cadreFieldFamMember.setBoId(boId);

            appointFamilyList.add(cadreFieldFamMember);
        }

        return appointFamilyList;
    }

    /**
     * Builds each experience's text in place and returns the same list. Each appointExp group
     * gives its key, then key+value pairs joined by '、', and groups are joined by '，'.
     */
    private static List<Experience> generateWorkExp(List<Experience> handleList) {
        for (Experience experience : handleList) {
            StringBuilder resumeStr = new StringBuilder();
            for (Map.Entry<String, Map<String, String>> entry : experience.getAppointExp()
                    .entrySet()) {
                resumeStr.append(entry.getKey());
                for (Map.Entry<String, String> next : entry.getValue()
                        .entrySet()) {
                    resumeStr.append(next.getKey())
                            .append(next.getValue())
                            .append('、');
                }
                // This swaps the trailing '、' for '，'. For example, {"A": {"X":"Y","P":"Q"}}
                // builds "AXY、PQ、", which becomes "AXY、PQ，".
                resumeStr = new StringBuilder(resumeStr.substring(0, resumeStr.length() - 1)).append('，');
            }
            // Drops the final '，'. Like the trim above, this needs at least one group with at
            // least one entry, or substring gets a negative end index.
            resumeStr = new StringBuilder(resumeStr.substring(0, resumeStr.length() - 1));

            boolean partFlag = false;
            // A non-null partAppointExp adds a bracketed section. It starts with the localized
            // text under key AppointUtils_2, and each part entry is written as part key, two
            // spaces, the localized AppointUtils_1 text, then the entry's key and value.
            if (experience.getPartAppointExp() != null) {
                partFlag = true;
                resumeStr.append(ResManager.loadKDString("（其间：", "AppointUtils_2", "sihc-soebs-business", new Object[0]));

                for (Map.Entry<String, Map<String, String>> partEntry : experience.getPartAppointExp()
                        .entrySet()) {
                    for (Map.Entry<String, String> subPartEntry : partEntry.getValue()
                            .entrySet()) {
                        resumeStr.append(partEntry.getKey());
                        resumeStr.append("  ");
                        resumeStr.append(ResManager.loadKDString("兼任", "AppointUtils_1", "sihc-soebs-business", new Object[0]));
                        resumeStr.append(subPartEntry.getKey())
                                .append(subPartEntry.getValue())
                                .append('，');
                    }
                }
            }
            // Swaps the last part entry's trailing '，' for the closing '）'.
            if (partFlag) {
                resumeStr = new StringBuilder(resumeStr.substring(0, resumeStr.length() - 1));
                resumeStr.append('）');
            }
            experience.setSinExperience(resumeStr.toString());
            // "2999.12" is only needed for sorting and grouping, so it is blanked here, after both
            // steps.
            if ("2999.12".equals(experience.getEndDateTime())) {
                experience.setEndDateTime("       ");
            }
        }
        return handleList;
    }

    /**
     * Reads "hrpi_empposorgrel" as string maps. Records are sorted by the raw "startdate" text
     * first, which is in date order for yyyy-MM-dd; blank starts sort first and are then skipped.
     */
    private static List<Experience> getEmpPosOrg(Map<String, Object> resumeSource) {
        List<Map<String, String>> empSourceList = (List<Map<String, String>>) resumeSource.get("hrpi_empposorgrel");
        List<Experience> empList = new ArrayList<>(10);
        log.info("CadreResumeHelper getEmpPosOrg:{}", empSourceList);
        if (empSourceList == null || empSourceList.size() == 0) {
            return empList;
        }
        List<Map<String, String>> sortedList = empSourceList.stream()
                .sorted(Comparator.comparing(empSource -> getValue(empSource, "startdate")))
                .collect(Collectors.toList());

        for (Map<String, String> map : sortedList) {
            String startDate = getValue(map, "startdate");
            if (StringUtils.isBlank(startDate)) {
                continue;
            }
            String startDateTime = getFormatTime(startDate, "yyyy-MM-dd", "yyyy.MM");
            String endDate = getValue(map, "enddate");
            String endDateTime = StringUtils.isBlank(endDate) ? "       " : getFormatTime(endDate, "yyyy-MM-dd", "yyyy.MM");
            String company = getValue(map, "company");
            String adminOrg = getValue(map, "adminorg");
            String positionName = "";
            // The apositiontype value picks which field holds the title: position, job or
            // stdposition. Any other type leaves the title empty.
            String positionType = getValue(map, "apositiontype");
            if (PositionTypeEnum.POSITION.getNumber()
                    .equals(positionType)) {
                positionName = getValue(map, "position");
            } else if (PositionTypeEnum.JOB.getNumber()
                    .equals(positionType)) {
                positionName = getValue(map, "job");
            } else if (PositionTypeEnum.STANDER_POSITION.getNumber()
                    .equals(positionType)) {
                positionName = getValue(map, "stdposition");
            }

            String posType = getValue(map, "postype_id");

            // The raw record map is passed along with the formatted fields.
            Experience empExperience = new Experience(startDateTime, endDateTime,
                    company, adminOrg, positionName, posType, map);
            String boId = getValue(map, "boid");
            empExperience.setBoId(boId);
            empList.add(empExperience);
        }
        return empList;
    }

    /**
     * Same mapping as getEmpPosOrg, but without pre-sorting, because getWorkExp sorts the merged
     * list. An open end is stored as "2999.12", not blank.
     */
    private static List<Experience> getAppointRem(Map<String, Object> resumeSource) {
        List<Map<String, String>> appRemSourceList = (List<Map<String, String>>) resumeSource.get("hrpi_appointremoverel");
        List<Experience> appRemList = new ArrayList<>(10);

        log.info("CadreResumeHelper getAppointRem:{}", appRemSourceList);
        if (appRemSourceList == null || appRemSourceList.size() == 0) {
            return appRemList;
        }

        for (Map<String, String> map : appRemSourceList) {
            String startDate = getValue(map, "startdate");
            if (StringUtils.isBlank(startDate)) {
                continue;
            }
            String startDateTime = getFormatTime(startDate, "yyyy-MM-dd", "yyyy.MM");
            String endDate = getValue(map, "enddate");
            String endDateTime = StringUtils.isBlank(endDate) ? "2999.12" : getFormatTime(endDate, "yyyy-MM-dd", "yyyy.MM");
            String company = getValue(map, "company");
            String adminOrg = getValue(map, "adminorg");
            String positionName = "";
            String positionType = getValue(map, "apositiontype");
            if (PositionTypeEnum.POSITION.getNumber()
                    .equals(positionType)) {
                positionName = getValue(map, "position");
            } else if (PositionTypeEnum.JOB.getNumber()
                    .equals(positionType)) {
                positionName = getValue(map, "job");
            } else if (PositionTypeEnum.STANDER_POSITION.getNumber()
                    .equals(positionType)) {
                positionName = getValue(map, "stdposition");
            }
            String posType = getValue(map, "postype_id");
            Experience empExperience = new Experience(startDateTime, endDateTime,
                    company, adminOrg, positionName, posType, map);
            String boId = getValue(map, "boid");
            empExperience.setBoId(boId);
            appRemList.add(empExperience);
        }

        return appRemList;
    }

    /**
     * Never throws. Blank input and any parse or format error both return "", and errors are
     * logged. For example, "2020-07-15" with these patterns gives "2020.07".
     */
    private static String getFormatTime(String timeStr, String originPattern, String curPattern) {
        String format;
        if (StringUtils.isBlank(timeStr)) {
            return "";
        }
        try {
            Date date = HRDateTimeUtils.parseDate(timeStr, originPattern);
            format = HRDateTimeUtils.format(date, curPattern);
        } catch (Exception ex) {
            format = "";
            log.error("getFormatTime error:", ex);
        }
        return format;
    }


    /**
     * 任职信息-设置岗位信息字段
     * 1.入职信息中的岗位信息是否在职？
     * 2.在职：取主职且在职；否则：取结束日期最大且结束日期小于今天的主职
     */
    public static void setEmpPosOrgRelInfoHandle(CadreCVDataContext context) {
        // The data source map is written back as well: the chosen record is stored under
        // "workunitposition" when the CV field changes.
        Map<String, Object> infoMap = context.getDataSource();
        DynamicObject cadreCVDyn = context.getCadreCVDyn();
        List<Map<String, Object>> empPosList = (List<Map<String, Object>>) infoMap.get("hrpi_empposorgrel");
        if (CollectionUtils.isEmpty(empPosList)) {
            return;
        }
        // The person counts as on the job if any record has businessstatus "1", even if that
        // record is not a primary 1010 record.
        boolean isOnJob = empPosList.stream()
                .anyMatch(empPosMap -> HRStringUtils.equals("1", getValue(empPosMap, "businessstatus")));
        Map<String, Object> empPos;
        if (isOnJob) {
            // Takes the first record with postype 1010, isprimary "1" and businessstatus "1". If
            // none matches, an empty map is used, so every derived value becomes "".
            empPos = empPosList.stream()
                    .filter(empPosMap -> "1010".equals(getValue(empPosMap, "postype_id")) &&
                            HRStringUtils.equals("1", getValue(empPosMap, "isprimary")) &&
                            HRStringUtils.equals("1", getValue(empPosMap, "businessstatus")))
                    .findFirst()
                    .orElseGet(HashMap::new);
        } else {
            // Among primary 1010 records whose end date is before now, takes the latest end. The
            // && short-circuit reads enddate only for primary 1010 records, and each of those
            // needs a Date value there.
            empPos = empPosList.stream()
                    .filter(empPosMap -> "1010".equals(getValue(empPosMap, "postype_id")) &&
                            HRStringUtils.equals("1", getValue(empPosMap, "isprimary")) &&
                            ((Date) empPosMap.get("enddate")).before(new Date()))
                    .max(Comparator.comparing(empPosMap -> (Date) empPosMap.get("enddate")))
                    .orElseGet(HashMap::new);
        }
        log.info("CadreFieldService.setEmpPosOrgRelInfoHandle.empPos is -> {}", JSON.toJSONString(empPos));
        String positionName = "";
        String company = getValue(empPos, "company");
        String adminOrg = getValue(empPos, "adminorg");
        String positionType = getValue(empPos, "apositiontype");
        if (PositionTypeEnum.POSITION.getNumber()
                .equals(positionType)) {
            positionName = getValue(empPos, "position");
        } else if (PositionTypeEnum.JOB.getNumber()
                .equals(positionType)) {
            positionName = getValue(empPos, "job");
        } else if (PositionTypeEnum.STANDER_POSITION.getNumber()
                .equals(positionType)) {
            positionName = getValue(empPos, "stdposition");
        }
        // Even an empty empPos is compared, so a true result writes empty text. The combined text
        // is cut to CadreCVConstants.INT_255 characters, while workunit and position are stored
        // whole.
        if (service.compareSingle2SingleFields(cadreCVDyn, "workunitposition", empPos)) {
            infoMap.put("workunitposition", empPos);
            cadreCVDyn.set("workunitposition", new LocaleString(StringUtils.left(company + adminOrg + positionName, CadreCVConstants.INT_255)));
            cadreCVDyn.set("workunit", new LocaleString(company));
            cadreCVDyn.set("position", new LocaleString(positionName));
        }
    }

    public static void setPersonNumberHandle(CadreCVDataContext context) {
        Map<String, Object> infoMap = context.getDataSource();
        DynamicObject cadreCVDyn = context.getCadreCVDyn();

        // A missing or empty credential list returns before the not-found branch, so the id number
        // is left as it is rather than cleared.
        List<Map<String, Object>> perCreList = (List<Map<String, Object>>) infoMap.get("hrpi_percre");
        log.info("CadreResumeHelper getPersonNumber:{}", perCreList);
        if (CollectionUtils.isEmpty(perCreList)) {
            return;
        }

        // credentialNotFound stays true until a credential of type 1010 is found. Only the first
        // such credential is used.
        boolean credentialNotFound = true;
        for (Map<String, Object> map : perCreList) {
            Object credentialsTypeId = map.get("credentialstype_id");
            if (credentialsTypeId == null) {
                continue;
            }
            // A credential type id must be numeric, or Long.parseLong throws.
            long credId = Long.parseLong(credentialsTypeId.toString());
            if (credId != 1010L) {
                continue;
            }
            credentialNotFound = false;
            // The matched credential record is stored under "idnumber" in the data source, and its
            // "number" text, or "" if absent, goes onto the CV.
            if (service.compareSingle2SingleFields(cadreCVDyn, "idnumber", map)) {
                infoMap.put("idnumber", map);
                cadreCVDyn.set("idnumber", getValue(map, "number"));
            }
            break;
        }
        if (credentialNotFound) {
            Map<String, Object> map = Maps.newHashMapWithExpectedSize(16);
            // An empty map stands for "no credential" in the comparison. If the comparison reports
            // a change, idnumber is cleared to null.
            if (service.compareSingle2SingleFields(cadreCVDyn, "idnumber", map)) {
                infoMap.put("idnumber", map);
                cadreCVDyn.set("idnumber", null);
            }
        }
    }


    public static void setPersonRegionHandle(CadreCVDataContext context) {
        Map<String, Object> infoMap = context.getDataSource();
        DynamicObject cadreCVDyn = context.getCadreCVDyn();

        // Region data is a single map, not a list. Each field is compared and written on its own,
        // and nothing is written back into the data source here.
        Map<String, Object> personRegionMap = (Map<String, Object>) infoMap.get("hrpi_perregion");
        log.info("CadreResumeHelper getPersonRegion partyInfoList:{}", JSON.toJSONString(personRegionMap));
        if (MapUtils.isEmpty(personRegionMap)) {
            return;
        }
        if (service.compareSingle2SingleFields(cadreCVDyn, "nativeplace", personRegionMap)) {
            cadreCVDyn.set("nativeplace", new LocaleString(getValue(personRegionMap, "nativeplace")));
        }
        if (service.compareSingle2SingleFields(cadreCVDyn, "birthplace", personRegionMap)) {
            cadreCVDyn.set("birthplace", new LocaleString(getValue(personRegionMap, "birthplace")));
        }
    }

    public static void setPersonInfoHandle(CadreCVDataContext context) {
        Map<String, Object> infoMap = context.getDataSource();
        DynamicObject cadreCVDyn = context.getCadreCVDyn();

        Map<String, Object> personInfoMap = (Map<String, Object>) infoMap.get("hrpi_person");
        // Birthday comes from "soecs_cafilenontsprop", not from the person map. Either map may be
        // null and is then skipped.
        Map<String, Object> cadInfoMap = (Map<String, Object>) infoMap.get("soecs_cafilenontsprop");
        // Logging is wrapped so that a JSON serialization failure cannot stop the field updates
        // below.
        try {
            log.info("CadreResumeHelper getPersonInfo personInfoMap:{}", JSON.toJSONString(personInfoMap));
        } catch (Exception exception) {
            log.error("CadreResumeHelper getPersonInfo personInfoMap get Error");
        }
        if (personInfoMap != null) {
            if (service.compareSingle2SingleFields(cadreCVDyn, "fullname", personInfoMap)) {
                // The CV field fullname is filled from the source key "name".
                cadreCVDyn.set("fullname", new LocaleString(getValue(personInfoMap, "name")));
            }
            if (service.compareSingle2SingleFields(cadreCVDyn, "formername", personInfoMap)) {
                cadreCVDyn.set("formername", new LocaleString(getValue(personInfoMap, "formername")));
            }
            if (service.compareSingle2SingleFields(cadreCVDyn, "gender", personInfoMap)) {
                // Gender and flok hold ids: an empty id sets null, and otherwise the text must
                // parse as a Long. flok is filled from the key "folk_id".
                cadreCVDyn.set("gender", StringUtils.isEmpty(getValue(personInfoMap, "gender_id"))
                        ? null : Long.valueOf(getValue(personInfoMap, "gender_id")));
            }
            if (service.compareSingle2SingleFields(cadreCVDyn, "flok", personInfoMap)) {
                cadreCVDyn.set("flok", StringUtils.isEmpty(getValue(personInfoMap, "folk_id"))
                        ? null : Long.valueOf(getValue(personInfoMap, "folk_id")));
            }
            if (service.compareSingle2SingleFields(cadreCVDyn, "healthstatus", personInfoMap)) {
                cadreCVDyn.set("healthstatus", new LocaleString(getValue(personInfoMap, "healthstatus")));
            }
            if (service.compareSingle2SingleFields(cadreCVDyn, "marriagestatus", personInfoMap)) {
                cadreCVDyn.set("marriagestatus", new LocaleString(getValue(personInfoMap, "marriagestatus")));
            }
        }
        if (cadInfoMap != null) {
            if (service.compareSingle2SingleFields(cadreCVDyn, "birthday", cadInfoMap)) {
                // The birthday value is copied as-is, with no string conversion.
                cadreCVDyn.set("birthday", cadInfoMap.get("birthday"));
            }
        }
    }

    /**
     * Reads a field as text from a Map or a DynamicObject. Null input, a missing or null field, or
     * any other object type gives "", and otherwise toString is used. For example, a map holding
     * "boid" → 123L gives "123".
     */
    public static String getValue(Object obj, String valName) {
        if (obj == null) {
            return "";
        }
        if (obj instanceof Map) {
            Map map = (Map) obj;
            return map.get(valName) == null ? "" : map.get(valName)
                    .toString();
        } else if (obj instanceof DynamicObject) {
            DynamicObject dynamicObject = (DynamicObject) obj;
            return dynamicObject.get(valName) == null ? "" : dynamicObject.get(valName)
                    .toString();
        }

        return "";
    }

}
