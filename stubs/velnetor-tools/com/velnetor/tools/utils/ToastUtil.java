// Stand-in for the Jrmf tools SDK (com.velnetor.tools): only the members this app calls, written from its callers.
package com.velnetor.tools.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast sLast;

    public static void showToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Replaces the toast showing now instead of queueing behind it. */
    public static void showNoWaitToast(Context context, String msg) {
        if (sLast != null) {
            sLast.cancel();
        }
        sLast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sLast.show();
    }
}
