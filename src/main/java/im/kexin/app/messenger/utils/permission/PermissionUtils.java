/*
 * Requests Android runtime permissions in fixed groups through AndPermission and reports the
 * result to a caller-supplied OnResult. Each group method passes one static array to request,
 * which builds the runtime request, attaches the grant and denial handlers and starts it. Results
 * arrive later through those handlers, and an exception thrown while setting up the request goes
 * to the same failure callback.
 */
package im.kexin.app.messenger.utils.permission;

import android.Manifest;
import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class PermissionUtils {

    private static String[] PERMISSIONS_All_NEED = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };


    private static String[] PERMISSIONS_SD_NEED = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Asking for the camera also asks for storage read and write, so the user is prompted for all
     * three at once.
     */
    private static String[] PERMISSIONS_CAMERA_NEED = {
            Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static String[] PERMISSIONS_CAMERA_AND_AUDIO = {
            Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static String[] PERMISSIONS_LOCATION_NEED = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private static String[] PERMISSIONS_PHONE_BOOK = {
            Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS,Manifest.permission.GET_ACCOUNTS
    };

    /**
     * Recording is paired with storage read and write in the same way as the camera group.
     */
    private static String[] PERMISSIONS_AUDIO_NEED = {
            Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void sd(Context context, OnResult onResult) {
        request(context, PERMISSIONS_SD_NEED, onResult);
    }
    public static void phone_book(Context context, OnResult onResult) {
        request(context, PERMISSIONS_PHONE_BOOK, onResult);
    }
    public static void camera_and_audio(Context context, OnResult onResult) {
        request(context, PERMISSIONS_CAMERA_AND_AUDIO, onResult);
    }
    public static void camera(Context context, OnResult onResult) {
        request(context, PERMISSIONS_CAMERA_NEED, onResult);
    }

    /**
     * onResult may be null; each callback site checks it, so the request still runs with nobody
     * notified.
     */
    public static void request(Context context, final String[] all, final OnResult onResult) {
        try {
            AndPermission.with(context)
                    .runtime()
                    .permission(all)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (onResult != null) {
                                onResult.onSuccess(all);
                            }
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (onResult != null) {
                                onResult.onFail(all);
                            }
                        }
                    }).start();
        }catch (Exception e){
            e.printStackTrace();
            if (onResult != null) {
                onResult.onFail(all);
            }
        }
    }

    /**
     * A plain class with empty methods rather than an interface, so a caller overrides only
     * onSuccess or only onFail and the other does nothing.
     */
    public static class OnResult {
        public void onSuccess(String[] permissions) {
        }

        public void onFail(String[] permissions) {
        }
    }
}
