// Stand-in for the Jrmf tools SDK (com.velnetor.tools): only the members this app calls, written from its callers.
package com.velnetor.tools.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

/** Message with a left and a right button; the listener decides what each does (and dismisses). */
public class LeftAndRightDialogFragment extends DialogFragment {

    public interface InputPwdErrorListener {
        void onLeft();

        void onRight();
    }

    private InputPwdErrorListener listener;

    public static LeftAndRightDialogFragment newInstance(String msg, String left, String right, InputPwdErrorListener listener) {
        LeftAndRightDialogFragment f = new LeftAndRightDialogFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putString("left", left);
        args.putString("right", right);
        f.setArguments(args);
        f.listener = listener;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(args.getString("msg"))
                .setNegativeButton(args.getString("left"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onLeft();
                        }
                    }
                })
                .setPositiveButton(args.getString("right"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onRight();
                        }
                    }
                })
                .create();
    }

    public void showAllowingStateLoss(FragmentManager manager) {
        manager.beginTransaction().add(this, "LeftAndRightDialogFragment").commitAllowingStateLoss();
    }
}
