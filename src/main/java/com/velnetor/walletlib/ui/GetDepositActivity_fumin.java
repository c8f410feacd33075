/*
 * Runs a withdrawal screen that moves money from the wallet balance to a bound bank card.
 * loadBankCards fetches the card list and limits, shows the first card, and sets the cap
 * (maxAmount) and floor (minAmount) that the input checks use. The amount field is cleaned as the
 * user types and warns when the amount is over the cap. On "next", submit validates the amount and
 * the pay-password state. When depositType is 1 it fetches a service fee and asks for confirmation
 * first; otherwise it goes straight to the password dialog, whose completion calls submitDeposit
 * to send the request.
 */
package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetor.tools.JrmfClient;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.fragment.LeftAndRightDialogFragment;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ImageLoadUtil;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.NoDoubleClickUtils;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.fragment.PasswordDialogFragment;
import com.velnetor.walletlib.http.HttpManager;
import com.velnetor.walletlib.http.model.BankAccount;
import com.velnetor.walletlib.http.model.BaseModel;
import com.velnetor.walletlib.http.model.DepositInfoModel;
import com.velnetor.walletlib.http.model.ServiceFeeModel;
import com.velnetor.walletlib.utils.SelectSubBankUtils;

import java.util.List;

public class GetDepositActivity_fumin extends BaseActivity {

    LinearLayout addCardLayout;// 添加银行卡layout
    LinearLayout bankCardLayout;// 银行卡layout
    ImageView bankIconView;
    TextView cardNameView;
    TextView cardTypeView;
    TextView limitView;
    private ImageView arrowView;// 更换银行卡箭头
    LinearLayout subBankProvinceLayout;// 开户银行省份layout
    LinearLayout subBankCityLayout;// 开户银行所在城市layout
    private ClearEditText moneyInput;
    private TextView allMoneyView;
    TextView tipView;
    private TextView supBankPromptView;
    private TextView overTipView;
    private ImageView questionIcon;
    ClearEditText redeemDescView; // 提现时段
    Button nextButton;
    PasswordDialogFragment pwdDialog; //支付密码输入dialog;
    LeftAndRightDialogFragment confirmDialog;
    List<BankAccount> accountList;
    /**
     * Kept as the server's string so it can be formatted for display; null until a deposit-info
     * response arrives, and checkAmount does nothing while it is empty.
     */
    String maxAmount;// 可提现金额
    /**
     * Stays 0 unless the response carries redeemMin, so with no floor from the server any positive
     * amount passes the minimum check.
     */
    double minAmount;
    /**
     * Picks the over-limit message: true means the cap came from the balance, false means it came
     * from the remaining quick-redeem quota.
     */
    boolean isBalanceLimit = true;// 是否余额小于了日限额

    /**
     * Index into accountList of the card used by submitDeposit; loadBankCards resets it to 0 to
     * match the card it displays.
     */
    int cardIndex = 0;
    /**
     * Static so that start() can hand the type over before the screen exists; initData then
     * prefers the intent extra.
     */
    private static int depositType; //提现类型，为1时先查询手续费
    /**
     * Filled by the password dialog callback just before submitDeposit, which reads the entered
     * password from it and clears it on a rejected request.
     */
    GridPasswordView passwordView;

    /**
     * Gates the live over-limit toast in checkAmount; submit uses accountList instead.
     */
    boolean hasCard = false; // 是否绑定了银行卡


