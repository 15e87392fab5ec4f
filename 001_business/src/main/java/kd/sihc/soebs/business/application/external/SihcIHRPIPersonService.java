/*
 * Gives access to person data from the hrpi domain in two ways: some methods query entities
 * directly through HRBaseServiceHelper instances built once in the static block, and others
 * forward to remote HRMP services by service and method name, then cast the untyped result.
 * getPrimaryEmpposorgrel builds on getListEmpposorgrels by picking one primary record from its
 * list. Both beginPersonGenericSaveBatch overloads wrap their objects in the request map that
 * saveBatch sends. No instance state is kept, so the methods can be called in any order.
 */
package kd.sihc.soebs.business.application.external;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.sihc.soebs.business.common.utils.FilterUtils;

/**
 * <p>
 * 人员外部服务类
 * </p>
 */
public class SihcIHRPIPersonService {
    private static final Log log = LogFactory.getLog(SihcIHRPIPersonService.class);

    /**
     * These helpers are bound to the cadre file, appointment-removal relation and cadre category
     * entities, are built once in the static block, and serve the direct queries below.
     */
    private static final HRBaseServiceHelper HRPI_EMPCADRE_SERVICE_HELPER;
    private static final HRBaseServiceHelper APPREMREL_SERVICE_HELPER;
    private static final HRBaseServiceHelper CADRECATEGORY_SERVICE_HELPER;

    static {
        HRPI_EMPCADRE_SERVICE_HELPER = new HRBaseServiceHelper("hrpi_empcadre");
        APPREMREL_SERVICE_HELPER = new HRBaseServiceHelper("hrpi_appointremoverel");
        CADRECATEGORY_SERVICE_HELPER = new HRBaseServiceHelper("hbss_cadrecategory");
    }

    /**
     * 通过人员名称和人员编号查询人员基本信息
     *
     * @param personNameList 人员名称和编号列表
     * @return 人员信息
     */
    public  Map<String, DynamicObject> listPersonByNameAndNumber(Map<String, String> personNameList) {
        log.info("listPersonByNameAndNumber params personNameList: {}", personNameList);
        // Names come from the map values and numbers from its keys, so the map is read as number
        // to name.
        QFilter nameFilter = new QFilter("name", QCP.in, personNameList.values());
        // The two in-filters are independent, so a person matches when its name is any value and
        // its number is any key, even if the two come from different entries.
        QFilter numberFilter = new QFilter("number", QCP.in, personNameList.keySet());
        HRBaseServiceHelper personHelper = HRBaseServiceHelper.create("hrpi_person");
        DynamicObject[] personObjs = personHelper.query("id,name,number,personindexid",
                new QFilter[]{nameFilter, numberFilter, FilterUtils.CUR_VER_FILTER});
        // The result key is the name followed by the number, e.g. name "A" and number "001" give
        // "A001"; when two persons yield the same key, the first is kept.
        return Arrays.stream(personObjs).collect(Collectors.toMap(
                obj -> obj.getString("name") + obj.getString("number"), Function.identity(), (k1, k2) -> k1));
    }

    /**
     * 查询人员的任职信息
     *
     * @param postType  职位类型
     * @param personIds 人员ID列表
     * @return 任职经历数据
     */
    public  List<Map<String, Object>> listEmpposorgrels(String postType, List<Long> personIds) {
        log.info("listPersonByNameAndNumber params postType: {}, personIds: {}", postType, personIds);
        // Delegates to the remote hrpi IHRPIPersonService.listEmpposorgrels and casts its untyped
        // result to a list of maps.
        return (List<Map<String, Object>>) HRMServiceHelper.invokeHRMPService("hrpi",
                "IHRPIPersonService", "listEmpposorgrels", new Object[]{postType, personIds});
    }

    public List<Map<String, Object>> listEmpposorgrels(List<Long> personIds) {
        // Fixes postType to "1" for callers that pass only person ids.
        return listEmpposorgrels("1", personIds);
    }

