// Stand-in for the host platform's class of this name: the platform's service locator.
package kd.bos.service;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.log.api.AppLogInfo;
import kd.bos.log.api.ILogService;
import stubhost.Store;

/**
 * Platform services by interface. The stand-in offers the operation log, whose entries go to
 * the store's sent list as {"log": {fields of the entry}}.
 */
public class ServiceFactory {
    private static final ILogService LOG_SERVICE = new SentLogService();

    private ServiceFactory() {
    }

    /**
     * The platform's implementation of a service interface.
     */
    public static <T> T getService(Class<T> type) {
        if (type == ILogService.class) {
            return type.cast(LOG_SERVICE);
        }
        throw new IllegalArgumentException("no stand-in for the platform service " + type.getName());
    }

    /**
     * The operation log of the stand-in: entries are kept with what was sent.
     */
    private static final class SentLogService implements ILogService {
        @Override
        public void addLog(AppLogInfo logInfo) {
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("userID", logInfo.getUserID());
            fields.put("bizAppID", logInfo.getBizAppID());
            fields.put("bizObjID", logInfo.getBizObjID());
            fields.put("opTime", logInfo.getOpTime());
            fields.put("clientType", logInfo.getClientType());
            fields.put("clientIP", logInfo.getClientIP());
            fields.put("opName", logInfo.getOpName());
            fields.put("opDescription", logInfo.getOpDescription());
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("log", fields);
            Store.sent().add(entry);
        }
    }
}
