// Stand-in for the host platform's class of this name: the base of init data import services.
package kd.hr.hbp.business.init;

import java.util.Map;

import kd.hr.hbp.common.init.InitInParam;
import kd.hr.hbp.common.init.InitOutParam;

/**
 * An import service: the host hands it the rows, then calls validate() and save().
 */
public abstract class AbstractInitDomainDataService {
    private Map<String, Object> infoWithMap;
    private InitInParam initInParam;
    private final InitOutParam initOutParam = new InitOutParam();

    public abstract void validate();

    public abstract void save();

    /**
     * Hands the service its rows ({"data": [rows]}) and batch (host plumbing).
     */
    public void initialize(Map<String, Object> infoWithMap, InitInParam initInParam) {
        this.infoWithMap = infoWithMap;
        this.initInParam = initInParam;
    }

    public Map<String, Object> getInfoWithMap() {
        return infoWithMap;
    }

    public InitInParam getInitInParam() {
        return initInParam;
    }

    public InitOutParam getInitOutParam() {
        return initOutParam;
    }
}
