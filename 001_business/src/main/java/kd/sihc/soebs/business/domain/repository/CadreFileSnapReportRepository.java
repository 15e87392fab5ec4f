/*
 * Builds the database filter for a report on cadre records whose quit type and quit date fall in
 * the chosen range. handleFilter is the entry point. initFilter creates one QFilter with the fixed
 * conditions and the begin/end date window. The report's common filter (with school-system values
 * rescaled), historical admin-org ids mapped to boids, the data rule from a remote permission
 * service and the user's list selections with permission fallbacks are then ANDed into it in a set
 * order. The date helpers keep only the day, and the singleton INSTANCE supplies the query entity
 * name.
 */
package kd.sihc.soebs.business.domain.repository;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.QueryEntityType;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.FilterItemInfo;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.dao.factory.HRBaseDaoFactory;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.hr.hbp.common.model.AuthorizedOrgTeamResult;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.sihc.soebs.business.service.cadrefile.CadreFileSnapReportExtCommon;

/**
 * @Description : 干部数统计分析数据集SERVICE
 */
public class CadreFileSnapReportRepository extends HRBaseServiceHelper {

    private static final Log LOG = LogFactory.getLog(CadreFileSnapReportRepository.class);

    private CadreFileSnapReportRepository() {
        // The entity name given here is what getEntityType later reads through INSTANCE.
        super("soebs_cadrefilesnapreportquery");
    }

    private static final CadreFileSnapReportRepository INSTANCE = new CadreFileSnapReportRepository();
    /**
     * initFilter keeps only rows whose quittype equals this id.
     */
    private static final Long CADRE_QUIT_TYPE= 1786390904001581056L;

    public static CadreFileSnapReportRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Description: 获取查询实体
     * @return: kd.bos.entity.QueryEntityType
     */
    public static QueryEntityType getEntityType(){
        // The cast assumes the metadata registered under this entity name is a query entity; any
        // other type raises ClassCastException.
        return (QueryEntityType) EntityMetadataCache.getDataEntityType(INSTANCE.getEntityName());
    }

    /**
     * Description: 获取查询日期（未填写时取当天）
     * @param filterInfo
     * @param propName
     * @return: java.util.Date
     */
    public static Date getQueryDate(FilterInfo filterInfo, String propName) {
        // The result is dereferenced without a null check, so propName must be a filter item on
        // the report form, unlike setListFilter which tolerates a missing item.
        FilterItemInfo itemInfo = filterInfo.getFilterItem(propName);
        Date queryDate = (Date) itemInfo.getValue();
        if (queryDate == null) {
            queryDate = new Date();
        }
        try {
            // Reparsing the formatted text with the yyyy-MM-dd pattern leaves a Date that carries
            // only year, month and day, so blank and filled dates compare on the same day
            // boundary.
            String formatStr = HRDateTimeUtils.format(queryDate);
            queryDate = HRDateTimeUtils.parseDate(formatStr, "yyyy-MM-dd");
        } catch (ParseException exception) {
            // A parse failure is rethrown as a business exception with an empty error code.
            throw new KDBizException(exception, new ErrorCode("", "CadreFileSnapReportRepository queryDate format error."));

        }
        return queryDate;
    }

    // 获取期末日期或被扩展的期末日期
    public static Date getHisQueryDate(FilterInfo filterInfo){
        // An extension may supply the period-end date; when it returns null the enddate filter
        // item, or today if blank, is used instead.
        Date queryDate = CadreFileSnapReportExtCommon.addExtHisQueryDate(filterInfo);
        if(queryDate == null){
            LOG.info("CadreFileSnapReportRepository#getHisQueryDate default query enddate.");
            queryDate = getQueryDate(filterInfo,"enddate");
        }
        return queryDate;
    }


    /**
     * baseDataIdMap may be null or empty, in which case no historical admin-org condition is
     * added.
     */
    public static QFilter handleFilter(FilterInfo filterInfo, Map<String,Object> baseDataIdMap) {

        // Order of the steps: fixed conditions and date window, then common filter, then data
        // rule, then the user's list selections, then the extension hook.
        QFilter result = initFilter(filterInfo);
        andCommonFilter(filterInfo, result,baseDataIdMap);
        andDataRuleFilter(result);
        andQueryFilter(filterInfo, result);
        CadreFileSnapReportExtCommon.addExtQueryFilter(filterInfo,result);
        LOG.info("handleFilter filter:{}", result.toString());
        return result;
    }

