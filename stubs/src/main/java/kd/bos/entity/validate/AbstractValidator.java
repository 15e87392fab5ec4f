// Stand-in for the host platform's class of this name: the base of operation validators.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.ExtendedDataEntity;

/**
 * A validator: it checks the rows of an operation and records an error message per row.
 */
public abstract class AbstractValidator {
    private ExtendedDataEntity[] dataEntities = new ExtendedDataEntity[0];
    private String operateKey;
    private String operationName;
    private OperateOption option = OperateOption.create();
    private final Map<ExtendedDataEntity, List<String>> errors = new LinkedHashMap<>();

    public abstract void validate();

    /**
     * Hands the validator its rows and the operation (host plumbing).
     */
    public void initialize(ExtendedDataEntity[] dataEntities, String operateKey, String operationName, OperateOption option) {
        this.dataEntities = dataEntities;
        this.operateKey = operateKey;
        this.operationName = operationName;
        this.option = option;
    }

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public String getOperationName() {
        return operationName;
    }

    public OperateOption getOption() {
        return option;
    }

    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        errors.computeIfAbsent(dataEntity, k -> new ArrayList<>()).add(message);
    }

    public void addFatalErrorMessage(ExtendedDataEntity dataEntity, String message) {
        addErrorMessage(dataEntity, message);
    }

    /**
     * The messages recorded, per row (host plumbing).
     */
    public Map<ExtendedDataEntity, List<String>> getErrors() {
        return errors;
    }
}
