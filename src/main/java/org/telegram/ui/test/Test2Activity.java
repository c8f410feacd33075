/*
 * Test screen where each button triggers one feature: sending or opening a red packet with fixed
 * payloads, opening wallet, packet-detail or recharge-rule screens or a settings fragment, showing
 * an invite confirmation dialog, sending a ban request for a typed user id, and fetching an access
 * key that then starts real-identity verification. initView sets this fragment as the click
 * listener of every button, and onClick dispatches on the view id. The network callbacks only log
 * their results, except a successful access-key request, which hands its token to startBio.
 */
package org.telegram.ui.test;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.Toasts;
import com.project.zhwlrp.ui.activity.GroupRpDetailActivity;
import com.project.zhwlrp.ui.activity.MyWalletActivity;
import com.project.zhwlrp.ui.activity.RechargeRulesActivity;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.http.HttpModle;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.newapi.message.MessageUtils;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.dialog.GroupInviteSureDialog;
import org.telegram.ui.ui_v3.yalong.SettingNew2Activity;

import utils.Utility;

public class Test2Activity extends BaseFragment implements View.OnClickListener {
    private Button mBtn_sendRp;
    private RadioGroup radioGroup;
    private Button btnInviteFriedn,btnSetting;
    private Button mBtnBanNumber;
    private EditText mEtUserId;
    private Button btn_get_access_key;
    private Button btnPlayMusic;

    @Override
    protected void initView(View view) {
        enableDefault("测试2");
        Button btnAccount = view.findViewById(R.id.btn_my_wallet_account);
        btnAccount.setOnClickListener(this);
        Button btnRpPinDetail = view.findViewById(R.id.btn_rp_pin_detail);
        btnRpPinDetail.setOnClickListener(this);
        Button btnRpPersonalDetail = view.findViewById(R.id.btn_rp_personal_detail);
        btnRpPersonalDetail.setOnClickListener(this);
        Button btnRechargeRules = view.findViewById(R.id.btn_recharge_rules);
        btnRechargeRules.setOnClickListener(this);
        Button btnReceiveRpGroup = view.findViewById(R.id.btn_receive_rp);
        btnReceiveRpGroup.setOnClickListener(this);
        mBtn_sendRp   = view.findViewById(R.id.btn_send_rp);
        mBtn_sendRp.setOnClickListener(this);
        // The group only records a choice; onClick reads its checked id afresh on each press.
        radioGroup = view.findViewById(R.id.rg_send_rp);
        btnSetting = view.findViewById(R.id.btn_setting);
        btnSetting.setOnClickListener(this);
        btnInviteFriedn = view.findViewById(R.id.btn_invite_friend_dialog);
        btnInviteFriedn.setOnClickListener(this);
        mBtnBanNumber = view.findViewById(R.id.btn_ban_number);
        mBtnBanNumber.setOnClickListener(this);
        mEtUserId = view.findViewById(R.id.et_user_id);
        btn_get_access_key = view.findViewById(R.id.btn_get_access_key);
        btn_get_access_key.setOnClickListener(this);
        btnPlayMusic = view.findViewById(R.id.btn_play_music);
        btnPlayMusic.setOnClickListener(this);

    }

