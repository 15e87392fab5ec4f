// Stand-in for the host platform's class of this name: the output of an init data import.
package kd.hr.hbp.common.init;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Error messages by import row id.
 */
public class InitOutParam {
    private final Map<Long, InitOutMessage> data = new LinkedHashMap<>();

    public void addErrorMsg(Long rowId, String message) {
        data.computeIfAbsent(rowId, k -> new InitOutMessage()).getErrorMsgs().add(message);
    }

    public Map<Long, InitOutMessage> getData() {
        return data;
    }
}
