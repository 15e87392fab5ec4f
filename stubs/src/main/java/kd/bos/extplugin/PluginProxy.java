// Stand-in for the host platform's class of this name: calls an extension point's plug-ins.
package kd.bos.extplugin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The plug-ins of an extension point, with a default implementation. The stand-in has no
 * extensions registered, so the default implementation is the only one called.
 */
public class PluginProxy<T> {
    private final T defaultImpl;

    private PluginProxy(T defaultImpl) {
        this.defaultImpl = defaultImpl;
    }

    /**
     * A proxy of the extension point with the given key and default implementation.
     */
    public static <T> PluginProxy<T> create(T defaultImpl, Class<T> type, String extPointKey) {
        return new PluginProxy<>(defaultImpl);
    }

    /**
     * Calls the replacing plug-ins, or the default implementation when there are none, and
     * answers their results in order.
     */
    public <R> List<R> callReplaceIfPresent(Function<T, R> call) {
        List<R> results = new ArrayList<>(1);
        results.add(call.apply(defaultImpl));
        return results;
    }
}
