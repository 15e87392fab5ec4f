// Stand-in for the host platform's class of this name: the input of an init data import.
package kd.hr.hbp.common.init;

/**
 * The import's batch.
 */
public class InitInParam {
    private final Long batchNumber;

    public InitInParam(Long batchNumber) {
        this.batchNumber = batchNumber;
    }

    public Long getBatchNumber() {
        return batchNumber;
    }
}