    /**
     * Description: 查询条件
     * @param filterInfo
     * @param qFilter
     * @return: void
     */
    private static void andQueryFilter(FilterInfo filterInfo, QFilter qFilter) {
        addOrgListFilter(filterInfo, qFilter);
        addManageOrgListFilter(filterInfo, qFilter);
        addCommonListFilter(filterInfo, qFilter, "cadrecategory", "soebs_rosterempcadre.extentity.cadretype");
        addAdminOrgListFilter(filterInfo,qFilter);
        setPersonFilter(qFilter,filterInfo, "person");   // 设置姓名以及工号；
    }

    /**
     * Get person filter.（姓名&工号）
     * */
    public static void setPersonFilter(QFilter qFilter,FilterInfo filterInfo, String key) {
        FilterItemInfo itemInfo = filterInfo.getFilterItem(key);
        String curStr =(itemInfo == null) ? " " : itemInfo.getString();
        if (HRStringUtils.isNotEmpty(curStr)) {
            // Each semicolon-separated term adds a number LIKE and a name LIKE condition, all ORed
            // together; for example "abc;1001" gives number like %abc% or name like %abc% or
            // number like %1001% or name like %1001%.
            String[] strings = curStr.split(";");
            QFilter qf = null;
            for (int i = 0; i < strings.length; i++) {
                String nameLike = '%' + strings[i] + '%';       // 模糊匹配；
                if (qf == null) {
                    qf = new QFilter("person.number", "like", nameLike);
                }else{
                    qf.or("person.number", "like", nameLike);
                }
                qf.or("person.name", "like", nameLike);
            }

            // The whole OR group is ANDed as one condition, so a row needs to match just one term.
            qFilter.and(qf);
        }
    }

    /**
     * Description: appand list filter
     * @param filterInfo
     * @param qFilter
     * @param filterName
     * @param name
     * @return: void
     */
    private static void addCommonListFilter(FilterInfo filterInfo, QFilter qFilter, String filterName, String name) {
        List<Long> selectedIds = new ArrayList<>(16);
        setListFilter(filterInfo, selectedIds, filterName);
        if (!selectedIds.isEmpty()) {
            // The selected cadre-category ids are compared with the cadre type on the roster
            // extension entity, not with a field of the query entity itself.
            qFilter.and(new QFilter(name, "in", selectedIds));
        }
    }

    /**
     * Description: appand admin org filter
     * @param filterInfo
     * @param qFilter
     * @return: void
     */
    private static void addAdminOrgListFilter(FilterInfo filterInfo, QFilter qFilter) {
        List<Long> selectedIds = new ArrayList<>(16);
        // The boid is collected instead of the id, and it is compared with the adminorg boid on
        // the position-org relation entity.
        setListFilter(filterInfo, selectedIds, "adminorg", "boid");
        if (!selectedIds.isEmpty()) {
            qFilter.and("soebs_rosterempposorgrel.extentity.adminorg.boid", "in", selectedIds);
        }
    }

    // 没配置默认管理人事归属组织
    private static void addManageOrgListFilter(FilterInfo filterInfo, QFilter qFilter) {
        List<Long> selectedIds = new ArrayList<>(16);
        setListFilter(filterInfo, selectedIds, "manageorg", "boid");
        if (!selectedIds.isEmpty()) {
            qFilter.and("manageorg", "in", selectedIds);
        } else {
            // With no selection the user is limited to the manage orgs their business-data
            // permission allows.
            qFilter.and(getAdminOrgFilter("manageorg"));
        }
    }

    /**
     * Description: 获取拥有业务组织权限的组织
     * @param fieldName
     * @return: QFilter
     */
    public static QFilter getAdminOrgFilter(String fieldName) {
        // Asks the remote permission service which org teams the current user may see for this
        // app, form, permission item and the manageorg field.
        AuthorizedOrgTeamResult result = (AuthorizedOrgTeamResult) HRMServiceHelper.invokeHRMPService(
            "hrcs", "IHRCSBizDataPermissionService", "getAuthorizedOrgTeams",
            new Object[]{RequestContext.get().getCurrUserId(), "soecadm",
                "soebs_cadrefilesnap", "47150e89000000ac", "manageorg"});
        if (result == null) {
            // No answer from the service is treated as no permission, so the isNull("id")
            // condition excludes every row.
            return QFilter.isNull("id");
        }
        // Full permission yields a condition that matches every row instead of a long IN list.
        return result.isHasAllOrgPerm() ? QFilter.isNotNull("id") : getOrgTeamFilter(fieldName, result);
    }

