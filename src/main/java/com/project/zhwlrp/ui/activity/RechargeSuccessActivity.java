/*
 * Recharge success screen: it shows the recharged amount from the "money" intent extra in a custom
 * font, and its button opens the wallet for the user from the "user_id" extra. initData writes
 * into mTv_amount, so it relies on initView having found that view first.
 */
package com.project.zhwlrp.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.project.zhwlrp.R;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.rpclient.KXRedPacketClient;

import wd.android.util.util.UIUtils;

/**
 * des: 充值成功
 **/
public class RechargeSuccessActivity extends MyBaseActivity {


    /**
     * Set from the intent in initData; read when the wallet button is tapped.
     */
    private int user_id;
    TextView mTv_amount;

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        mTv_amount = (TextView) UIUtils.findView(rootView, R.id.tv_amount_recharge);
        //自定义字体
        Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fonts/DIN-Medium-2.ttf");
        mTv_amount.setTypeface(mTypeface);
        TextView recharge_success = (TextView) UIUtils.findView(rootView, R.id.tv_recharge_success);
        recharge_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开红包SDK钱包
                KXRedPacketClient.openWallet(activity, user_id + "");
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        user_id = getIntent().getIntExtra("user_id", 0);
        // Defaults to 0.0 when the extra is absent; string concatenation shows doubles like 12.5
        // as "12.5" and 100 as "100.0".
        Double money = getIntent().getDoubleExtra("money", 0.0);
        mTv_amount.setText(money + "");
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_recharge_success;
    }


    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }
}
