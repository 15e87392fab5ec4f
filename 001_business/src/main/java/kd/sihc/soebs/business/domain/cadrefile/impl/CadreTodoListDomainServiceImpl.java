/*
 * Turns a batch of cadre to-do rows into new cadre files and closes the to-dos. Each to-do is
 * copied into an empty cadre file, and the to-do itself is marked finished by the current user at
 * the same moment. The files then go to CadreFileDomainServiceImpl.createCadreFileInit in one
 * call. Only after that are the to-dos written back to soebs_cadretodolist, so a failure while
 * creating the files leaves the to-do changes unsaved.
 */
package kd.sihc.soebs.business.domain.cadrefile.impl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.business.domain.cadrefile.CadreTodoListDomainService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.common.constants.bakcadre.BakCadreTodoListConstants;
import kd.sihc.soebs.common.constants.cadrefile.CadreFileConstants;

/**
 * 干部待办事项领域服务实现
 */
public class CadreTodoListDomainServiceImpl implements CadreTodoListDomainService {

    /**
     * The person, position and org fields a new cadre file takes from its to-do.
     */
    private static final List<String> FILE_FIELDS = Arrays.asList(CadreFileConstants.KEY_P_ID, CadreFileConstants.KEY_PERSON,
            CadreFileConstants.KEY_EMPLOYEE, CadreFileConstants.KEY_DEPEMP, CadreFileConstants.KEY_COMPANY,
            CadreFileConstants.KEY_ADMIN_ORG, CadreFileConstants.KEY_POSITION, CadreFileConstants.KEY_STD_POSITION,
            CadreFileConstants.KEY_JOB, CadreFileConstants.KEY_ORG, CadreFileConstants.KEY_MANAGE_ORG,
            CadreFileConstants.KEY_CADRE_CATEGORY);

    /**
     * {@inheritDoc}
     * <p>
     * Each to-do gives one cadre file, saved as the current version of a new business object
     * (businessstatus 1, cadrestatus 1); the to-do is marked handled by the current user now.
     */
    @Override
    public void createCadreFile(DynamicObject[] todoLists) {
        // This helper is used only to generate empty objects that carry the cadre file entity's
        // fields.
        HRBaseServiceHelper fileHelper = new HRBaseServiceHelper(CadreFileConstants.PAGE_CADRE_FILE);
        // One timestamp serves as both the files' valid date and the to-dos' handle time for the
        // whole batch.
        Date now = new Date();
        DynamicObject[] cadreFiles = new DynamicObject[todoLists.length];
        for (int i = 0; i < todoLists.length; i++) {
            DynamicObject todo = todoLists[i];
            DynamicObject cadreFile = fileHelper.generateEmptyDynamicObject();
            // Only keys that the to-do's type declares are copied, so a to-do without, say, a job
            // field leaves the file's job at its generated default.
            FILE_FIELDS.stream().filter(todo::containsProperty).forEach(key -> cadreFile.set(key, todo.get(key)));
            cadreFile.set(CadreFileConstants.KEY_CADREFILE_STATUS, CadreFileConstants.CADREFILE_STATUS_VALID);
            cadreFile.set(CadreFileConstants.KEY_CADRE_STATUS, CadreFileConstants.CADRE_STATUS_WORKING);
            cadreFile.set(CadreFileConstants.KEY_VALID_DATE, now);
            cadreFile.set("initstatus", "2");
            cadreFiles[i] = cadreFile;
            // These to-do changes stay in memory until the update at the end of the method.
            todo.set(BakCadreTodoListConstants.KEY_OPERATE_STATUS, BakCadreTodoListConstants.OPERATE_STATUS_FINISH);
            todo.set(BakCadreTodoListConstants.KEY_HANDLER, RequestContext.get().getCurrUserId());
            todo.set(BakCadreTodoListConstants.KEY_HANDLE_TIME, now);
        }
        ServiceFactory.getService(CadreFileDomainServiceImpl.class).createCadreFileInit(Arrays.asList(cadreFiles));
        new HRBaseServiceHelper("soebs_cadretodolist").update(todoLists);
    }
}
