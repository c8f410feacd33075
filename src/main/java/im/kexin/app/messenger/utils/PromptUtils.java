package im.kexin.app.messenger.utils;

import android.app.AlertDialog;
import android.content.Context;

public class PromptUtils {

    /** A plain message dialog with an OK button. */
    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
