// Plain stand-in of the host platform: localized text lookup that always answers the default text.
package kd.bos.dataentity.resource;

/**
 * Returns the Chinese default text; there are no resource bundles.
 */
public class ResManager {

    /**
     * Returns text unchanged when no arguments are given, so a %s template stays a template, and
     * String.format(text, args) when there are some.
     */
    public static String loadKDString(String text, String key, String group, Object... args) {
        if (args == null || args.length == 0) {
            return text;
        }
        return String.format(text, args);
    }
}
