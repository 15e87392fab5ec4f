// Stand-in for the host platform's class of this name: entity types from the metadata files.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObjectType;
import stubhost.Metadata;

/**
 * Entity metadata by entity name.
 */
public class EntityMetadataCache {
    public static DynamicObjectType getDataEntityType(String entity) {
        return Metadata.type(entity);
    }
}
