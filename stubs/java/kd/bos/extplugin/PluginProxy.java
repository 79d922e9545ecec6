// Plain stand-in of the host platform: calls the extension plug-ins of an extension point.
package kd.bos.extplugin;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.function.Function;

/**
 * The plug-ins of an extension point are the implementations of its interface listed in
 * META-INF/services/<interface name>, found with java.util.ServiceLoader.
 */
public class PluginProxy<T> {

    private final Class<T> type;

    private PluginProxy(Class<T> type) {
        this.type = type;
    }

    /** The extension point name only labels the point; the interface finds the plug-ins. */
    public static <T> PluginProxy<T> create(Class<T> type, String extPointName) {
        return new PluginProxy<>(type);
    }

    /** One result per plug-in, in the order they are found; empty when there is none. */
    public <R> List<R> callReplace(Function<T, R> call) {
        List<R> results = new ArrayList<>();
        for (T plugin : ServiceLoader.load(type)) {
            results.add(call.apply(plugin));
        }
        return results;
    }
}
