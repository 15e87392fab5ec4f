// Stand-in for the host platform's interface of this name: the operation log service.
package kd.bos.log.api;

/**
 * The operation log.
 */
public interface ILogService {
    /**
     * Writes an entry to the operation log.
     */
    void addLog(AppLogInfo logInfo);
}
