/*
 * Returns defaultString for null, otherwise String.valueOf of obj.
 */
package im.kexin.app.messenger.utils;

public class StringUtils {
    public static String toStringRepeatNull(Object obj, String defaultString) {
        return obj == null ? defaultString : String.valueOf(obj);
    }
}
