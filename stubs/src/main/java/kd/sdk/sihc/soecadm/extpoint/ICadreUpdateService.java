// Stand-in for the host platform's interface of this name: the extension point for cadre updates.
package kd.sdk.sihc.soecadm.extpoint;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Extension point: how an employee's latest cadre information is worked out and updated.
 */
public interface ICadreUpdateService {
    /**
     * Updates the employee's latest cadre information; true when something was written.
     */
    Boolean updateEmployeeLatestCadre(Long employeeId, Long personId);

    /**
     * The person's latest appointment relation that makes them a cadre, or null.
     */
    DynamicObject calculateEmployeeLatestCadre(Long personId);
}
