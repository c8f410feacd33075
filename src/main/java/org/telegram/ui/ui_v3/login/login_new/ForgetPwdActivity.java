/*
 * Password page that serves three modes chosen by the is_set_pwd and is_update_pwd flags read in
 * initData: setting a password, changing it with an SMS code, or resetting a forgotten one with
 * phone and code. It reuses LoginNewActivity's views and flow, overriding canNext, getSmsCode and
 * the button colouring so that each mode checks only the fields it shows. In reset mode the next
 * button sends the new password and, when the server answers "0", logs in with it and opens
 * MainTabsActivity. In the other two modes the submit button sends the same request with fields
 * blanked as the mode requires and closes the page on "0".
 */
package org.telegram.ui.ui_v3.login.login_new;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.tl_api.TL_ApiUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.MatchesUtils;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.SocketMessageUtils;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.MainTabsActivity;
import org.telegram.ui.ui_v3.login.LoginNewActivity;

import top.androidman.SuperButton;

public class ForgetPwdActivity extends LoginNewActivity {

    EditText et_pwd;
    EditText et_pwd2;
    ImageView iv_eye;
    ImageView iv_eye2;
    LinearLayout base_ll_back2;
    TextView tv_page_title;
    SuperButton tv_submit;
    private LinearLayout ll_login_by_code;
    private LinearLayout ll_phone;

    /**
     * Mode flags, read only from the saved-state bundle in initData. When both are false, the page
     * runs the forgot-password reset with phone and code.
     */
    private boolean is_set_pwd;// 是否设置密码
    private boolean is_update_pwd;// 是否修改密码
    /**
     * Whether each password field shows plain text. Both are reset to false in initView, so the
     * fields start masked when initData applies them.
     */
    private boolean is_show_pwd;
    private boolean is_show_pwd2;

    public ForgetPwdActivity() {

    }

    public ForgetPwdActivity(Bundle args) {
        super(args);
    }

