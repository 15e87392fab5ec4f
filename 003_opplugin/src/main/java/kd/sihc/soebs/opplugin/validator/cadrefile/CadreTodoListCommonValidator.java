package kd.sihc.soebs.opplugin.validator.cadrefile;

import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * 干部待办事项通用校验器
 * <p>
 * Shared by the create-file and quit operations of the cadre to-do list.
 */
public class CadreTodoListCommonValidator extends HRDataBaseValidator {

    /**
     * 校验待办事项
     */
    @Override
    public void validate() {
        throw new UnsupportedOperationException("Cadre files from the to-do list, quitting, and appointment updates (issue 6)");
    }
}
