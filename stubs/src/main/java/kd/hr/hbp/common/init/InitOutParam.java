// Stand-in for the host platform's class of this name: the output of an init data import.
package kd.hr.hbp.common.init;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Error messages by import row id; a row keeps each message once.
 */
public class InitOutParam {
    private final Map<Long, InitOutMessage> data = new LinkedHashMap<>();

    public void addErrorMsg(Long rowId, String message) {
        List<String> messages = data.computeIfAbsent(rowId, k -> new InitOutMessage()).getErrorMsgs();
        if (!messages.contains(message)) {
            messages.add(message);
        }
    }

    public Map<Long, InitOutMessage> getData() {
        return data;
    }
}
