/*
 * Shows the result of a withdrawal from values passed in the launching intent: the amount actually
 * received, the requested amount, the fee, the card description and the card logo. All values are
 * read and bound once in initView. The user id from the same intent is kept in a field so the
 * wallet link can later open the wallet for that user.
 */
package com.project.zhwlrp.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.BankCardBean;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.rpclient.KXRedPacketClient;

import wd.android.util.util.UIUtils;

public class WithdrawSuccessActivity extends MyBaseActivity {

    /**
     * Defaults to 0 when the intent carries no user id, and that 0 is then passed on to the wallet
     * call.
     */
    private int user_id;

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        String service_fee = getIntent().getStringExtra("service_amount");
        String withdraw_amount = getIntent().getStringExtra("withdraw_amount");
        // A missing extra gives 0, shown as "0.0"; the value is printed through String.valueOf
        // without the yuan suffix, so 12.5 appears as "12.5" and 10 as "10.0".
        Double real_amount = getIntent().getDoubleExtra("real_amount", 0);
        String card_info = getIntent().getStringExtra("card_info");
        String card_logo = getIntent().getStringExtra("card_logo");
        user_id = getIntent().getIntExtra("user_id", 0);
        TextView middleTitle = (TextView) UIUtils.findView(rootView, R.id.middleTitle);
        middleTitle.setText(getString(R.string.text_withdraw_detail));

        TextView amount = (TextView) UIUtils.findView(rootView, R.id.tv_amount_withdraw);
        // The custom font from assets is applied only to the received amount.
        amount.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/DIN-Medium-2.ttf"));
        TextView tv_withdraw_amount = (TextView) UIUtils.findView(rootView, R.id.tv_withdraw_amount);
        TextView tv_service_fee = (TextView) UIUtils.findView(rootView, R.id.tv_service_fee);
        TextView tv_debit_card = (TextView) UIUtils.findView(rootView, R.id.tv_debit_card);
        TextView tv_bank_to_wallet = (TextView) UIUtils.findView(rootView, R.id.tv_bank_to_wallet);
        ImageView iv_card_logo = (ImageView) UIUtils.findView(rootView, R.id.iv_card_logo);

        tv_bank_to_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is converted to text for the wallet call; activity comes from the base
                // class.
                KXRedPacketClient.openWallet(activity, String.valueOf(user_id));
            }
        });
        amount.setText(String.valueOf(real_amount));
        // String concatenation turns a missing extra into "null" followed by the yuan suffix.
        tv_withdraw_amount.setText(withdraw_amount + getString(R.string.text_yuan));
        tv_service_fee.setText(service_fee + getString(R.string.text_yuan));
        tv_debit_card.setText(card_info);
        ImageLoaderUtils.load(activity, iv_card_logo, card_logo, BankCardBean.DEFAULT_LOGO, new ImageLoaderUtils.OptionsType(1));
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_withdraw_success;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
