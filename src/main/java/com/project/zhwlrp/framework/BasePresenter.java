/*
 * Base class for presenters that track network connectivity for a Context. initPresenter stores
 * the context, reports the current network state once when the INTERNET permission is granted,
 * runs initData if asked, and registers a connectivity receiver. exitPresenter runs releaseData
 * and unregisters that receiver. Subclasses supply initData, releaseData and
 * notifyNetworkAvailable, which the receiver calls again on each connectivity change.
 */
package com.project.zhwlrp.framework;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import wd.android.util.net.NetworkUtil;

public abstract class BasePresenter implements IPresenter {
    private ConnectionChangeReceiver mConnectionChangeReceiver;

    private Context mContext;

    public BasePresenter() {
    }

    public void initPresenter(Context context, boolean isFragment) {
        mContext = context;
        // With a null context nothing is reported and no receiver is registered, so exitPresenter
        // later only runs releaseData.
        if (mContext == null)
            return;

        if (isPermissionGranted(mContext)) {
            int netWorkType = NetworkUtil.getNetWorkAvailable(mContext);
            // -1000 means no network is available
            if (netWorkType == -1000) {
                notifyNetworkAvailable(false, netWorkType);
            } else {
                notifyNetworkAvailable(true, netWorkType);
            }
        }

        // initData runs here only for callers that pass true; PresenterLoader passes true.
        if (isFragment) {
            initData();
        }

        try {
            IntentFilter filter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            // Each call registers a new receiver and keeps only the latest reference, which is the
            // one exitPresenter unregisters; a failed registration is swallowed, and the presenter
            // then gets no change notifications.
            this.mConnectionChangeReceiver = new ConnectionChangeReceiver();
            mContext.registerReceiver(this.mConnectionChangeReceiver, filter);
        } catch (Exception e) {
        }
    }

    public void exitPresenter() {
        // releaseData runs first, even when no context was stored.
        releaseData();
        if (null != mContext) {
            if (null != mConnectionChangeReceiver) {
                try {
                    // Exceptions are ignored, so exitPresenter does not throw when the receiver
                    // was never registered or was already removed.
                    mContext.unregisterReceiver(mConnectionChangeReceiver);
                } catch (Exception e) {
                }
            }
        }
    }


    protected abstract void initData();

    protected abstract void releaseData();

    protected abstract void notifyNetworkAvailable(boolean isAvailable, int type);

    private boolean isPermissionGranted(Context context) {
        if (null == context) {
            return false;
        }

        int result = ContextCompat.checkSelfPermission(context,
                Manifest.permission.INTERNET);

        return result == PackageManager.PERMISSION_GRANTED;
    }

    private class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts that arrive after the owning Activity starts finishing are dropped, so
            // subclasses are not notified during teardown.
            if (mContext != null && mContext instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) mContext;
                if (activity.isFinishing()) {
                    return;
                }
            } else if (mContext != null && mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                if (activity.isFinishing()) {
                    return;
                }
            }

            boolean isPermission = isPermissionGranted(mContext);
            if (isPermission) {
                // The network type is read through the broadcast's context, while the permission
                // check uses the stored one.
                int netWorkType = NetworkUtil.getNetWorkAvailable(context);
                if (netWorkType == -1000) {
                    notifyNetworkAvailable(false, netWorkType);
                    Log.e("BasePresenter",
                            "== ConnectionChangeReceiver onReceive,"
                                    + "network is not available");
                } else {
                    notifyNetworkAvailable(true, netWorkType);
                    Log.d("BasePresenter",
                            "== ConnectionChangeReceiver onReceive,"
                                    + "network is available,type=" + netWorkType);
                }
            }
        }
    }
}
