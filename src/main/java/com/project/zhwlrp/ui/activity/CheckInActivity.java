/*
 * Runs a face-recognition identity check and, once it passes, moves on to wallet activation.
 * initView copies the user, amount, captcha, order and card extras from the launching intent, and
 * doSomething later forwards all of them unchanged. A tap on the check-in button starts two
 * chained calls. A TL_ApiUtils request returns a device id and a business id, which are then sent
 * to HttpModelRP.verified. The returned verify status chooses between an error toast and opening
 * WalletActiveActivity. Either back control closes the screen.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.tl_api.TL_ApiUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.Toasts;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.BindCardInfo;
import com.project.zhwlrp.framework.BasePresenter;

import top.androidman.SuperButton;

import utils.http.HttpModelRP;

import wd.android.util.util.UIUtils;

public class CheckInActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Sent to WalletActiveActivity as its "title" and "subTitle" extras after a successful check.
     */
    private String title = "人脸识别认证";
    private String subTitle = "恭喜您，认证通过";
    private int user_id;

    private LinearLayout llBack;
    private TextView middleTitle;
    private CheckBox cbLeft;
    private CheckBox cbRight;
    private LinearLayout llMoreInfo;
    private ImageView ivRight;
    private SuperButton sbCheckIn;
    private BindCardInfo bindCardInfo;
    private Context mContext;
    private int from_where;
    private String captcha;
    private String order_id;
    private double balance_money;

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // The extras are read here, not in initData, so they are in place before any click.
        // Numeric extras default to 0, and the strings and card info are null when absent.
        from_where=getIntent().getIntExtra("from_where",0);
        user_id = getIntent().getIntExtra("user_id", 0);
        balance_money = getIntent().getDoubleExtra("balance_money",0);
        captcha = getIntent().getStringExtra("captcha");
        order_id = getIntent().getStringExtra("order_id");
        bindCardInfo = (BindCardInfo) getIntent().getSerializableExtra("bindCardInfo");

        ((TextView) UIUtils.findView(rootView, R.id.middleTitle)).setText(R.string.text_face_recognition_authentication);
        TextView leftTitle = UIUtils.findView(rootView, R.id.leftTitle);
        leftTitle.setBackgroundResource(R.mipmap.back);
        leftTitle.setOnClickListener(this);

        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        middleTitle = findViewById(R.id.middleTitle);
        cbLeft = findViewById(R.id.cb_left);
        cbRight = findViewById(R.id.cb_right);
        llMoreInfo = findViewById(R.id.ll_more_info);
        ivRight = findViewById(R.id.iv_right);
        sbCheckIn = findViewById(R.id.sb_check_in);
        sbCheckIn.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This context is used for the toasts and as the request context in doSomething.
        mContext = CheckInActivity.this;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_check_in;
    }

    @Override
    public void onClick(View v) {
        // The ll_back layout and the leftTitle text both close the screen.
        if (v.getId() == R.id.ll_back) {
            finish();
        }else if (v.getId() == R.id.leftTitle) {
            finish();
        } else if (v.getId() == R.id.sb_check_in) {
            doSomething();
        }
    }

    private void doSomething() {
        // Each tap builds a new request object, and its context must be set before request is
        // called.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(-1008);
        tl_apiUtils.setContext(mContext);
        tl_apiUtils.request(new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                final String biz_id = jsonObject.getString("biz_id");
                final String device_id = jsonObject.getString("device_id");
                // fastjson's getIntValue returns 0 for a missing key, so a response without
                // "status" is treated like status 0. Any other status does nothing.
                final int status = jsonObject.getIntValue("status");
                if (status == 0) {
                    // classGuid comes from the base activity and is sent together with both ids
                    // from the first response.
                    HttpModelRP.verified(classGuid, device_id, biz_id, new OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            // The loading dialog is dismissed on both success and failure of this
                            // second call, before any toast or navigation.
                            LoadingDialogUtils.dismissDialog_ios();
                            int verify_status = JSON.parseObject(result).getIntValue("verify_status");
                            // -1 shows the identity-mismatch message, 1 opens wallet activation,
                            // and 2 shows the certification-failed message. Any other value only
                            // dismisses the dialog.
                            if (verify_status == -1) {
                                Toasts.show(mContext, activity.getString(R.string.text_auth_identity_does_not_match), false);
                            } else if (verify_status == 1) {
                                //认证成功之后进入钱包激活界面
                                Intent intent = new Intent(activity, WalletActiveActivity.class);
                                intent.putExtra("user_id", user_id);
                                intent.putExtra("title", title);
                                intent.putExtra("subTitle", subTitle);
                                intent.putExtra("from_where",from_where);
                                intent.putExtra("balance_money",balance_money);
                                intent.putExtra("captcha",captcha);
                                intent.putExtra("order_id",order_id);
                                intent.putExtra("bindCardInfo",bindCardInfo);
                                // CLEAR_TOP removes the activities above an existing
                                // WalletActiveActivity in the task instead of stacking a second
                                // copy; request code 1 labels the returned result.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivityForResult(intent,1);
                            } else if (verify_status == 2) {
                                Toasts.show(mContext, activity.getString(R.string.text_certification_failed), false);
                            }
                        }

                        @Override
                        public void onFailure(String msg, int errorCode) {
                            LoadingDialogUtils.dismissDialog_ios();
                            Toasts.show(mContext, msg, false);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                // When the first request fails, only the message is shown; no dialog is dismissed
                // on this path.
                Toasts.show(mContext, msg, false);
            }
        });
    }
}