    private static QFilter getOrgTeamFilter(String fieldName, AuthorizedOrgTeamResult result) {
        Map<Long, List<Long>> permOrgTeamMap = result.getHasPermOrgTeamMap();
        // 当前用户拥有的人事归属组织
        List<Long> orgTeamList = new ArrayList<>(10);
        for (Map.Entry<Long, List<Long>> entry : permOrgTeamMap.entrySet()) {
            // 人事归属组织业务对象Id固定为 1040
            if (entry.getKey().equals(1040L)) {
                orgTeamList.addAll(entry.getValue());
            }
        }
        LOG.info("getOrgTeamFilter orgTeamSet:{}", orgTeamList.toString());
        // A non-empty list restricts fieldName to the collected org teams; an empty one matches no row.
        if (orgTeamList.size() > 0) {
            return new QFilter(fieldName, "in", orgTeamList);
        } else {
            return QFilter.isNull("id");
        }
    }

    /**
     * Description: appand org filter
     * @param filterInfo
     * @param qFilter
     * @return: void
     */
    private static void addOrgListFilter(FilterInfo filterInfo, QFilter qFilter) {
        List<Long> selectedIds = new ArrayList<>(16);
        setListFilter(filterInfo, selectedIds, "org");
        if (!selectedIds.isEmpty()) {
            qFilter.and(new QFilter("org", "in", selectedIds));
        } else {
            // This fallback uses the platform org permission for the soebs_cadrefilereport form,
            // while the manageorg fallback uses the soebs_cadrefilesnap form.
            qFilter.and(getOrgFilter("org"));
        }
    }

    /**
     * Description: 获取拥有业务组织权限的组织
     * @param fieldName
     * @return: QFilter
     */
    public static QFilter getOrgFilter(String fieldName) {
        HasPermOrgResult result = PermissionServiceHelper.getAllPermOrgs(
            RequestContext.get().getCurrUserId(), "soecadm",
            "soebs_cadrefilereport", "47150e89000000ac");
        if (result == null) {
            return QFilter.isNull("id");
        }
        // Without full permission the field must be one of the orgs the user holds permission for.
        return result.hasAllOrgPerm() ? QFilter.isNotNull("id")
            : new QFilter(fieldName, "in", result.getHasPermOrgs());
    }

    /**
     * Description: 收集过滤项中所选数据的ID
     * @param filterInfo
     * @param filterList
     * @param key
     * @return: void
     */
    public static void setListFilter(FilterInfo filterInfo, List<Long> filterList, String key) {
        // Collects the primary key of each selected row.
        setListFilter(filterInfo, filterList, key, "id");
    }

    /**
     * Description: 收集过滤项中所选数据的指定字段值
     * @param filterInfo
     * @param filterList
     * @param key
     * @param field
     * @return: void
     */
    public static void setListFilter(FilterInfo filterInfo, List<Long> filterList, String key, String field) {
        FilterItemInfo itemInfo = filterInfo.getFilterItem(key);
        // The item value is cast to a collection of rows, so the key must name a multi-select
        // base-data filter.
        DynamicObjectCollection selectedRows =(itemInfo == null) ? null : (DynamicObjectCollection) itemInfo.getValue();
        if (selectedRows != null) {
            // Values are appended to the caller's list without clearing it, which is why each
            // caller passes a new list.
            filterList.addAll(selectedRows.stream().map(item -> item.getLong(field)).collect(Collectors.toList()));
        }
    }

    private static void andDataRuleFilter(QFilter result) {
        //数据规则
        QFilter dataRuleFilter = (QFilter) HRMServiceHelper.invokeHRMPService("hrcs", "IHRCSDataPermissionService",
                "getDataRule", new Object[]{RequestContext.get().getCurrUserId(), "soecadm",
                        "soebs_cadrefilesnapreportquery", "47150e89000000ac", Collections.emptyMap()});
        if (dataRuleFilter != null) {
            result.and(dataRuleFilter);
        }
    }

