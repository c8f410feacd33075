/*
 * Shows self-update prompts over the app's activities and reacts to check results that arrive by
 * broadcast. register() pushes each calling activity onto a stack of weak references, and on first
 * use it hooks lifecycle callbacks and a receiver to the application. The topmost live activity on
 * that stack is the target for dialogs, and the resumed activity is tracked separately. A
 * broadcast result either installs at once, shows an update dialog or shows a toast. The dialog
 * buttons enqueue a download with UpdateService or launch the install intent. One shared mAlert
 * holds the current dialog, and each show method dismisses the previous one first, so register()
 * must run before any prompt can appear.
 */
package org.zaldedex.android.update;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.NotificationManagerCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * The Manager of Application Self-updating.
 */
public class UpdateManager {

    /**
     * Created lazily in getInstance under the class lock, so all callers share one manager and its
     * stack, dialog and receiver.
     */
    private static UpdateManager sInstance;

    /**
     * The one dialog this manager owns at a time; showWaitingAlert and showUpdateAlert dismiss it
     * before replacing it.
     */
    private AlertDialog mAlert;

    // 是否发起主动式的更新检查
    private boolean mUseUI;

    // 尚未安装的更新信息
    private UpdateEntity mForeUpdateInfo;

    /**
     * Application context; register treats a null or cleared reference as not yet registered and
     * then attaches the callbacks and receiver.
     */
    private WeakReference<Context> mContextRef;
    /**
     * Set when an activity resumes and cleared when that same activity pauses; onUpdateReceive
     * prompts only when the target activity equals this one.
     */
    private WeakReference<Activity> mCurrentRef;

