package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.util.TypedValue;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;

import java.util.HashMap;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ui_v3.ThemeUtils;

/**
 * Colors by key for the app's current skin (ThemeUtils: default or dark), the name of the chosen
 * theme (kept in the "themeconfig" preferences), and the shared paints and drawables that lists
 * and chat cells draw with.
 */
public class Theme {

    public static final String key_windowBackgroundGray = "windowBackgroundGray";
    public static final String key_windowBackgroundWhite = "windowBackgroundWhite";
    public static final String key_listSelector = "listSelectorSDK21";
    public static final String key_dialogTextBlack = "dialogTextBlack";
    public static final String key_dialogTextLink = "dialogTextLink";
    public static final String key_dialogLinkSelection = "dialogLinkSelection";
    public static final String key_dialogIcon = "dialogIcon";
    public static final String key_avatar_backgroundInProfileBlue = "avatar_backgroundInProfileBlue";

    private static final String THEME_DEFAULT = "Default";

    private static final HashMap<String, Integer> defaultColors = new HashMap<>();
    private static final HashMap<String, Integer> darkColors = new HashMap<>();

    static {
        defaultColors.put(key_windowBackgroundGray, 0xfff0f0f0);
        defaultColors.put(key_windowBackgroundWhite, 0xffffffff);
        defaultColors.put(key_listSelector, 0x0f000000);
        defaultColors.put(key_dialogTextBlack, 0xff222222);
        defaultColors.put(key_dialogTextLink, 0xff2678b6);
        defaultColors.put(key_dialogLinkSelection, 0x3362a9e3);
        defaultColors.put(key_dialogIcon, 0xff8a8a8a);
        defaultColors.put(key_avatar_backgroundInProfileBlue, 0xff5085b1);
        defaultColors.put("textViewColorBlack", 0xff222222);
        defaultColors.put("chat_outTimeText", 0xff70b15c);

        darkColors.put(key_windowBackgroundGray, 0xff101010);
        darkColors.put(key_windowBackgroundWhite, 0xff1c1c1e);
        darkColors.put(key_listSelector, 0x1fffffff);
        darkColors.put(key_dialogTextBlack, 0xffe8e8e8);
        darkColors.put(key_dialogIcon, 0xffa0a0a0);
        darkColors.put("textViewColorBlack", 0xffe8e8e8);
    }

    public static TextPaint dialogs_messagePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Index 0 is a contact card received, 1 one sent.
     */
    public static Drawable[] chat_contactDrawable = new Drawable[2];
    /**
     * The chat attachment grid's icons, in the grid's order: gallery, camera, call, red packet,
     * contact card, location, nudge, document, transfer assistant.
     */
    public static Drawable[] chat_attachButtonDrawables2 = new Drawable[9];

    private static SharedPreferences getPreferences() {
        return ApplicationLoader.applicationContext.getSharedPreferences("themeconfig", Activity.MODE_PRIVATE);
    }

    public static String getThemeName() {
        return getPreferences().getString("theme", THEME_DEFAULT);
    }

    public static String getCurrentThemeName() {
        if (ThemeUtils.isWhite()) {
            return LocaleController.getString("ThemeDefault", R.string.ThemeDefault);
        }
        return LocaleController.getString("ThemeDark", R.string.ThemeDark);
    }

    public static int getColor(String key) {
        Integer color = null;
        if (!ThemeUtils.isWhite()) {
            color = darkColors.get(key);
        }
        if (color == null) {
            color = defaultColors.get(key);
        }
        if (color == null) {
            throw new IllegalArgumentException("no theme color " + key);
        }
        return color;
    }

    /**
     * A background that shows the list selector color while pressed; whiteBackground gives it the
     * window's white otherwise.
     */
    public static Drawable getSelectorDrawable(boolean whiteBackground) {
        StateListDrawable drawable = new StateListDrawable();
        ColorDrawable pressed = new ColorDrawable(getColor(key_listSelector));
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        drawable.addState(new int[]{}, new ColorDrawable(whiteBackground ? getColor(key_windowBackgroundWhite) : 0));
        return drawable;
    }

    /** The chat's contact card and attachment grid icons (kept once made). */
    public static void createChatResources(Context context) {
        if (chat_contactDrawable[0] != null) {
            return;
        }
        chat_contactDrawable[0] = context.getResources().getDrawable(R.mipmap.my_default_header);
        chat_contactDrawable[1] = context.getResources().getDrawable(R.mipmap.my_default_header);
        int[] icons = {R.drawable.photos_group, R.drawable.photos_group, R.mipmap.more, R.mipmap.hongbao_xiao,
                R.mipmap.my_default_header, R.mipmap.more_information, R.drawable.notifications_s_on, R.mipmap.add_img, R.mipmap.chat_send2};
        for (int a = 0; a < icons.length; a++) {
            chat_attachButtonDrawables2[a] = context.getResources().getDrawable(icons[a]);
        }
    }

    public static void createDialogsResources(Context context) {
        dialogs_messagePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics()));
    }
}
