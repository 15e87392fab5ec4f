/*
 * Reads employment, person and cadre data and keeps the cadre file link on message whitelist rows
 * (soebs_msgwhitelist) current. getPersonIndexId maps person ids to personindexid. getCadreFileId
 * takes that map and returns person id to cadre file id, the same shape updateCadreFile writes
 * onto whitelist rows; updateCadreFileNull clears the link by personindexid. getCommonFilter
 * supplies the current-version, status-1 conditions that the employment queries add their own
 * conditions to. addLogInfo records an "add" entry in the application operation log for the
 * current request's user.
 */
package kd.sihc.soebs.business.domain.msgwhitelist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.log.api.AppLogInfo;
import kd.bos.log.api.ILogService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.cache.util.PermCommonUtil;
import kd.bos.service.ServiceFactory;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.business.message.apiconsumer.helper.CadreInfoConsumerHelper;

public class MsgWhiteListDomainService {
    /**
     * Each helper is bound to one entity name and is static, so every instance of this service
     * shares it.
     */
    private static final HRBaseServiceHelper depempServiceHelper = new HRBaseServiceHelper("hrpi_depemp");
    private static final HRBaseServiceHelper personServiceHelper = new HRBaseServiceHelper("hrpi_person");
    private static final HRBaseServiceHelper empposorgrelServiceHelper = new HRBaseServiceHelper("hrpi_empposorgrel");
    private static final HRBaseServiceHelper empCadreServiceHelper = new HRBaseServiceHelper("hrpi_empcadre");
    private static final HRBaseServiceHelper msgWhiteListServiceHelper = new HRBaseServiceHelper("soebs_msgwhitelist");

    private static final Log LOG = LogFactory.getLog(MsgWhiteListDomainService.class);

    /**
     * 更新干部档案信息
     *
     * @param personAndCadreFile 人员id与干部档案id的映射
     */
    public void updateCadreFile(Map<Long, Long> personAndCadreFile) {
        Set<Long> keySet = personAndCadreFile.keySet();
        // Only rows whose person is a key of the map are loaded, so each lookup below finds its
        // key; a key mapped to null writes null.
        QFilter qFilter = new QFilter("person", "in", keySet);
        DynamicObject[] dynamicObjects = msgWhiteListServiceHelper.query("person,cadrefile", qFilter.toArray());
        for (DynamicObject dynamicObject : dynamicObjects) {
            // Every whitelist row of one person gets the same value, e.g. {1001→55} sets cadrefile
            // 55 on all rows of person 1001.
            dynamicObject.set("cadrefile", personAndCadreFile.get(dynamicObject.getLong("person.id")));
        }
        // The values set above exist only in memory until this batch update writes them back.
        msgWhiteListServiceHelper.update(dynamicObjects);
    }

    /**
     * 更新干部档案为空
     *
     * @param personIndexId 人员索引id
     */
    public void updateCadreFileNull(List<Long> personIndexId) {
        // Matches on personindexid, not person id, so every whitelist row sharing one of these
        // index ids is cleared.
        QFilter qFilter = new QFilter("personindexid", "in", personIndexId);
        DynamicObject[] dynamicObjects = msgWhiteListServiceHelper.query("personindexid,cadrefile", qFilter.toArray());
        for (DynamicObject dynamicObject : dynamicObjects) {
            // 0L is written to mark a row as having no cadre file.
            dynamicObject.set("cadrefile", 0L);
        }
        msgWhiteListServiceHelper.update(dynamicObjects);
    }

    /**
     * 查询任职信息
     *
     * @param qFilter 查询条件
     */
    public DynamicObject[] getEmpMatchDep(QFilter qFilter) {
        QFilter commonFilter = getCommonFilter();
        // The caller's condition is ANDed onto a fresh common filter, so it can narrow but never
        // drop the version and status conditions.
        commonFilter.and(qFilter);
        return depempServiceHelper.query("id,person,employee,isprimary,adminorg,postype,stdposition", commonFilter.toArray());
    }

    /**
     * 根据员工信息查询人员任职关系信息
     *
     * @param matchedEmployeeIdList 员工id
     */
    public DynamicObject[] getEmpposorgrelByEmployeeIds(List<Long> matchedEmployeeIdList) {
        QFilter commonFilter = getCommonFilter();
        // Only primary relations of the given employees are returned, on top of the common
        // conditions.
        commonFilter.and(new QFilter("isprimary", "=", "1"));
        commonFilter.and(new QFilter("employee.id", "in", matchedEmployeeIdList));
        return empposorgrelServiceHelper.query(
                "id,person,adminorg,company,position,job,isprimary,cmpemp,depemp,employee,stdposition", commonFilter.toArray());
    }

