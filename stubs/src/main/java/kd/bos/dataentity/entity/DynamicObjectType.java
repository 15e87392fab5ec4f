// Stand-in for the host platform's entity type: the fields of an entity as the metadata files give them.
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The type of a dynamic object: its entity name, app and fields.
 */
public class DynamicObjectType {
    private final String name;
    private final String appId;
    private final String extendName;
    private final Map<String, Property> properties = new LinkedHashMap<>();

    public DynamicObjectType(String name, String appId, String extendName) {
        this.name = name;
        this.appId = appId;
        this.extendName = extendName == null ? name : extendName;
    }

    public String getName() {
        return name;
    }

    public String getExtendName() {
        return extendName;
    }

    public String getAppId() {
        return appId;
    }

    public Property getProperty(String key) {
        return properties.get(key);
    }

    public Map<String, Property> getProperties() {
        return properties;
    }

    /**
     * A field: its kind ("text", "number", "date", "boolean", "decimal", "ref", "multiref", "entry"), the
     * entity a reference points at, the row type of an entry, and its display name.
     */
    public static class Property {
        private final String name;
        private final String kind;
        private final String refEntity;
        private final DynamicObjectType itemType;
        private final LocaleString displayName;

        public Property(String name, String kind, String refEntity, DynamicObjectType itemType, String displayName) {
            this.name = name;
            this.kind = kind;
            this.refEntity = refEntity;
            this.itemType = itemType;
            this.displayName = new LocaleString(displayName == null ? name : displayName);
        }

        public String getName() {
            return name;
        }

        public String getKind() {
            return kind;
        }

        public String getRefEntity() {
            return refEntity;
        }

        public DynamicObjectType getItemType() {
            return itemType;
        }

        public LocaleString getDisplayName() {
            return displayName;
        }
    }
}
