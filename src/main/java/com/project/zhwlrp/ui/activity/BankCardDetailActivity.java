/*
 * Shows one bound card passed in the "bankBean" intent extra: bank logo and name, card-face
 * background, the card number's last four digits in a bundled DIN font, and two limits prefixed
 * with a yuan sign. The more-info button opens a bottom sheet whose unbind action opens a
 * confirmation dialog. Confirming it opens ConfirmPayPwdActivity with the same card and user_id.
 * The screen finishes itself whenever an AccountBean event is posted.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.AccountBean;
import com.project.zhwlrp.bean.BankCardBean;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.ui.fragment.dialog.BottomDialog;
import com.project.zhwlrp.ui.fragment.dialog.CancelEnsureDialog;
import com.project.zhwlrp.utils.BankLogoUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wd.android.util.util.UIUtils;

/**
 * 银行卡详情
 */
public class BankCardDetailActivity extends MyBaseActivity implements View.OnClickListener {
    private Context mContext;
    private TextView mTv_singleLimit, mTv_dailyLimit, mTv_cardStyle, mTv_bankName, mTv_cardNumLastFour;
    private ImageView mIv_bankLogo;
    private LinearLayout mLl_background;
    /**
     * Read in initData from the intent and forwarded as-is to the password confirmation screen
     * when unbinding.
     */
    private BankCardBean bankCardBean;
    private int user_id;

    @Override
    public int getRootViewId() {
        return R.layout.activity_bank_card_detail;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        // Defaults to 0 when the launching intent has no "user_id" extra.
        user_id = getIntent().getIntExtra("user_id", 0);
        TextView tvtitle = (TextView) UIUtils.findView(v, R.id.middleTitle);
        tvtitle.setText(getString(R.string.text_bank_card_detail));

        LinearLayout llBack = UIUtils.findView(v, R.id.ll_back);
        llBack.setOnClickListener(this);

        TextView leftTitle = (TextView) UIUtils.findView(v, R.id.leftTitle);
        leftTitle.setBackgroundResource(R.mipmap.back);

        ImageView iv_right = UIUtils.findView(v, R.id.iv_right);
        iv_right.setBackgroundResource(R.mipmap.more_information);

        LinearLayout llMoreInfo = UIUtils.findView(v, R.id.ll_more_info);
        llMoreInfo.setVisibility(View.VISIBLE);
        llMoreInfo.setOnClickListener(this);

        mIv_bankLogo = UIUtils.findView(v, R.id.iv_bank_logo);
        mTv_bankName = UIUtils.findView(v, R.id.tv_bank_name);
        mTv_cardStyle = UIUtils.findView(v, R.id.tv_card_style);
        mTv_cardNumLastFour = UIUtils.findView(v, R.id.tv_card_num_last_four);
        // Only the last-four-digits view uses the bundled DIN font.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/DIN-Medium-2.ttf");
        mTv_cardNumLastFour.setTypeface(typeface);
        mTv_singleLimit = UIUtils.findView(v, R.id.tv_single_limit);
        mTv_dailyLimit = UIUtils.findView(v, R.id.tv_daily_limit);
        mLl_background = UIUtils.findView(v, R.id.ll_bank_card_background);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.mContext = this;
        // The bean is used without a null check, so this screen needs the "bankBean" extra; every
        // field shown below comes from it.
        bankCardBean = (BankCardBean) getIntent().getSerializableExtra("bankBean");
        // The single-limit view shows charge_count_limit and the daily-limit view shows
        // charge_limit, each as the raw value after "¥ ". For example, 5000 gives "¥ 5000".
        mTv_singleLimit.setText("¥ " + bankCardBean.getCharge_count_limit());
        mTv_dailyLimit.setText("¥ " + bankCardBean.getCharge_limit());
        // A bundled logo chosen by bank id is set first. The loader call below then targets the
        // same ImageView with the bean's logo URL, using DEFAULT_LOGO as the fallback.
        mIv_bankLogo.setImageResource(BankLogoUtils.get(bankCardBean.getBank_id()));
        ImageLoaderUtils.load(mContext, mIv_bankLogo, bankCardBean.getLogo(), BankCardBean.DEFAULT_LOGO, new ImageLoaderUtils.OptionsType(1));
        // The background goes through a SimpleTarget because it is applied to a LinearLayout
        // rather than an ImageView; the drawable is set only when the loader delivers it.
        ImageLoaderUtils.load(mContext, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                mLl_background.setBackground(resource);
            }
        }, bankCardBean.getBack_ground(), BankCardBean.DEFAULT_BACKGROUND, new ImageLoaderUtils.OptionsType(2, 16));
        mTv_bankName.setText(bankCardBean.getBank_name());
        // Shows the last four characters of the card number, so the number needs at least four
        // characters. For example, "123456789" gives "6789".
        mTv_cardNumLastFour.setText(bankCardBean.getCard_num().substring(bankCardBean.getCard_num().length() - 4));
    }

    @Override
    public BasePresenter getPresenter(BasePresenter basePresenter) {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            BankCardDetailActivity.this.finish();
        } else if (v.getId() == R.id.ll_more_info) {
            // In the bottom sheet, the unbind action opens the confirmation dialog and the
            // negative action does nothing here.
            mFragmentHelper.showDialog(null, new BottomDialog(mContext, new BottomDialog.IsUnbindClickListener() {
                @Override
                public void setUnbindAction() {
                    showIsConfirmDialog();
                }

                @Override
                public void setNegativeAction() {

                }
            }));
        }
    }

    /**
     * Finishes on any posted AccountBean and ignores its contents; BankCardActivity reloads its
     * list on the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountBean accountBean) {
        BankCardDetailActivity.this.finish();
    }

    /**
     * 是否取消绑定银行卡弹窗
     */
    CancelEnsureDialog cancelEnsureDialog;
    /**
     * The dialog is kept in a field because its own listener must call dismiss on it, and that
     * listener is created inside the constructor call, before any local variable could be
     * assigned.
     */
    private void showIsConfirmDialog() {
        // The bundle carries the dialog's two button labels and its message under the keys
        // ensure_title, cancel_title and content.
        Bundle bundle = new Bundle();
        bundle.putString("ensure_title", getString(R.string.text_unbind_card));
        bundle.putString("cancel_title", getString(R.string.text_cancle));
        bundle.putString("content", getString(R.string.text_confirm_unbind_card));
        cancelEnsureDialog = new CancelEnsureDialog(new CancelEnsureDialog.ConfirmActionListener() {
            @Override
            public void setPositiveAction() {
                cancelEnsureDialog.dismiss();
                // Unbinding continues on the payment password screen, which receives three title
                // strings, user_id and this card. This screen stays open underneath until it is
                // finished, for example by an AccountBean event.
                Intent intent = new Intent(activity, ConfirmPayPwdActivity.class);
                intent.putExtra("pay_pwd_title2", getString(R.string.text_auth));
                intent.putExtra("sub_pay_pwd_title2", getString(R.string.text_card_unbind));
                intent.putExtra("sub2_pay_pwd_title2", getString(R.string.text_for_safe_input_pay_psd));
                intent.putExtra("user_id", user_id);
                intent.putExtra("bankBean", bankCardBean);
                startActivity(intent);
            }

            @Override
            public void setNegativeAction() {

            }
        }, mContext);
        mFragmentHelper.showDialog(bundle, cancelEnsureDialog);
    }
}
