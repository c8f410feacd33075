/*
 * Shows an update dialog and starts the download. Callers set url, version_num, is_must and msg
 * through the chained setters on the shared instance, then call show, which refuses while
 * DownLoadService is running, fills a default message from R.string.newapk when msg is empty, and
 * opens UpdateVersionDialog. Confirming starts DownLoadService with the url; declining exits the
 * process when is_must is true and otherwise drops the shared instance.
 */
package im.kexin.app.messenger.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.R;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ui_v3.yalong.UpdateVersionDialog;

public class UploadUtils {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object
     * to another thread.
     */
    private volatile static UploadUtils sInstance = null;
    private String url;
    private String version_num;
    private boolean is_must = false;
    private String msg;

    public UploadUtils msg(String msg) {
        this.msg = msg;
        return this;
    }

    private UploadUtils() {
    }

    public static UploadUtils getInstance() {
        if (sInstance == null) {
            synchronized (UploadUtils.class) {
                if (sInstance == null) {
                    sInstance = new UploadUtils();
                }
            }
        }
        return sInstance;
    }


    public UploadUtils url(String url) {
        this.url = url;
        return this;
    }

    public UploadUtils version_num(String version_num) {
        this.version_num = version_num;
        return this;
    }

    public UploadUtils is_must(boolean is_must) {
        this.is_must = is_must;
        return this;
    }

    public void show(Context context) {
        if (DownLoadService.downloading) {
            Toasts.showTips(context, "正在更新");
            return;
        }
        LocaleController.formatString("", R.string.title);
        if (TextUtils.isEmpty(msg)) {
            msg = LocaleController.formatString("", R.string.newapk);
        }


        UpdateVersionDialog updateDialog = new UpdateVersionDialog(context, msg, version_num, new UpdateVersionDialog.ActionOperListener() {
            @Override
            public void setPositiveAction() {
                download(context);

            }

            @Override
            public void setNegativeAction() {
                if (is_must) {
                    System.exit(0);
                } else {
                    // The next getInstance call builds a fresh object, so values set for this
                    // dialog are not carried over.
                    sInstance = null;
                }

            }
        });
        // The context must be a FragmentActivity; any other Context makes this cast throw
        // ClassCastException.
        updateDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");

    }

    public void download(Context context) {
        Toasts.showTips(context, "开始后台下载，请不要退出程序");
        Intent i = new Intent(context, DownLoadService.class);
        i.putExtra("url", url);
        context.startService(i);

    }

}
