/*
 * Recomputes the cadre appointment relation that should be current for an employee and brings the
 * stored cadre record in line with it. updateEmployeeLatestCadre reads the employee's existing
 * cadre rows and gets the chosen relation through an extension-point proxy whose default is
 * calculateEmployeeLatestCadre. It then disables, inserts or leaves rows, depending on which of
 * the two exist and whether they differ. calculateEmployeeLatestCadre keeps only the relations of
 * the highest category grade and breaks ties by preferring full-time primary appointments, then
 * other full-time, then part-time, each by latest creation time.
 */
package kd.sihc.soebs.business.application.service.cadre;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.extplugin.PluginProxy;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.sdk.sihc.soecadm.extpoint.ICadreUpdateService;
import kd.sihc.soebs.business.application.external.SihcEmpPosOrgRelService;
import kd.sihc.soebs.business.application.external.SihcIHRPIPersonService;
import kd.sihc.soebs.business.domain.appointeditor.AppointExternalService;
import kd.sihc.soebs.business.domain.empcadre.EmpCadreDomainService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;

/**
 * @Description 更新干部档案职业信息
 **/

public class CadreUpdateServiceImpl implements ICadreUpdateService {

    private static final Log LOG = LogFactory.getLog(CadreUpdateServiceImpl.class);

    /**
     * Returns TRUE only when a cadre row was disabled or inserted. It returns FALSE when neither a
     * relation nor a cadre row exists, or when both exist and already match.
     */
    @Override
    public Boolean updateEmployeeLatestCadre(Long employeeId, Long personId) {

        LOG.info("updateEmployeeLatestCadre employeeId:{}, personId:{}", employeeId, personId);

        DynamicObject[] empCadre = ServiceFactory.getService(SihcIHRPIPersonService.class).getEmpCadre(employeeId);
        // More than one cadre row is only logged; every later step reads element 0 as the current
        // record.
        if (!ArrayUtils.isEmpty(empCadre) && empCadre.length > 1) {
            LOG.info("updateEmployeeLatestCadre empCadre size > 1");
        }
        // The proxy defaults to a fresh instance of this class, so a registered plugin may replace
        // the calculation. Its results are gathered into a list with nulls dropped, so a null from
        // the default calculation gives an empty list and counts as "no relation".
        PluginProxy<ICadreUpdateService> pluginProxy = PluginProxy.create(new CadreUpdateServiceImpl() {
        }, ICadreUpdateService.class, "kd.sdk.sihc.soecadm.extpoint.ICadreUpdateService#calculateEmployeeLatestCadre");
        // 岗位任免关系
        List<DynamicObject> appointRemoveRelDyns = pluginProxy.callReplaceIfPresent(plugin -> plugin.calculateEmployeeLatestCadre(personId))
                .stream().filter(Objects::nonNull).collect(Collectors.toList());
        EmpCadreDomainService empCadreDomainService = ServiceFactory.getService(EmpCadreDomainService.class);
        // Four cases follow: both present (compare and maybe replace), only the cadre row present
        // (disable), only the relation present (insert), neither present (fall through to FALSE).
        if (!CollectionUtils.isEmpty(appointRemoveRelDyns) && !ArrayUtils.isEmpty(empCadre)) {
            LOG.info("updateEmployeeLatestCadre appointRemoveRelDyns is not null, hrpiEmpcadre is not null");
            long cadrecatId = appointRemoveRelDyns.get(0).getLong("cadrecat.id"); // 干部类别
            // 任免类型
            long cadretypeId = (long) empCadre[0].get("cadretype.id");
            Date startDate = empCadre[0].getDate("startdate");// 开始任用日期
            Date appointDate = appointRemoveRelDyns.get(0).getDate("appointdate");// 任免关系任用日期
            DynamicObject empposorgrel = SihcEmpPosOrgRelService.getInstance().getEmpposorgrel(appointRemoveRelDyns.get(0).getLong("empposrel.id"));
            DynamicObject depemp = empposorgrel.getDynamicObject("depemp");
            Long depempId = depemp.getLong("id");
            // Any single mismatch replaces the row. The checks are the relation's category id
            // against the row's cadretype.id, the relation's depemp against the row's depemp.id, a
            // missing appremoverel link, and a start date differing from appointdate. A null
            // startDate skips the date check. Example: same category and depemp but startdate
            // 2020-01-01 against appointdate 2021-03-01 triggers replacement.
            if (cadrecatId != cadretypeId || !depempId.equals(empCadre[0].get("depemp.id"))
                    || HRObjectUtils.isEmpty(empCadre[0].get("appremoverel"))
                    || (startDate != null && !startDate.equals(appointDate))) {
                // 档案失效
                if ("1".equals(empCadre[0].getString("businessstatus"))) {
                    empCadreDomainService.disableCadre(empCadre[0]);
                }
                // 新增一行干部信息
                empCadreDomainService.insertNewRowCadre(appointRemoveRelDyns.get(0), depemp);
                return Boolean.TRUE;
            }
        } else if (CollectionUtils.isEmpty(appointRemoveRelDyns) && !ArrayUtils.isEmpty(empCadre)) {
            LOG.info("updateEmployeeLatestCadre appointRemoveRelDyns is null,hrpiEmpcadre is not null");
            // 档案失效
            empCadreDomainService.disableCadre(empCadre[0]);
            return Boolean.TRUE;
        } else if (!CollectionUtils.isEmpty(appointRemoveRelDyns) && ArrayUtils.isEmpty(empCadre)) {
            LOG.info("updateEmployeeLatestCadre appointRemoveRelDyns is not null,hrpiEmpcadre is null");
            empCadreDomainService.insertNewRowCadreWhenNotExist(appointRemoveRelDyns.get(0));
            return Boolean.TRUE;
        }
        // Reached when both sides are empty, or when both exist and no field in the comparison
        // differs.
        LOG.info("updateEmployeeLatestCadre return false");
        return Boolean.FALSE;
    }

