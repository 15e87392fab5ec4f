package kd.sihc.soebs.business.servicehelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务工厂
 * <p>
 * Hands out one shared instance per service class, created on first use with the class's no-arg
 * constructor. The callers pass concrete classes (an implementation class where they hold an
 * interface), so no interface-to-implementation mapping is done here.
 */
public final class ServiceFactory {

    /**
     * Shared instances by class. Services fetch other services while they are constructed (field
     * initialisers, static fields), so the map is filled with get / putIfAbsent rather than
     * computeIfAbsent, which must not be re-entered.
     */
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>(32);

    private ServiceFactory() {
    }

    /**
     * 获取服务实例
     * @param clazz 服务类, a concrete class with a no-arg constructor
     * @param <T> 服务类型
     * @return the shared instance of the class; when two threads race on the first call, both get
     * the instance that was stored first
     */
    public static <T> T getService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            Object created = newInstance(clazz);
            service = SERVICES.putIfAbsent(clazz, created);
            if (service == null) {
                service = created;
            }
        }
        return clazz.cast(service);
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ServiceFactory cannot create service " + clazz.getName(), e);
        }
    }
}
