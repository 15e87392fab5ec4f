// Stand-in for the host platform's class of this name: a row under validation.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * A row handed to a validator.
 */
public class ExtendedDataEntity {
    private final DynamicObject dataEntity;

    public ExtendedDataEntity(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public Object getBillPkId() {
        return dataEntity.getPkValue();
    }
}
