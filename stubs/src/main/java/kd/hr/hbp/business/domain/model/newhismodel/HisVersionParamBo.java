// Stand-in for the host platform's class of this name: what a history version change saves.
package kd.hr.hbp.business.domain.model.newhismodel;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * The versions to save and how.
 */
public class HisVersionParamBo {
    private DynamicObject[] hisDyns;
    private boolean effImmediately;
    private boolean atomicTrans;
    private String entityNumber;
    private String operateType;
    private Long eventId;

    public DynamicObject[] getHisDyns() {
        return hisDyns;
    }

    public void setHisDyns(DynamicObject[] hisDyns) {
        this.hisDyns = hisDyns;
    }

    public boolean isEffImmediately() {
        return effImmediately;
    }

    public void setEffImmediately(boolean effImmediately) {
        this.effImmediately = effImmediately;
    }

    public void setAtomicTrans(boolean atomicTrans) {
        this.atomicTrans = atomicTrans;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }
}
