// Stand-in for the host platform's class of this name: a workflow process.
package kd.bos.workflow.engine.dynprocess.freeflow;

/**
 * A workflow process, known by the entity it runs for.
 */
public class WFProcess {
    private final String entityNumber;

    /**
     * A process for bills of the given entity.
     */
    public WFProcess(String entityNumber) {
        this.entityNumber = entityNumber;
    }
}
