/*
 * Runs a QR scanner fragment that takes decoded text from the live camera view or from a photo
 * picked in the album, vibrates, then routes the text as an app URI or, failing that, opens it in
 * the browser. Picking a photo does not decode at once: didSelectPhotos puts a task in mCacheTask,
 * and onBecomeFullyVisible drains that queue once the picker has closed and this fragment shows
 * again. The same visibility hook requests any camera or vibrate permission not yet granted.
 * onResume and onPause are passed on to the scanner view. A permission answer resumes the view so
 * the camera can start after a grant.
 */
package org.telegram.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.UriInterceptProcessor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.zaldedex.android.zxing.QRBarcodeCallback;
import org.zaldedex.android.zxing.QRBarcodeHelper;
import org.zaldedex.android.zxing.QRBarcodeView;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ImageLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.messenger.browser.Browser;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.LayoutHelper;

/**
 * 扫一扫
 *
 */
public class ScavengingActivity extends BaseFragment implements PhotoAlbumPickerActivity.PhotoAlbumPickerActivityDelegate {

    private static final String TAG = "ScavengingActivity";

    private QRBarcodeView mBarcodeView;
    /**
     * Checked on every full visibility, and only the ones still denied are requested; VIBRATE is
     * checked again in onSuccess before vibrating.
     */
    private final String mPermissions[] = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.VIBRATE
    };

    /**
     * Work deferred from didSelectPhotos. It is run on the UI thread in FIFO order and fully
     * emptied in onBecomeFullyVisible.
     */
    private final Queue<Runnable> mCacheTask = new LinkedList<>();
    /**
     * Live camera results go through the same onSuccess path as album decodes.
     */
    private final QRBarcodeCallback mCallback = new QRBarcodeCallback() {

        @Override
        public void onResult(String content) {
            // 解析成功
            onSuccess(content);
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("Scavenging", R.string.menu_scavenging));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the back button; 0 matches the album item added to the menu below.
                if (id == -1) {
                    finishFragment();
                } else if (id == 0) {
                    // 打开相册选择图片
                    PhotoAlbumPickerActivity fragment = new PhotoAlbumPickerActivity(true, false, false, null);
                    // Picked photos come back to this fragment through didSelectPhotos.
                    fragment.setDelegate(ScavengingActivity.this);
                    presentFragment(fragment);
                }
            }
        });
        ActionBarMenu menu = actionBar.createMenu();
        menu.addItem(0, R.drawable.photos_group);

        FrameLayout frameLayout = new FrameLayout(context);
        // Returning true consumes every touch on the container, so touches stop at this fragment's
        // root.
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        fragmentView = frameLayout;
        mBarcodeView = new QRBarcodeView(context);
        mBarcodeView.setCaptureCallback(mCallback);
        frameLayout.addView(mBarcodeView, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, (float) ViewGroup.LayoutParams.MATCH_PARENT));
        return fragmentView;
    }

    @Override
    public void startPhotoSelectActivity() {
    }

    @Override
    public void didSelectPhotos(final ArrayList<SendMessagesHelper.SendingMediaInfo> photos) {
        // Only the first picked photo is decoded, so the list must hold at least one entry.
        final String path = photos.get(0).path;
        // The decode is queued rather than started here and begins only when this fragment becomes
        // fully visible again.
        mCacheTask.add(new Runnable() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void run() {
                new AsyncTask<String, String, String>() {

                    @Override
                    protected String doInBackground(String... params) {
                        // Stays null when no path is passed or decoding throws; onPostExecute
                        // treats null as no content.
                        String content = null;
                        if (params != null && params.length >= 1) {
                            try {
                                ImageLoader.loadBitmap(params[0], null, 1024, 1204, true);
                                // Decodes the file at the captured path, which is the same string
                                // passed as params[0].
                                Bitmap decodeBitmap = BitmapFactory.decodeFile(path);
                                content = QRBarcodeHelper.imageDecode(decodeBitmap);
                            } catch (Exception ignore) {
                                Log.i(TAG, String.valueOf(ignore));
                            }
                        }
                        return content;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // A non-empty result goes to onSuccess, which closes this fragment.
                        if (!TextUtils.isEmpty(result)) {
                            onSuccess(result);
                        }
                        // showNo shows a toast only for a null or empty result, so after a success
                        // it does nothing.
                        showNo(result);
                    }
                }.execute(path);
            }
        });
    }

    private void showNo(final String result) {
        AndroidUtilities.runOnUIThread(new Runnable() {

            @Override
            public void run() {
                if (TextUtils.isEmpty(result)) {
                    Toasts.show(mContext, LocaleController.getString(R.string.scan_no_content));
                }
            }
        });
    }

    private void onSuccess(String content) {
        Activity parent = getParentActivity();
        boolean needVibrate;
        // Below API 23 permissions are granted at install time, so vibration is taken as allowed.
        if (Build.VERSION.SDK_INT < 23) {
            needVibrate = true;
        } else {
            needVibrate = ContextCompat.checkSelfPermission(parent, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED;
        }
        if (needVibrate) {
            Vibrator vibrator = (Vibrator) parent.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A short 160 ms pulse as feedback for a successful scan.
                vibrator.vibrate(160);
            }
        }
        redirect(content);
    }

    private void redirect(String result) {
        // A null result does nothing and the scanner stays open.
        if (result != null) {
            try {
                Uri uri = Uri.parse(result);
                // The layout is kept in a local before the fragment is finished, and that local is
                // then handed to the URI handler.
                ActionBarLayout notificationsLayout = parentLayout;
                // Closes this fragment without animation before the result is handled.
                finishFragment(false);
                UriInterceptProcessor.handleAppUri(notificationsLayout, uri);
            } catch (Exception e) {
                Log.i(TAG, String.valueOf(e));
                finishFragment(false);
                Browser.openUrl(ApplicationLoader.applicationContext, result);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBarcodeView != null) {
            mBarcodeView.onResume();
        }
    }

    @Override
    protected void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();
        checkRequestPermissions();
        // Polls until the queue is empty; for example, one photo picked in the album leaves one
        // task, and running it starts its AsyncTask here.
        while (!mCacheTask.isEmpty()) {
            Runnable runnable = mCacheTask.poll();
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBarcodeView != null) {
            mBarcodeView.onPause();
        }
    }

    private void checkRequestPermissions() {
        Activity activity = getParentActivity();
        List<String> requests = new ArrayList<>();
        for (String permission : mPermissions) {
            // Collects only missing permissions; for example, with camera granted and vibrate
            // denied, only VIBRATE is requested, with request code 0.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                requests.add(permission);
            }
        }
        if (!requests.isEmpty()) {
            String[] request = requests.toArray(new String[0]);
            ActivityCompat.requestPermissions(getParentActivity(), request, 0);
        }
    }

    @Override
    public void onRequestPermissionsResultFragment(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResultFragment(requestCode, permissions, grantResults);
        // Resumes the scanner view after any answer, granted or not, so the camera can start if it
        // was just allowed.
        if (mBarcodeView != null) {
            mBarcodeView.onResume();
        }
    }
}