    public DynamicObject[] getEmpCadre(QFilter[] qFilter) {
        return empCadreServiceHelper.query("id,iscadre", qFilter);
    }

    /**
     * Builds a new filter on each call, so callers can and() onto it without changing anyone
     * else's filter; all three fields must equal "1".
     */
    public QFilter getCommonFilter() {
        QFilter filter = new QFilter("iscurrentversion", "=", "1");
        filter.and(new QFilter("datastatus", "=", "1"));
        filter.and(new QFilter("businessstatus", "=", "1"));
        return filter;
    }

    /**
     * 批量获取人员索引id
     *
     * @param personIds 参数
     * @return 人员id与人员索引id的映射
     */
    public Map<Long, Long> getPersonIndexId(Collection<Long> personIds) {
        QFilter filter = new QFilter("id", "in", personIds);
        DynamicObject[] personArray = personServiceHelper.query("id,personindexid", filter.toArray());
        // Ids with no matching person are simply absent from the map.
        Map<Long, Long> personMap = new HashMap<>(16);
        for (DynamicObject person : personArray) {
            personMap.put(person.getLong("id"), person.getLong("personindexid"));
        }
        return personMap;
    }

    /**
     * 批量获取干部档案基础信息
     *
     * @param personMap 人员id与人员索引id的映射
     * @return 干部档案id
     */
    public Map<Long, Long> getCadreFileId(Map<Long, Long> personMap) {
        // Cadre records are looked up by the index ids held in the map values, and only those with
        // businessstatus "1" are kept. The result is keyed by each record's person.id, not by the
        // input keys, and a later record for the same person overwrites an earlier one. Example:
        // input {1001→9001} and a kept record with person.id 1001 and id 55 give {1001→55}.
        List<DynamicObject> cadreInfoList = Arrays.stream(CadreInfoConsumerHelper.getCadreByPersonPids(new ArrayList<>(personMap.values())))
                .filter(dy -> "1".equals(dy.getString("businessstatus"))).collect(Collectors.toList());
        Map<Long, Long> cadreMap = new HashMap<>(cadreInfoList.size());
        for (DynamicObject cadreInfo : cadreInfoList) {
            cadreMap.put(cadreInfo.getLong("person.id"), cadreInfo.getLong("id"));
        }
        LOG.info("MsgWhiteListDomainService.getCadreFileId cadreMap : {}", cadreMap);
        return cadreMap;
    }

    /**
     * 获取消息免打扰白名单信息
     *
     * @return 数据
     */
    public DynamicObject[] getMsgWhiteListInfo() {

        return msgWhiteListServiceHelper.query("employee", null);
    }


    /**
     * 根据员工获取消息免打扰白名单信息
     *
     * @param employees 员工id
     * @return 数据
     */
    public DynamicObject[] getMsgWhiteListInfos(List<Long> employees) {
        QFilter qFilter = new QFilter("employee", "in", employees);
        return msgWhiteListServiceHelper.query("id,employee,person", qFilter.toArray());
    }

    /**
     * 记录新增操作日志
     *
     * @param bizObjId 业务对象
     * @param opDescription 操作描述
     */

    public void addLogInfo(String bizObjId, String opDescription) {
        ILogService logService = ServiceFactory.getService(ILogService.class);
        // The app id is resolved from the app number "soebs"; user, client type and login IP come
        // from the current request context.
        String appId = PermCommonUtil.getAppIdFromSuspectedAppNum("soebs");
        AppLogInfo logInfo = new AppLogInfo();
        logInfo.setUserID(RequestContext.get().getCurrUserId());
        logInfo.setBizAppID(appId);
        logInfo.setBizObjID(bizObjId);
        logInfo.setOpTime(new Date());
        logInfo.setClientType(RequestContext.get().getClient());
        logInfo.setClientIP(RequestContext.get().getLoginIP());
        // The operation name is always the localized "add" text, whatever opDescription contains.
        logInfo.setOpName(ResManager.loadKDString("新增", "MessageWhiteListPlugin_3", "sihc-soebs-formplugin"));
        logInfo.setOpDescription(opDescription);

        logService.addLog(logInfo);
    }
}
