/*
 * A test screen that sends a series of payment-password and verification-code requests, showing
 * each outcome as a toast and in the tips text view. initView binds the views and routes six
 * buttons to onClick, which dispatches by view id to one handler per button; initEvent then asks
 * once whether a password is already set. Each handler reads its inputs through getSmsCode,
 * getNewPwd or getOldPwd, which show a toast and return null on blank input. It then builds a
 * TL_ApiUtils with a numeric request code, adds parameters with put, and sends it with request.
 * The radio group's state at read time decides whether passwords are sent as MD5 digests or as
 * typed.
 */
package org.telegram.ui.test;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.tl_api.TL_ApiUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.Toasts;
import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.project.zhwlrp.ui.activity.MyWalletActivity;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.WxUserInfoBean;
import im.kexin.app.messenger.utils.JPushUtils;
import im.kexin.app.messenger.utils.translate.MD5;

import java.util.ArrayList;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

public class Test3Activity extends BaseFragment implements View.OnClickListener {

    private Button btn_get_sms;
    private Button btn_check_sms;
    private Button btn_sms_set_pwd;
    /**
     * Only isEnercy reads this, each time a password is read, so changing the selection affects
     * the next request without any other update.
     */
    private RadioGroup radioGroup;
    /**
     * Acts as an on-screen log: printTips writes every success, failure and error message here, so
     * each result replaces the previous one.
     */
    TextView tv_tips;
    /**
     * Only getPwd writes this indicator.
     */
    TextView tv_setted_pwd;
    EditText et_sms;
    EditText et_new_pwd;
    EditText et_old_pwd;
    ImageView iv_header;

    private Button btn_set_pwd;
    private Button btn_update_pwd;
    private Button btn_check_pwd;

    @Override
    protected void initView(View rootView) {
        enableDefault("测试3");
        // This id comes from a separate library's resource class rather than the app's own, so
        // fragment_test3 must define that id for the lookup to find the view.
        iv_header = (ImageView) rootView.findViewById(com.velnetor.walletlib.R.id.iv_header);
        btn_check_pwd = (Button) rootView.findViewById(R.id.btn_check_pwd);
        btn_set_pwd = (Button) rootView.findViewById(R.id.btn_set_pwd);
        btn_update_pwd = (Button) rootView.findViewById(R.id.btn_update_pwd);
        btn_get_sms = (Button) rootView.findViewById(R.id.btn_get_sms);
        btn_check_sms = (Button) rootView.findViewById(R.id.btn_check_sms);
        btn_sms_set_pwd = (Button) rootView.findViewById(R.id.btn_sms_set_pwd);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.rg_send_rp);
        tv_setted_pwd = (TextView) rootView.findViewById(R.id.tv_setted_pwd);

        et_new_pwd = (EditText) rootView.findViewById(R.id.et_new_pwd);
        et_old_pwd = (EditText) rootView.findViewById(R.id.et_old_pwd);

        // onClick dispatches on the ids of these six buttons, so a button added to the layout also
        // needs a listener here and a case there.
        btn_check_pwd.setOnClickListener(this);
        btn_set_pwd.setOnClickListener(this);
        btn_update_pwd.setOnClickListener(this);
        btn_get_sms.setOnClickListener(this);
        btn_check_sms.setOnClickListener(this);
        btn_sms_set_pwd.setOnClickListener(this);

