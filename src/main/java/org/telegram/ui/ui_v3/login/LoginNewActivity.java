/*
 * Login screen that signs a user in with a country code, a phone number and an SMS code, and
 * offers registration when the number is unknown. initView binds the views, initEvent wires the
 * listeners, and initData picks the locale country and its phone length limit. Every edit or
 * checkbox tap reruns canNext silently to recolor the next button. Tapping the button reruns the
 * checks with toasts and then calls login. The shared phoneHash is filled by a successful SMS
 * request or derived in login, and is cleared whenever the phone or country changes.
 */
package org.telegram.ui.ui_v3.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.utils.AppUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.SPUtils;
import com.quararia.base.utils.StartActivity;
import com.quararia.base.utils.Toasts;
import com.project.zhwlrp.ui.activity.UserProtocolActivity;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.CountryUtils;
import im.kexin.app.messenger.utils.SpanStringUtils;
import im.kexin.app.messenger.utils.permission.PermissionUtils;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.SocketMessageUtils;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.CountrySelectActivity;
import org.telegram.ui.MainTabsActivity;
import org.telegram.ui.ui_v3.defaultview.MyCheckBox;

import top.androidman.SuperButton;

public class LoginNewActivity extends BaseFragment {

    /**
     * Length of the resend countdown in seconds. startTimer multiplies it by 1000 to get
     * milliseconds.
     */
    private static final int max_time = 60;
    /**
     * True for SMS-code login and false for password login. canNext, login and showNoRegister all
     * branch on it.
     */
    private boolean byCode ;
    protected CountryUtils.Country country;
    private TextView tv_country;
    private EditText et_phone,et_code;
    private TextView tv_get_code;
    public SuperButton tv_next;
    private TextView tv_service;
    /**
     * Code hash tied to the current country and phone. Null or empty means login must derive one
     * from the phone token.
     */
    protected String phoneHash = null;
    private MyCheckBox checkBox;
    private LinearLayout ll_select_country,ll_check;

    public void setByCode(boolean byCode) {
        this.byCode = byCode;
    }

    public boolean isByCode() {
        return byCode;
    }

    public LoginNewActivity() {
    }

