package kd.sihc.soebs.business.domain.cadrecv;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.commons.lang3.StringUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.common.util.HRJSONUtils;

/**
 * 干部履历数据变化比对
 * <p>
 * Decides from the CV's sourcejson, the source data of its last build, whether a field is to be
 * written again.
 */
public class CadreCVDataChangeService {

    /**
     * 比对履历单值字段与来源数据
     * @param cadreCVDyn 干部履历
     * @param field 履历字段
     * @param sourceMap 来源数据
     * @return true when the field is to be written from the source data: always for a CV with no
     * sourcejson (a new one); else when the source record differs from the one of the same id in
     * sourcejson (a record with no id: the one stored under the field's name), a record missing
     * there counting as empty
     */
    public boolean compareSingle2SingleFields(DynamicObject cadreCVDyn, String field, Map<String, Object> sourceMap) {
        String sourceJson = cadreCVDyn.getString("sourcejson");
        if (StringUtils.isBlank(sourceJson)) {
            return true;
        }
        try {
            JSONObject lastSource = JSON.parseObject(sourceJson);
            Object current = JSON.parse(HRJSONUtils.toString(sourceMap));
            Object id = sourceMap.get("id");
            Object last = id == null ? lastSource.get(field) : findById(lastSource.values(), id.toString());
            return !current.equals(last == null ? new JSONObject() : last);
        } catch (IOException exception) {
            return true;
        }
    }

    private Object findById(Collection<Object> records, String id) {
        for (Object record : records) {
            Object found = record instanceof JSONArray ? findById((JSONArray) record, id) : record;
            if (found instanceof JSONObject && id.equals(((JSONObject) found).getString("id"))) {
                return found;
            }
        }
        return null;
    }
}