        tv_tips = (TextView) rootView.findViewById(R.id.tv_tips);
        et_sms = (EditText) rootView.findViewById(R.id.et_sms);
    }

    private void printTips(String msg) {
        tv_tips.setText(msg);
    }

    @Override
    protected void initEvent() {
        // The indicator is filled only here, so a later successful set or reset is not shown until
        // this query runs again.
        getPwd();
    }

    @Override
    public void onClick(View v) {
        // Ids with no case fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_check_pwd: {
                btn_check_pwd();
                break;
            }

            case R.id.btn_check_sms: {
                btn_check_sms();
                break;
            }

            case R.id.btn_get_sms: {
                btn_get_sms();
                break;
            }

            case R.id.btn_set_pwd: {
                btn_set_pwd();
                break;
            }

            case R.id.btn_sms_set_pwd: {
                btn_sms_set_pwd();
                break;
            }

            case R.id.btn_update_pwd: {
                btn_update_pwd();
                break;
            }
        }
    }

    /**
     * 查询是否已设置
     */
    private void getPwd() {
        // Request -1001 carries no parameters. Only the exact result "1" shows the yes text, and
        // any other value, including empty, shows no. A failure leaves the indicator as the layout
        // set it.
        TL_ApiUtils utils = new TL_ApiUtils(-1001);
        utils.request(new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result) && result.equals("1")) {
                    tv_setted_pwd.setText("是");
                } else {
                    tv_setted_pwd.setText("否");
                }
            }

            @Override
            public void onFailure(String message, int code) {

            }
        });
    }

    /**
     * 获取验证码
     */
    private void btn_get_sms() {
        // Request -1003 carries no parameters; any non-empty result counts as success, and a
        // failure message is shown word for word.
        TL_ApiUtils utils = new TL_ApiUtils(-1003);
        utils.request(new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Toasts.show(mContext, "获取验证码成功", true);
                    printTips("获取验证码成功");
                } else {
                    Toasts.show(mContext, "获取验证码失败");
                    printTips("获取验证码失败");
                }
            }

            @Override
            public void onFailure(String message, int code) {
                Toasts.show(mContext, message);
                printTips(message);
            }
        });
    }

    /**
     * 校验验证码
     */
    private void btn_check_sms() {
        String smsCode = getSmsCode();
        // A null here means the field was blank and the user has already seen the prompt toast.
        if (smsCode == null) return;
        TL_ApiUtils utils = new TL_ApiUtils(-1004);
        utils.put("phone_code", getSmsCode());
        utils.request(new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // Success here is "0", unlike getPwd, where "1" means a password is set.
                if (!TextUtils.isEmpty(result) && result.equals("0")) {
                    Toasts.show(mContext, "验证码正确", true);
                    printTips("验证码正确");
                } else {
                    Toasts.show(mContext, "验证码错误");
                    printTips("验证码错误");
                }
            }

            @Override
            public void onFailure(String message, int code) {
                Toasts.show(mContext, message);
                printTips(message);
            }
        });
    }

    /**
     * 验证码重新设置密码
     */
    private void btn_sms_set_pwd() {
        // The || short-circuits, so with both fields blank only the code prompt appears and the
        // new password is not read; both getters run again below to fill the parameters.
        if (getSmsCode() == null || getNewPwd() == null) return;

        TL_ApiUtils utils = new TL_ApiUtils(-1005);
        utils.put("phone_code", getSmsCode());
        utils.put("pwd", getNewPwd());
        utils.request(new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result) && result.equals("0")) {
                    Toasts.show(mContext, "设置密码成功", true);
                    printTips("设置密码成功");
                } else {
                    Toasts.show(mContext, "设置密码失败");
                    printTips("设置密码失败");
                }
            }

            @Override
            public void onFailure(String message, int code) {
                Toasts.show(mContext, message);
                printTips(message);
            }
        });
    }

    /**
     * Builds and posts a local notification that opens MyWalletActivity when tapped. From Android
     * O on, a notification must name an existing channel, so the channel is created first; older
     * versions use the builder without a channel id.
     */
    private void notifys() {
        NotificationCompat.Builder builder;
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("测试渠道", mContext.getString(org.litepal.R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(mContext, "测试渠道");
        } else {
            builder = new NotificationCompat.Builder(mContext);
        }

        //创建通知对各种状态的  基本设置
        builder.setTicker("显示setTicker");
        builder.setContentTitle("显示setContentTitle");
        builder.setContentText("这里显示setContentText");
        builder.setSubText("这里显示setSubText！");
        builder.setContentInfo("这里显示ContentInfo");
        builder.setNumber(2);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher));
        //点击通知 Intent
        Intent pageIntent = new Intent(mContext, MyWalletActivity.class);
        // Request code 1 with flags 0 identifies this PendingIntent; tapping the notification
        // starts MyWalletActivity.
        builder.setContentIntent(PendingIntent.getActivity(mContext, 1, pageIntent, 0));
        //震动提示，需要权限android.permission.VIBRATE
        builder.setVibrate(new long[]{1000, 500, 2000});
        builder.setOnlyAlertOnce(true);//通知只提示一次

        // The fixed id 123 makes repeat calls replace the same notification instead of adding new
        // ones, and setOnlyAlertOnce keeps the replacements from alerting again. The vibrate
        // pattern waits 1000 ms, vibrates 500 ms, then waits 2000 ms.
        manager.notify(123, builder.build());
    }

    /**
     * 设置密码
     */
    private void btn_set_pwd() {

        // Both callbacks are empty, and the code below does not wait for this call, so the
        // password request is sent whatever it returns.
        JPushUtils.auth(new JPushUtils.OnGetUserInfo() {
            @Override
            public void onSuccess(WxUserInfoBean wxUserInfoBean) {

            }

            @Override
            public void onFail(int code) {

            }
        });

        // getSmsCode shows a toast and returns null when the field is blank;
        // TextUtils.isEmpty(null) is true, so no image load starts. Otherwise the field's text is
        // passed as the image source for iv_header.
        if (!TextUtils.isEmpty(getSmsCode()))
            ImageLoaderUtils.load(mContext, iv_header, getSmsCode());
        // Only a new password is required here; no verification code is checked.
        if (getNewPwd() == null) return;

        TL_ApiUtils utils = new TL_ApiUtils(-1000);
        utils.put("pwd", getNewPwd());
        utils.request(new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result) && result.equals("0")) {
                    Toasts.show(mContext, "设置密码成功", true);
                    printTips("设置密码成功");
                } else {
                    Toasts.show(mContext, "设置密码失败");
                    printTips("设置密码失败");
                }
            }

            @Override
            public void onFailure(String message, int code) {
                Toasts.show(mContext, message);
                printTips(message);
            }
        });
    }

    private void btn_update_pwd() {
        // Builds one text-URL entity covering characters 9 to 11 of the message (offset 9, length
        // 3), with its url set to a literal string.
        ArrayList<TLRPC.MessageEntity> entities = new ArrayList<>();
        TLRPC.TL_messageEntityTextUrl highlighted;
        highlighted = new TLRPC.TL_messageEntityTextUrl();
        highlighted.offset = 9;
        highlighted.length = 3;
        highlighted.url = "撤回消息Json数据";
        entities.add(highlighted);

        // This send runs before any input check, so every tap sends the message, even when both
        // password fields are blank.
        SendMessagesHelper.getInstance().sendMessage("测试：发送撤回消息", -2806L, null, null, true, entities, null, null);

        // The dialog is likewise shown on every tap, before validation. Each text comes from
        // LocaleController.formatString with an empty key and a resource id.
        LoadingDialogUtils utils = new LoadingDialogUtils(mContext);
        utils.title(LocaleController.formatString("", R.string.Alert));
        utils.showClose(true);
        utils.showCancle(false);
        utils.confirmStr(LocaleController.formatString("", R.string.account_is_baned));
        utils.message(LocaleController.formatString("", R.string.go_to_complain));
        utils.show();

        // The old password is read first, so with both fields blank only its prompt appears;
        // request -1002 sends both values, hashed or plain as the radio group decides.
        if (getOldPwd() == null || getNewPwd() == null) return;
        TL_ApiUtils updateUtils = new TL_ApiUtils(-1002);
        updateUtils.put("old_pwd", getOldPwd());
        updateUtils.put("pwd", getNewPwd());
        updateUtils.request(new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result) && result.equals("0")) {
                    Toasts.show(mContext, "修改密码成功", true);
                    printTips("修改密码成功");
                } else {
                    Toasts.show(mContext, "修改密码失败");
                    printTips("修改密码失败");
                }
            }

            @Override
            public void onFailure(String message, int code) {
                Toasts.show(mContext, message);
                printTips(message);
            }
        });
    }

    private void btn_check_pwd() {
        String oldPwd = getOldPwd();
        if (oldPwd == null) return;

        // Request -999 sends the old password under the key "pwd"; the result "0" means it
        // matched.
        TL_ApiUtils utils = new TL_ApiUtils(-999);
        utils.put("pwd", getOldPwd());
        utils.request(new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result) && result.equals("0")) {
                    Toasts.show(mContext, "验证密码成功", true);
                    printTips("验证密码成功");
                } else {
                    Toasts.show(mContext, "验证密码失败");
                    printTips("验证密码失败");
                }
            }

            @Override
            public void onFailure(String message, int code) {
                Toasts.show(mContext, message);
                printTips(message);
            }
        });
    }

    private String getSmsCode() {
        // Because of the trim, a field holding only spaces counts as empty and produces the prompt
        // toast.
        String smsCode = et_sms.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            Toasts.show(mContext, "请输入验证码");
            return null;
        }

        return smsCode;
    }

    private String getNewPwd() {
        String newPwd = et_new_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            Toasts.show(mContext, "请输入新密码");
            return null;
        }

        // Example: with the MD5 option checked, typing " abc123 " sends MD5.md5("abc123"), since
        // the trim happens first; unchecked, it sends "abc123".
        return isEnercy() ? MD5.md5(newPwd) : newPwd;
    }

    private String getOldPwd() {
        String oldPwd = et_old_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            Toasts.show(mContext, "请输入老密码");
            return null;
        }
        return isEnercy() ? MD5.md5(oldPwd) : oldPwd;
    }

    private boolean isEnercy() {
        // True only when the MD5 button is the checked one; with no selection,
        // getCheckedRadioButtonId returns -1, so passwords go out as typed.
        return radioGroup.getCheckedRadioButtonId() == R.id.rb_enercy_md5;
    }

    @Override
    public int getLayoutId() {
        // This layout must hold every id looked up in initView, or findViewById returns null and
        // the listener setup fails.
        return R.layout.fragment_test3;
    }
}
