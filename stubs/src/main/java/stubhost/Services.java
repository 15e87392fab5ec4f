// Stand-in host plumbing: small replacements of the other apps' services (hrpi, hspm, hrcs).
package stubhost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.application.impl.newhismodel.HisModelController;
import kd.hr.hbp.business.domain.model.newhismodel.HisVersionParamBo;
import kd.hr.hbp.common.model.AuthorizedOrgTeamResult;

/**
 * The services other apps offer, keyed by "app/service/method", each answering from the
 * store's rows. Rules shared by the services:
 * <ul>
 * <li>a row is current unless its {@code iscurrentversion} is set to "0"/false, and in force
 * unless its {@code businessstatus} is set to something other than "1";</li>
 * <li>a row handed back as a map holds each field under its key (booleans as "1"/"0"), and for a
 * reference {@code f} the id under "f" and "f_id" and the referenced row's number under
 * "f_number".</li>
 * </ul>
 * Settings read: "hrpi.saveBatch.fail" (true: saveBatch answers {"success": false} and writes
 * nothing), "hrcs.dataRule" (["field", "op", value], or a list of those ANDed: the data rule of
 * the current user), "hrcs.orgTeams" ({"1040": [org ids]}: the org teams the user may see by
 * team type; unset: all orgs).
 */
public final class Services {
    private static final Map<String, Function<Object[], Object>> SERVICES = new HashMap<>();

    static {
        SERVICES.put("hrpi/IHRPIPersonService/listEmpposorgrels", Services::listEmpposorgrels);
        SERVICES.put("hrpi/IHRPIPersonService/getPersonBaseInfo", Services::getPersonBaseInfo);
        SERVICES.put("hrpi/IHRPIPersonGenericService/saveBatch", Services::saveBatch);
        SERVICES.put("hrpi/IHRPIEmployeeService/listEmployees", Services::listEmployees);
        SERVICES.put("hspm/IHSPMService/getErmanFileByDepempId", Services::getErmanFileByDepempId);
        SERVICES.put("hspm/IHSPMService/listPrimaryErmanFilesByEmpnumber", Services::listPrimaryErmanFilesByEmpnumber);
        SERVICES.put("hspm/IHSPMService/getPrimaryErmanfFile", Services::getPrimaryErmanfFile);
        SERVICES.put("hrcs/IHRCSDataPermissionService/matchDataRule", Services::matchDataRule);
        SERVICES.put("hrcs/IHRCSDataPermissionService/getDataRule", args -> dataRule());
        SERVICES.put("hrcs/IHRCSBizDataPermissionService/getAuthorizedOrgTeams", Services::getAuthorizedOrgTeams);
    }

    private Services() {
    }

    /**
     * Calls a service method with its arguments; an unknown service is an error.
     */
    public static Object invoke(String app, String service, String method, Object[] args) {
        String key = app + "/" + service + "/" + method;
        Function<Object[], Object> target = SERVICES.get(key);
        if (target == null) {
            throw new IllegalArgumentException("no stand-in for the service " + key);
        }
        return target.apply(args == null ? new Object[0] : args);
    }

    /**
     * The ids in a value: a collection, an array or a single id.
     */
    public static List<Long> longs(Object value) {
        List<Long> ids = new ArrayList<>();
        for (Object item : items(value)) {
            if (item != null) {
                ids.add(Store.toLong(item));
            }
        }
        return ids;
    }

    private static Collection<?> items(Object value) {
        if (value == null) {
            return Collections.emptyList();
        }
        if (value instanceof Collection) {
            return (Collection<?>) value;
        }
        if (value instanceof Object[]) {
            return Arrays.asList((Object[]) value);
        }
        return Collections.singletonList(value);
    }

    // ---- hrpi ----------------------------------------------------------------------------------

