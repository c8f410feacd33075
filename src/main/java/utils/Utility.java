/*
 * Static helpers for screen size in pixels, sp-to-pixel conversion, a mobile-number check, a
 * repeat-tap guard, starting an Activity from any context, and showing the soft keyboard.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Pattern;

public class Utility {

    /**
     * "13812345678" matches: a 1, then 3 from the range 3–9, then nine more digits. "12812345678"
     * fails on its second digit.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * One timestamp shared by every caller, with no synchronization.
     */
    private static long lastKeyClickTime;

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Screen width in pixels. */
    public static int getsW(Context context) {
        return metrics(context).widthPixels;
    }

    /** Screen height in pixels. */
    public static int getsH(Context context) {
        return metrics(context).heightPixels;
    }

    public static int sp2px(Context context, float spValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 sp at scaledDensity 1.5
        // gives 22.5 + 0.5 = 23.
        return (int) (spValue * metrics(context).scaledDensity + 0.5f);
    }

    /** A mainland mobile number: 11 digits starting with 13–19. */
    public static boolean isMobile(String number) {
        // The input is trimmed first, so surrounding spaces still pass, and null returns false.
        return number != null && MOBILE.matcher(number.trim()).matches();
    }

    /** True when called again within 500 ms of the previous call. */
    public static boolean isFastKeyClick() {
        long now = System.currentTimeMillis();
        // The first call compares against 0 and returns false. Every call updates the timestamp,
        // even a fast one, so taps 300 ms apart keep returning true.
        boolean fast = now - lastKeyClickTime < 500;
        lastKeyClickTime = now;
        return fast;
    }

    public static void startActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an Activity from a context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Focuses the view and opens the soft keyboard for it once it is laid out (context may be null: the view's is used). */
    public static void showSoftInput(final Context context, final View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The 200 ms delay gives the view time to take focus and attach before the keyboard is
        // asked for.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) (context != null ? context : view.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Sets the window's soft input mode to show the keyboard, rather than asking
        // InputMethodManager directly.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