    private static void andCommonFilter(FilterInfo filterInfo, QFilter result,Map<String,Object> baseDataIdMap) {
        // Only the common filter keyed by this entity name is used.
        QFilter commFilter = filterInfo.getCommFilter().get("soebs_cadrefilesnapreportquery");
        if (commFilter != null) {
            // 学制的值统一为6位小数后再参与过滤
            if(HRStringUtils.equals(commFilter.getProperty(),"soebs_rosterpereduexp.schoolsystem")){
                Object schoolSystem = commFilter.getValue();
                if(!Objects.isNull(schoolSystem)){
                    BigDecimal bigDecimal = new BigDecimal(schoolSystem.toString());
                    bigDecimal =bigDecimal.setScale(6);
                    commFilter.__setValue(bigDecimal);
                    LOG.info("CadreFileSnapReportRepository andCommonFilter commonFilter:{}",commFilter.toString());
                }
            } else{
                // When the top-level property differs, only the first nested filter on the school
                // system is rescaled, because the loop breaks at it.
                List<QFilter.QFilterNest> nests = commFilter.getNests(true);
                for(QFilter.QFilterNest nest : nests){
                    if(HRStringUtils.equals(nest.getFilter().getProperty(),"soebs_rosterpereduexp.schoolsystem")){
                        Object schoolSystem = nest.getFilter().getValue();
                        if(!Objects.isNull(schoolSystem)){
                            BigDecimal bigDecimal = new BigDecimal(schoolSystem.toString());
                            bigDecimal =bigDecimal.setScale(6);
                            nest.getFilter().__setValue(bigDecimal);
                            LOG.info("CadreFileSnapReportRepository andCommonFilter nest filter:{}",commFilter.toString());
                        }
                        break;
                    }
                }
            }
            // The common filter is ANDed whether or not a value was rescaled.
            result.and(commFilter);
        }
        // Runs even when there is no common filter, so historical admin-org ids still apply.
        andExtHisCommonFilter(result,baseDataIdMap);
    }

    // 将历史行政组织ID转换为boid后追加过滤
    private static void andExtHisCommonFilter(QFilter result, Map<String,Object> baseDataIdMap) {
        if(CollectionUtils.isEmpty(baseDataIdMap)){
            return;
        }

        for(Map.Entry<String,Object> baseDataIdEntry : baseDataIdMap.entrySet()){
            String field = baseDataIdEntry.getKey();
            // Each map value must be a list of Long ids; an empty or null list is skipped.
            List<Long> hisList = (List<Long>)baseDataIdEntry.getValue();
            if(CollectionUtils.isEmpty(hisList)){
                continue;
            }
            // Only keys naming the adminorg path of the position-org relation are used, and any
            // other key is ignored.
            if(field.contains("soebs_rosterempposorgrel.extentity.adminorg")){
                // The historical admin-org ids are looked up to get their boid; for example ids 11
                // and 12, two versions of one org sharing boid 7, give the condition boid in [7,
                // 7].
                DynamicObject[] boidDys = HRBaseDaoFactory.getInstance("haos_adminorghr").query("boid",new QFilter[]{
                    new QFilter("id","in",hisList)});
                List<Long> boidList = Arrays.stream(boidDys).map(boidDy -> boidDy.getLong("boid")).collect(Collectors.toList());
                // One condition is ANDed for each matching key, so several such keys narrow the
                // result further.
                result.and(new QFilter("soebs_rosterempposorgrel.extentity.adminorg.boid","in",boidList));
            }
        }
    }

    /**
     * Description: 初始化必填过滤条件
     * @param filterInfo
     * @return: kd.bos.orm.query.QFilter
     */
    private static QFilter initFilter(FilterInfo filterInfo) {
        // Rows whose person, employee or depemp is 0 are dropped, and only initstatus "2" with the
        // cadre quit type is kept.
        QFilter result = new QFilter("person", "!=", 0L)
                .and(new QFilter("employee", "!=", 0L))
                .and(new QFilter("depemp", "!=", 0L))
                .and(new QFilter("initstatus", "=", "2"))
                .and(new QFilter("quittype","=",CADRE_QUIT_TYPE));
        // A blank begindate also defaults to today, so with a past enddate and a blank begindate
        // no quit date can match.
        Date queryStartDate = getQueryDate(filterInfo, "begindate");
        Date queryEndDate = getQueryDate(filterInfo,"enddate");
        // The quit date range includes both ends, comparing against the day-only values from
        // getQueryDate.
        result.and(new QFilter("quitdate","<=",queryEndDate))
                .and(new QFilter("quitdate",">=",queryStartDate));
        return result;
    }


}
