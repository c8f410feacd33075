// Stand-in for mmDialog (com.mumu.dialog): only the members this app calls, written from its callers.
package com.mumu.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with a success (✓) or failure (✕) mark over its message.
 */
public class MMToast extends Toast {

    private MMToast(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private boolean success = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public MMToast create() {
            MMToast toast = new MMToast(context);
            int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
            TextView text = new TextView(context);
            text.setText((success ? "\u2713" : "\u2715") + "\n" + message);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(0xFFFFFFFF);
            text.setPadding(pad, pad, pad, pad);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(pad / 2f);
            text.setBackground(background);
            toast.setView(text);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            return toast;
        }
    }
}