    /**
     * @Description 根据人员信息id计算出最新任免信息记录
     * @Params [personId]
     * @Return kd.bos.dataentity.entity.DynamicObject
     **/
    @Override
    public DynamicObject calculateEmployeeLatestCadre(Long personId) {
        // 根据人员信息id获取所有任职经历id
        List<Map<String, Object>> listEmpposorgrels = AppointExternalService.listEmpPosOrgRel(personId);
        // With no employment relations there is nothing to rank, so null is returned and the
        // caller sees an empty list.
        if (CollectionUtils.isEmpty(listEmpposorgrels)) {
            return null;
        }
        List<Long> empposorgrelIds = listEmpposorgrels.stream().map(i -> (Long) i.get("id")).collect(Collectors.toList());
        SihcIHRPIPersonService sihcIHRPIPersonService = ServiceFactory.getService(SihcIHRPIPersonService.class);
        DynamicObject[] appointRemoveRels = sihcIHRPIPersonService.getAppointRemoveRels(empposorgrelIds);
        List<DynamicObject> highCadreAppRemRel = new ArrayList<>(10);
        int maxCategoryGrade = 0;
        // Keeps only the relations that share the highest categorygrade; relations without a
        // cadrecat are skipped. Example with grades 2, 3, 3, 1: 2 is added with max 2, 3 clears
        // the list with max 3, the next 3 is appended, and 1 is ignored, leaving the two grade-3
        // relations.
        for (DynamicObject appointRemoveRel : appointRemoveRels) {
            if (!HRObjectUtils.isEmpty(appointRemoveRel.get("cadrecat"))) {// 干部类别
                DynamicObject cadreCategory = sihcIHRPIPersonService.getCadrecategory(appointRemoveRel.getLong("cadrecat.id"));
                int thisMaxGrade = cadreCategory.getInt("categorygrade");
                if (highCadreAppRemRel.size() == 0) {
                    highCadreAppRemRel.add(appointRemoveRel);
                    maxCategoryGrade = thisMaxGrade;
                } else {
                    if (thisMaxGrade > maxCategoryGrade) {
                        highCadreAppRemRel.clear();
                        highCadreAppRemRel.add(appointRemoveRel);
                        maxCategoryGrade = thisMaxGrade;
                    } else if (thisMaxGrade == maxCategoryGrade) {
                        highCadreAppRemRel.add(appointRemoveRel);
                    }
                }
            }
        }

        // 最新干部类别的任免关系只有一条(即上一步highCadreAppRemRel集合有且仅有一条数据)
        if (highCadreAppRemRel.size() == 0) {
            LOG.info("calculateEmployeeLatestCadre return is null");
            return null;
        } else if (highCadreAppRemRel.size() == 1) {
            LOG.info("calculateEmployeeLatestCadre highCadreAppRemRel size is one id:{}", highCadreAppRemRel.get(0).getPkValue());
            return highCadreAppRemRel.get(0);
        }

        LOG.info("calculateEmployeeLatestCadre highCadreAppRemRel size:{}", highCadreAppRemRel.size());
        /*
           最新干部类别有多条(即上一步highCadreAppRemRel集合有多于一条数据),
           查询出最新干部类别任免关系对应的任职经历数据(以及任职经历数据的类别-全职兼职),
           只考虑任用日期不为空的任免关系:
           1. 全职中首要任职标识为true的,取创建时间大的;
           2. 否则取全职中创建时间大的;
           3. 否则取兼职中创建时间大的;
           4. 都没有返回null;
         */

        Map<Long, Long> posTypeMap = new HashMap<>(16);
        // Maps each employment relation id to its position type so each tied relation's
        // empposrel.id can be classified as full-time or not below.
        listEmpposorgrels.forEach(listEmpposorgrel -> posTypeMap.put((Long) listEmpposorgrel.get("id"),
                (Long) listEmpposorgrel.get("postype_id")));
        LOG.info("calculateEmployeeLatestCadre posTypeMap:{}", posTypeMap);
        DynamicObject primAppoint = null, latestFullTime = null, latestPartTime = null;
        for (DynamicObject highCadreRel : highCadreAppRemRel) {
            long empposorgrelId = highCadreRel.getLong("empposrel.id");
            Long posTypeId = posTypeMap.get(empposorgrelId);
            // Tied relations without an appointdate are skipped entirely, so if none has one, all
            // three candidates stay null and null is returned.
            if (!HRObjectUtils.isEmpty(highCadreRel.get("appointdate"))) {// 任用日期
                if (posTypeId.equals(1010L)) { // 1010-全职 ,表IHRPI_SYSDATA
                    if (highCadreRel.getBoolean("isprimappoint")) { // 首要任职
                        // The comparison uses a strict after, so with equal creation times the
                        // relation met first in iteration order is kept.
                        if (primAppoint == null || highCadreRel.getDate("createtime").after(primAppoint.getDate("createtime"))) {
                            primAppoint = highCadreRel;
                        }
                    } else {
                        if (latestFullTime == null || highCadreRel.getDate("createtime").after(latestFullTime.getDate("createtime"))) {
                            latestFullTime = highCadreRel;
                        }
                    }
                } else {
                    if (latestPartTime == null || highCadreRel.getDate("createtime").after(latestPartTime.getDate("createtime"))) {
                        latestPartTime = highCadreRel;
                    }
                }
            }
        }
        // Priority order: full-time primary appointment, then other full-time, then part-time,
        // which may itself be null.
        if (primAppoint != null) {
            LOG.info("calculateEmployeeLatestCadre primAppoint id:{}", primAppoint.getPkValue());
            return primAppoint;
        }
        if (latestFullTime != null) {
            LOG.info("calculateEmployeeLatestCadre latestFullTime id:{}", latestFullTime.getPkValue());
            return latestFullTime;
        }
        LOG.info("calculateEmployeeLatestCadre latestPartTime is null:{}", Objects.isNull(latestPartTime));
        return latestPartTime;
    }
}
