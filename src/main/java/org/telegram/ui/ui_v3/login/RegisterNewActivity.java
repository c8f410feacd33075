/*
 * Finishes account registration after the phone has been verified: the user enters a nickname and
 * a user name, may pick an avatar, and the next button checks the inputs and calls
 * SocketMessageUtils.register. phone, phoneHash and code arrive as public fields or from the
 * saved-state bundle in initData, and checkParam requires all three. After registration succeeds,
 * the photo upload, first-name step and user-name step run independently. Each sets its own flag
 * and calls onResult, so the page moves to MainTabsActivity only after the last of the three
 * reports back. If the register call answers goLogin instead, control passes to LoginNewActivity.
 */
package org.telegram.ui.ui_v3.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.utils.AppUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.Toasts;
import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.ImageSelectUtils;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.SocketMessageUtils;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.AvatarUpdater;
import org.telegram.ui.MainTabsActivity;
import org.telegram.ui.ui_v3.InputInfoActivity;
import org.telegram.ui.ui_v3.PhotoUploadUtils;

import top.androidman.SuperButton;

public class RegisterNewActivity extends BaseFragment {

    /**
     * Verification hash for the phone. It may be empty when the page opens, because login() looks
     * it up by phone when needed, but checkParam still refuses an empty value.
     */
    public String phoneHash;
    public String phone;
    public String code;

    /**
     * Created in initData. The avatar click, onActivityResultFragment and onFragmentDestroy all
     * dereference it, so initData must have run before any of them.
     */
    ImageSelectUtils imageSelectUtils;

    private CircleTextView iv_header;
    private EditText et_nick_name;
    private EditText et_kx_user_name;
    private SuperButton tv_next;

    public RegisterNewActivity(Bundle args) {
        super(args);
    }

    @Override
    protected void initView(View contentView) {
        setContainerBg();
        iv_header = contentView.findViewById(com.velnetor.walletlib.R.id.iv_header);
        et_nick_name = contentView.findViewById(R.id.et_nick_name);
        et_kx_user_name = contentView.findViewById(R.id.et_kx_user_name);
        tv_next = contentView.findViewById(R.id.tv_next);
    }

