// Stand-in for the host platform's class of this name: workflow look-ups.
package kd.bos.servicehelper.workflow;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.dynprocess.freeflow.WFProcess;
import stubhost.Store;

/**
 * Workflow look-ups; the stand-in knows the processes setting "workflow.processes" names: a
 * list of entity names and / or bill ids.
 */
public class WorkflowServiceHelper {
    private WorkflowServiceHelper() {
    }

    /**
     * The process a bill would run in, or null when none is bound to its entity or to it.
     */
    public static WFProcess getProcessInfo(DynamicObject bill, String processKey) {
        Object processes = Store.settings().get("workflow.processes");
        if (!(processes instanceof Iterable) || bill == null) {
            return null;
        }
        String entity = bill.getDataEntityType().getName();
        String billId = String.valueOf(bill.getPkValue());
        for (Object item : (Iterable<?>) processes) {
            String named = String.valueOf(item);
            if (named.equals(entity) || named.equals(billId)) {
                return new WFProcess(entity);
            }
        }
        return null;
    }
}
