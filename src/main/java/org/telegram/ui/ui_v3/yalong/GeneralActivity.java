/*
 * Lists three rows under the label_ll_general title: language, theme and data settings. Each tap
 * pushes a freshly built LanguageSelectActivity, ThemeActivity or DataSettingsActivity, so leaving
 * and tapping again opens a new instance.
 */
package org.telegram.ui.ui_v3.yalong;

import android.content.Context;
import android.view.View;

import im.kexin.app.messenger.R;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.DataSettingsActivity;
import org.telegram.ui.LanguageSelectActivity;
import org.telegram.ui.ScreenRows;
import org.telegram.ui.ThemeActivity;

/**
 * General settings, opened from the settings screen: the language, the theme and the data
 * settings.
 */
public class GeneralActivity extends BaseFragment {

    @Override
    public View createView(Context context) {
        // The title comes from the context's resources, while the row titles go through
        // LocaleController.
        enableDefault(context.getString(R.string.label_ll_general));
        ScreenRows list = new ScreenRows(context);
        // Each row's value is empty, so the rows show only their titles.
        list.row(LocaleController.getString("Language", R.string.Language), "", v -> presentFragment(new LanguageSelectActivity()));
        list.row(LocaleController.getString("ThemeTitle", R.string.ThemeTitle), "", v -> presentFragment(new ThemeActivity()));
        list.row(LocaleController.getString("DataSettings", R.string.DataSettings), "", v -> presentFragment(new DataSettingsActivity()));
        return list.scrollView;
    }
}
