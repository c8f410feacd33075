package com.quararia.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the language the user chose. The choice is kept by SPUtils under {@link #KEY_LANGUAGE}
 * as a language code ("en", "zh", "zh_CN" or "zh-CN"); with nothing saved the system language is
 * used.
 */
public class LanguageUtil {

    public static final String KEY_LANGUAGE = "language";

    /**
     * The saved locale, else the system's.
     */
    public static Locale getCurrentLocale(Context context) {
        Locale saved = getSavedLocale(context);
        if (saved != null) {
            return saved;
        }
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * Wraps a base context so that its resources use the saved language. Without a saved
     * language the context is returned as it is.
     */
    public static Context attachBaseContext(Context context) {
        if (getSavedLocale(context) == null) {
            return context;
        }
        return updateResources(context);
    }

    /**
     * A context whose configuration carries the current locale, which also becomes the default.
     */
    public static Context updateResources(Context context) {
        Locale locale = getCurrentLocale(context);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    private static Locale getSavedLocale(Context context) {
        if (context == null) {
            return null;
        }
        String code = SPUtils.getSp(context).getString(KEY_LANGUAGE, null);
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        String[] parts = code.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }
}
