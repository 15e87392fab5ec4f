// Stand-in for the host platform's class of this name: numbers from code rules.
package kd.bos.servicehelper.coderule;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import stubhost.Metadata;
import stubhost.Store;

/**
 * Numbers by code rule; the stand-in's rule for every entity is a six-digit sequence
 * ("000001", "000002", ...), its last value kept in the store (entity "stubhost_codeseq").
 */
public class CodeRuleServiceHelper {
    private static final String SEQUENCES = "stubhost_codeseq";

    private CodeRuleServiceHelper() {
    }

    /**
     * The next number of the entity's code rule.
     */
    public static synchronized String getNumber(String entity, DynamicObject dataEntity, String orgId) {
        List<DynamicObject> rows = Store.select(SEQUENCES, new QFilter[]{new QFilter("entity", "=", entity)}, null);
        DynamicObject sequence = rows.isEmpty() ? new DynamicObject(Metadata.type(SEQUENCES)) : rows.get(0);
        long next = sequence.getLong("last") + 1;
        sequence.set("entity", entity);
        sequence.set("last", next);
        Store.save(sequence);
        return String.format("%06d", next);
    }
}