    /**
     * (postType, personIds) or (personId): the current, in-force position relations
     * (hrpi_empposorgrel) of the persons. A non-empty postType keeps the rows whose post type's
     * number (postype.number) equals it. Each map also holds the person's number under "number"
     * when the row holds none, as the callers match relations to persons by it.
     */
    private static Object listEmpposorgrels(Object[] args) {
        String postType = args.length > 1 && args[0] != null ? args[0].toString() : null;
        List<Long> personIds = longs(args.length > 1 ? args[1] : args[0]);
        List<QFilter> filters = new ArrayList<>();
        filters.add(new QFilter("person", "in", personIds));
        filters.add(current());
        filters.add(inForce());
        if (postType != null && !postType.trim().isEmpty()) {
            filters.add(new QFilter("postype.number", "=", postType));
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (DynamicObject row : Store.select("hrpi_empposorgrel", filters.toArray(new QFilter[0]), null)) {
            Map<String, Object> map = toMap(row);
            if (map.get("number") == null) {
                map.put("number", row.get("person.number"));
            }
            result.add(map);
        }
        return result;
    }

    /**
     * (personId): the fields of the person (hrpi_person) as a map; empty when there is none.
     */
    private static Object getPersonBaseInfo(Object[] args) {
        DynamicObject person = Store.find("hrpi_person", Store.toLong(args[0]));
        return person == null ? new LinkedHashMap<String, Object>() : toMap(person);
    }

    /**
     * (param): writes the objects under param "data" / each item's "hisDyns" to their own
     * entities, as new versions where the entity has a boid field, else as plain rows.
     */
    @SuppressWarnings("unchecked")
    private static Object saveBatch(Object[] args) {
        Map<String, Object> param = (Map<String, Object>) args[0];
        Map<String, Object> result = new LinkedHashMap<>();
        if (Boolean.parseBoolean(String.valueOf(Store.settings().get("hrpi.saveBatch.fail")))) {
            result.put("success", Boolean.FALSE);
            result.put("message", "saveBatch refused by the setting hrpi.saveBatch.fail");
            return result;
        }
        Map<String, List<DynamicObject>> byEntity = new LinkedHashMap<>();
        for (Object item : items(param.get("data"))) {
            for (Object object : items(((Map<String, Object>) item).get("hisDyns"))) {
                DynamicObject row = (DynamicObject) object;
                byEntity.computeIfAbsent(row.getDataEntityType().getName(), k -> new ArrayList<>()).add(row);
            }
        }
        for (Map.Entry<String, List<DynamicObject>> entry : byEntity.entrySet()) {
            DynamicObjectType type = entry.getValue().get(0).getDataEntityType();
            if (type.getProperty("boid") != null) {
                HisVersionParamBo versions = new HisVersionParamBo();
                versions.setHisDyns(entry.getValue().toArray(new DynamicObject[0]));
                versions.setEntityNumber(entry.getKey());
                versions.setEffImmediately(true);
                versions.setAtomicTrans(true);
                Object eventId = param.get("eventId");
                versions.setEventId(eventId == null ? null : Store.toLong(eventId));
                HisModelController.getInstance().noLineTimeHisVersionChange(versions);
            } else {
                entry.getValue().forEach(Store::save);
            }
        }
        result.put("success", Boolean.TRUE);
        return result;
    }

    /**
     * (employeeIds): the employees (hrpi_employee) as maps.
     */
    private static Object listEmployees(Object[] args) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (DynamicObject row : Store.select("hrpi_employee", new QFilter[]{new QFilter("id", "in", longs(args[0]))}, null)) {
            result.add(toMap(row));
        }
        return result;
    }

    // ---- hspm ----------------------------------------------------------------------------------

    /**
     * (depempIds): the current personnel files (hspm_ermanfile) of those position records.
     */
    private static Object getErmanFileByDepempId(Object[] args) {
        return ermanFiles(new QFilter("depemp", "in", longs(args[0])), current());
    }

    /**
     * (employee numbers): the current primary files (isprimary "1") whose empnumber is listed.
     */
    private static Object listPrimaryErmanFilesByEmpnumber(Object[] args) {
        List<String> numbers = new ArrayList<>();
        items(args[0]).forEach(item -> numbers.add(String.valueOf(item)));
        return ermanFiles(new QFilter("empnumber", "in", numbers), new QFilter("isprimary", "=", "1"), current());
    }

