/*
 * Downloads JSON from the given address and compares its versionCode with the installed version.
 * It then sends UpdateHelper a CHECKED result carrying an UpdateEntity. Any network, parse or
 * package error is logged, and the result is still sent, with a null entity.
 */
package org.zaldedex.android.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.pm.PackageInfoCompat;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Asks the update address for the latest version and reports it to UpdateManager.
 * The address answers JSON: {"versionCode": int, "updateLog": string, "url": apk url,
 * "force": boolean}.
 */
class UpdateChecker {
    private static final String TAG = "UpdateChecker";

    private final Context mContext;
    private final String mUrl;

    UpdateChecker(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    /** Runs on the caller's (worker) thread. */
    void execute() {
        UpdateEntity entity = null;
        try {
            JSONObject json = new JSONObject(fetch(mUrl));
            int target = json.getInt("versionCode");
            long current = PackageInfoCompat.getLongVersionCode(
                mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0));
            boolean force = json.optBoolean("force", false);
            // Worked case: installed 10, offered 12, and the user has ignored 12, so there is no
            // update unless force is true. An offer of 10 or lower is never forced, since force
            // only counts when the offer is newer.
            boolean newer = target > current;
            boolean update = newer && (force || target != UpdateHelper.getUpdateIgnoreVersion(mContext));
            // The local package path names the offered version, for example <update
            // dir>/<package>-12.apk.
            String path = new File(UpdateHelper.getUpdateDir(mContext),
                mContext.getPackageName() + "-" + target + ".apk").getAbsolutePath();
            // optString gives an empty string for an absent updateLog or url. An absent
            // versionCode throws from getInt instead and leaves entity null.
            entity = new UpdateEntity(target, json.optString("updateLog"), json.optString("url"),
                path, newer && force, update);
        } catch (IOException | org.json.JSONException | PackageManager.NameNotFoundException e) {
            Log.e(TAG, "update check failed", e);
        }
        UpdateHelper.sendResult(mContext, UpdateState.CHECKED, entity);
    }

    private static String fetch(String url) throws IOException {
        try (UpdateStream in = new UpdateStream(url)) {
            // Any status other than 200 becomes an IOException, so execute reports a null entity.
            if (in.getResponseCode() != 200) {
                throw new IOException("HTTP " + in.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