    @Override
    protected void initEvent() {
        super.initEvent();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_send_rp:
                // Every branch sends the same sendRpSecret payload, so the radio choice does not
                // change what is sent. With nothing checked the id is -1, no case matches and
                // nothing is sent.
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                switch (checkedRadioButtonId){
                    case R.id.rb_group:
                        MessageUtils.sendMessage(sendRpSecret());
                        break;
                    case R.id.rb_single:
                        MessageUtils.sendMessage(sendRpSecret());
                        break;
                    case R.id.rb_pin:
                        MessageUtils.sendMessage(sendRpSecret());
                break;
                }
                break;
            case R.id.btn_rp_pin_detail:
                Utility.startActivity(mContext, GroupRpDetailActivity.class,null);
                break;
            case R.id.btn_rp_personal_detail:
                //暂时无
                break;
            case R.id.btn_recharge_rules:
                Utility.startActivity(mContext, RechargeRulesActivity.class,null);
                break;
            case R.id.btn_receive_rp:
                // As with sending, each choice sends the openRpSecret payload, and nothing is sent
                // when no radio button is checked.
                int checkedRadioButtonI = radioGroup.getCheckedRadioButtonId();
                switch (checkedRadioButtonI){
                    case R.id.rb_group:
                        MessageUtils.sendMessage(openRpSecret());
                        break;
                    case R.id.rb_single:
                        MessageUtils.sendMessage(openRpSecret());
                        break;
                    case R.id.rb_pin:
                        MessageUtils.sendMessage(openRpSecret());
                        break;
                }
                break;
            case R.id.btn_my_wallet_account:
                Utility.startActivity(mContext, MyWalletActivity.class,null);
                break;

            case R.id.btn_setting:
                presentFragment(new SettingNew2Activity());
                break;
            case R.id.btn_invite_friend_dialog:
                // The positive action shows the text handed back by the dialog in a long toast;
                // the negative action does nothing.
                GroupInviteSureDialog dialog = new GroupInviteSureDialog(new GroupInviteSureDialog.OperationListener() {
                    @Override
                    public void setPositiveAction(String content) {
                        Toast.makeText(context,content,Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void setNegativeAction() {

                    }
                },mContext);
                // getParentActivity must return a FragmentActivity here, or the cast throws
                // ClassCastException.
                dialog.show(((FragmentActivity)getParentActivity()).getSupportFragmentManager(),"");
                // The 300 ms delay gives the dialog time to appear before the keyboard state is
                // changed. Because the call flips the current state, an already open keyboard
                // would be hidden instead.
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager =(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        // 这个方法是切换软键盘开启与关闭状态的
                    }
                },300);
                break;
            case R.id.btn_ban_number:
                // Empty text and text that does not parse as an int, such as letters or a value
                // beyond int range, both show the same prompt and stop before any request is sent.
                String trim = mEtUserId.getText().toString().trim();
                if(TextUtils.isEmpty(trim)){
                    Toasts.show(context,"请输入封禁用户id",false);
                    return;
                }
                int userId;
                try {
                    userId = Integer.parseInt(trim);
                } catch (NumberFormatException e) {
                    Toasts.show(context,"请输入封禁用户id",false);
                    return;
                }
                // The trimmed text is sent as an int user id once it parses as one, and
                // both outcomes are only logged.
                HttpModle.bann_number(classGuid, userId,true,1,new OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        FileLog.e("aaaaaaaaaaaa"+"onSuccess"+result);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        FileLog.e("aaaaaaaaaaaa"+"onFailure"+msg);
                    }
                });

                break;
            case R.id.btn_get_access_key:
                // On success the body is parsed as a JSON object and its "token" field is passed
                // on to start identity verification; a failure is only logged.
                HttpModle.getAccessKey(classGuid, new OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // JSON.parseObject throws on a body that is not valid JSON, and nothing
                        // here catches that exception.
                        JSONObject jsonObject = JSON.parseObject(result);
                        String token = jsonObject.getString("token");
                        startBio(token);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        FileLog.e("onFailure"+msg);

                    }
                });
                break;
            case R.id.btn_play_music:
                startPlayMusic();
                break;
        }
    }

    private void startPlayMusic() {
    }

    /**
     * Starts the real-identity flow on the host activity with the token from getAccessKey; the
     * outcome arrives later in the callback built below.
     */
    private void startBio(String token){
        CloudRealIdentityTrigger.start(Test2Activity.this.activity, token, getALRealIdentityCallback());
    }

    private ALRealIdentityCallback getALRealIdentityCallback() {
        return new ALRealIdentityCallback() {
            @Override
            public void onAuditResult(ALRealIdentityResult result, String alRealIdentityId) {
                // Only the audit field of the result is logged, under the "RPSDK" tag; the
                // identity id parameter is not used.
                FileLog.e("RPSDK", "ALRealIdentityResult:" + result.audit);
            }
        };
    }

    // 领取红包的固定测试数据
    public static String openRpSecret(){
        // Every radio choice under the receive button passes this string unchanged to
        // MessageUtils.sendMessage.
        return "eyJjbGllbnRfaWQiOiI1ZTYzODFjOS0xMzJhLTQ3ZWEtYjUzNi02MTE3ODM4NjY5ZDAiLCJkYXRhIjp7ImVudmVsb3Blc0lEIjoiNzciLCJvcGVuUmVkVXNlcklEIjoiNDQ1OTc4IiwicmVkT3duZXJJRCI6IjQ0NTk3OCJ9LCJtc2ciOiLpooblj5bnuqLljIUiLCJwbGF0Zm9ybSI6ImFuZHJvaWQiLCJ0eXBlIjoyfQ==kexinredpacket42A4A5B65AB94D85C0FC89D23CF93761";
    }

    // 发送红包的固定测试数据
    public static String sendRpSecret(){
        // Every radio choice under the send button passes this string unchanged to
        // MessageUtils.sendMessage.
        return "eyJjbGllbnRfaWQiOiI1ZTYzODFjOS0xMzJhLTQ3ZWEtYjUzNi02MTE3ODM4NjY5ZDAiLCJkYXRhIjp7ImVudmVsb3BlTWVzc2FnZSI6IuaBreWWnOWPkei0ou+8jOWkp+WQieWkp+WIqe+8gSIsImVudmVsb3Blc0lEIjoiNzUiLCJlbnZlbG9wZXNVc2VySWQiOiI0NDU5NzgiLCJyZXBsYWNlTmFtZSI6Ilvlj6/kv6HnuqLljIVd5oGt5Zac5Y+R6LSi77yM5aSn5ZCJ5aSn5Yip77yBIiwicmVwbGFjZU5hbWVTdHJpbmciOiJb5Y+v5L+h57qi5YyFXeaBreWWnOWPkei0ou+8jOWkp+WQieWkp+WIqe+8gSJ9LCJtc2ciOiLlj5HpgIHnuqLljIUiLCJwbGF0Zm9ybSI6ImFuZHJvaWQiLCJ0eXBlIjoxfQ==kexinredpacket42A4A5B65AB94D85C0FC89D23CF93761";
    }




    @Override
    public int getLayoutId() {
        // This layout must contain every id looked up in initView; a missing one gives null, and
        // setting its click listener then throws NullPointerException.
        return R.layout.fragment_test2;
    }
}
