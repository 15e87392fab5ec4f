// Stand-in for the host platform's class of this name: the SDK's service locator.
package kd.sdk.sihc.soecadm.business.servicehelper;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Services by class: one shared instance per class, made with its no-arg constructor.
 */
public class ServiceFactory {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private ServiceFactory() {
    }

    /**
     * The shared instance of a service class.
     */
    public static synchronized Object getService(Class<?> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                service = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create the service " + type.getName(), e);
            }
            SERVICES.put(type, service);
        }
        return service;
    }
}
