// Stand-in for the host platform's class of this name: the HR base of validators.
package kd.hr.hbp.opplugin.validator;

import kd.bos.entity.validate.AbstractValidator;

/**
 * An HR validator; its own check does nothing.
 */
public class HRDataBaseValidator extends AbstractValidator {
    @Override
    public void validate() {
    }
}
