/*
 * Looks up a string resource through the application-wide context held by ApplicationLoader, so
 * callers need no Context of their own.
 */
package im.kexin.app.messenger.utils;

import im.kexin.app.messenger.ApplicationLoader;

public class RecourceUtils {

    public static String getString(int resId) {
        return ApplicationLoader.applicationContext.getResources().getString(resId);
    }
}
