/*
 * Builds the query conditions for the cadre file report over the query entity
 * soebs_cadrefilereportquery, exposed through one shared instance. handleFilter composes one
 * QFilter in a fixed sequence: base validity and date window, the form's common filter with its
 * school system value rescaled, a data rule from the HR permission service, the user's report
 * parameters (org, managing org, cadre category, admin org, person text), and finally an extension
 * hook. When no org or managing org is picked, permission lookups decide which ones are allowed.
 * relationQFilter and relationMapFilter give the related entities' validity windows for the same
 * query date, the second as per-entity join conditions.
 */
package kd.sihc.soebs.business.domain.repository;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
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
import kd.sdk.sihc.soebs.business.service.cadrefile.CadreFileReportExtCommon;

/**
 * 干部档案程序化报表查询Repository
 */
public class CadreFileReportRepository extends HRBaseServiceHelper {

  private static final Log LOG = LogFactory.getLog(CadreFileReportRepository.class);

  /**
   * A private constructor plus the eager static INSTANCE makes getInstance always return the same
   * repository bound to soebs_cadrefilereportquery.
   */
  private CadreFileReportRepository() {
    super("soebs_cadrefilereportquery");
  }

  private static final CadreFileReportRepository INSTANCE = new CadreFileReportRepository();

  public static CadreFileReportRepository getInstance() {
    return INSTANCE;
  }

  public static QueryEntityType getEntityType() {
    // The metadata is cast to QueryEntityType, so the bound entity must be a query entity.
    return (QueryEntityType)EntityMetadataCache.getDataEntityType(INSTANCE.getEntityName());
  }

  public static Date getQueryDate(FilterInfo filterInfo) {
    FilterItemInfo itemInfo = filterInfo.getFilterItem("date");
    // An empty date item means the current moment is used.
    Date queryDate = (Date)itemInfo.getValue();
    if (queryDate == null) {
      queryDate = new Date();
    }
    try {
      // Reparsing with the yyyy-MM-dd pattern keeps only the day, so date window comparisons are
      // not shifted by the time of day.
      queryDate = HRDateTimeUtils.parseDate(HRDateTimeUtils.format(queryDate), "yyyy-MM-dd");
    } catch (ParseException exception) {
      // A parse failure is rethrown as a business exception carrying the original cause.
      throw new KDBizException(exception, new ErrorCode("", "CadreFileReportRepository queryDate format error."));
    }
    return queryDate;
  }

  public static QFilter handleFilter(FilterInfo filterInfo, Map<String, Object> baseDataIdMap) {

    // Each step below ANDs into this same filter object, and the extension hook last can add to
    // everything built before it.
    QFilter filter = initFilter(filterInfo);

    // 根据通用过滤条件设置过滤条件
    andCommonFilter(filterInfo, filter, baseDataIdMap);

    // 添加数据规则权限控制
    andDataRuleFilter(filter);

    // 根据查询参数设置过滤条件
    andQueryFilter(filterInfo, filter);

    CadreFileReportExtCommon.addExtQueryFilter(filterInfo,filter);
    LOG.info("handleFilter filter:{}", filter.toString());
    return filter;
  }

  private static void andQueryFilter(FilterInfo filterInfo, QFilter filter) {

    // 组织
    addOrgListFilter(filterInfo, filter);

    // 管理行政组织
    addManageOrgListFilter(filterInfo, filter);

    // 干部类别
    addCommonListFilter(filterInfo, filter, "cadrecategory", "hrpi_empcadre.cadretype");

    // 在职行政组织
    addAdminOrgListFilter(filterInfo, filter);

    // 人员
    setPersonFilter(filter, filterInfo, "person");
  }

  /**
   * 查询高级查询中人员编号和人员姓名
   */

  public static void setPersonFilter(QFilter filter, FilterInfo filterInfo, String key) {
    FilterItemInfo itemInfo = filterInfo.getFilterItem(key);
    // A missing item yields a single space instead of null.
    String curStr = itemInfo == null ? " " : itemInfo.getString();
    // 人员编号/人员姓名
    if (HRStringUtils.isNotEmpty(curStr)) {
      // Terms are separated by ";", e.g. "A01;Li" gives number like %A01% or name like %A01% or
      // number like %Li% or name like %Li%.
      String[] personFilters = curStr.split(";");
      QFilter personFilter = null;
      for (int i = 0; i < personFilters.length; i++) {
        //sql匹配
        String filterStr = '%' + personFilters[i] + '%';
        if (personFilter == null) {
          personFilter = new QFilter("person.number", "like", filterStr);
        } else {
          personFilter.or("person.number", "like", filterStr);
        }
        // Each term is matched against both the person number and the person name.
        personFilter.or("person.name", "like", filterStr);
      }
      filter.and(personFilter);
    }
  }

