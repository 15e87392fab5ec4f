/*
 * Builds or refreshes the single working (non-archived) cadre CV for a cadre file.
 * saveOrUpdateCadreCV threads one CadreCVDataContext through a fixed sequence of steps: load the
 * view configuration, load the file's person, employee and source data, find or create the CV
 * record, set which fields to ignore, and run the handler class that the configuration names. Only
 * then is the record saved. The order matters because each step reads what earlier steps put into
 * the context. If the cadre file is missing, nothing is saved.
 */
package kd.sihc.soebs.business.application.service.cadrecv;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRJSONUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.sdk.sihc.soecadm.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.business.domain.cadrecv.CadreCVDataChangeService;
import kd.sihc.soebs.business.domain.cadrecv.IViewConfService;
import kd.sihc.soebs.business.domain.cadrecv.impl.CadreFieldExternalService;
import kd.sihc.soebs.business.domain.cadrecv.impl.ViewConfServiceImpl;
import kd.sihc.soebs.common.constants.dto.response.viewconf.ViewConfResDTO;

/**
 * @Description 干部档案-》干部履历
 **/
public class CadreCVDataService {
    private static final Log log = LogFactory.getLog(CadreCVDataService.class);
    /**
     * The helper is per instance and bound to the CV entity; the data-source step uses its own
     * helper for the cadre file entity.
     */
    private final HRBaseServiceHelper SERVICE_HELPER = new HRBaseServiceHelper("soebs_cadrecv");
    private static final IViewConfService viewConfService = (IViewConfService) ServiceFactory.getService(ViewConfServiceImpl.class);
    private static final CadreCVDataChangeService cadreCVDataChangeService = (CadreCVDataChangeService) ServiceFactory.getService(CadreCVDataChangeService.class);

    /**
     * @Description 根据干部档案创建&更新大纲数据
     * @Params [cadreFileId]
     * @Return void
     **/
    public void saveOrUpdateCadreCV(Long cadreFileId) {
        CadreCVDataContext context = new CadreCVDataContext();
        context.setCadreFileId(cadreFileId);
        // 获取页面视图&处理类
        getViewConf(context);
        // 获取关联字段数据
        getDataSource(context);
        // 干部档案不存在时不生成履历
        if (context.getDataSource() == null) {
            return;
        }
        // 查询干部履历主信息
        queryCadreCV(context);
        // 字段对比
        compareFields(context);
        // 处理数据(核心)
        handleCadreCVData(context);
        // Saving happens only after the handler ran and the header fields were set; an exception
        // from the handler skips the save.
        SERVICE_HELPER.saveOne(context.getCadreCVDyn());
    }

    private void getViewConf(CadreCVDataContext context) {
        context.setViewConfResDTO(viewConfService.getViewConf());
    }

    private void getDataSource(CadreCVDataContext context) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("soebs_cadrefile");
        QFilter idFilter = new QFilter("id", "=", context.getCadreFileId());
        // Only the employee and person references are loaded, since those are the keys for
        // fetching the CV source data.
        DynamicObject cadreFile = serviceHelper.queryOne("employee,person", idFilter);
        // If the file is not found, employee, person and data source stay unset, and no CV is
        // built.
        if (HRObjectUtils.isEmpty(cadreFile)) {
            log.error("cadreFile result is null!!!");
            return;
        }
        Long employeeId = cadreFile.getLong("employee.id");
        Long personId = cadreFile.getLong("person.id");
        context.setEmployeeId(employeeId);
        log.info("CadreCVDataService.getDataSource employee id is {}", employeeId);
        context.setPersonId(personId);

        Map<String, Object> cadreResumeSource = CadreFieldExternalService.getCadreResumeSource(personId, employeeId);
        context.setDataSource(cadreResumeSource);
    }

    private void queryCadreCV(CadreCVDataContext context) {
        Long cadreFileId = context.getCadreFileId();
        QFilter cadrefileFilter = new QFilter("cadrefileid", "=", cadreFileId);
        // Only the working copy is matched; archived copies made by CadreCVApplicationService
        // carry isarversion "1" and are excluded. When none is found, a blank record is created
        // and flagged as new.
        QFilter isarversionFilter = new QFilter("isarversion", "=", false);
        DynamicObject cadreCVDyn = SERVICE_HELPER.loadDynamicObject(new QFilter[]{cadrefileFilter, isarversionFilter});
        if (HRObjectUtils.isEmpty(cadreCVDyn)) {
            cadreCVDyn = SERVICE_HELPER.generateEmptyDynamicObject();
            context.setNewCadreCV(true);
        } else {
            context.setNewCadreCV(false);
        }
        context.setCadreCVDyn(cadreCVDyn);
    }

    /**
     * A null ignore list on a new CV means every field gets filled; for an existing CV the ignore
     * fields are left as the context already holds them.
     */
    private void compareFields(CadreCVDataContext context) {
        // 新建履历时不忽略任何字段
        if (context.isNewCadreCV()) {
            context.setIgnoreFields(null);
            return;
        }
    }

    private void handleCadreCVData(CadreCVDataContext context) {
        ViewConfResDTO viewConfResDTO = context.getViewConfResDTO();

        // 处理大纲数据
        try {
            // The handler class is loaded by its name from the view configuration and needs a
            // public no-argument constructor and a public fieldJoinHandle(CadreCVDataContext)
            // method. Any failure is logged and rethrown unchecked, which stops the save.
            Class<?> clazz = Class.forName(viewConfResDTO.getHandleClass());
            Object service = clazz.newInstance();
            Method method = clazz.getMethod("fieldJoinHandle", CadreCVDataContext.class);
            method.invoke(service, context);
        } catch (Exception exp) {
            log.error("CadreCVDataService.handleCadreCVData.invoke error -> ", exp);
            throw new RuntimeException(exp);
        }
        // These header fields are set after the handler, so they override any values the handler
        // wrote to the same keys. isarversion false keeps this record findable by queryCadreCV
        // next time.
        Long cadreFileId = context.getCadreFileId();
        /* 大纲数据 */
        DynamicObject cadreResumeDyn = context.getCadreCVDyn();
        cadreResumeDyn.set("cadrefileid", cadreFileId);
        cadreResumeDyn.set("viewconfid", viewConfResDTO.getViewConfId());
        cadreResumeDyn.set("resumeviewconf", viewConfResDTO.getVersion());
        cadreResumeDyn.set("isarversion", false);
        cadreResumeDyn.set("person", context.getPersonId());
        try {
            // If serialization fails, only an error is logged and the save still proceeds, with
            // sourcejson keeping whatever value the record already held.
            cadreResumeDyn.set("sourcejson", HRJSONUtils.toString(context.getDataSource()));
        } catch (IOException exception) {
            log.error("set sourcejson error");
        }
    }
}
