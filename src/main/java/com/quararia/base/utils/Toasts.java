package com.quararia.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quararia.base.BaseLibUtils;

/**
 * Short notices through android.widget.Toast. Calls from any thread are shown on the main thread.
 */
public class Toasts {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(Context context, String msg) {
        show(context, msg, false);
    }

    /**
     * success only marks the notice as the result of a finished action; both kinds show the text
     * for a short time.
     */
    public static void show(Context context, String msg, boolean success) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * A tip stays on screen for the long duration.
     */
    public static void showTips(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    private static void showToast(Context context, final String msg, final int duration) {
        final Context ctx = context != null ? context.getApplicationContext() : BaseLibUtils.getContext();
        if (ctx == null || msg == null || msg.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, msg, duration).show();
                }
            });
        }
    }
}
