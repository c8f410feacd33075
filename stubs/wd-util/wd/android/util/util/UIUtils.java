// Stand-in for the in-house wd.android.util library: only the members this app calls, written from its callers.
package wd.android.util.util;

import android.view.View;

public class UIUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }
}