    public LoginNewActivity(Bundle args) {
        super(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView(View view) { setContainerBg();
        // Code login is the default each time the views are built, which overrides any value set
        // through setByCode before this runs.
        byCode = true;
        ll_check = view.findViewById(R.id.ll_check);
        ll_select_country = view.findViewById(R.id.ll_select_country);
        tv_country = view.findViewById(R.id.tv_country);
        et_phone = view.findViewById(R.id.et_phone);
        et_code = view.findViewById(R.id.et_code);
        tv_get_code = view.findViewById(R.id.tv_get_code);
        tv_next = view.findViewById(R.id.tv_next);
        tv_service = view.findViewById(R.id.tv_service);
        checkBox = view.findViewById(R.id.checkBox);
    }

    @Override
    protected void initEvent() {
       // Cancels any countdown left over from an earlier run before the listeners are attached.
       stopTimer();
        // Restores the last number saved by the phone watcher. This runs before that watcher is
        // attached, so restoring the text neither resaves it nor runs canNext.
        et_phone.setText(SPUtils.getDatasString("login_input_phone"));
        SpanStringUtils.setServiceText(tv_service, new SpanStringUtils.OnServiceTextClickListener() {
            @Override
            public void onClick(int type) {
                // Type 1 opens the protocol page with no extras. Any other type passes a url and a
                // title, so the same activity shows the privacy page.
                if (type == 1) {
                    new StartActivity(activity, UserProtocolActivity.class).startActivity();
                }else {
                    StartActivity startActivity =  new StartActivity(activity, UserProtocolActivity.class);
                    startActivity.putExtra("url", "http://policy.example/privacy");
                    startActivity.putExtra("title",LocaleController.getString(R.string.app_service_privacy));
                    startActivity.startActivity();
                }

            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks with toasts so the user learns which rule fails first. login runs only
                // when every check passes, whatever color the button has.
                if (canNext(true))
                    login();
            }
        });
        ll_select_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSelectCountry();
            }
        });
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a code only for a non-empty number of the length the country requires.
                if (checkPhone(true)){
                    getSmsCode();
                }
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Saves the input so it can be restored next time. It also drops phoneHash,
                // because that hash belongs to the previous number.
                SPUtils.setDatas("login_input_phone", s.toString());
                phoneHash = null;
                canNext(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refreshes the button color quietly, with no toast while the user types.
                canNext(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ll_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row toggles the checkbox, and the button color then follows the new
                // state.
                checkBox.switchCheck();
                canNext(false);
            }
        });
    }

    @Override
    protected void initData(Bundle arguments) {
        PermissionUtils.sd(mContext,null);
        // Starts with the country of the device locale. setMaxLength falls back to a default
        // country if this is null.
        country = CountryUtils.getLocaleCountry(mContext);
        setMaxLength();
    }


    public void login() {

        // The token is the country calling code followed by the number. For example, code 86 and
        // phone 13800000000 give 8613800000000.
        String token = country.getCode()+getPhone();
        // Uses the hash from the SMS response when there is one, and otherwise derives it from the
        // token.
        if (TextUtils.isEmpty(phoneHash))
            phoneHash = SocketMessageUtils.getCodeHash(token);
        // Chooses the typed code, or for password login getPwd, which returns null in this class.
        String codeOrPwd = byCode?getCode():getPwd();
        gologin(this,token,phoneHash,byCode,codeOrPwd);
    }


    /**
     * Static so other fragments can run the same login. Only a LoginNewActivity caller gets the
     * not-registered handling.
     */
    public static void gologin(BaseFragment baseFragment, String token, String phoneHash, boolean byCode, String codeOrPwd){

        // The credential is sent as JSON text holding the device id plus either phone_code or
        // passwd, depending on byCode.
        JSONObject obj = new JSONObject();
        obj.put("device_id", AppUtils.getDeviceId());
        if (byCode)
            obj.put("phone_code", codeOrPwd);
        else
            obj.put("passwd", codeOrPwd);
        String pwd = JSON.toJSONString(obj);
        // The loading dialog is shown before the request, and each callback below dismisses it.
        LoadingDialogUtils.show(baseFragment.mContext);

        SocketMessageUtils.login(baseFragment.mContext, phoneHash, token, pwd, new SocketMessageUtils.OnCodeActionListener() {
            @Override
            public void onLoginSuccess(TLRPC.TL_auth_authorization authorization) {

                LoadingDialogUtils.dismissDialog_ios();
                // Replaces this screen with the main tabs, then notifies listeners that the user
                // info changed.
                baseFragment.presentFragment(new MainTabsActivity(null), true);
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.mainUserInfoChanged);
            }

            @Override
            public void onNeedPassword(String pwd_hash, String new_algo, String srp_B) {
                LoadingDialogUtils.dismissDialog_ios();
                // An account with a password continues through a separate password check that uses
                // the values returned by the server.
                SocketMessageUtils.checkPassWord(baseFragment, pwd_hash, new_algo, srp_B);
            }

            @Override
            public void noRegister(String phoneHash, String phone, String code) {
                LoadingDialogUtils.dismissDialog_ios();
                // Other fragments get no registration prompt; for them the dialog is just closed.
                if (baseFragment instanceof LoginNewActivity)
                    ((LoginNewActivity) baseFragment).showNoRegister(phoneHash, phone, code);
            }

            @Override
            public void onLoginFail(TLRPC.TL_error error) {
                LoadingDialogUtils.dismissDialog_ios();
            }
        });
    }


    /**
     * Opens the registration screen in place of this one, passing the hash, phone and code as
     * arguments.
     */
    public void goRegister(String phoneHash, String phone, String code) {
        Bundle bundle = new Bundle();
        bundle.putString("phoneHash", phoneHash);
        bundle.putString("phone", phone);
        bundle.putString("code", code);
        presentFragment(new RegisterNewActivity(bundle), true);
    }


    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Cancels the countdown so it stops updating the label once the fragment is destroyed.
        stopTimer();
    }

    CountDownTimer timer;

    /**
     * Sends an SMS code request for the token. On success it starts the resend countdown and
     * stores the returned hash for login.
     */
    public void getSmsCode() {
        String token = country.getCode()+getPhone();
        LoadingDialogUtils.showNoText(mContext);
        SocketMessageUtils.getSmsCode(mContext, token, new SocketMessageUtils.OnCodeActionListener() {
            @Override
            public void onSendCodeSuccess(TLRPC.TL_auth_sentCode sentCode) {
                LoadingDialogUtils.dismissDialog_ios();
                startTimer();
                phoneHash = sentCode.phone_code_hash;
            }

            @Override
            public void onSendCodeFail(TLRPC.TL_error error) {
                LoadingDialogUtils.dismissDialog_ios();
            }
        });

    }

    private void showNoRegister(String phoneHash, String phone, String code) {

        // With code login, the number is registered directly with the typed code. With password
        // login, the user is asked first.
        if (isByCode()) {
            // Passes null as the fifth argument. On success it goes to the main tabs, the same as
            // a normal login.
            SocketMessageUtils.register(mContext, phoneHash, phone, getCode(), null, new SocketMessageUtils.OnCodeActionListener() {
                @Override
                public void onLoginSuccess(TLRPC.TL_auth_authorization auth) {
                    LoadingDialogUtils.dismissDialog_ios();
                    presentFragment(new MainTabsActivity(null), true);
                    NotificationCenter.getInstance().postNotificationName(NotificationCenter.mainUserInfoChanged);
                }

                @Override
                public void onLoginFail(TLRPC.TL_error error) {
                    LoadingDialogUtils.dismissDialog_ios();
                }

                @Override
                public void goLogin() {
                    LoadingDialogUtils.dismissDialog_ios();
                }
            });
        } else {
            LoadingDialogUtils.dismissDialog_ios();
            LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(mContext);
            loadingDialogUtils.message(LocaleController.getString("",R.string.phone_is_no_register));
            loadingDialogUtils.confirmStr(LocaleController.formatString("", R.string.action_register));
            // Confirming the dialog opens the registration screen with the same hash, phone and
            // code.
            loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                @Override
                public void onConfirm() {
                    goRegister(phoneHash, phone, code);
                }
            });

            loadingDialogUtils.show();
        }
    }

    private void goSelectCountry() {
        CountrySelectActivity fragment = new CountrySelectActivity(true);
        fragment.setCountrySelectActivityDelegate(new CountrySelectActivity.CountrySelectActivityDelegate() {
            @Override
            public void didSelectCountry(String name, String code) {
                // A new country changes the code prefix and the required length, so the old hash
                // is cleared and the length filter and label are refreshed.
                country = CountryUtils.getCountry(mContext,code);
                phoneHash = null;
                setMaxLength();
            }
        });
        presentFragment(fragment);
    }

    /**
     * Password hooks that return null and false here. With byCode false, canNext never passes
     * unless a subclass overrides them.
     */
    public String getPwd(){return null;}
    public boolean checkPwd(boolean tip){return false;}

    /**
     * Runs the checks in order and stops at the first failure, so at most one toast appears. The
     * button is only recolored, never disabled. Example: with a country length of 11, phone
     * 13800000000, code 123456 and the box ticked, the button turns blue and the method returns
     * true.
     */
    public boolean canNext(boolean showTip) {
        if (byCode) {
            if (checkPhone(showTip) && checkCode(showTip) && checkService(showTip)){
                enableBtn();
                return true;
            }
        } else {
            if (checkPhone(showTip) && checkPwd(showTip)&& checkService(showTip)){
                enableBtn();
                return true;
            }
        }
        disEnableBtn();
        return false;
    }

    public boolean checkService(boolean showTip) {
        boolean checked = checkBox.isChecked();
        if (!checked) {
            if (showTip)
                Toasts.show(mContext, LocaleController.formatString("", R.string.check_service));
            return false;
        }

        return true;
    }

    public boolean checkCode(boolean showTip) {
        String code = getCode();
        if (TextUtils.isEmpty(code)) {
            if (showTip)
                Toasts.show(mContext, et_code.getHint().toString());
            return false;
        }
        return true;
    }

    public boolean checkPhone(boolean showTip) {
        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            if (showTip)
                Toasts.show(mContext, et_phone.getHint().toString());
            return false;
        }
        // A length of zero or less lets any non-empty number pass. Otherwise the number must match
        // the length exactly, so 10 digits fail when 11 are required.
        if (country.getPhoneLength() > 0 && phone.length()!=country.getPhoneLength()) {
            if (showTip)
                Toasts.show(mContext, et_phone.getHint().toString());
            return false;
        }
        return true;
    }
    protected String getPhone(){
        // The input is trimmed, so a field of only spaces counts as empty.
        return et_phone.getText().toString().trim();
    }
    protected String getCode(){
        return et_code.getText().toString().trim();
    }

    /**
     * Only the color changes; the button stays clickable in both states.
     */
    public void enableBtn() {
        tv_next.setButtonBackgroundColor(mContext.getResources().getColor(R.color.blue));
    }

    public void disEnableBtn() {
        tv_next.setButtonBackgroundColor(mContext.getResources().getColor(R.color.blue_press));
    }

    /**
     * Makes sure a country is set, limits phone input to the country's length (or 20 characters
     * when that length is unknown), and shows the country label.
     */
    private void setMaxLength() {
        checkCountry();
        if (country.getPhoneLength() > 0) {
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(country.getPhoneLength())});
        } else {
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
        tv_country.setText(getCountryText(country.getName(), country.getCode()));
    }

    public String getCountryText(String country, String code) {
        // For example, name X and code 86 give X(+86).
        return country + "(+" + code + ")";
    }

    private void checkCountry(){
        if (country == null)
            country = CountryUtils.getDefaultCountry();
    }
    private void stopTimer(){
        if (timer != null)
            timer.cancel();
    }
    public void startTimer() {
        // Counts down 60000 ms in 1000 ms steps. The label shows the seconds left by integer
        // division, so 59400 ms shows 59.
        timer = new CountDownTimer(max_time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_code.setText(LocaleController.formatString("",R.string.code_resend)+"("+millisUntilFinished / 1000+")");
            }

            @Override
            public void onFinish() {
                tv_get_code.setEnabled(true);
                tv_get_code.setText(LocaleController.formatString("",R.string.code_get_code));
            }
        };
        timer.start();
        // The get-code button stays disabled until onFinish enables it again and restores its
        // label.
        tv_get_code.setEnabled(false);
    }
}
