/*
 * Builds a dialog with an optional amount line, a grid password field and a forgot-password link,
 * and passes the field's completion and the link's tap to the PasswordListener. Call setListener
 * before showing, then showAllowingStateLoss adds the fragment.
 */
package com.velnetor.walletlib.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.ScreenUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.view.passwordview.GridPasswordView;

/**
 * Asks for the six-digit pay password of a payment. Arguments: "fromKey" (the screen asking) and
 * "money" (the amount shown). The listener gets the field once six digits are in, or the
 * "forgot password" tap.
 */
public class PasswordDialogFragment extends DialogFragment {

    /**
     * onFinish receives the field itself, so the receiver can read the password and clear it for
     * another try.
     */
    public interface PasswordListener {
        void onFinish(GridPasswordView pswView);

        void forgetPwd();
    }

    /**
     * Kept only on this instance, not in the arguments; while it is null, input and taps are
     * dropped.
     */
    private PasswordListener listener;

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments or no "money" key, money stays null and the amount line below is
        // skipped.
        String money = getArguments() == null ? null : getArguments().getString("money");
        int pad = ScreenUtil.dp2px(getActivity(), 16);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        if (StringUtil.isNotEmpty(money)) {
            TextView moneyText = new TextView(getActivity());
            moneyText.setGravity(Gravity.CENTER);
            moneyText.setTextSize(24);
            moneyText.setText("¥" + StringUtil.formatMoney(money));
            root.addView(moneyText);
        }

        final GridPasswordView passwordView = new GridPasswordView(getActivity());
        passwordView.setGravity(Gravity.CENTER);
        // onInputFinish fires once the grid is full; the typed string is not used because the
        // listener reads it from the view.
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onInputFinish(String psw) {
                if (listener != null) {
                    listener.onFinish(passwordView);
                }
            }
        });
        root.addView(passwordView);

        TextView forget = new TextView(getActivity());
        forget.setGravity(Gravity.END);
        forget.setPadding(0, pad, 0, 0);
        forget.setText("忘记密码?");
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.forgetPwd();
                }
            }
        });
        root.addView(forget);

        // Asks KeyboardUtil to bring up the input method for the field while the dialog is built.
        KeyboardUtil.popInputMethod(passwordView);
        return new AlertDialog.Builder(getActivity())
                .setTitle("请输入支付密码")
                .setView(root)
                .create();
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state,
     * where DialogFragment.show would throw.
     */
    public void showAllowingStateLoss(FragmentManager manager) {
        manager.beginTransaction().add(this, "PasswordDialogFragment").commitAllowingStateLoss();
    }
}