    /**
     * (personId): the person's current primary file (isprimary "1"), or null.
     */
    private static Object getPrimaryErmanfFile(Object[] args) {
        DynamicObject[] files = ermanFiles(new QFilter("person", "=", Store.toLong(args[0])),
                new QFilter("isprimary", "=", "1"), current());
        return files.length == 0 ? null : files[0];
    }

    private static DynamicObject[] ermanFiles(QFilter... filters) {
        return Store.select("hspm_ermanfile", filters, null).toArray(new DynamicObject[0]);
    }

    // ---- hrcs ----------------------------------------------------------------------------------

    /**
     * (userId, appId, entity, permItem, filters, params): for each row of the entity that the
     * filters select, whether it satisfies the user's data rule (all do when there is none).
     */
    private static Object matchDataRule(Object[] args) {
        String entity = (String) args[2];
        QFilter[] filters = (QFilter[]) args[4];
        Map<Long, Boolean> result = new LinkedHashMap<>();
        for (DynamicObject row : Store.select(entity, filters, null)) {
            QFilter rule = dataRule();
            result.put(Store.toLong(row.getPkValue()), rule == null || Filters.matches(rule, row));
        }
        return result;
    }

    /**
     * The data rule of setting "hrcs.dataRule", or null when none is set.
     */
    private static QFilter dataRule() {
        Object setting = Store.settings().get("hrcs.dataRule");
        if (!(setting instanceof List) || ((List<?>) setting).isEmpty()) {
            return null;
        }
        List<?> parts = (List<?>) setting;
        if (!(parts.get(0) instanceof List)) {
            return condition(parts);
        }
        QFilter rule = null;
        for (Object part : parts) {
            QFilter one = condition((List<?>) part);
            rule = rule == null ? one : rule.and(one);
        }
        return rule;
    }

    private static QFilter condition(List<?> triple) {
        return new QFilter(String.valueOf(triple.get(0)), String.valueOf(triple.get(1)), triple.size() > 2 ? triple.get(2) : null);
    }

    /**
     * (userId, app, entity, permItem, orgFieldKey): the org teams of setting "hrcs.orgTeams" by
     * team type, or all orgs when it is not set.
     */
    private static Object getAuthorizedOrgTeams(Object[] args) {
        Object setting = Store.settings().get("hrcs.orgTeams");
        if (!(setting instanceof Map)) {
            return new AuthorizedOrgTeamResult(true, new HashMap<>());
        }
        Map<Long, List<Long>> teams = new LinkedHashMap<>();
        ((Map<?, ?>) setting).forEach((type, ids) -> teams.put(Store.toLong(type), longs(ids)));
        return new AuthorizedOrgTeamResult(false, teams);
    }

    // ---- shared --------------------------------------------------------------------------------

    private static QFilter current() {
        return new QFilter("iscurrentversion", "=", "1").or("iscurrentversion", "is null", null);
    }

    private static QFilter inForce() {
        return new QFilter("businessstatus", "=", "1").or("businessstatus", "is null", null);
    }

    /**
     * A row as a map: plain values by key, booleans as "1"/"0", entries as lists of maps, and a
     * reference f as its id under "f" and "f_id" with the referenced row's number in "f_number".
     */
    static Map<String, Object> toMap(DynamicObject row) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : row.getValues().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            DynamicObjectType.Property property = row.getDataEntityType().getProperty(key);
            if (value instanceof DynamicObject || (property != null && "ref".equals(property.getKind()))) {
                DynamicObject ref = row.getDynamicObject(key);
                Object id = ref == null ? null : ref.getPkValue();
                map.put(key, id);
                map.put(key + "_id", id);
                map.put(key + "_number", ref == null ? null : ref.get("number"));
            } else if (value instanceof DynamicObjectCollection) {
                List<Map<String, Object>> rows = new ArrayList<>();
                ((DynamicObjectCollection) value).forEach(item -> rows.add(toMap(item)));
                map.put(key, rows);
            } else if (value instanceof Boolean) {
                map.put(key, (Boolean) value ? "1" : "0");
            } else {
                map.put(key, value);
            }
        }
        return map;
    }
}
