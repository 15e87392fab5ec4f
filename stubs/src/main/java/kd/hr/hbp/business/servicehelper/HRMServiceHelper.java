// Stand-in for the host platform's class of this name: calls the services of other HR apps.
package kd.hr.hbp.business.servicehelper;

import stubhost.Services;

/**
 * Calls a service of another HR app by app, service and method name; the stand-in answers from
 * the replacement services of the host plumbing.
 */
public class HRMServiceHelper {
    private HRMServiceHelper() {
    }

    /**
     * Calls a service of an HR master-data app (hrpi, hrcs, ...).
     */
    public static Object invokeHRMPService(String app, String service, String method, Object... args) {
        return Services.invoke(app, service, method, args);
    }

    /**
     * Calls a service of an HR app (hspm, ...).
     */
    public static Object invokeHRService(String app, String service, String method, Object... args) {
        return Services.invoke(app, service, method, args);
    }

    /**
     * Calls a service of an app in the given cloud.
     */
    public static Object invokeBizService(String cloud, String app, String service, String method, Object... args) {
        return Services.invoke(app, service, method, args);
    }
}
