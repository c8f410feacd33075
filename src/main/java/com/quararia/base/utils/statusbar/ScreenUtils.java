package com.quararia.base.utils.statusbar;

import android.content.Context;

public class ScreenUtils {

    /**
     * Height in pixels of the system status bar, 0 when the system defines none.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
