/*
 * Login screen that switches between a verification-code form and a password form, both kept in
 * one layout and toggled by visibility. initView binds the views, initEvent wires the clicks and
 * the password watcher, and initData draws the current mode and the password masking, so the views
 * must be bound before either of those runs. The register button builds the phone, the code hash
 * and a one-field JSON credential for the active mode, then hands them to the inherited
 * goRegister. A password is accepted only when it is non-empty and MatchesUtils.isPassword passes
 * it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.MatchesUtils;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SocketMessageUtils;
import org.telegram.ui.ui_v3.login.LoginNewActivity;

public class Login2Activity extends LoginNewActivity {


    EditText et_pwd;
    TextView tv_pwd_forget,tv_pwd_or_code_login,tv_page_title;
    ImageView iv_eye;
    LinearLayout ll_login_by_code,ll_login_by_pwd;


    /**
     * True while the password is shown as plain text; it is reset to false in initView so each new
     * view starts masked, and the eye icon flips it.
     */
    private boolean is_show_pwd;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_login2;
    }

    LinearLayout base_ll_back2;
    RelativeLayout base_ll_right2;
    TextView base_tv_right2;
    @Override
    protected void initView(View v) {
        super.initView(v);

        is_show_pwd=false;

        iv_eye=v.findViewById(R.id.iv_eye);

        et_pwd=v.findViewById(R.id.et_pwd);

        tv_pwd_forget=v.findViewById(R.id.tv_pwd_forget);

        ll_login_by_code=v.findViewById(R.id.ll_login_by_code);
        ll_login_by_pwd=v.findViewById(R.id.ll_login_by_pwd);

        base_ll_back2=v.findViewById(R.id.base_ll_back2);
        base_ll_right2=v.findViewById(R.id.base_ll_right2);
        base_tv_right2=v.findViewById(R.id.base_tv_right2);
        base_tv_right2.setText(LocaleController.formatString("", R.string.action_register));

        tv_pwd_or_code_login=v.findViewById(R.id.tv_pwd_or_code_login);

        tv_page_title=v.findViewById(R.id.tv_page_title);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        base_ll_back2.setOnClickListener(view -> clickBack());

        base_ll_right2.setOnClickListener(view -> {

            // Phone stays empty when getPhone() is empty; otherwise the country code is put in
            // front, and a hash is looked up for that number only if none is held yet, so an
            // existing phoneHash is kept.
            String phone="";
            if(!TextUtils.isEmpty(getPhone())){
                phone=country.getCode()+getPhone();
                if(TextUtils.isEmpty(phoneHash)){
                    phoneHash= SocketMessageUtils.getCodeHash(phone);
                }
            }

            // The credential is a one-key JSON object picked by mode: with code 1234 it is
            // {"phone_code":"1234"}, otherwise {"passwd":"..."} holding the typed password.
            String credential="";
            if(isByCode()){
                credential="{" +
                        "\"phone_code\":" +
                        "\""+getCode()+"\"" +
                        "}";
            }else{
               credential="{" +
                        "\"passwd\":" +
                        "\""+getPwd()+"\"" +
                        "}";
            }

            goRegister(phoneHash,phone,credential);

        });

        // Flips the mode and redraws at once, because changeUI reads isByCode() to choose the
        // panel and texts.
        tv_pwd_or_code_login.setOnClickListener(view -> { setByCode(!isByCode());
            changeUI();

        });

        tv_pwd_forget.setOnClickListener(view -> presentFragment(new ForgetPwdActivity()));

        iv_eye.setOnClickListener(view->{
            is_show_pwd=!is_show_pwd;
            changePwdShow();
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-runs the inherited canNext without toasts, so the next button
                // follows the password text.
                canNext(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        // changeUI draws whatever mode isByCode() reports at this point, and changePwdShow applies
        // the is_show_pwd flag that initView reset.
        changeUI();
        changePwdShow();
    }


    public boolean isPassword(String pwd){
        return MatchesUtils.isPassword(pwd);
    }

    @Override
    public boolean checkPwd(boolean toastShow) {
        // On failure the toast appears only when toastShow is true, so silent checks made while
        // typing show nothing.
        if(!TextUtils.isEmpty(getPwd())&&isPassword(getPwd())){
            return true;
        }else{
            if(toastShow){
                Toasts.show(mContext, LocaleController.formatString("", R.string.input_pwd_str));
            }
        }
        return false;
    }

    @Override
    public String getPwd(){
        return et_pwd.getText().toString();
    }

    private void changeUI(){
        // Both panels are hidden first, then only the one for the current mode is shown; the
        // toggle text always names the other mode.
        ll_login_by_code.setVisibility(View.GONE);
        ll_login_by_pwd.setVisibility(View.GONE);
        if(isByCode()){
            tv_page_title.setText(LocaleController.formatString("", R.string.login_by_code_str));
            ll_login_by_code.setVisibility(View.VISIBLE);
            tv_pwd_or_code_login.setText(LocaleController.formatString("", R.string.login_by_pwd_str2));
        }else{
            ll_login_by_pwd.setVisibility(View.VISIBLE);
            tv_pwd_forget.setVisibility(View.VISIBLE);
            tv_page_title.setText(LocaleController.formatString("", R.string.login_by_pwd_str2));
            tv_pwd_or_code_login.setText(LocaleController.formatString("", R.string.login_by_code_str));
        }
    }

    private void changePwdShow(){
        if(is_show_pwd){
            et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_eye.setImageResource(R.mipmap.show_password);
        }else{
            et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_eye.setImageResource(R.mipmap.hide_password);
        }
        // Puts the cursor after the last character so typing continues at the end after the
        // masking switch.
        et_pwd.setSelection(et_pwd.getText().toString().length());

    }

    @Override
    public void clickBack() {
        // Back finishes the whole host activity rather than only this screen.
        getParentActivity().finish();
    }

    @Override
    public String getCountryText(String country, String code) {
        // Only the dialing code is shown, so code 86 gives "+86"; the country name is not used.
        return "+"+code;
    }

    /**
     * The layout's own back and register buttons (base_ll_back2, base_ll_right2) take the place of
     * the default title bar.
     */
    @Override
    public boolean showTitleBar() {
        return false;
    }
}