  private static void addCommonListFilter(FilterInfo filterInfo, QFilter filter, String fieldKey, String showNodeId) {
    List<Long> list = new ArrayList<>(16);
    setListFilter(filterInfo, list, fieldKey);

    // With nothing selected, no condition is added for this field.
    if (!list.isEmpty()) {
      filter.and(new QFilter(showNodeId, "in", list));
    }
  }



  private static void addAdminOrgListFilter(FilterInfo filterInfo, QFilter filter) {
    List<Long> adminOrgFilter = new ArrayList<>(16);
    // Selected admin orgs contribute their boid values, not row ids, and are matched on
    // hrpi_empposorgrel.adminorg.boid.
    setListFilter(filterInfo, adminOrgFilter, "adminorg", "boid");

    if (!adminOrgFilter.isEmpty()) {
      filter.and("hrpi_empposorgrel.adminorg.boid", "in", adminOrgFilter);
    }
  }

  private static void addManageOrgListFilter(FilterInfo filterInfo, QFilter filter) {
    List<Long> adminOrgFilter = new ArrayList<>(16);
    // Managing orgs are also taken by boid and matched directly on manageorg.
    setListFilter(filterInfo, adminOrgFilter, "manageorg", "boid");

    if (!adminOrgFilter.isEmpty()) {
      filter.and("manageorg", "in", adminOrgFilter);
    } else {
      // With no managing org picked, the user's permitted managing org teams limit the rows
      // instead.
      filter.and(getAdminOrgFilter("manageorg"));
    }
  }

  public static QFilter getAdminOrgFilter(String fieldName) {
    // Asks the HR permission service for the current user's authorized org teams on the manageorg
    // field of soebs_cadrefile in app soecadm.
    AuthorizedOrgTeamResult result = (AuthorizedOrgTeamResult)HRMServiceHelper.invokeHRMPService("hrcs", "IHRCSBizDataPermissionService", "getAuthorizedOrgTeams",
        new Object[] {RequestContext.get().getCurrUserId(), "soecadm", "soebs_cadrefile", "47150e89000000ac",
            "manageorg"});
    if (result == null) {
      LOG.info("AuthorizedOrgTeamResult is null");
      // No result gives an id-is-null condition, which rows with an id never meet.
      return QFilter.isNull("id");
    } else {
      // With permission on all orgs an id-is-not-null condition is returned, which adds no real
      // restriction.
      return !result.isHasAllOrgPerm() ? getOrgTeamFilter(fieldName, result) : QFilter.isNotNull("id");
    }
  }

  private static QFilter getOrgTeamFilter(String fieldName, AuthorizedOrgTeamResult result) {
    Map<Long, List<Long>> permOrgTeamMap = result.getHasPermOrgTeamMap();
    LOG.info("getOrgTeamFilter result: {}", permOrgTeamMap.toString());
    List<Long> orgTeamList = new ArrayList<>(10);

    for (Map.Entry<Long, List<Long>> entry : permOrgTeamMap.entrySet()) {
      // 管理组织
      if (entry.getKey().equals(1040L)) {
        orgTeamList.addAll(entry.getValue());
      }
    }
    LOG.info("getOrgTeamFilter orgTeamSet:{}", orgTeamList.toString());
    if (orgTeamList.size() > 0) {
      return new QFilter(fieldName, "in", orgTeamList);
    } else {
      // No collected teams gives the id-is-null condition, excluding every row.
      return QFilter.isNull("id");
    }
  }

  private static void addOrgListFilter(FilterInfo filterInfo, QFilter filter) {
    List<Long> orgFilter = new ArrayList<>(16);
    setListFilter(filterInfo, orgFilter, "org");

    if (!orgFilter.isEmpty()) {
      filter.and(new QFilter("org", "in", orgFilter));
    } else {
      // With no org picked, the orgs permitted on soebs_cadrefilereport apply; a null result or
      // all-org permission is handled as in getAdminOrgFilter.
      filter.and(getOrgFilter("org"));
    }
  }

  public static QFilter getOrgFilter(String fieldName) {
    HasPermOrgResult result = PermissionServiceHelper.getAllPermOrgs(RequestContext.get().getCurrUserId(), "soecadm",
        "soebs_cadrefilereport", "47150e89000000ac");
    if (result == null) {
      return QFilter.isNull("id");
    }
    return !result.hasAllOrgPerm() ? new QFilter(fieldName, "in", result.getHasPermOrgs()) : QFilter.isNotNull("id");
  }