    /**
     * 查询人员的任职信息
     *
     * @param personId 人员ID
     * @return 任职经历数据
     */
    public  List<Map<String, Object>> getListEmpposorgrels(Long personId) {
        // Unlike listEmpposorgrels, this goes through DispatchServiceHelper to the hrmp cloud and
        // passes a single person id rather than a list.
        return (List<Map<String, Object>>)DispatchServiceHelper.invokeBizService("hrmp", "hrpi",
            "IHRPIPersonService", "listEmpposorgrels", new Object[]{personId});
    }

    /**
     * 根据人员id查询主任职经历
     */
    public Map<String, Object> getPrimaryEmpposorgrel(Long personId) {
        List<Map<String, Object>> allEmpposorgrels = this.getListEmpposorgrels(personId);
        // Returns null when the person has no records at all, or, below, when none of them is
        // marked primary.
        if (CollectionUtils.isEmpty(allEmpposorgrels)) {
            return null;
        }
        List<Map<String, Object>> primaryEmpposorgrel = allEmpposorgrels.stream()
            .filter(empposorgrel -> empposorgrel.get("isprimary").equals("1"))
            .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(primaryEmpposorgrel)) {
            return null;
        }

        // A single primary record is returned without comparing start dates.
        if (primaryEmpposorgrel.size()==1){
            return primaryEmpposorgrel.get(0);
        }
        // 取开始日期最晚的记录
        Optional<Map<String, Object>> latestRecord = primaryEmpposorgrel.stream()
            .max(Comparator.comparing(map -> {
                // A missing start date is treated as the epoch, so any primary record that has a
                // start date is chosen over one that has none.
                if (map.get("startdate") == null) {
                    return new Date(0L);
                }
                return (Date) map.get("startdate");
            }));

