/*
 * Builds the foreground notification for DownLoadService. createNotification must run first: on
 * Android O and later it makes the silent upload channel, and it makes the ongoing builder.
 * updateProgress and downFail reuse that builder to post notification id 200 as the service's
 * foreground notification, and hideNotification leaves foreground state.
 */
package im.kexin.app.messenger.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import im.kexin.app.messenger.R;

public class NotifyProgress {
    /**
     * Stays null until createNotification, so calling updateProgress or downFail earlier throws
     * NullPointerException.
     */
    public NotificationCompat.Builder mBuilder = null;
    public NotificationChannel mNotificationChannel = null;
    /**
     * Set only on Android O and later, inside createNotification; hideNotification uses it on
     * those versions only.
     */
    public NotificationManager mNotificationManager;
    private Context context;

    public NotifyProgress(Context c) {
        context = c;
    }

    public void init() {
    }


    public void createNotification() {
        if (mNotificationChannel == null) {
            NotificationChannel n = null;
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                n = new NotificationChannel("upload", "upload", NotificationManager.IMPORTANCE_DEFAULT); //Android O requireds a Notification Channel.
                // Sound and vibration are turned off on the channel because from O onward the
                // channel settings, not the builder's, decide alerting.
                n.setSound(null,null);
                n.enableVibration(false);
                mNotificationChannel = n;

                //Register the channel with the system
                mNotificationManager.createNotificationChannel(mNotificationChannel);
            }
        }

        if (mBuilder == null) {

            //init notification progress bar
            mBuilder = new NotificationCompat.Builder(context, "upload")
                    .setSmallIcon(R.mipmap.ic_kexin_launcher_round)
                    .setContentText("正在更新")
                    .setOnlyAlertOnce(false)
                    .setAutoCancel(false)
                    .setOngoing(true);

            mBuilder.setVibrate(new long[]{0l});
            mBuilder.setSound(null);
        }

    }

    public void hideNotification(DownLoadService context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.stopForeground(true);
            mNotificationManager.deleteNotificationChannel("upload");
            // Cleared so the next createNotification creates the deleted channel again.
            mNotificationChannel = null;
        } else {
            context.stopForeground(true);
        }
    }

    public void updateProgress(DownLoadService context, int progress) {
        // Clamps only the top: 150 becomes 100, while a negative value passes through unchanged.
        if (progress>=100){
            progress=100;
        }

        //Show a progress bar
        mBuilder.setProgress(100, progress, false);
        // Reusing id 200 each time replaces the earlier notification instead of adding a new one.
        context.startForeground(200, mBuilder.build());

    }

    public void downFail(DownLoadService context){
        mBuilder.setContentText("下载失败");
        context.startForeground(200, mBuilder.build());
    }

}
