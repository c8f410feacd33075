/*
 * Keeps the app's light or dark choice in one static field, saved in preferences under "kx_theme",
 * and maps it to style and status-bar color resources. init loads the saved value but forces dark
 * whenever Theme reports a theme named "dark". init and the String saver also push the white-theme
 * flag to RpBridge. The class also wraps theme attribute lookup and the per-account, per-dialog
 * chat background kept by ChatBackgroundBean.
 */
package org.telegram.ui.ui_v3;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import com.quararia.base.utils.SPUtils;
import com.project.zhwlrp.rpclient.RpBridge;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.ChatBackgroundBean;

import java.io.File;

import org.telegram.ui.ActionBar.Theme;

/**
 * @Description:样式配置初始化对象
 */

public class ThemeUtils {
    private static int theme;
    private final static int THEME_DEFAULT = 0;
    private final static int THEME_DARK = 1;

    /**
     * Any value other than THEME_DARK, including unknown saved values, maps to the default style.
     */
    public static int getTheme() {
        switch (theme) {
            case THEME_DARK:
                return R.style.AppThemeDark;
            case THEME_DEFAULT:
            default:
                return R.style.AppThemeDefault;
        }
    }

    public static void clear(Activity activity) {
        theme = 0;
        if (activity != null) activity.setTheme(getTheme());
        // Passing null saves THEME_DEFAULT and also tells RpBridge that the theme is white.
        saveTheme((String) null);
    }

    /**
     * Only saves the value and sets the field. RpBridge is updated by the String overload and by
     * init.
     */
    public static void saveTheme(int newTheme) {
        SPUtils.setDatas("kx_theme", newTheme);
        theme = newTheme;
    }

    public static void saveTheme(String themeName) {
        // The name is matched without regard to case, so "Dark" or "DARK" gives THEME_DARK. Null,
        // empty and any other name give THEME_DEFAULT.
        int newTheme = TextUtils.isEmpty(themeName) ? THEME_DEFAULT : themeName.toLowerCase().equals("dark") ? THEME_DARK : THEME_DEFAULT;
        SPUtils.setDatas("kx_theme", newTheme);
        theme = newTheme;
        RpBridge.setIsWhiteTheme(isWhite());
    }

    public static void init() {
        theme = SPUtils.getDatasInt("kx_theme", THEME_DEFAULT);
        String themeName = Theme.getThemeName();
        // A dark Theme name overrides the saved preference for this session but is not written
        // back.
        if (!TextUtils.isEmpty(themeName) && themeName.toLowerCase().equals("dark")) {
            theme = THEME_DARK;
        }
        RpBridge.setIsWhiteTheme(isWhite());
    }

    /**
     * Resolves the attribute against the context's theme, following references, and returns the
     * resource id it ends on.
     */
    public static int getAttrResId(Context context, int attrId) {
        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Same lookup as getAttrResId, but returns the raw data, such as a color value, instead of a
     * resource id.
     */
    public static int getAttrData(Context context, int attrId) {
        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        return typedValue.data;
    }

    public static int getStatusBarColor() {
        switch (theme) {
            case THEME_DARK:
                return R.color.kx_black;
            case THEME_DEFAULT:
            default:
                return R.color.kx_white;
        }
    }

    /**
     * True for every value except THEME_DARK.
     */
    public static boolean isWhite() {
        return theme != THEME_DARK;
    }

    public static void setChatBg(int accountId, int dialog_id, String path) {
        ChatBackgroundBean.setChatBg(accountId, dialog_id, path);
    }

    public static boolean isExist(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static String getChatBg(int accountId, int dialog_id) {
        return ChatBackgroundBean.getChatBg(accountId, dialog_id);
    }

    /**
     * 清空聊天背景
     */
    public static void clearChatBg(int accountId, int dialog_id) {
        ChatBackgroundBean.clearChatBg(accountId, dialog_id);
    }
}
