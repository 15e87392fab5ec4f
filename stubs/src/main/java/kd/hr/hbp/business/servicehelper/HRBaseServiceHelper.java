// Stand-in for the host platform's class of this name: reads and writes the rows of one entity.
package kd.hr.hbp.business.servicehelper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import stubhost.Metadata;
import stubhost.Store;

/**
 * Query, load, save, update and delete on the rows of one entity in the stand-in's store.
 */
public class HRBaseServiceHelper {
    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public static HRBaseServiceHelper create(String entityName) {
        return new HRBaseServiceHelper(entityName);
    }

    public String getEntityName() {
        return entityName;
    }

    private DynamicObject[] select(String fields, QFilter[] filters, String orderBy) {
        List<DynamicObject> rows = new ArrayList<>();
        for (DynamicObject row : Store.select(entityName, filters, orderBy)) {
            rows.add(Store.project(row, fields));
        }
        return rows.toArray(new DynamicObject[0]);
    }

    private static DynamicObject first(DynamicObject[] rows) {
        return rows.length == 0 ? null : rows[0];
    }

    private static QFilter[] byId(Object pk) {
        return new QFilter[]{new QFilter("id", "=", pk)};
    }

    public DynamicObject[] query(String fields, QFilter[] filters) {
        return select(fields, filters, null);
    }

    public DynamicObject[] query(String fields, QFilter[] filters, String orderBy) {
        return select(fields, filters, orderBy);
    }

    public DynamicObject[] query(QFilter[] filters, String orderBy) {
        return select(null, filters, orderBy);
    }

    public DynamicObject[] query(QFilter[] filters) {
        return select(null, filters, null);
    }

    public DynamicObject queryOne(String fields, QFilter[] filters) {
        return first(select(fields, filters, null));
    }

    public DynamicObject queryOne(String fields, QFilter filter) {
        return first(select(fields, new QFilter[]{filter}, null));
    }

    public DynamicObject queryOne(String fields, Object pk) {
        return first(select(fields, byId(pk), null));
    }

    public DynamicObject queryOne(String fields, QFilter[] filters, String orderBy) {
        return first(select(fields, filters, orderBy));
    }

    public DynamicObject queryOne(QFilter[] filters) {
        return first(select(null, filters, null));
    }

    public DynamicObject queryOne(Object pk) {
        return first(select(null, byId(pk), null));
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return select(null, filters, null);
    }

    public DynamicObject[] loadDynamicObjectArray(Object[] pks) {
        return select(null, new QFilter[]{new QFilter("id", "in", pks)}, null);
    }

    public DynamicObject loadDynamicObject(QFilter[] filters) {
        return first(select(null, filters, null));
    }

    public DynamicObject loadDynamicObject(QFilter filter) {
        return first(select(null, new QFilter[]{filter}, null));
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(Metadata.type(entityName));
    }

    public Object saveOne(DynamicObject object) {
        return Store.save(object);
    }

    public Object[] save(DynamicObject[] objects) {
        for (DynamicObject object : objects) {
            Store.save(object);
        }
        return objects;
    }

    public void update(DynamicObject[] objects) {
        save(objects);
    }

    public void updateOne(DynamicObject object) {
        Store.save(object);
    }

    public void delete(Object[] pks) {
        for (Object pk : pks) {
            Store.delete(entityName, pk);
        }
    }

    public int deleteByFilter(QFilter[] filters) {
        DynamicObject[] rows = select("id", filters, null);
        for (DynamicObject row : rows) {
            Store.delete(entityName, row.getPkValue());
        }
        return rows.length;
    }

    public boolean isExists(QFilter filter) {
        return isExists(new QFilter[]{filter});
    }

    public boolean isExists(QFilter[] filters) {
        return select("id", filters, null).length > 0;
    }

    public int count(String entityName, QFilter[] filters) {
        return Store.select(entityName, filters, null).size();
    }
}
