// Stand-in for the host platform's class of this name: dispatches calls to other apps' services.
package kd.bos.servicehelper;

import stubhost.Services;

/**
 * Calls a service of another app by cloud, app, service and method name; the stand-in answers
 * from the replacement services of the host plumbing.
 */
public class DispatchServiceHelper {
    private DispatchServiceHelper() {
    }

    /**
     * Calls a service of an app in the given cloud.
     */
    public static Object invokeBizService(String cloud, String app, String service, String method, Object... args) {
        return Services.invoke(app, service, method, args);
    }
}
