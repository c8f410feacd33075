/*
 * Builds a two-row list of the default and dark skins, with a check mark on the current one.
 * Tapping a row saves the matching key from THEMES through ThemeUtils, then recreates the parent
 * activity so the style takes effect.
 */
package org.telegram.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import im.kexin.app.messenger.R;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ui_v3.ThemeUtils;

/**
 * Picks the app's skin: the default or the dark style. The choice is stored by ThemeUtils and
 * the screen is recreated in it.
 */
public class ThemeActivity extends BaseFragment {

    /**
     * Indexed like titles: row 0 saves "default" and row 1 saves "dark".
     */
    private static final String[] THEMES = {"default", "dark"};

    @Override
    public View createView(Context context) {
        enableDefault(LocaleController.getString("ThemeTitle", R.string.ThemeTitle));
        ScreenRows list = new ScreenRows(context);
        String[] titles = {
            LocaleController.getString("ThemeDefault", R.string.ThemeDefault),
            LocaleController.getString("ThemeDark", R.string.ThemeDark)};
        // Only AppThemeDark counts as dark; any other style marks row 0.
        int current = ThemeUtils.getTheme() == R.style.AppThemeDark ? 1 : 0;
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            list.row(titles[i], i == current ? "\u2713" : "", v -> select(index));
        }
        return list.scrollView;
    }

    private void select(int index) {
        ThemeUtils.saveTheme(THEMES[index]);
        Activity activity = getParentActivity();
        // If the fragment is detached, the choice is still saved but not applied now.
        if (activity != null) {
            activity.recreate();
        }
    }
}