    /**
     * The type is kept in a static field and also in the intent extras, so a recreated screen
     * reads it back from the intent. The static field holds whatever the last start() call
     * passed. It is set after startActivity(), which returns before the new screen is created, so
     * submit() still sees the new value.
     */
    public static void start(Activity mContext, int depType) {
        // The extra carries the type through process recreation, where the static field would be
        // reset.
        Intent intent = new Intent(mContext, GetDepositActivity_fumin.class);
        intent.putExtras(new Bundle());
        intent.putExtra("depositType", depType);
        mContext.startActivity(intent);
        depositType = depType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_getdeposit_recharge;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        redeemDescView = (ClearEditText) findViewById(R.id.cet_get_money_time);
        moneyInput = (ClearEditText) findViewById(R.id.cet_get_money);
        addCardLayout = (LinearLayout) findViewById(R.id.ll_add_card);
        bankCardLayout = (LinearLayout) findViewById(R.id.ll_bankCard);
        bankIconView = (ImageView) findViewById(R.id.iv_bankIcon);
        cardNameView = (TextView) findViewById(R.id.tv_cardName);
        cardTypeView = (TextView) findViewById(R.id.tv_cardType);
        limitView = (TextView) findViewById(R.id.tv_limit);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        // The switch-card arrow is hidden, so only the first returned card can be used.
        arrowView.setVisibility(View.GONE);
        subBankProvinceLayout = (LinearLayout) findViewById(R.id.ll_sub_bank_province);
        subBankCityLayout = (LinearLayout) findViewById(R.id.ll_sub_bank_city);
        supBankPromptView = (TextView) findViewById(R.id.tv_sup_bank_prompt);
        overTipView = (TextView) findViewById(R.id.tv_over_tip);
        allMoneyView = (TextView) findViewById(R.id.tv_all_money);
        tipView = (TextView) findViewById(R.id.tv_tip);
        nextButton = (Button) findViewById(R.id.btn_next);
        questionIcon = (ImageView) findViewById(R.id.titleBar_tv_right);
        // The title bar's right-hand view becomes a question-mark icon that opens the withdrawal
        // rules page in onClick.
        questionIcon.setImageDrawable(getResources().getDrawable(R.drawable.jrmf_question));
        questionIcon.setVisibility(View.VISIBLE);


        LinearLayout fuminLayout = (LinearLayout) findViewById(R.id.ll_fumin);
        // A global client setting decides whether this layout block is shown.
        fuminLayout.setVisibility( JrmfClient.getShowFumin() ? View.VISIBLE : View.GONE);

    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        nextButton.setOnClickListener(this);
        addCardLayout.setOnClickListener(this);
        subBankProvinceLayout.setOnClickListener(this);
        subBankCityLayout.setOnClickListener(this);
        allMoneyView.setOnClickListener(this);
        questionIcon.setOnClickListener(this);

        // Only afterTextChanged does work; the other two callbacks are required by the interface.
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String s = arg0.toString();
                if (s.contains(".")) {
                    // Digits after the point = length - 1 - index of the point. For example
                    // "12.345" gives 6 - 1 - 2 = 3 > 2, so it is cut to "12.34". Replacing the
                    // Editable fires this watcher again with the shortened text.
                    if (s.length() - 1 - s.indexOf(".") > 2) {
                        s = s.substring(0, s.indexOf(".") + 3);
                        arg0.replace(0, arg0.toString().length(), s);
                    }
                }
                // A lone "." becomes "0.", so the value stays parseable while the user types.
                if (s.trim().substring(0).equals(".")) {
                    s = "0" + s;
                    arg0.replace(0, arg0.toString().length(), s);
                }

                // Drops a leading zero unless a point follows it. For example "05" becomes "5" but
                // "0.5" is kept. Only one zero is removed per pass, and the deletion re-triggers
                // the watcher for any further zeros.
                if (s.startsWith("0") && s.trim().length() > 1) {
                    if (!s.substring(1, 2).equals(".")) {
                        arg0.delete(0, 1);
                    }
                }

                // Runs on every change, including the re-entrant passes caused by the edits above.
                checkAmount(arg0);
            }
        });
    }

    /**
     * Only warns and never blocks input; submit repeats the comparison and refuses the request.
     * Nothing happens before the limits have loaded, on unparseable text, or when no card is
     * bound.
     */
    protected void checkAmount(CharSequence s) {
        if (StringUtil.isEmpty(maxAmount)) {
            return;
        }
        Double money = StringUtil.string2double(s.toString());
        if (money == null) {
            return;
        }
        if (money > Double.valueOf(maxAmount) && hasCard) {
            ToastUtil.showNoWaitToast(GetDepositActivity_fumin.this,
                    isBalanceLimit ? getString(R.string.jrmf_w_get_deposit_balance_less) :
                            getString(R.string.jrmf_w_get_deposit_over));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.jrmf_w_deposit_title));
        // Falls back to the static value when the intent has no extra.
        depositType = getIntent().getIntExtra("depositType", depositType);
        if (null != savedInstanceState) {
            subBankCityLayout.setVisibility(View.GONE);
            subBankProvinceLayout.setVisibility(View.GONE);
            supBankPromptView.setVisibility(View.GONE);
            loadBankCards();
            // The loading dialog opened here is closed by both callbacks of loadBankCards.
            DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_w_loading));
        }

    }

    public void loadBankCards() {
        // Fills the card area, the cap, the floor and the tip texts from one deposit-info
        // response.
        HttpManager.getDepositInfo(context, userId, thirdToken, new OkHttpModelCallBack<DepositInfoModel>() {
            @Override
            public void onSuccess(DepositInfoModel o) {
                // Closed before the finishing check so the dialog is never left open.
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (context.isFinishing()) {
                    return;
                }
                if (null == o) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                    return;
                }
                if (o.isSuccess()) {
                    // Only the first account is shown, and cardIndex is pinned to it.
                    if (null != o.accountList && o.accountList.size() > 0) {
                        accountList = o.accountList;
                        addCardLayout.setVisibility(View.GONE);
                        bankCardLayout.setVisibility(View.VISIBLE);
                        BankAccount bankAccount = o.accountList.get(0);
                        cardNameView.setText(bankAccount.bankName);
                        cardTypeView.setText(String.format(getString(R.string.jrmf_w_card_des), bankAccount
                                .bankCardNoDesc));
                        if (StringUtil.isNotEmpty(bankAccount.logo_url)) {
                            ImageLoadUtil.getInstance().loadImage(bankIconView, bankAccount.logo_url);
                        }
                        limitView.setVisibility(View.VISIBLE);
                        cardIndex = 0;
                        hasCard = true;
                    } else {
                        // With no card, the add-card entry is shown and the sub-bank province and
                        // city rows are hidden.
                        addCardLayout.setVisibility(View.VISIBLE);
                        bankCardLayout.setVisibility(View.GONE);
                        limitView.setVisibility(View.INVISIBLE);
                        subBankCityLayout.setVisibility(View.GONE);
                        subBankProvinceLayout.setVisibility(View.GONE);

                        hasCard = false;
                    }

                    redeemDescView.setText(o.redeemDesc1);
                    // The cap is the smaller of the balance and the remaining quick-redeem quota.
                    // For example, balance 80.00 with 50.00 left gives maxAmount "50.00" and
                    // isBalanceLimit false. If the quota can't be parsed, the balance is used.
                    if (StringUtil.isNotEmpty(o.balance)){
                        Double moneyLeft = StringUtil.string2double(o.quickRedeemMoneyLeft);
                        if (moneyLeft == null || StringUtil.string2double(o.balance) < moneyLeft){
                            maxAmount = o.balance;
                            isBalanceLimit = true;
                        }else{
                            maxAmount = o.quickRedeemMoneyLeft;
                            isBalanceLimit = false;
                        }
                    }else {
                        // A missing balance gives a cap of 0.00, so submit rejects every positive
                        // amount with the balance message.
                        maxAmount = "0.00";
                        isBalanceLimit = true;
                    }


                    limitView.setText(String.format(getString(R.string.jrmf_w_card_limit2), StringUtil
                            .formatMoney(maxAmount)));
                    tipView.setText(String.format(getString(R.string.jrmf_w_deposit_tip), o.maxDayQuickRedeemMoney));

                    if (StringUtil.isNotEmpty(o.redeemMin)){
                        minAmount = Double.valueOf(o.redeemMin);
                    }
                } else {
                    ToastUtil.showToast(context, o.respmsg);
                }
            }

            @Override
            public void onFail(String exception) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, exception);
            }
        });

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            // Guards against a second tap starting a second fee request or password dialog.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                submit();
            }
        } else if (id == R.id.ll_add_card) {
            AddCardFirstActivity.start(context);
        } else if (id == R.id.tv_all_money) {
            if (StringUtil.isNotEmpty(maxAmount)) {
                // Fills the input with the formatted cap; the text watcher then normalizes it and
                // runs checkAmount.
                moneyInput.setText(StringUtil.formatMoney(maxAmount));
                moneyInput.setSelection(moneyInput.getText().length());
            }
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.titleBar_tv_right) {
            WebViewActivity.start(context, WebViewActivity.WITHDRAW_RULES);
        }
    }

    /**
     * The checks run in a fixed order and the first failure shows its toast and returns. The order
     * is: card present, non-empty amount, no trailing point, not above the cap, positive, not
     * below the floor, then the pay-password state.
     */
    private void submit() {
        // 获取卡信息
        if (null == accountList || accountList.size() == 0) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_no_card_bind));
            return;
        }
        // 获取金额
        String money = moneyInput.getText().toString().trim();

        if (StringUtil.isEmpty(money)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_no_input_amount));
            return;
        }
        // A value such as "12." passes the watcher but is rejected here as badly formed.
        if (money.endsWith(".")) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_deposit_money_format_error));
            return;
        }
        // The cap check comes before the positive check, so an amount over the cap gets the limit
        // message even when the cap is 0.
        if (Double.valueOf(money) > StringUtil.formatMoneyDouble(maxAmount)) {
            ToastUtil.showNoWaitToast(GetDepositActivity_fumin.this,
                    isBalanceLimit ? getString(R.string.jrmf_w_get_deposit_balance_less) :
                            getString(R.string.jrmf_w_get_deposit_over));
            return;
        }

        if (Double.valueOf(money) <= 0) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_input_amount_error));
            return;
        }

        // The floor is shown in the toast as Java prints a double, for example 10.0.
        if (Double.valueOf(money.trim()) < minAmount) {
            ToastUtil.showToast(context, String.format(getString(R.string.jrmf_w_get_deposit_low10),
                    String.valueOf(minAmount)));
            return;
        }

        // 如果未设置支付密码，跳转设置支付密码
        if (SPManager.getInstance().getInt(context, "isHasPwd", -1) == 0) {
            SetPayPwdActivity.start(context, 7);
            return;
        }

        // Type 1 adds a fee lookup and a confirmation step before the password dialog; any other
        // type goes straight to the password dialog.
        if (depositType == 1) {
            fetchServiceFee();
        } else {
            showPasswordDialog();
        }
    }

    private void fetchServiceFee() {
        DialogDisplay.getInstance().dialogLoading(this, getString(R.string.jrmf_w_loading), this);
        // The amount is read again from the field at request time, not passed in from submit.
        String money = moneyInput.getText().toString().trim();
        HttpManager.getServiceFee(this, money, userId, thirdToken, new OkHttpModelCallBack<ServiceFeeModel>() {
            @Override
            public void onSuccess(ServiceFeeModel serviceFeeModel) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                // Responses arriving after the screen starts finishing are dropped, after the
                // loading dialog has been closed.
                if (isFinishing()) {
                    return;
                }
                if (serviceFeeModel.isSuccess()) {
                    showConfirmDialog(serviceFeeModel.serviceFee);
                } else {
                    ToastUtil.showToast(context, serviceFeeModel.respmsg);
                }
            }

            @Override
            public void onFail(String exception) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, exception);
            }
        });
    }

    private void showConfirmDialog(String serviceFee) {
        // The fee string from the server is shown as-is in the prompt.
        String tip = String.format(getString(R.string.jrmf_w_charge_tip_dialog), serviceFee);
        // The callbacks reach the dialog through the confirmDialog field, which is assigned here
        // before the dialog is shown and so before either button can fire.
        confirmDialog = DialogDisplay.getInstance().dialogLeftAndRight(tip, getString(R.string
                .jrmf_w_quit), getString(R.string.jrmf_w_confirm), new LeftAndRightDialogFragment
                .InputPwdErrorListener() {
            @Override
            public void onRight() {
                confirmDialog.dismiss();
                showPasswordDialog();
            }

            @Override
            public void onLeft() {
                confirmDialog.dismiss();
            }
        });

        // Allowing state loss lets the dialog be shown from a network callback even if the
        // activity state was already saved.
        confirmDialog.showAllowingStateLoss(getFragmentManager());
    }

    /**
     * A new dialog is built on each call, so the amount in its arguments always matches the
     * current input.
     */
    final void showPasswordDialog() {
        if (pwdDialog != null) {
            pwdDialog = null;
        }
        pwdDialog = new PasswordDialogFragment();
        Bundle args = new Bundle();
        // fromKey 1 and the amount are handed to the dialog through its arguments.
        args.putInt("fromKey", 1);
        args.putString("money", moneyInput.getText().toString().trim());
        pwdDialog.setArguments(args);
        pwdDialog.setListener(new PasswordDialogFragment.PasswordListener() {

            @Override
            public void onFinish(GridPasswordView gpv) {
                KeyboardUtil.hideKeyboard(context);
                // Must be stored before submitDeposit, which reads the password from this field.
                passwordView = gpv;
                submitDeposit();
            }

            @Override
            public void forgetPwd() {
                GetPwdActivity.start(context, true);
            }
        });

        pwdDialog.showAllowingStateLoss(getFragmentManager());

    }

    final void submitDeposit() {
        // Uses cardIndex, which loadBankCards sets to 0, so the first bound card receives the
        // money.
        BankAccount bankAccount = accountList.get(cardIndex);
        DialogDisplay.getInstance().dialogLoading(this, getString(R.string.jrmf_w_loading), this);

        HttpManager.applyDeposit(this, userId, thirdToken,
                bankAccount.bankCardNo,
                moneyInput.getText().toString().trim(), passwordView.getPassWord(), depositType,
                new OkHttpModelCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel o) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        if (o.isSuccess()) {
                            ToastUtil.showToast(context, getString(R.string.jrmf_w_deposit_submit_suc));
                            // On success the password dialog is closed, and finish is posted 500
                            // ms later on the button's handler so the screen closes after the
                            // success toast appears.
                            pwdDialog.dismiss();
                            nextButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                        } else {
                            ToastUtil.showToast(context, o.respmsg);
                            // On a rejected request the dialog stays open with its input cleared,
                            // ready for another attempt.
                            passwordView.clearPassword();
                        }
                    }

                    @Override
                    public void onFail(String exception) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        // A failure string of exactly "timeout" is replaced by a localized
                        // withdrawal-timeout message; other failure texts are shown unchanged.
                        if ("timeout".equals(exception)) {
                            ToastUtil.showToast(context, getString(R.string.jrmf_w_get_deposit_timeout));
                        } else {
                            ToastUtil.showToast(context, exception);
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        // Releases the sub-bank selection helper's static state before the normal teardown.
        SelectSubBankUtils.Destroy();
        super.onDestroy();
    }
}
