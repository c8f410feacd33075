/*
 * Sets up push registration at startup, only in the process whose name equals the package name.
 * There, if Google Play services report success, init starts Firebase Analytics and requests the
 * instance id, sending its token to MessagesController.sendRegistrationToServer when the task
 * succeeds. If Play services are unavailable or that setup throws, init instead binds the
 * application context to the lazily created singleton.
 */
package im.kexin.app.messenger.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.lang.ref.WeakReference;
import java.util.List;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.MessagesController;

public class PushMessagesController {

    private static PushMessagesController sInstance;

    /**
     * Weak reference to the application context, so holding it here does not keep that context
     * from being collected.
     */
    private WeakReference<Context> mContextRef;

    private final Handler mHandler;

    public static PushMessagesController getInstance() {
        synchronized (PushMessagesController.class) {
            if (sInstance == null) {
                sInstance = new PushMessagesController();
            }
            return sInstance;
        }
    }

    private PushMessagesController() {
        // Tied to the main looper, so messages sent to this handler are processed on the UI thread
        // whichever thread sends them.
        mHandler = new Handler(Looper.getMainLooper(), this::handlePushMessage);
    }
    private boolean handlePushMessage(@NonNull Message msg) {

        return true;
    }

    private void bindContext(@NonNull Context context) {
        Context appContext = context.getApplicationContext();
        mContextRef = new WeakReference<>(appContext);
    }

    public static void init(@NonNull Context context) {
        if (isHostProcess(context)) {
            try {
                if (checkGoogleApiAvailability(context)) {
                    FirebaseAnalytics.getInstance(context);
                    FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            InstanceIdResult instanceIdResult = task.getResult();
                            // A null result gives a null token, which is still passed to
                            // sendRegistrationToServer.
                            String token = instanceIdResult == null ? null : instanceIdResult.getToken();
                            MessagesController.sendRegistrationToServer(token);
                        }
                    });
                    // Returning here skips bindContext, so the context is bound only when Play
                    // services are missing or the setup above threw.
                    return;
                }
            } catch (Exception e) {

            }

            getInstance().bindContext(context);
        }
    }
    private static boolean checkGoogleApiAvailability(Context context) {
        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int resultCode = googleAPI.isGooglePlayServicesAvailable(context);
            // Any status other than SUCCESS, such as a missing or outdated Play services install,
            // counts as unavailable.
            return resultCode == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            FileLog.e(e);
        }
        return false;
    }

    private static boolean isHostProcess(@NonNull Context context) {
        int pid = Process.myPid();
        Context appContext = context.getApplicationContext();
        String packageName = appContext.getPackageName();
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
            // Requires both the pid and the exact package name to match, so a secondary process of
            // the same app, named like package:suffix, gives false.
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (pid == processInfo.pid && packageName.equals(processInfo.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
