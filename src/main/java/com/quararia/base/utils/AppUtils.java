/*
 * Static helpers around the package manager and file sharing. Version name and code come from the
 * app's own PackageInfo. getUri and install choose between a FileProvider content uri and a plain
 * file uri according to the running Android version.
 */
package com.quararia.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.quararia.base.BaseLibUtils;

import java.io.File;

public class AppUtils {

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceId() {
        // Reads through the context that BaseLibUtils.getContext returns rather than a context
        // passed in.
        return Settings.Secure.getString(BaseLibUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // When the package lookup fails, the name falls back to "" here and the code falls back to
        // 0 below.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getPacketName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(info).toString();
    }

    /**
     * A content uri through the app's FileProvider (authority package + ".provider") from Android
     * 7 on, granting the intent read access; a file uri before.
     */
    public static Uri getUri(Intent intent, Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return FileProvider.getUriForFile(context, getPacketName(context) + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Opens the package installer for the APK at path, shared through the FileProvider authority.
     */
    public static void install(Context context, String path, String authority) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android 7 on, handing a file uri to another app throws, so the APK is shared as a
        // content uri. The authority has to match a FileProvider declared in the manifest, or
        // getUriForFile throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, authority, file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Returns null instead of throwing NameNotFoundException, and both version getters turn that
     * null into their defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
