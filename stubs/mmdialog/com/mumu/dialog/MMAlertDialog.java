// Stand-in for mmDialog (com.mumu.dialog): only the members this app calls, written from its callers.
package com.mumu.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Alert dialogs with a title, a message, a cancel and a confirm button.
 */
public class MMAlertDialog {

    /** True when the context is an activity that is finishing or destroyed. */
    public static boolean isDestroy(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /**
     * Shows the dialog. Cancel (shown only with a listener) closes it and tells its listener;
     * confirm tells its listener and leaves closing to it; showClose adds a button that only
     * closes it.
     */
    public static AlertDialog showDialog(Context context, String title, String msg, String cancelText, String confirmText,
                                         boolean cancelable, boolean showClose,
                                         DialogInterface.OnClickListener cancelListener,
                                         final DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, null);
        if (cancelListener != null) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        if (showClose) {
            builder.setNeutralButton("×", null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        return dialog;
    }
}
