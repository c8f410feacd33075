package im.kexin.app.messenger.utils;

// Stand-in for the JShare / WeChat social SDK, which can't run here: sharing goes through the
// system share sheet (ACTION_SEND); the WeChat login answers onFail.

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import im.kexin.app.messenger.bean.WxUserInfoBean;

import org.telegram.messenger.FileLog;

public class JPushUtils {

    public static final String NAME_Wechat = "Wechat";

    /** Error code given to OnGetUserInfo.onFail when no WeChat login is available. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    public interface OnGetUserInfo {
        void onSuccess(WxUserInfoBean wxUserInfoBean);

        void onFail(int code);
    }

    /** WeChat login: not available on this build. */
    public static void auth(OnGetUserInfo listener) {
        if (listener != null) {
            listener.onFail(ERROR_NOT_AVAILABLE);
        }
    }

    /** Shares an image. */
    public static void share(Activity activity, int type, Bitmap bitmap) {
        share(activity, type, bitmap, null, null, null, null);
    }

    /** Shares a text (title, description and text, e.g. an invite) or, with a bitmap, an image. */
    public static void share(Activity activity, int type, Bitmap bitmap, String title, String description, String text) {
        share(activity, type, bitmap, title, description, text, null);
    }

    /** platform names the app to share to (e.g. NAME_Wechat); the system share sheet lets the user pick it. */
    public static void share(Activity activity, int type, Bitmap bitmap, String title, String description, String text, String platform) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (bitmap != null) {
                String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, description);
                if (path == null) {
                    return;
                }
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            } else {
                intent.setType("text/plain");
                StringBuilder body = new StringBuilder();
                if (!TextUtils.isEmpty(description)) {
                    body.append(description);
                }
                if (!TextUtils.isEmpty(text)) {
                    if (body.length() > 0) {
                        body.append('\n');
                    }
                    body.append(text);
                }
                intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            }
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
            }
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            FileLog.e(e);
        }
    }
}