  public static void setListFilter(FilterInfo filterInfo, List<Long> list, String key) {
    setListFilter(filterInfo, list, key, "id");
  }

  public static void setListFilter(FilterInfo filterInfo, List<Long> list, String key, String field) {
    FilterItemInfo itemInfo = filterInfo.getFilterItem(key);
    // The item value is read as a collection of selected rows; a missing item or value adds
    // nothing, and values are appended to the list, not replacing it.
    DynamicObjectCollection selectedRows = (itemInfo == null) ? null : (DynamicObjectCollection)itemInfo.getValue();
    if (selectedRows != null) {
      // Each selected row contributes the named field, "id" unless a caller passes another such as
      // "boid".
      list.addAll(selectedRows.stream().map(item -> item.getLong(field)).collect(Collectors.toList()));
    }
  }

  private static void andDataRuleFilter(QFilter filter) {
    QFilter dataRuleFilter =
        (QFilter)HRMServiceHelper.invokeHRMPService("hrcs", "IHRCSDataPermissionService", "getDataRule",
            new Object[] {RequestContext.get().getCurrUserId(), "soecadm", "soebs_cadrefilereportquery",
                "47150e89000000ac", Collections.emptyMap()});
    // If the permission service returns no rule, the filter is left without a data rule condition.
    if (dataRuleFilter == null) {
      return;
    }
    filter.and(dataRuleFilter);
  }

  private static void andCommonFilter(FilterInfo filterInfo, QFilter filter, Map<String, Object> baseDataIdMap) {
    QFilter commonFilter = filterInfo.getCommFilter().get("soebs_cadrefilereportquery");
    // 学制条件值统一按6位小数处理，只处理第一个匹配的条件
    if (commonFilter != null) {
      // If the top-level condition is the school system one, only it is rescaled and nested
      // conditions are not examined.
      if (HRStringUtils.equals(commonFilter.getProperty(), "hrpi_pereduexp.schoolsystem")) {
        Object schoolSystem = commonFilter.getValue();
        if (!Objects.isNull(schoolSystem)) {
          BigDecimal bigDecimal = new BigDecimal(schoolSystem.toString());
          // The value is set to six decimal places, e.g. "4" becomes 4.000000.
          commonFilter.__setValue(bigDecimal.setScale(6));
          LOG.info("CadreFileReportRepository andCommonFilter commonFilter:{}", commonFilter.toString());
        }
      }else {
        List<QFilter.QFilterNest> nests = commonFilter.getNests(true);
        for (QFilter.QFilterNest nest : nests) {
          if (HRStringUtils.equals(nest.getFilter().getProperty(), "hrpi_pereduexp.schoolsystem")) {
            Object schoolSystem = nest.getFilter().getValue();
            if (!Objects.isNull(schoolSystem)) {
              BigDecimal bigDecimal = new BigDecimal(schoolSystem.toString());
              nest.getFilter().__setValue(bigDecimal.setScale(6));
              LOG.info("CadreFileReportRepository andCommonFilter nest filter:{}", commonFilter.toString());
            }
            // The loop stops at the first nested school system condition, even when its value is
            // null.
            break;
          }
        }
      }
      // The common filter, possibly rewritten above, is ANDed in as a whole.
      filter.and(commonFilter);
    }
    // 处理历史组织
    andExtHisCommonFilter(filter,baseDataIdMap);
  }

  private static void andExtHisCommonFilter(QFilter filter, Map<String, Object> baseDataIdMap) {
    // A null or empty map adds no historical org conditions.
    if(CollectionUtils.isEmpty(baseDataIdMap)){
      return;
    }
    for(Map.Entry<String,Object> baseDataIdEntry : baseDataIdMap.entrySet()){
      String field = baseDataIdEntry.getKey();
      // Values are cast to List<Long>; an empty list skips that field.
      List<Long> hisList = (List<Long>)baseDataIdEntry.getValue();
      if(CollectionUtils.isEmpty(hisList)){
        continue;
      }

      // Only keys containing hrpi_empposorgrel.adminorg are used. Their historical row ids are
      // turned into boid values through haos_adminorghr, so any version of the same org matches.
      if(field.contains("hrpi_empposorgrel.adminorg")){
        DynamicObject[] boidDys = HRBaseDaoFactory.getInstance("haos_adminorghr")
          .query("boid",new QFilter[]{new QFilter("id", "in", hisList)});
        List<Long> boidList = Arrays.stream(boidDys).map(boidDy -> boidDy.getLong("boid")).collect(Collectors.toList());
        filter.and(new QFilter("hrpi_empposorgrel.adminorg.boid","in",boidList));
      }
    }
  }