        // The list is non-empty here, so max always finds a record and orElse is only a formal
        // fallback.
        return latestRecord.orElse(null);
    }

    /**
     * 人员基本信息批量保存
     *
     * @param personBatchData 人员基本信息
     * @return 调用返回结果
     */
    public  Map<String, Object> saveBatch(Map<String, Object> personBatchData) {
        // Forwards the prepared batch map to the remote IHRPIPersonGenericService.saveBatch and
        // returns its response map.
        return (Map<String, Object>) HRMServiceHelper.invokeHRMPService("hrpi",
                "IHRPIPersonGenericService", "saveBatch", new Object[]{personBatchData});
    }

    /**
     * 获取干部档案
     *
     * @param employeeId 员工id
     * @return 干部档案
     */
    public DynamicObject[] getEmpCadre(Long employeeId) {
        QFilter idFilter = new QFilter("employee",QCP.equals,employeeId);
        QFilter currentFilter = new QFilter("iscurrentversion",QCP.equals,"1");
        QFilter[] filters = {idFilter,currentFilter};
        // Returns every current-version cadre file row of the employee, which may be more than
        // one.
        return HRPI_EMPCADRE_SERVICE_HELPER.loadDynamicObjectArray(filters);
    }

    /**
     * 获取多个任职经历id对应的任免关系
     *
     * @param empposrelIds 任职经历id
     * @return 任免关系
     */
    public DynamicObject[] getAppointRemoveRels(List<Long> empposrelIds) {
        QFilter empposrelIdFilter = new QFilter("empposrel.id",QCP.in,empposrelIds);
        QFilter currentFilter = new QFilter("iscurrentversion",QCP.equals,"1");
        // Only rows with data status "0" or "1" and business status "1" are kept, on top of the
        // relation-id and current-version filters.
        QFilter datastatusFilter = new QFilter("datastatus",QCP.in,new String[] {"0","1"});
        QFilter businessstatusFilter = new QFilter("businessstatus",QCP.equals,"1");
        QFilter[] filters = {empposrelIdFilter,currentFilter,datastatusFilter,businessstatusFilter};
        return APPREMREL_SERVICE_HELPER.loadDynamicObjectArray(filters);
    }

    /**
     * 通过任免关系id 查询任免关系数据
     *
     * @param id 任免关系id
     * @return 任免关系对象
     */
    public DynamicObject getAppointRemoveRelDynWithId(Long id) {
        QFilter idFilter = new QFilter("id",QCP.equals,id);
        // Loads by id alone, with no version or status filter, unlike getAppointRemoveRels.
        return APPREMREL_SERVICE_HELPER.loadDynamicObject(new QFilter[]{idFilter});
    }

    /**
     * 获取干部类别
     *
     * @param cadrecategoryId 干部类别id
     * @return 干部类别对象
     */
    public DynamicObject getCadrecategory(Long cadrecategoryId) {
        QFilter cadrecategoryIdFilter = new QFilter("id",QCP.equals,cadrecategoryId);
        return CADRECATEGORY_SERVICE_HELPER.loadDynamicObject(cadrecategoryIdFilter);
    }

    /**
     * 保存单个对象
     * @param newDyn 新对象
     */
    public void beginPersonGenericSaveBatch(DynamicObject newDyn) {
        // Builds the saveBatch request: mustAllSuccess is false, and the data list holds one map
        // whose hisDyns entry is a collection containing only newDyn.
        Map<String, Object> personBatchData = new HashMap<>(16);
        personBatchData.put("mustAllSuccess", false);
        DynamicObjectCollection dynamicObjects = new DynamicObjectCollection();
        dynamicObjects.add(newDyn);
        List<Map<String, Object>> dataList = new ArrayList<>(10);
        Map<String, Object> hisDyns = new HashMap<>();
        hisDyns.put("hisDyns", dynamicObjects);
        dataList.add(hisDyns);
        personBatchData.put("data", dataList);
        // The request is built first but sent only when newDyn is not empty; otherwise nothing is
        // saved and nothing is logged.
        if (!HRObjectUtils.isEmpty(newDyn)) {
            log.info("beginPersonGenericSaveBatch personBatchData:{}", personBatchData);
            Map<String, Object> objectMap = saveBatch(personBatchData);
            log.info("beginPersonGenericSaveBatch objectMap:{}", objectMap);
        }
    }

    /**
     * 批量保存对象
     * @param hisDyns 待保存对象
     * @param eventId 事件id，由调用方传入
     */
    public void beginPersonGenericSaveBatch(DynamicObjectCollection hisDyns, Long eventId) {
        Map<String, Object> personBatchData = new HashMap<>(16);
        personBatchData.put("mustAllSuccess", false);
        // Uses the same request shape as the single-object overload, plus the caller's eventId
        // passed through to the save.
        personBatchData.put("eventId", eventId);
        List<Map<String, Object>> dataList = new ArrayList<>(10);
        Map<String, Object> hisDynMap = new HashMap<>();
        hisDynMap.put("hisDyns", hisDyns);
        dataList.add(hisDynMap);
        personBatchData.put("data", dataList);
        // An empty collection skips the remote save entirely.
        if (!hisDyns.isEmpty()) {
            log.info("SihcIHRPIPersonService beginPersonGenericSaveBatch personBatchData:{}", personBatchData);
            Map<String, Object> objectMap = saveBatch(personBatchData);
            log.info("SihcIHRPIPersonService beginPersonGenericSaveBatch objectMap:{}", objectMap);
        }
    }

    /**
     * 批量查询员工
     *
     * @param employeeIds 员工id列表
     * @return 员工信息列表
     */
    public List<Map<String, Object>> listEmployees(List<Long> employeeIds) {
        // Forwards the id list to the remote IHRPIEmployeeService.listEmployees and casts the
        // result.
        return (List<Map<String, Object>>) HRMServiceHelper.invokeHRMPService("hrpi",
                "IHRPIEmployeeService", "listEmployees", new Object[]{employeeIds});
    }

}
