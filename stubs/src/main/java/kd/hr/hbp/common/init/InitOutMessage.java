// Stand-in for the host platform's class of this name: the messages of one imported row.
package kd.hr.hbp.common.init;

import java.util.ArrayList;
import java.util.List;

/**
 * The error messages of one import row.
 */
public class InitOutMessage {
    private final List<String> errorMsgs = new ArrayList<>();

    public List<String> getErrorMsgs() {
        return errorMsgs;
    }
}