  private static QFilter initFilter(FilterInfo filterInfo) {
    // Rows must have iscurrentversion "0", datastatus "1" or "2", non-zero person, employee and
    // depemp, initstatus "2" and businessstatus "1".
    QFilter filter = new QFilter("iscurrentversion", "=", "0")
      .and(new QFilter("datastatus", "in", Arrays.asList("1", "2")))
      .and(new QFilter("person", "!=", 0L))
      .and(new QFilter("employee", "!=", 0L))
      .and(new QFilter("depemp", "!=", 0L))
      .and(new QFilter("initstatus", "=", "2"))
      .and(new QFilter("businessstatus", "=", "1"));

    Date queryDate = getQueryDate(filterInfo);

    // Both bounds are inclusive, so a row whose bsed or bsled falls on the query day still
    // matches.
    filter.and(new QFilter("bsed", "<=", queryDate))
        .and(new QFilter("bsled", ">=", queryDate));
    return filter;
  }

  // 按查询日期拼接各关联实体的有效期条件
  public static QFilter relationQFilter(FilterInfo filterInfo) {
    // The query date is recomputed from the filter item, so it matches the date used in
    // handleFilter for the same FilterInfo.
    Date queryDate = getQueryDate(filterInfo);

    // Every related entity must be valid on the query date, all conditions ANDed into one filter.
    QFilter qFilter = new QFilter("hrpi_pertsprop.bsed", "<=", queryDate);
    qFilter.and(new QFilter("hrpi_pertsprop.bsled", ">=", queryDate));

    qFilter.and(new QFilter("hrpi_baselocation.bsed", "<=", queryDate)
        .and(new QFilter("hrpi_baselocation.bsled", ">=", queryDate)));
    qFilter.and(new QFilter("hrpi_empcadre.bsed", "<=", queryDate)
        .and(new QFilter("hrpi_empcadre.bsled", ">=", queryDate)));
    qFilter.and(new QFilter("hrpi_empentrel.bsed", "<=", queryDate)
        .and(new QFilter("hrpi_empentrel.bsled", ">=", queryDate)));
    qFilter.and(new QFilter("hrpi_empposorgrel.bsed", "<=", queryDate)
        .and(new QFilter("hrpi_empposorgrel.bsled", ">=", queryDate)));
    return qFilter;
  }

  // 组装JOIN关联条件
  public static Map<String, List<QFilter>> relationMapFilter(FilterInfo filterInfo) {
    Date queryDate = getQueryDate(filterInfo);

    // Keys are related entity names; each list holds the join condition for that entity.
    Map<String, List<QFilter>> reletionMap = new HashMap<>(16);
    reletionMap.put("hrpi_empposorgrel", Lists.newArrayList(new QFilter("hrpi_empposorgrel.bsed", "<=", queryDate)
        .and(new QFilter("hrpi_empposorgrel.bsled", ">=", queryDate))));
    // Base location is joined on startdate and enddate here, while the other entities use bsed and
    // bsled.
    reletionMap.put("hrpi_baselocation", Lists.newArrayList(new QFilter("hrpi_baselocation.startdate", "<=", queryDate)
        .and(new QFilter("hrpi_baselocation.enddate", ">=", queryDate))));
    reletionMap.put("hrpi_pertsprop", Lists.newArrayList(new QFilter("hrpi_pertsprop.bsed", "<=", queryDate)
        .and(new QFilter("hrpi_pertsprop.bsled", ">=", queryDate))));
    reletionMap.put("hrpi_empcadre", Lists.newArrayList(new QFilter("hrpi_empcadre.bsed", "<=", queryDate)
        .and(new QFilter("hrpi_empcadre.bsled", ">=", queryDate))));
    reletionMap.put("hrpi_empentrel", Lists.newArrayList(new QFilter("hrpi_empentrel.bsed", "<=", queryDate)
        .and(new QFilter("hrpi_empentrel.bsled", ">=", queryDate))));

    // The extension hook gets the map after the built-in entries are in place, so it can add or
    // replace entries.
    CadreFileReportExtCommon.addExtReletionFilter(filterInfo,reletionMap);

    return reletionMap;
  }

}
