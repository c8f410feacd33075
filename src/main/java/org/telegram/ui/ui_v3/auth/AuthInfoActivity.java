/*
 * Shows a consent screen on which another app asks to use the signed-in account, and passes every
 * lifecycle and button event to the shared KXAuthClient. The client checks the incoming request,
 * fetches the requesting app's details and calls back into setInfo. The content container stays
 * hidden until setInfo gets a non-null bean. A null bean brings up a retry dialog instead. Agree
 * asks the client for an auth code. Back, reject and the back row all go through the client's
 * onBackPressed, which returns a cancel result to the requester and closes the screen.
 */
package org.telegram.ui.ui_v3.auth;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.AppAuthInfoBean;
import im.kexin.app.messenger.utils.ImageByteData;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.ui.base.BaseActivity;

import top.androidman.SuperButton;

public class AuthInfoActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_container,base_ll_back;
    private ImageView iv_app_icon;
    private TextView tv_app_name,tv_tips_use,tv_name,tv_tips;
    private CircleTextView iv_header;

    private SuperButton btn_agree,btn_reject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_info);
        setStatusBarColor(this);
        initView();
    }

    protected void initView() {
        ll_container=(LinearLayout)findViewById(R.id.ll_container);
        base_ll_back=(LinearLayout)findViewById(R.id.base_ll_back);
        iv_app_icon=(ImageView)findViewById(R.id.iv_app_icon);
        tv_app_name=(TextView)findViewById(R.id.tv_app_name);
        tv_tips_use=(TextView)findViewById(R.id.tv_tips_use);
        iv_header=(CircleTextView)findViewById(com.velnetor.walletlib.R.id.iv_header);
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_tips=(TextView)findViewById(R.id.tv_tips);
        btn_agree=(SuperButton)findViewById(R.id.btn_agree);
        btn_reject=(SuperButton)findViewById(R.id.btn_rejec);
        // Hidden until the app details arrive, so the user never sees empty icon and name fields
        // while the check request is running.
        ll_container.setVisibility(View.GONE);
        base_ll_back.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        btn_reject.setOnClickListener(this);
        // After postInitApplication, the client's onCreate checks the client id again and sends
        // the user to the launcher screen if it is still zero.
        if(UserConfig.getClientUserId()==0){ //第三方app启动的时候，启动了这個activity，此时的app還在Launch activity还没有被加载
            ApplicationLoader.postInitApplication();
        }
        // Runs last because the client may finish this screen at once or later call setInfo, which
        // needs ll_container and the other views already bound.
        KXAuthClient.getInstance().onCreate(this, getIntent());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                KXAuthClient.getInstance().auth(this);
                break;
            case R.id.base_ll_back:
            case R.id.btn_rejec:
                onBackPressed();
                break;
        }
    }

    /**
     * Does not call super: the client sends a cancel result (error code 1) to the requester and
     * then finishes this screen itself.
     */
    @Override
    public void onBackPressed() {
        KXAuthClient.getInstance().onBackPressed(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // If no result has been sent yet, leaving the screen makes the client finish it silently.
        KXAuthClient.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog, stops the timeout and cancels any pending request of this
        // flow.
        KXAuthClient.getInstance().onDestory();

    }

    /**
     * 设置app的信息
     * @param bean
     */
    public void setInfo(AppAuthInfoBean bean) {
        if(bean==null){
            ll_container.setVisibility(View.GONE);
            // On confirm the app-info request is sent again through the client's check; on cancel
            // the same cancel path as the back key is taken.
            LoadingDialogUtils autoCancle=  new LoadingDialogUtils(mContext).autoCancle(false);
            autoCancle.message(LocaleController.getString(R.string.req_is_err_again));
            autoCancle.listener(new LoadingDialogUtils.OnClickListener() {
                @Override
                public void onConfirm() {
                    KXAuthClient.getInstance().check(mContext);
                }

                @Override
                public void onCancle() {
                    onBackPressed();

                }
            });
            autoCancle.show();
        }else{
            ll_container.setVisibility(View.VISIBLE);
            initData(bean);
        }

    }
    @SuppressLint("SetTextI18n")
    private void initData(AppAuthInfoBean bean) {
        ImageLoaderUtils.load(mContext,iv_app_icon,bean.getApp_icon(), R.mipmap.my_default_header,new ImageLoaderUtils.OptionsType(2,6));
        // The requesting app's name is joined directly to the localized "apply to use" text, with
        // no separator added.
        tv_app_name.setText(bean.getApp_name()+getString(R.string.text_apply_to_use));
        // The current user's avatar and display name show which account the requester will be
        // granted.
        new ImageByteData().loadImage(iv_header, UserConfig.getCurrentUser());
        tv_name.setText(UserObject.getUserName(UserConfig.getCurrentUser()));
    }
}
