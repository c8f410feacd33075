/*
 * Registration screen that collects a phone number, an SMS code, a password and agreement to the
 * service terms. initView binds the views, initEvent wires the listeners and restores the last
 * typed phone from SPUtils, and initData picks the locale country and sets the phone length limit.
 * Requesting a code stores the returned phone_code_hash in phoneHash and starts a 60-second resend
 * countdown; changing the phone or the country clears that hash. Edits and checkbox taps re-run
 * canNext silently, which enables the next button only when the phone, code and service checks all
 * pass, while checkPwd validates the password on its own.
 */
package org.telegram.ui.ui_v3.login.login_new;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.library.bubbleview.BubbleTextView;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.SPUtils;
import com.quararia.base.utils.StartActivity;
import com.quararia.base.utils.Toasts;
import com.project.zhwlrp.ui.activity.UserProtocolActivity;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.CountryUtils;
import im.kexin.app.messenger.utils.MatchesUtils;
import im.kexin.app.messenger.utils.SpanStringUtils;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SocketMessageUtils;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.CountrySelectActivity;
import org.telegram.ui.ui_v3.defaultview.MyCheckBox;
import org.telegram.ui.ui_v3.login.RegisterNewActivity;

public class Register2Activity extends RegisterNewActivity {

    ImageView iv_kxid_tips,iv_eye;
    TextView tv_kx_id_tips;
    BubbleTextView tv_tips;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_register2;
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }



    private EditText et_pwd;
    private LinearLayout ll_select_country,ll_check;
    private TextView tv_country,tv_get_code, tv_service;
    private EditText et_phone, et_code;
    private MyCheckBox checkBox;

    /**
     * Resend countdown in seconds; startTimer multiplies it by 1000, giving 60000 ms counted in
     * one-second ticks.
     */
    private static final int max_time = 60;
    /**
     * True while the password is shown as plain text; initView resets it so each new view starts
     * masked.
     */
    private boolean is_show_pwd;

    public Register2Activity(Bundle args) {
        super(args);
    }

    LinearLayout base_ll_back2;
    RelativeLayout base_ll_right2;
    TextView base_tv_right2;
    @Override
    protected void initView(View v) {
        super.initView(v);

        is_show_pwd=false;

        tv_kx_id_tips=v.findViewById(R.id.tv_kx_id_tips);

        tv_tips=v.findViewById(R.id.tv_tips);
        iv_kxid_tips=v.findViewById(R.id.iv_kxid_tips);

        iv_eye=v.findViewById(R.id.iv_eye);

        base_ll_back2=v.findViewById(R.id.base_ll_back2);
        base_ll_right2=v.findViewById(R.id.base_ll_right2);
        base_tv_right2=v.findViewById(R.id.base_tv_right2);

        base_tv_right2.setText(LocaleController.formatString("", R.string.action_login));

        ll_check=v.findViewById(R.id.ll_check);

        ll_select_country=v.findViewById(R.id.ll_select_country);

        tv_country = v.findViewById(R.id.tv_country);
        et_phone = v.findViewById(R.id.et_phone);
        et_code = v.findViewById(R.id.et_code);

        tv_get_code = v.findViewById(R.id.tv_get_code);
        tv_service = v.findViewById(R.id.tv_service);
        checkBox = v.findViewById(R.id.checkBox);

        et_pwd=v.findViewById(R.id.et_pwd);

    }

    @Override
    public boolean onBackPressed() {
        presentFragment(new org.telegram.ui.LoginActivity(), true);
        return super.onBackPressed();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        base_ll_back2.setOnClickListener(view -> presentFragment(new org.telegram.ui.LoginActivity(), true));
        base_ll_right2.setOnClickListener(view -> presentFragment(new org.telegram.ui.LoginActivity(), true));


        // Cancels any countdown left from an earlier run; on first entry timer is null, which
        // stopTimer skips.
        stopTimer();
        // This runs before the et_phone watcher below is attached, so restoring the text does not
        // clear phoneHash or write the key back.
        et_phone.setText(SPUtils.getDatasString("login_input_phone"));

        SpanStringUtils.setServiceText(tv_service, new SpanStringUtils.OnServiceTextClickListener() {
            @Override
            public void onClick(int position) {
                // Position 1 opens the protocol screen with no extras; any other position opens it
                // with the privacy URL and title.
                if(position==1){
                    new StartActivity(activity, UserProtocolActivity.class).startActivity();
                }else{
                    StartActivity startActivity=new StartActivity(activity, UserProtocolActivity.class);
                    startActivity.putExtra("url","http://app.example/privacy");
                    startActivity.putExtra("title",LocaleController.getString(R.string.app_service_privacy));
                    startActivity.startActivity();
                }
            }
        });

        ll_select_country.setOnClickListener(view -> goSelectCountry());

        tv_get_code.setOnClickListener(view -> {
            // The phone must pass checkPhone, with toasts, before a code is requested.
            if(checkPhone(true)){
                getSmsCode();
            }
        });

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke saves the phone for the next visit and drops phoneHash, since a
                // hash from a code sent to the old number no longer matches.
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
                canNext(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ll_check.setOnClickListener(view -> {
            // The whole row toggles the checkbox, then revalidates, because checkService reads its
            // state.
            checkBox.switchCheck();
            canNext(false);
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                canNext(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_kxid_tips.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                // Pressing the tip icon shows the bubble and lifting hides it; returning true for
                // the down event is what keeps the later up event coming to this listener.
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tv_tips.setVisibility(View.VISIBLE);
                        return true;
                    case MotionEvent.ACTION_UP:
                        tv_tips.setVisibility(View.GONE);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        return true;
                }
                return true;
            }
        });

    }


    /**
     * Set from the device locale in initData and replaced on selection; checkCountry falls back to
     * CountryUtils.getDefaultCountry when it is null.
     */
    protected CountryUtils.Country country;
    /**
     * Resend countdown; it is null until a code has been sent once.
     */
    CountDownTimer timer;

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);

        country = CountryUtils.getLocaleCountry(mContext);
        setMaxLength();


        // The eye listener is wired here rather than in initEvent; each tap flips is_show_pwd and
        // redraws the masking.
        iv_eye.setOnClickListener(view->{
            is_show_pwd=!is_show_pwd;
            changePwdShow();
        });
    }

    private void changePwdShow(){
        if(is_show_pwd){
            et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_eye.setImageResource(R.mipmap.show_password);
        }else{
            et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_eye.setImageResource(R.mipmap.hide_password);
        }
        // Moves the cursor to the end of the text after the masking switch.
        et_pwd.setSelection(et_pwd.getText().toString().length());

    }



    /**
     * Sends getPhone() (country code plus digits) under a loading dialog; on success the countdown
     * starts and the returned phone_code_hash is kept for registration, on failure only the dialog
     * closes and the button stays enabled.
     */
    private void getSmsCode() {
        String phone = getPhone();
        LoadingDialogUtils.showNoText(mContext);
        SocketMessageUtils.getSmsCode(mContext, phone, new SocketMessageUtils.OnCodeActionListener() {
            @Override
            public void onSendCodeSuccess(TLRPC.TL_auth_sentCode s) {
                LoadingDialogUtils.dismissDialog_ios();
                startTimer();
                phoneHash = s.phone_code_hash;
            }

            @Override
            public void onSendCodeFail(TLRPC.TL_error error) {
                LoadingDialogUtils.dismissDialog_ios();
            }
        });
    }

    private void goSelectCountry() {

        CountrySelectActivity countrySelectActivity = new CountrySelectActivity(true);
        countrySelectActivity.setCountrySelectActivityDelegate(new CountrySelectActivity.CountrySelectActivityDelegate() {
            @Override
            public void didSelectCountry(String name, String shortName) {
                // The hash is cleared because it belonged to the old full number; setMaxLength
                // then redoes the length limit and the label, and falls back to the default
                // country if this lookup gave null.
                country = CountryUtils.getCountry(mContext, shortName);
                phoneHash = null;
                setMaxLength();
            }
        });
        presentFragment(countrySelectActivity);
    }

    private void checkCountry(){
        if(country==null){
            country=CountryUtils.getDefaultCountry();
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void startTimer() {
        // onTick shows whole seconds through integer division, so 42500 ms left shows "(42)".
        timer = new CountDownTimer(max_time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_code.setText(LocaleController.formatString("", R.string.code_resend) + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                tv_get_code.setEnabled(true);
                tv_get_code.setText(LocaleController.formatString("", R.string.code_get_code));
            }
        }.start();
        // Disabled right after the start and re-enabled only in onFinish, so no new code can be
        // requested during the countdown.
        tv_get_code.setEnabled(false);
    }

    public String getCountryText(String country, String code) {
        return "+" + code;
    }

    private void setMaxLength() {
        checkCountry();
        // A positive country length caps input at exactly that many characters; zero or less caps
        // it at 20.
        if (country.getPhoneLength() > 0) {
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(country.getPhoneLength())});
        } else {
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }

        tv_country.setText(getCountryText(country.getName(), country.getCode()));

    }


    @Override
    public boolean canNext(boolean toastShow) {
        // Checks run in order phone, code, service and stop at the first failure, so at most one
        // toast is shown per call.
        if (!checkPhone(toastShow)) {
            disEnableBtn();
            return false;
        }

        if (!checkCode(toastShow)) {
            disEnableBtn();
            return false;
        }

        if (!checkService(toastShow)) {
            disEnableBtn();
            return false;
        }

        enableBtn();
        return true;
    }

    public boolean checkService(boolean toastShow) {
        // Passes only when the terms checkbox is ticked.
        if (!checkBox.isChecked()) {
            if (toastShow) {
                Toasts.show(mContext, LocaleController.formatString("", R.string.check_service));
            }
            return false;
        }
        return true;
    }

    public boolean isPassword(String pwd){
        return MatchesUtils.isPassword(pwd);
    }

    public boolean checkPwd(boolean toastShow) {
        // The password must be non-empty and accepted by MatchesUtils.isPassword; the toast shows
        // only when toastShow is true.
        if(!TextUtils.isEmpty(getPwd())&&isPassword(getPwd())){
            return true;
        }else{
            if(toastShow){
                Toasts.show(mContext, LocaleController.formatString("", R.string.login_by_pwd_str)+LocaleController.formatString("", R.string.input_new_pwd_str));
            }
        }
        return false;
    }


    public String getPwd(){
        return et_pwd.getText().toString();
    }


    private boolean checkCode(boolean toastShow) {
        // Only emptiness is checked; the field's hint text serves as the toast message.
        if (TextUtils.isEmpty(getSmsCodeStr())) {
            if (toastShow) {
                Toasts.show(mContext, et_code.getHint().toString());
            }
            return false;
        }
        return true;
    }

    private boolean checkPhone(boolean toastShow) {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            if (toastShow) {
                Toasts.show(mContext, et_phone.getHint().toString());
            }
            return false;
        } else {
            boolean is_pass = true;
            // With a country length, only an exact match passes, so length 11 rejects a 10-digit
            // entry; with no length, any non-empty number passes.
            if (country.getPhoneLength() > 0) {
                if (phone.length() == country.getPhoneLength()) {
                    is_pass = true;
                } else {
                    is_pass = false;
                }
            } else {
                is_pass = true;
            }

            if (!is_pass) {
                if (toastShow) {
                    Toasts.show(mContext, et_phone.getHint().toString());
                }
            }
            return is_pass;
        }
    }

    protected String getPhone2() {
        // Joins the country code and the trimmed digits with no separator, so code 86 and 12345
        // give "8612345".
        return country.getCode() + et_phone.getText().toString().trim();
    }

    @Override
    protected String getPhone() {
        // Returns the same joined string as getPhone2 unless that string is empty.
        if(TextUtils.isEmpty(getPhone2())){
            return "";
        }
        return country.getCode() + et_phone.getText().toString().trim();
    }

    @Override
    protected String getCode() {
        // The code is the SMS field's text with surrounding spaces trimmed.
        return getSmsCodeStr();
    }

    private String getSmsCodeStr() {
        return et_code.getText().toString().trim();
    }



}
