/*
 * Looks up texts in the app's string resources and formats them with the current locale, falling
 * back instead of throwing: a failed lookup gives an empty string and a failed format gives the
 * unformatted text, each failure logged. The current locale is the first locale of the resource
 * configuration, or the JVM default when that lookup throws.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

import im.kexin.app.messenger.ApplicationLoader;

/** Texts come from the app's string resources; the key names the resource for the reader. */
public class LocaleController {

    private static Resources resources() {
        return ApplicationLoader.applicationContext.getResources();
    }

    public static String getString(String key, int res) {
        return getString(res);
    }

    public static String getString(int res) {
        try {
            return resources().getString(res);
        } catch (Exception e) {
            FileLog.e(e);
            return "";
        }
    }

    public static String formatString(String key, int res, Object... args) {
        return formatString(res, args);
    }

    public static String formatString(int res, Object... args) {
        String value = getString(res);
        try {
            // A pattern whose placeholders don't fit args throws here, and the catch returns the
            // pattern as it stands.
            return String.format(getCurrentLocale(), value, args);
        } catch (Exception e) {
            FileLog.e(e);
            return value;
        }
    }

    public static String formatStringSimple(String string, Object... args) {
        try {
            return String.format(getCurrentLocale(), string, args);
        } catch (Exception e) {
            FileLog.e(e);
            return string;
        }
    }

    /** key_one / key_other string resources, formatted with the count. */
    public static String formatPluralString(String key, int count) {
        Context context = ApplicationLoader.applicationContext;
        // Only a count of exactly 1 takes the _one form; 0 and 2 both take _other, e.g. key
        // Members with count 3 looks up Members_other.
        String name = key + (count == 1 ? "_one" : "_other");
        int res = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (res == 0) {
            // getIdentifier gives 0 when no such resource exists, so count 3 with no Members_other
            // resource yields "3 Members".
            return count + " " + key;
        }
        return formatString(res, count);
    }

    public static Locale getCurrentLocale() {
        try {
            return resources().getConfiguration().getLocales().get(0);
        } catch (Exception e) {
            return Locale.getDefault();
        }
    }

    public static String getCurrentLanguageName() {
        Locale locale = getCurrentLocale();
        // The language's name written in that language, since the same locale is passed to
        // getDisplayName.
        return locale.getDisplayName(locale);
    }
}
