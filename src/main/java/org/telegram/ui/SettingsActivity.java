package org.telegram.ui;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import org.telegram.messenger.FileLog;

/**
 * Holds the link movement method that the settings dialogs give their message text.
 */
public class SettingsActivity {

    /**
     * Opens the links of a text view; a link that no installed app can open is logged instead of
     * ending the app.
     */
    public static class LinkMovementMethodMy extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            try {
                return super.onTouchEvent(widget, buffer, event);
            } catch (Exception e) {
                FileLog.e(e);
            }
            return false;
        }
    }
}
