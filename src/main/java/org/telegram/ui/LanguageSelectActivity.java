/*
 * Lists three language rows with a tick on the one matching the saved code. A tap saves or clears
 * that code and recreates the hosting activity.
 */
package org.telegram.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quararia.base.utils.LanguageUtil;
import com.quararia.base.utils.SPUtils;

import im.kexin.app.messenger.R;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * Picks the app's language: the system's, English or Chinese. The code is stored where
 * LanguageUtil reads it and the screen is recreated in the new language.
 */
public class LanguageSelectActivity extends BaseFragment {

    /**
     * Indexes match the titles array. The empty system entry is never stored; choosing it removes
     * the key instead.
     */
    private static final String[] CODES = {"", "en", "zh_CN"};

    @Override
    public View createView(Context context) {
        enableDefault(LocaleController.getString("Language", R.string.Language));
        ScreenRows list = new ScreenRows(context);
        String[] titles = {
            LocaleController.getString("LanguageSystem", R.string.LanguageSystem), "English", "简体中文"};
        String saved = SPUtils.getDatasString(LanguageUtil.KEY_LANGUAGE);
        for (int i = 0; i < CODES.length; i++) {
            final int index = i;
            // With nothing saved, only the first row is ticked. A saved "en" ticks index 1, and a
            // saved code not in CODES ticks no row.
            boolean current = TextUtils.isEmpty(saved) ? i == 0 : CODES[i].equals(saved);
            list.row(titles[i], current ? "\u2713" : "", v -> select(index));
        }
        return list.scrollView;
    }

    private void select(int index) {
        if (index == 0) {
            SPUtils.remove(LanguageUtil.KEY_LANGUAGE);
        } else {
            SPUtils.setDatas(LanguageUtil.KEY_LANGUAGE, CODES[index]);
        }
        Activity activity = getParentActivity();
        if (activity != null) {
            // If there is no activity, nothing is recreated, but the choice has already been
            // stored.
            activity.recreate();
        }
    }
}