    @Override
    protected void initView(View contentView) {
        // The super call binds the inherited views such as tv_next and the phone and code fields;
        // the overrides below depend on those being set before they run.
        super.initView(contentView);

        is_show_pwd = false;
        is_update_pwd = false;

        tv_submit = contentView.findViewById(R.id.tv_submit);
        tv_page_title = contentView.findViewById(R.id.tv_page_title);
        iv_eye = contentView.findViewById(R.id.iv_eye);
        et_pwd = contentView.findViewById(R.id.et_pwd);
        is_show_pwd2 = false;
        iv_eye2 = contentView.findViewById(R.id.iv_eye2);
        et_pwd2 = contentView.findViewById(R.id.et_pwd2);
        base_ll_back2 = contentView.findViewById(R.id.base_ll_back2);
        ll_login_by_code = contentView.findViewById(R.id.ll_login_by_code);
        ll_phone = contentView.findViewById(R.id.ll_phone);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The page hides the shared title bar (see showTitleBar), so this back row is the
        // on-screen way to close it.
        base_ll_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });

        iv_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_show_pwd = !is_show_pwd;
                changePwdShow();
            }
        });

        iv_eye2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_show_pwd2 = !is_show_pwd2;
                changePwdShow2();
            }
        });

        // Replaces the click listener that super.initEvent set on tv_next. This button is shown
        // only in reset mode, so it always sends the phone and the code.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canNext(true)) {
                    LoadingDialogUtils.show(mContext);
                    TL_ApiUtils tl_apiUtils = new TL_ApiUtils(classGuid, -1005);
                    tl_apiUtils.add("pwd_type", 1);
                    tl_apiUtils.add("pwd", getPwd());// 新密码
                    // The phone is sent as the country code joined directly to the number with no
                    // "+", e.g. code "1" and phone "5550100" give "15550100".
                    tl_apiUtils.add("phone_number", country.getCode() + getPhone());// 手机号字段
                    tl_apiUtils.add("phone_code", getCode());// 验证码字段

                    tl_apiUtils.request(new OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            // A result of "0" means the reset was accepted. "4" is shown as a
                            // wrong SMS code, and any other non-empty value gets the generic
                            // failure tip.
                            if (!TextUtils.isEmpty(result) && result.equals("0")) {
                                // Password reset succeeded, log straight in with the new password
                                JSONObject passwdInfo = new JSONObject();
                                passwdInfo.put("passwd", getPwd());
                                // Logs in with an empty hash and the new password as a JSON
                                // string, e.g. {"passwd":"<new password>"}. The login uses the
                                // same combined country-code-and-phone string as the reset
                                // request.
                                SocketMessageUtils.login(mContext, "", country.getCode() + getPhone(), JSON.toJSONString(passwdInfo), new SocketMessageUtils.OnCodeActionListener() {
                                    @Override
                                    public void onLoginSuccess(TLRPC.TL_auth_authorization res) {
                                        LoadingDialogUtils.dismissDialog_ios();
                                        presentFragment(new MainTabsActivity(null), true);
                                        NotificationCenter.getInstance().postNotificationName(NotificationCenter.mainUserInfoChanged);
                                    }

                                    @Override
                                    public void onLoginFail(TLRPC.TL_error res) {
                                        super.onLoginFail(res);
                                        LoadingDialogUtils.dismissDialog_ios();
                                    }

                                    @Override
                                    public void noRegister(String phone, String key, String symbol) {
                                        // The login reports the phone as unregistered, so the
                                        // inherited goRegister flow takes over with the values it
                                        // supplied.
                                        goRegister(phone, key, symbol);
                                    }
                                });
                            } else {
                                if (result.equals("4")) {
                                    Toasts.show(mContext, LocaleController.formatString("", R.string.sms_code_is_error));
                                } else {
                                    Toasts.show(mContext, LocaleController.formatString("", R.string.kexin_num_is_fail));
                                }
                                LoadingDialogUtils.dismissDialog_ios();
                            }
                        }

                        @Override
                        public void onFailure(String msg, int responseCode) {
                            super.onFailure(msg, responseCode);

                            LoadingDialogUtils.dismissDialog_ios();
                        }
                    });
                }
            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                canNext(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_pwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                canNext(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Submit path for the set and change modes. Both modes send an empty phone_number; the
        // code is also blank when setting a password, which matches canNext checking no code in
        // that mode.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canNext(true)) {
                    LoadingDialogUtils.show(mContext);
                    TL_ApiUtils tl_apiUtils = new TL_ApiUtils(classGuid, -1005);
                    tl_apiUtils.add("pwd_type", 1);
                    tl_apiUtils.add("pwd", getPwd());// 新密码
                    tl_apiUtils.add("phone_number", is_set_pwd || is_update_pwd ? "" : country.getCode() + getPhone());// 手机号字段
                    tl_apiUtils.add("phone_code", is_set_pwd ? "" : getCode());// 验证码字段

                    tl_apiUtils.request(new OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            LoadingDialogUtils.dismissDialog_ios();
                            if (!TextUtils.isEmpty(result) && result.equals("0")) {
                                // On success the page just closes, with no login step, unlike the
                                // reset path on tv_next.
                                finishFragment();
                            } else {
                                if (result.equals("4")) {
                                    Toasts.show(mContext, LocaleController.formatString("", R.string.sms_code_is_error));
                                } else {
                                    Toasts.show(mContext, LocaleController.formatString("", R.string.kexin_num_is_fail));
                                }
                            }
                        }

                        @Override
                        public void onFailure(String msg, int responseCode) {
                            super.onFailure(msg, responseCode);

                            LoadingDialogUtils.dismissDialog_ios();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getSmsCode() {
        LoadingDialogUtils.showNoText(mContext);
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(classGuid, -1003);
        tl_apiUtils.add("pwd_type", 1);
        tl_apiUtils.add("phone_number", is_set_pwd || is_update_pwd ? "" : country.getCode() + getPhone());// 手机号字段

        tl_apiUtils.request(new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.dismissDialog_ios();
                startTimer();
            }

            @Override
            public void onFailure(String msg, int responseCode) {
                LoadingDialogUtils.dismissDialog_ios();
            }
        });
    }

    @Override
    public boolean canNext(boolean isTips) {
        if (is_set_pwd) {
            if (checkPwd(isTips) && checkPwdAgain(isTips)) {
                enableBtn();
                return true;
            }
        } else if (is_update_pwd) {
            if (checkCode(isTips) && checkPwd(isTips) && checkPwdAgain(isTips)) {
                enableBtn();
                return true;
            }
        } else {
            if (checkPhone(isTips) && checkCode(isTips) && checkPwd(isTips) && checkPwdAgain(isTips)) {
                enableBtn();
                return true;
            }
        }

        // Reached whenever the chain for the current mode fails, including when a mode's last
        // check fails.
        disEnableBtn();
        return false;
    }

    @Override
    public void enableBtn() {
        // Keeps the inherited colouring and also colours tv_submit, so whichever of the two
        // buttons is visible reflects the same state.
        super.enableBtn();
        tv_submit.setButtonBackgroundColor(mContext.getResources().getColor(R.color.blue));
    }

    @Override
    public void disEnableBtn() {
        super.disEnableBtn();
        tv_submit.setButtonBackgroundColor(mContext.getResources().getColor(R.color.blue_press));
    }

    public boolean isPassword(String pwd) {
        return MatchesUtils.isPassword(pwd);
    }

    @Override
    public boolean checkPwd(boolean isTips) {
        // The password must be non-empty and pass MatchesUtils.isPassword. Either failure gives
        // the same "enter new password" tip.
        if (TextUtils.isEmpty(getPwd()) || !isPassword(getPwd())) {
            if (isTips) {
                Toasts.show(mContext, LocaleController.formatString("", R.string.input_new_pwd_str));
            }
            return false;
        }
        return true;
    }

    @Override
    public String getPwd() {
        // Not trimmed, unlike the nickname fields, so spaces count as part of the password.
        return et_pwd.getText().toString();
    }

    public String getPwd2() {
        return et_pwd2.getText().toString();
    }

    public boolean checkPwdAgain(boolean isTips) {
        // The second entry must be non-empty and equal to the first, character for character;
        // "abc1" against "abc1 " fails because nothing is trimmed.
        if (TextUtils.isEmpty(getPwd2()) || !getPwd().equals(getPwd2())) {
            if (isTips) {
                Toasts.show(mContext, LocaleController.formatString("", R.string.two_not_same));
            }
            return false;
        }
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        if (savedInstanceState != null) {
            is_set_pwd = savedInstanceState.getBoolean("is_set_pwd");
            is_update_pwd = savedInstanceState.getBoolean("is_update_pwd");
        }

        // Sets up the layout for the mode. Set mode hides both the code row and the phone row,
        // change mode hides only the phone row, and reset mode shows both. tv_submit serves the
        // first two modes and tv_next serves reset.
        if (is_set_pwd) {
            ll_login_by_code.setVisibility(View.GONE);
            ll_phone.setVisibility(View.GONE);
            tv_submit.setVisibility(View.VISIBLE);
            tv_next.setVisibility(View.GONE);
            tv_page_title.setText(LocaleController.formatString("", R.string.pwd_action_set_pwd));
        } else if (is_update_pwd) {
            ll_login_by_code.setVisibility(View.VISIBLE);
            ll_phone.setVisibility(View.GONE);
            tv_submit.setVisibility(View.VISIBLE);
            tv_next.setVisibility(View.GONE);
            tv_page_title.setText(LocaleController.formatString("", R.string.pwd_action_update_pwd));
        } else {
            ll_login_by_code.setVisibility(View.VISIBLE);
            ll_phone.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.GONE);
            tv_next.setVisibility(View.VISIBLE);
            tv_page_title.setText(LocaleController.formatString("", R.string.back_pwd));
        }

        // Applies the masked state chosen in initView to both fields and their eye icons before
        // the user interacts.
        changePwdShow();
        changePwdShow2();
    }

    private void changePwdShow() {
        if (is_show_pwd) {
            // HideReturnsTransformationMethod shows the text in plain form, while
            // PasswordTransformationMethod masks it. The icon is swapped to match the current
            // state.
            et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
            iv_eye.setImageResource(R.mipmap.show_password);
        } else {
            et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());// 不显示
            iv_eye.setImageResource(R.mipmap.hide_password);
        }
        // Puts the cursor back at the end of the text after the transformation change, so that
        // toggling visibility does not move the caret.
        et_pwd.setSelection(et_pwd.getText().toString().length());
    }

    private void changePwdShow2() {
        if (is_show_pwd2) {
            et_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
            iv_eye2.setImageResource(R.mipmap.show_password);
        } else {
            et_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());// 不显示
            iv_eye2.setImageResource(R.mipmap.hide_password);
        }
        et_pwd2.setSelection(et_pwd2.getText().toString().length());
    }

    @Override
    public String getCountryText(String name, String code) {
        // Shows only the dialling code and ignores the country name, e.g. code "1" displays as
        // "+1".
        return "+" + code;
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forget_pwd;
    }
}
