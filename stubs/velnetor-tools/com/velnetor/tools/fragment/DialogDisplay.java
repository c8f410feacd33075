// Stand-in for the Jrmf tools SDK (com.velnetor.tools): only the members this app calls, written from its callers.
package com.velnetor.tools.fragment;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/** Shows and closes the SDK's loading dialog on a screen, and builds its two-button dialogs. */
public class DialogDisplay {

    private static final String LOADING_TAG = "jrmf_loading";
    private static final DialogDisplay INSTANCE = new DialogDisplay();

    private final Map<Activity, LoadingDialogFragment> loading = new WeakHashMap<>();

    public static DialogDisplay getInstance() {
        return INSTANCE;
    }

    public void dialogLoading(Activity activity, String msg) {
        dialogLoading(activity, msg, null);
    }

    public void dialogLoading(Activity activity, String msg, LoadingDialogFragment.LoadingDialogListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialogCloseLoading(activity);
        LoadingDialogFragment f = LoadingDialogFragment.newInstance(msg, listener);
        loading.put(activity, f);
        activity.getFragmentManager().beginTransaction().add(f, LOADING_TAG).commitAllowingStateLoss();
    }

    public void dialogCloseLoading(Activity activity) {
        if (activity == null) {
            return;
        }
        LoadingDialogFragment f = loading.remove(activity);
        if (f != null) {
            f.dismissAllowingStateLoss();
        }
    }

    public LeftAndRightDialogFragment dialogLeftAndRight(String msg, String left, String right,
                                                         LeftAndRightDialogFragment.InputPwdErrorListener listener) {
        return LeftAndRightDialogFragment.newInstance(msg, left, right, listener);
    }
}
