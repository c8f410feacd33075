/*
 * Shows a PasswordDialogFragment over the given screen and sends the completed password to
 * HttpModelRP.checkPwd. A passed check opens the identity screen; a failed one clears the field
 * for another try.
 */
package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.os.Bundle;

import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.velnetor.walletlib.fragment.PasswordDialogFragment;

import utils.http.HttpModelRP;

/**
 * Checks the pay password before the account's identity may be changed: asks for it over the
 * calling screen, has the server check it, and on success opens the identity screen.
 */
public class PwdCheckActivity {

    public static void start(final Activity activity, final int from) {
        final PasswordDialogFragment dialog = new PasswordDialogFragment();
        Bundle args = new Bundle();
        // from goes in as "fromKey" and is passed on to IdentityAuthenActivity on success.
        args.putInt("fromKey", from);
        dialog.setArguments(args);
        dialog.setListener(new PasswordDialogFragment.PasswordListener() {
            @Override
            public void onFinish(final GridPasswordView pswView) {
                HttpModelRP.checkPwd(activity, pswView.getPassWord(), new HttpModelRP.OnCheckPwdListener() {
                    @Override
                    public void onCheckPwdSuccess() {
                        // The dialog closes only on a passed check, before the identity screen
                        // starts.
                        dialog.dismissAllowingStateLoss();
                        IdentityAuthenActivity.start(activity, from);
                    }

                    @Override
                    public void onCheckPwdFail() {
                        // On a wrong password the dialog stays open with the grid emptied.
                        pswView.clearPassword();
                        ToastUtil.showToast(activity, activity.getString(com.project.zhwlrp.R.string.text_pay_pwd_error));
                    }
                });
            }

            @Override
            public void forgetPwd() {
                // Forgot password closes the dialog and opens recovery with fromPay false.
                dialog.dismissAllowingStateLoss();
                GetPwdActivity.start(activity, false);
            }
        });
        dialog.showAllowingStateLoss(activity.getFragmentManager());
    }
}
