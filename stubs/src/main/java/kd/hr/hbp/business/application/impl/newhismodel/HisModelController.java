// Stand-in for the host platform's class of this name: saves versions of history-model entities.
package kd.hr.hbp.business.application.impl.newhismodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.domain.model.newhismodel.HisResponse;
import kd.hr.hbp.business.domain.model.newhismodel.HisVersionParamBo;
import kd.hr.hbp.business.domain.model.newhismodel.VersionChangeRespData;
import stubhost.Store;

/**
 * History versions: a new business object gets a boid (its own id); a new version of an
 * existing boid becomes the current version and the old current one stops being current.
 */
public class HisModelController {
    private static final HisModelController INSTANCE = new HisModelController();

    public static HisModelController getInstance() {
        return INSTANCE;
    }

    public HisResponse<VersionChangeRespData> noLineTimeHisVersionChange(HisVersionParamBo param) {
        for (DynamicObject version : param.getHisDyns()) {
            String entity = param.getEntityNumber() == null ? version.getDataEntityType().getName() : param.getEntityNumber();
            long boid = version.getLong("boid");
            if (boid == 0L) {
                if (version.getLong("id") == 0L) {
                    version.set("id", Store.genId());
                }
                version.set("boid", version.getLong("id"));
            } else {
                if (version.getLong("id") == 0L || version.getLong("id") == boid) {
                    version.set("id", Store.genId());
                }
                QFilter current = new QFilter("boid", "=", boid).and("iscurrentversion", "=", "1");
                for (DynamicObject old : Store.select(entity, new QFilter[]{current}, null)) {
                    old.set("iscurrentversion", Boolean.FALSE);
                    Store.save(old);
                }
            }
            version.set("iscurrentversion", Boolean.TRUE);
            if (param.isEffImmediately()) {
                version.set("datastatus", "1");
            }
            Store.save(version);
        }
        return new HisResponse<>(new VersionChangeRespData(param.getHisDyns()));
    }
}
