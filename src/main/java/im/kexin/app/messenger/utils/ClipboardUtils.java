/*
 * Puts plain text on the system clipboard under the label "Info" and shows a localized
 * copy-success toast, both only when the clipboard service is available.
 */
package im.kexin.app.messenger.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.R;

import org.telegram.messenger.LocaleController;

/**
 * 粘贴板工具类
 */
public class ClipboardUtils {

    public static void copy(Context context, String content) {
        ClipData clip = ClipData.newPlainText("Info", content);
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(clip);
            Toasts.show(context,LocaleController.getString("ScanQrCodeCopyLinkSuccess", R.string.scan_code_copy_link_success),true);
        }
    }

}
