// Stand-in for the Jrmf tools SDK (com.velnetor.tools): only the members this app calls, written from its callers.
package com.velnetor.tools.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/** Spinner with a message; back cancels it and tells the listener. */
public class LoadingDialogFragment extends DialogFragment {

    /** Told when the user cancels the loading dialog (e.g. with back). */
    public interface LoadingDialogListener {
        void onLoadingCancel();
    }

    private LoadingDialogListener listener;

    public static LoadingDialogFragment newInstance(String msg, LoadingDialogListener listener) {
        LoadingDialogFragment f = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        f.setArguments(args);
        f.listener = listener;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments() == null ? "" : getArguments().getString("msg"));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onLoadingCancel();
        }
    }
}
