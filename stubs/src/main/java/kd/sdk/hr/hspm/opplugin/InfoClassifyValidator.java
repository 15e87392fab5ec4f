// Stand-in for the host platform's class of this name: the base validator of info classify forms.
package kd.sdk.hr.hspm.opplugin;

import java.util.Date;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;

/**
 * The base validator of info classify forms. It picks the check for the run: an import (option
 * variable "importtype" set) runs validateImportOverride when it is "override", else
 * validateImportNew; otherwise the operation "override" or "modify" runs validateOverride and any
 * other operation (save, new, ...) validateNew. Each check does nothing unless overridden.
 */
public abstract class InfoClassifyValidator extends AbstractValidator {
    private static final String IMPORT_TYPE = "importtype";

    /**
     * Runs the check that fits the operation and the import option.
     */
    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = getDataEntities();
        OperateOption option = getOption();
        if (option != null && option.containsVariable(IMPORT_TYPE)) {
            if ("override".equals(option.getVariableValue(IMPORT_TYPE))) {
                validateImportOverride(dataEntities);
            } else {
                validateImportNew(dataEntities);
            }
            return;
        }
        String operateKey = getOperateKey();
        if ("override".equals(operateKey) || "modify".equals(operateKey)) {
            validateOverride(dataEntities);
        } else {
            validateNew(dataEntities);
        }
    }

    /**
     * Checks rows entered as new ones.
     */
    protected void validateNew(ExtendedDataEntity[] dataEntities) {
    }

    /**
     * Checks rows that change existing ones.
     */
    protected void validateOverride(ExtendedDataEntity[] dataEntities) {
    }

    /**
     * Checks rows imported as new ones.
     */
    protected void validateImportNew(ExtendedDataEntity[] dataEntities) {
    }

    /**
     * Checks imported rows that change existing ones.
     */
    protected void validateImportOverride(ExtendedDataEntity[] dataEntities) {
    }

    /**
     * The current date and time.
     */
    protected Date getNowDate() {
        return new Date();
    }

    /**
     * Adds the message when both dates are set and the first is after the second.
     */
    protected void validateDateCompare(ExtendedDataEntity dataEntity, Date first, Date second, String message) {
        if (first != null && second != null && first.after(second)) {
            addFatalErrorMessage(dataEntity, message);
        }
    }

    /**
     * Adds the message when both dates are set and the first is not before the second.
     */
    protected void validateDateCompareAllowEqual(ExtendedDataEntity dataEntity, Date first, Date second, String message) {
        if (first != null && second != null && !first.before(second)) {
            addFatalErrorMessage(dataEntity, message);
        }
    }
}
