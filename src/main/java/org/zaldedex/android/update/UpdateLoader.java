/*
 * Downloads an update package to the entity's local path on the calling thread, shows its progress
 * in a low-importance notification, and reports the outcome through UpdateHelper.sendResult. If
 * the package file already passes UpdateHelper.checkUpdatePackageFile, nothing is downloaded and
 * PRE_INSTALL is sent at once. Bytes stream into a ".tmp" file next to the target, which is
 * renamed onto the target only after the whole body has been read. On success the same
 * notification (same tag and id) turns into a tappable install entry, and on failure it is
 * cancelled.
 */
package org.zaldedex.android.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Downloads the update package with a progress notification, then reports it ready to install.
 */
class UpdateLoader {
    private static final String TAG = "UpdateLoader";
    private static final String NOTIFY_TAG = "update";
    private static final int NOTIFY_ID = 33;
    private static final String CHANNEL_ID = "update";

    private final Context mContext;
    private final UpdateEntity mEntity;

    UpdateLoader(Context context, UpdateEntity entity) {
        mContext = context;
        mEntity = entity;
    }

    /** Runs on the caller's (worker) thread. */
    void execute() {
        // A null entity returns without sending any result.
        if (mEntity == null) return;
        if (UpdateHelper.checkUpdatePackageFile(mEntity.getLocalPath())) {
            UpdateHelper.sendResult(mContext, UpdateState.PRE_INSTALL, mEntity);
            return;
        }
        NotificationManagerCompat nm = NotificationManagerCompat.from(mContext);
        // Notification channels exist only from Android O on; older versions ignore the channel id
        // given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                mContext.getString(R.string.update_downloading), NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps the many progress updates posted under the same id from alerting
        // again each time.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(mContext.getString(R.string.update_downloading))
            .setOnlyAlertOnce(true)
            .setOngoing(true);

        File target = new File(mEntity.getLocalPath());
        File temp = new File(target.getPath() + ".tmp");
        try {
            File dir = target.getParentFile();
            // If the parent directory is missing and can't be made, the IOException leads to the
            // catch path below, like any network or write failure.
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("can't create " + dir);
            }
            try (UpdateStream in = new UpdateStream(mEntity.getDownloadUrl());
                 OutputStream out = new FileOutputStream(temp)) {
                // Any status other than 200 aborts through the catch path before any byte is
                // written.
                if (in.getResponseCode() != 200) {
                    throw new IOException("HTTP " + in.getResponseCode());
                }
                long total = in.getContentLength();
                long done = 0;
                int lastPercent = -1;
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf, 0, buf.length)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // done * 100 is computed in long, so large files can't overflow int; e.g.
                    // total 2,000,000 and done 500,000 give 25. An unknown length (total 0 or
                    // below) keeps percent at 0 and makes the bar indeterminate.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // The notification is rebuilt only when the whole percent changes, so a
                    // download of known length posts at most 101 updates, and one of unknown
                    // length posts only once.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        builder.setProgress(100, percent, total <= 0);
                        nm.notify(NOTIFY_TAG, NOTIFY_ID, builder.build());
                    }
                }
            }
            // renameTo reports failure by returning false, so it is turned into an IOException
            // here to reach the same cleanup.
            if (!temp.renameTo(target)) {
                throw new IOException("can't move " + temp + " to " + target);
            }
        } catch (IOException e) {
            Log.e(TAG, "update download failed", e);
            // Removes the partial temp file and the progress notification, then reports DOWNLOADED
            // with a null entity.
            temp.delete();
            nm.cancel(NOTIFY_TAG, NOTIFY_ID);
            UpdateHelper.sendResult(mContext, UpdateState.DOWNLOADED, null);
            return;
        }

        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on; FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing intent with request code 0.
        PendingIntent install = PendingIntent.getActivity(mContext, 0,
            UpdateHelper.buildInstallIntent(mContext, target.getPath()),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A progress of (0, 0, false) removes the bar, and the entry becomes dismissible and
        // cancels itself when tapped.
        builder.setProgress(0, 0, false)
            .setOngoing(false)
            .setAutoCancel(true)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle(mContext.getString(R.string.update_install_now))
            .setContentIntent(install);
        nm.notify(NOTIFY_TAG, NOTIFY_ID, builder.build());
        UpdateHelper.sendResult(mContext, UpdateState.PRE_INSTALL, mEntity);
    }
}