    @Override
    protected void initEvent() {
        // The next button is only recoloured and never disabled, so this click is the real gate:
        // it re-runs every check with toasts shown and starts login() only when all of them pass.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canNext(true)) {
                    login();
                }
            }
        });

        iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the camera picker. The chosen image path comes back through the onSelect
                // listener registered in initData, not through this call.
                imageSelectUtils.showCamear();
            }
        });

        // Both watchers re-validate on every keystroke with tips off. This only recolours the next
        // button and shows no toasts while the user types.
        et_nick_name.addTextChangedListener(new TextWatcher() {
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

        et_kx_user_name.addTextChangedListener(new TextWatcher() {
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
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Restores the three verification values when the fragment is recreated; otherwise the
        // values set on the public fields before showing the page are kept.
        if (savedInstanceState != null){
            phoneHash = savedInstanceState.getString("phoneHash");
            phone = savedInstanceState.getString("phone");
            code = savedInstanceState.getString("code");
        }

        imageSelectUtils = new ImageSelectUtils(this);
        // Keeps the selected path in filePath for uploadPhoto to read after registration, and
        // previews the image in the round header view.
        imageSelectUtils.initImageSelecter(new AvatarUpdater.OnImageSelectListener() {
            @Override
            public void onSelect(String path) {
                filePath = path;
                ImageLoaderUtils.load(mContext, iv_header, path);
            }
        });
    }

    @Override
    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        super.onActivityResultFragment(requestCode, resultCode, data);
        // Forwarding the result is what lets camera or gallery output reach the onSelect listener;
        // without it, picking an image would never update filePath.
        imageSelectUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        imageSelectUtils.onDestroy();
    }

    protected String getPhone() {
        return phone;
    }

    protected String getCode() {
        return code;
    }

    /**
     * Registers through SocketMessageUtils.register, sending the trimmed nickname as first name,
     * the phone and hash, and a JSON device-info string. The loading dialog shown here stays up on
     * success until go() dismisses it.
     */
    private void login() {
        if (TextUtils.isEmpty(phoneHash)) {
            // Fallback lookup of the hash by phone. If that also comes back empty, the user is
            // told to request a code and nothing is sent.
            phoneHash = SocketMessageUtils.getCodeHash(getPhone());
        }
        if (TextUtils.isEmpty(phoneHash)) {
            Toasts.show(mContext, LocaleController.formatString("please_get_code", R.string.please_get_code));
            return;
        }

        LoadingDialogUtils.show(mContext);

        // Builds deviceInfor as a JSON object with two keys, e.g.
        // {"device_id":"<id>","phone_code":"1234"}, serialized by fastjson.
        JSONObject object = new JSONObject();
        object.put("device_id", AppUtils.getDeviceId());
        object.put("phone_code", getCode());
        String deviceInfor = JSON.toJSONString(object);

        SocketMessageUtils.register(mContext, phoneHash, getPhone(), deviceInfor, getFirstName(), new SocketMessageUtils.OnCodeActionListener() {
            @Override
            public void onLoginSuccess(TLRPC.TL_auth_authorization res) {
                // Starts all three follow-up steps at once, without waiting on each other. Any
                // step with nothing to do marks itself done straight away, so onResult may fire
                // several times before go() runs.
                uploadPhoto();
                updateFirstname();
                updateUserName();
            }

            @Override
            public void onLoginFail(TLRPC.TL_error res) {
                LoadingDialogUtils.dismissDialog_ios();
            }

            @Override
            public void goLogin() {
                LoadingDialogUtils.dismissDialog_ios();

                // The register call redirects to login instead, so the phone, hash and code are
                // handed to LoginNewActivity.gologin.
                LoginNewActivity.gologin(RegisterNewActivity.this, getPhone(), phoneHash, true, getCode());
            }
        });
    }

    /**
     * Completion flags for the three post-registration steps. All start false, and onResult needs
     * all of them true before leaving the page.
     */
    private boolean uploadPhotoSuccess = false;
    private boolean uploadFirstNameSuccess = false;
    private boolean uploadUserNameSuccess = false;

    // Leaves the page only once photo, first name and user name have all been handled
    private void onResult() {
        if (uploadPhotoSuccess && uploadFirstNameSuccess && uploadUserNameSuccess) {
            go();
        }
    }

    private void go() {
        LoadingDialogUtils.dismissDialog_ios();
        // Posts mainUserInfoChanged so listeners refresh the user's info, then opens the main tabs
        // and closes this page.
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.mainUserInfoChanged);
        presentFragment(new MainTabsActivity(null), true);
        finishFragment();
    }

    private void updateFirstname() {
        if (!TextUtils.isEmpty(getFirstName())){
            uploadFirstNameSuccess = true;
            onResult();
            return;
        }

        uploadFirstNameSuccess = false;
        SocketMessageUtils.updateFirstName(getFirstName(), new SocketMessageUtils.OnCodeActionListener() {
            @Override
            public void onUpdateFirstNameSuccess() {
                uploadFirstNameSuccess = true;
                onResult();
            }
        });
    }

    /**
     * An empty user name counts as done. The fail callback also marks the step done, so a rejected
     * user name does not keep the page from moving on.
     */
    private void updateUserName() {
        if (TextUtils.isEmpty(getKxNum())){
            uploadUserNameSuccess = true;
            onResult();
            return;
        }

        SocketMessageUtils.updateUserName(getKxNum(), new SocketMessageUtils.OnCodeActionListener() {
            @Override
            public void onUpdateUserNameSuccess() {
                uploadUserNameSuccess = true;
                onResult();
            }

            @Override
            public void onUpdateUserNameFail(String msg) {
                uploadUserNameSuccess = true;
                onResult();
            }
        });
    }

    private String filePath;

    /**
     * With no image selected, the photo step completes at once. Otherwise the flag is reset to
     * false and is set true only from the upload's onSuccess callback.
     */
    private void uploadPhoto() {
        if (!TextUtils.isEmpty(filePath)){
            uploadPhotoSuccess = false;
            PhotoUploadUtils.uploadFile(filePath, new AvatarUpdater.OnUploadPhotoListener() {
                @Override
                public void onSuccess(boolean isUploading) {
                    uploadPhotoSuccess = true;
                    onResult();
                }
            });
        }else{
            uploadPhotoSuccess = true;
            onResult();
        }
    }

    public boolean checkParam(boolean isTips) {
        // Every one of phone, phoneHash and code must be non-empty; if any is missing, the only
        // tip shown is a generic "Params Error".
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phoneHash) || TextUtils.isEmpty(code)) {
            if (isTips) {
                Toasts.show(mContext, "Params Error");
            }
            return false;
        }
        return true;
    }

    public boolean canNext(boolean isTips) {
        // The && chain stops at the first failure, so at most one toast appears per call. For
        // example, with valid params but an empty nickname, only the nickname hint is shown and
        // checkKxUserName is never run.
        boolean canNext = checkParam(isTips) && checkFirstName(isTips) && checkKxUserName(isTips);
        if (canNext) {
            enableBtn();
            return true;
        } else {
            disEnableBtn();
            return false;
        }
    }

    public boolean checkFirstName(boolean isTips) {
        if (TextUtils.isEmpty(getFirstName())) {
            if (isTips) {
                // Uses the nickname field's own hint text as the error message, so changing the
                // hint in the layout changes this tip too.
                Toasts.show(mContext, et_nick_name.getHint().toString());
            }
            return false;
        }
        return true;
    }

    public boolean checkKxUserName(boolean isTips) {
        // User-name rules and their toast live in InputInfoActivity.check, which receives isTips
        // and decides whether to show anything.
        return InputInfoActivity.check(mContext, getKxNum(), isTips);
    }

    private String getFirstName() {
        // Trimmed, so a nickname made only of spaces is treated as empty by checkFirstName.
        return et_nick_name.getText().toString().trim();
    }

    private String getKxNum() {
        return et_kx_user_name.getText().toString().trim();
    }

    public void enableBtn() {
        // Enabled and disabled differ only by background colour (blue versus blue_press); the
        // button's click handling is unaffected.
        tv_next.setButtonBackgroundColor(mContext.getResources().getColor(R.color.blue));
    }

    public void disEnableBtn() {
        tv_next.setButtonBackgroundColor(mContext.getResources().getColor(R.color.blue_press));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register;
    }
}
