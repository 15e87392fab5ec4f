// Stand-in for the host platform's class of this name: data access objects by entity.
package kd.hr.hbp.business.dao.factory;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Hands out a data access object for an entity.
 */
public class HRBaseDaoFactory {
    public static HRBaseDao getInstance(String entity) {
        return new HRBaseDao(entity);
    }

    /**
     * Queries the rows of one entity.
     */
    public static class HRBaseDao {
        private final HRBaseServiceHelper helper;

        HRBaseDao(String entity) {
            this.helper = new HRBaseServiceHelper(entity);
        }

        public DynamicObject[] query(String fields, QFilter[] filters) {
            return helper.query(fields, filters);
        }
    }
}