    /**
     * Listens on the package-specific action that register() builds, and hands every result to
     * onUpdateReceive.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onUpdateReceive(context, intent);
        }
    };

    /**
     * Only resume, pause and destroy are used, to track the foreground activity and to close
     * dialogs whose window is going away.
     */
    private final Application.ActivityLifecycleCallbacks mCallbacks =
        new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                UpdateManager.this.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                UpdateManager.this.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                UpdateManager.this.onActivityDestroyed(activity);
            }
        };

    /**
     * Activities passed to register, newest on top; getTargetActivity pops entries only after
     * their activity has been collected.
     */
    private final Stack<WeakReference<Activity>> mStack = new Stack<>();

    private static UpdateManager getInstance() {
        synchronized (UpdateManager.class) {
            if (sInstance == null) {
                sInstance = new UpdateManager();
            }
            return sInstance;
        }
    }

    private UpdateManager() {
    }

    /**
     * On returning to the target activity while a dialog is up and a pending forced update's
     * package file now checks out, the dialog is replaced by the install prompt.
     */
    private void onActivityResumed(Activity activity) {
        boolean install = mAlert != null && mAlert.isShowing()
            && mForeUpdateInfo != null && getTargetActivity() == activity
            && UpdateHelper.checkUpdatePackageFile(mForeUpdateInfo.getLocalPath());
        if (install) {
            UpdateEntity info = mForeUpdateInfo;
            mForeUpdateInfo = null; // Set null before showAlert!
            showUpdateAlert(activity, info);
        }
        // Recorded after the check, so this activity counts as foreground for later broadcasts.
        mCurrentRef = new WeakReference<Activity>(activity);
    }

    private void onActivityPaused(Activity activity) {
        Activity foregroundActivity = getCurrentActivity();
        // Clears only when the pausing activity is the recorded one, so a pause arriving after
        // another activity's resume keeps the newer record.
        if (foregroundActivity != null && foregroundActivity == activity) {
            mCurrentRef = null;
        }
    }

    private void onActivityDestroyed(Activity activity) {
        Activity targetActivity = getTargetActivity();
        // A dialog built on the target activity is dismissed when that activity is destroyed, so
        // it does not outlive its window.
        if (targetActivity != null && targetActivity == activity) {
            if (mAlert != null && mAlert.isShowing()) {
                mAlert.dismiss();
            }
        }
    }

    private void dismissAlert() {
        if (mAlert != null && mAlert.isShowing())
            mAlert.dismiss();
    }

    private Activity getCurrentActivity() {
        if (mCurrentRef != null) {
            return mCurrentRef.get();
        }
        return null;
    }

    /**
     * Returns the newest activity that is still alive, popping cleared entries on the way. For a
     * stack [A alive, B cleared] with B on top, B is popped and A is returned. Returns null once
     * the stack is empty.
     */
    private Activity getTargetActivity() {
        WeakReference<Activity> activityRef;
        Activity targetActivity = null;
        while (!mStack.empty()) {
            activityRef = mStack.peek();
            if (activityRef != null) {
                targetActivity = activityRef.get();
            }
            if (targetActivity != null) break;
            mStack.pop();
        }
        return targetActivity;
    }

    /**
     * Builds a spinner-and-text dialog on the given activity; cancelable decides whether back or
     * an outside tap can close it.
     */
    private void showWaitingAlert(@NonNull Activity activity, CharSequence message,
                                  boolean cancelable) {

        dismissAlert();

        // View initialize
        int padding = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8F, activity.getResources().getDisplayMetrics()
        );
        Context context = activity.getApplicationContext();
        CircularProgressDrawable drawable = new CircularProgressDrawable(context);
        drawable.setStyle(CircularProgressDrawable.LARGE);
        drawable.setBounds(0, 0, padding * 6, padding * 6);

        AppCompatTextView messageView = new AppCompatTextView(context);
        messageView.setTextAppearance(context, R.style.TextAppearance_AppCompat_Body1);
        messageView.setCompoundDrawables(drawable, null, null, null);
        messageView.setPadding(padding, padding, padding * 3, padding);
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        messageView.setText(message);
        // The progress drawable only animates after start().
        drawable.start();

        // Dialog initialize
        AlertDialog.Builder builder = new AlertDialog.Builder(
            activity, R.style.Theme_AppCompat_Light_Dialog
        );

        builder.setCancelable(cancelable);
        builder.setView(messageView);

        mAlert = builder.create();
        mAlert.show();
    }

    /**
     * Chooses between install and download buttons depending on whether the local package file
     * passes the check. A forced update gets no negative button, so the dialog cannot be closed
     * without acting on it.
     */
    private void showUpdateAlert(@NonNull Activity activity, @NonNull UpdateEntity info) {
        dismissAlert();

        Context context = activity.getApplicationContext();

        // Dialog initialize
        AlertDialog.Builder builder = new AlertDialog.Builder(
            activity, R.style.Theme_AppCompat_Light_Dialog_Alert
        );

        // Attached to the positive button after show, in place of a DialogInterface listener, so a
        // click does not close the dialog by itself and a forced update can stay on screen.
        View.OnClickListener listener;

        builder.setCancelable(false);
        builder.setTitle(context.getString(R.string.update_find_new_version));
        builder.setMessage(info.getUpdateLog());

        if (UpdateHelper.checkUpdatePackageFile(info.getLocalPath())) {
            builder.setPositiveButton(context.getString(R.string.update_install_now), null);
            if (!info.isLocalForce()) {
                builder.setNegativeButton(context.getString(R.string.update_after_deal), null);
            }

            // Install path: a non-forced dialog closes first, a forced one stays up, and both
            // launch the installer.
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!info.isLocalForce()) {
                        dismissAlert();
                    }
                    checkInstall(activity, info);
                }
            };
        } else {
            builder.setPositiveButton(context.getString(R.string.update_download_now), null);
            if (!info.isLocalForce()) {
                builder.setNegativeButton(context.getString(R.string.update_ignore_version),
                                          new DialogInterface.OnClickListener() {
                                              @Override
                                              public void onClick(DialogInterface dialog,
                                                                  int which) {
                                                  dialog.dismiss();
                                                  // Records the offered version through UpdateHelper
                                                  // so it can be skipped later.
                                                  UpdateHelper.saveUpdateIgnoreVersion(
                                                      activity, info.getTargetVersion()
                                                  );
                                              }
                                          });
            }

            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.isLocalForce()) {
                        // Keep the forced update to prompt again when the activity resumes
                        mForeUpdateInfo = info;
                        CharSequence message = activity.getApplicationContext().getString(
                            R.string.update_downloading
                        );
                        showWaitingAlert(activity, message, false);
                    } else {
                        // For a non-forced update, the dialog closes and the download runs without
                        // a visible prompt.
                        mAlert.dismiss();
                    }
                    // Hands the entity to UpdateService, which runs UpdateLoader for it.
                    checkDownload(activity, info);
                }
            };
        }

        mAlert = builder.create();
        mAlert.show();

        // getButton returns a button only after show() has built the dialog's views, so this step
        // must follow show().
        if (mAlert.getButton(Dialog.BUTTON_POSITIVE) != null) {
            mAlert.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(listener);
        }
    }

    /**
     * A broadcast without "flag" is ignored, and one without "data" just closes any dialog.
     * PRE_INSTALL installs right away on the target activity. Any other flag prompts only if the
     * target is in the foreground and, in UI mode, only while a dialog is still showing.
     */
    private void onUpdateReceive(Context context, Intent intent) {
        if (!intent.hasExtra("flag")) return;

        UpdateEntity info = (UpdateEntity) intent.getSerializableExtra("data");
        int flag = intent.getIntExtra("flag", 0);
        Activity activity = getTargetActivity();

        if (info == null) {
            dismissAlert();
            return;
        }

        try {
            // Install the application package if the file can be found.
            if (UpdateState.PRE_INSTALL.value() == flag) {
                checkInstall(activity, info);
                return;
            }

            if (activity != getCurrentActivity()) return;
            // Finally, solve user prompt
            if (mUseUI && (mAlert == null || !mAlert.isShowing())) {
                return;
            }
        } finally {
            // Runs on the early returns too, so every broadcast that carries data closes the
            // current dialog before anything new is shown.
            dismissAlert();
        }

        // An available update gets the dialog; otherwise a toast reports the latest version, but
        // only when the check was started from the UI.
        if (info.isLocalUpdate()) {
            showUpdateAlert(activity, info);
        } else if (mUseUI) {
            context = context.getApplicationContext();
            String message = context.getString(R.string.update_latest_version);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every call pushes the activity, even a repeated one. Callbacks and receiver are attached
     * only when no live application context is held yet.
     */
    public static void register(@NonNull Activity activity) {
        UpdateManager manager = getInstance();
        if (manager.mContextRef == null || manager.mContextRef.get() == null) {
            activity.getApplication().registerActivityLifecycleCallbacks(manager.mCallbacks);
            Context context = activity.getApplicationContext();
            manager.mContextRef = new WeakReference<Context>(context);
            String action = UpdateHelper.buildCheckedAction(activity.getPackageName());
            context.registerReceiver(manager.mUpdateReceiver, new IntentFilter(action));
        }
        manager.mStack.push(new WeakReference<Activity>(activity));
    }

    /**
     * Packs the PRE_DOWNLOAD code and the entity into the extras that UpdateService.onHandleWork
     * reads.
     */
    private void checkDownload(@NonNull Context context, UpdateEntity info) {
        Intent intent = new Intent();
        intent.putExtra("flag", UpdateState.PRE_DOWNLOAD.value());
        intent.putExtra("data", info);

        UpdateService.enqueueWork(context, intent);
    }

    /**
     * Install the application package in response to prompts.
     *
     * @param info
     * The application package information.
     */
    private void checkInstall(Activity activity, UpdateEntity info) {
        // The package file is checked again at click or broadcast time instead of relying on the
        // check made when the dialog was built.
        if (UpdateHelper.checkUpdatePackageFile(info.getLocalPath())) {
            activity.startActivity(
                UpdateHelper.buildInstallIntent(activity, info.getLocalPath())
            );
        } else {
            // Cancel the update notification if the local application
            // package check fails.
            NotificationManagerCompat.from(activity).cancel("update", 33);
        }
    }
}
