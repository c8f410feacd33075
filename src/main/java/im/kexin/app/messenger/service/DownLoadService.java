/*
 * Android service that downloads an update package and installs it. A start intent with a url
 * begins a DownloadUtil download whose progress drives NotifyProgress; one with isFromNotification
 * installs the file at paths. Both run only while DownloadUtil.isNormal() is true, and success and
 * failure both end in stopSelf.
 */
package im.kexin.app.messenger.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.quararia.base.http.DownloadUtil;
import com.quararia.base.utils.AppUtils;
import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.ApplicationLoader;

public class DownLoadService extends Service {

    Context context;
    private int progress = 0;

    NotifyProgress notifyProgress;
    /**
     * Static so UploadUtils can check it without a service reference; it is true from onCreate to
     * onDestroy, which tracks the service lifetime rather than the download itself.
     */
    public static boolean downloading = false;

    /*在onCreate中进行初始化操作*/
    @Override
    public void onCreate() {
        super.onCreate();
        downloading = true;
        context = this;
        // Reset on each create, so the first non-zero progress callback differs from it and
        // updates the notification.
        progress = 0;

        notifyProgress = new NotifyProgress(context);
        notifyProgress.init();
        notifyProgress.createNotification();
    }


    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent event, int flags, int startId) {
        if (event!=null) {
            boolean fromNotification = event.getBooleanExtra("isFromNotification", false);
            final String download_url = event.getStringExtra("url");
            // The notification flag is checked first, so an intent carrying both the flag and a
            // url installs and does not download again.
            if (fromNotification && DownloadUtil.getInstance().isNormal()) { //点击通知进行安装
                AppUtils.install(context, paths, getProvider());
            } else if (!TextUtils.isEmpty(download_url)  && DownloadUtil.getInstance().isNormal()) {
                DownloadUtil downloadUtil = DownloadUtil.getInstance();
                downloadUtil.url(download_url);
                downloadUtil.listener(new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String path) {//下载成功后进行安装
                        // Kept in the field so the install thread here and a later tap on the
                        // notification use the same path.
                        paths = path;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.install(context, paths, getProvider());
                                stopSelf();//停止服务
                            }
                        }).start();

                    }

                    @Override
                    public void onDownloading(int progress) {
                        //有过progress和当前进度不一样的时候才通知
                        if (DownLoadService.this.progress != progress) {
                            // Example: callbacks 5, 5, 6 give two notification updates, one for 5
                            // and one for 6.
                            DownLoadService.this.progress = progress;
                            notifyProgress.updateProgress(DownLoadService.this, DownLoadService.this.progress);
                        }


                    }

                    @Override
                    public void onDownloadFailed() {
                        notifyProgress.downFail(DownLoadService.this);
                        Toasts.show(context, "下载失败");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                stopSelf();//停止服务
                            }
                        }).start();
                    }
                });
                downloadUtil.start();
            }
        }

        return super.onStartCommand(event, flags, startId);
    }

    public String getProvider() {//通过包名获取FileProvider
        // Example: a package name p gives the authority p.provider, which has to match the
        // declared FileProvider for AppUtils.install to hand over the file.
        return AppUtils.getPacketName(ApplicationLoader.applicationContext) + ".provider";
    }

    private String paths;//安装路径

    /*在onDestroy中进行资源回收操作*/
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before the notification goes so UploadUtils can show the update dialog again.
        downloading = false;
        notifyProgress.hideNotification(this);
    }


}
