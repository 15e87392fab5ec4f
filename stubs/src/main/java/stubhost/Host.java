// Stand-in host plumbing: runs an operation, a validator or an init data import as the host does.
package stubhost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.business.init.AbstractInitDomainDataService;
import kd.hr.hbp.common.init.InitInParam;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
 * The host's order of events. Errors come back as {"id": row id, "message": text}.
 */
public final class Host {
    private static final Map<String, String> BILL_STATUS = new HashMap<>();

    static {
        BILL_STATUS.put("submit", "B");
        BILL_STATUS.put("submiteffect", "C");
        BILL_STATUS.put("audit", "C");
        BILL_STATUS.put("unsubmit", "A");
    }

    private Host() {
    }

    /**
     * Runs an operation plug-in on stored rows: field keys, validators (the plug-in's and the
     * named ones), rows with errors dropped, begin transaction, the operation's own write
     * (save writes the rows back, delete deletes them, submit / audit / unsubmit set billstatus
     * B / C / A where the entity has one), after execute.
     */
    public static List<Map<String, Object>> runOperation(String pluginClass, String entity, List<Long> ids, String opKey,
            String opName, String opType, Map<String, String> option, List<String> validators) {
        HRDataBaseOp plugin = instance(pluginClass);
        OperateOption operateOption = option(option);
        plugin.setOption(operateOption);
        plugin.onPreparePropertys(new PreparePropertysEventArgs());
        List<DynamicObject> rows = load(entity, ids);
        AddValidatorsEventArgs added = new AddValidatorsEventArgs();
        plugin.onAddValidators(added);
        List<AbstractValidator> all = new ArrayList<>(added.getValidators());
        if (validators != null) {
            validators.forEach(name -> all.add(instance(name)));
        }
        List<Map<String, Object>> errors = new ArrayList<>();
        List<Object> refused = new ArrayList<>();
        for (AbstractValidator validator : all) {
            refused.addAll(validate(validator, rows, opKey, opName, operateOption, errors));
        }
        rows.removeIf(row -> refused.contains(row.getPkValue()));
        if (rows.isEmpty()) {
            return errors;
        }
        DynamicObject[] dataEntities = rows.toArray(new DynamicObject[0]);
        // Unlike the platform, which also raises beforeExecuteOperationTransaction before this
        // event and endOperationTransaction after the operation's write, this stub raises only
        // begin and after execute, so plug-in code in those two events never runs here.
        plugin.beginOperationTransaction(new BeginOperationTransactionArgs(dataEntities));
        String type = opType == null ? opKey : opType;
        // The writes run in no transaction here: if a save or delete throws part way, the rows
        // already written stay, whereas the platform rolls the operation back.
        for (DynamicObject row : dataEntities) {
            if ("delete".equals(type)) {
                Store.delete(entity, row.getPkValue());
            } else if (BILL_STATUS.containsKey(type) && row.getDataEntityType().getProperty("billstatus") != null) {
                row.set("billstatus", BILL_STATUS.get(type));
                Store.save(row);
            } else if ("save".equals(type)) {
                Store.save(row);
            }
        }
        plugin.afterExecuteOperationTransaction(new AfterOperationArgs(dataEntities));
        return errors;
    }

    /**
     * Runs one validator on stored rows.
     */
    public static List<Map<String, Object>> runValidator(String validatorClass, String entity, List<Long> ids, String opKey,
            String opName, Map<String, String> option) {
        List<Map<String, Object>> errors = new ArrayList<>();
        validate(instance(validatorClass), load(entity, ids), opKey, opName, option(option), errors);
        return errors;
    }

    /**
     * Runs an init data import: the rows as {"data": rows}, then validate() and save().
     */
    public static List<Map<String, Object>> runInit(String serviceClass, Long batch, List<Map<String, Object>> rows) {
        AbstractInitDomainDataService service = instance(serviceClass);
        Map<String, Object> info = new HashMap<>();
        info.put("data", rows);
        service.initialize(info, new InitInParam(batch));
        service.validate();
        service.save();
        List<Map<String, Object>> errors = new ArrayList<>();
        service.getInitOutParam().getData().forEach((id, message) -> message.getErrorMsgs().forEach(text -> errors.add(error(id, text))));
        return errors;
    }

    private static List<Object> validate(AbstractValidator validator, List<DynamicObject> rows, String opKey, String opName,
            OperateOption option, List<Map<String, Object>> errors) {
        ExtendedDataEntity[] entities = rows.stream().map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new);
        validator.initialize(entities, opKey, opName, option);
        validator.validate();
        List<Object> refused = new ArrayList<>();
        validator.getErrors().forEach((entity, messages) -> {
            refused.add(entity.getBillPkId());
            messages.forEach(text -> errors.add(error(entity.getBillPkId(), text)));
        });
        return refused;
    }

    private static Map<String, Object> error(Object id, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("id", id);
        error.put("message", message);
        return error;
    }

    private static List<DynamicObject> load(String entity, List<Long> ids) {
        List<DynamicObject> rows = new ArrayList<>();
        for (Long id : ids) {
            DynamicObject row = Store.find(entity, id);
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static OperateOption option(Map<String, String> values) {
        OperateOption option = OperateOption.create();
        if (values != null) {
            values.forEach(option::setVariableValue);
        }
        return option;
    }

    @SuppressWarnings("unchecked")
    private static <T> T instance(String className) {
        try {
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + className, e);
        }
    }
}
