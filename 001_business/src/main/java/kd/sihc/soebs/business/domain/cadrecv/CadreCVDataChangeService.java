package kd.sihc.soebs.business.domain.cadrecv;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 干部履历数据变化比对
 */
public class CadreCVDataChangeService {

    /**
     * 比对履历单值字段与来源数据
     * @param cadreCVDyn 干部履历
     * @param field 履历字段
     * @param sourceMap 来源数据
     * @return true when the field is to be written from the source data
     */
    public boolean compareSingle2SingleFields(DynamicObject cadreCVDyn, String field, Map<String, Object> sourceMap) {
        throw new UnsupportedOperationException("Cadre CV: build, update and archive (issue 9)");
    }
}
