/*
 * Shows the user's bound bank cards and a usable limit, takes an amount and a branch province and
 * city, and after password entry sends a request that moves that amount to the chosen card.
 * initView binds the views and initListener routes every click to onClick and every amount edit to
 * checkAmount. initData reads the deposit type and calls refresh, whose HTTP callback fills cards,
 * the first card's region, balance, balanceLimited, minAmount and provinces. The next button runs
 * validateAndDeposit. It then either fetches a service fee for confirmation or opens the password
 * dialog directly, and finishing the password calls submitDeposit, which reads cards, cardIndex,
 * regionInfo and passwordView.
 */
package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetor.tools.JrmfClient;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.fragment.LeftAndRightDialogFragment;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ImageLoadUtil;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.LogUtil;
import com.velnetor.tools.utils.NoDoubleClickUtils;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.ScreenUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.fragment.PasswordDialogFragment;
import com.velnetor.walletlib.model.BankRegion;
import com.velnetor.walletlib.http.HttpManager;
import com.velnetor.walletlib.http.model.BankAccount;
import com.velnetor.walletlib.http.model.BaseModel;
import com.velnetor.walletlib.http.model.DepositInfoModel;
import com.velnetor.walletlib.http.model.Province;
import com.velnetor.walletlib.http.model.ServiceFeeModel;
import com.velnetor.walletlib.utils.SelectSubBankUtils;

import java.util.List;

/**
 * 提现
 */
public class GetDepositActivity_Quick extends BaseActivity {

    ClearEditText                     timeEdit;                 // 到账时间
    private ClearEditText             moneyEdit;                // 提现金额
    LinearLayout                      addCardLayout;            // 添加卡
    LinearLayout                      bankCardLayout;           // 已绑定的卡信息layout
    ImageView                         bankIcon;                 // 银行卡logo
    TextView                          cardNameText;             // 卡名
    TextView                          cardTypeText;             // 卡类型
    TextView                          limitText;                // 下行限额提示
    /**
     * Stays null until a load returns a non-empty account list; cardIndex indexes into it, and the
     * card dialog builds one row per entry.
     */
    List<BankAccount>                 cards;                    // 银行卡集合
    LinearLayout                      provinceLayout;           // 省
    LinearLayout                      cityLayout;               // 市
    private ImageView                 helpIcon;                 // 提现规则说明
    private TextView                  allMoneyText;             // 全部提现
    TextView                          provinceText;             // 省行显示文本
    TextView                          cityText;                 // 市显示文本
    TextView                          tipText;                  // 提示文字
    private TextView                  supBankPromptText;        // 筛选支行提示文本
    private TextView                  overTipText;              // 超出限额提示
    Button                            nextButton;               // 下一步
    /**
     * Set only in selectCard: 4 for the new-card row, 5 for an existing card row.
     */
    private int                       selectedType              = -1;            // 当前银行卡的状态
    /**
     * Parsed from onlineBankingBalance and used only to decide whether the closing dialog appears
     * after the load.
     */
    double                            onlineBalance;                             // 网银余额
    /**
     * Stays 0 when the server sends no redeemMin, so the minimum check then passes any positive
     * amount.
     */
    double                            minAmount;                                 //最小提现金额
    static int                        depositType;                               // 取现 标识
    /**
     * Reset to 0 on each successful load with cards, and changed only by picking an existing card
     * in the card dialog.
     */
    int                               cardIndex                 = 0;             //当前使用（选中）的银行卡索引
    /**
     * Set together with balance after each load; it only picks which over-limit message the toast
     * shows.
     */
    boolean                           balanceLimited            = true;          //true:余额限额false:快捷取现日限额
    private Dialog                    payTypeDialog;                             // 选择银行卡弹框
    private View                      payTypeView;
    private LinearLayout              payTypeContainer;                          // 选择银行卡弹框容器
    /**
     * Holds the codes and names sent with the deposit; submitDeposit sends empty strings for every
     * field while it is null.
     */
    private BankRegion                regionInfo;                                // 支行信息
    /**
     * Passed to the province picker; it is also set to 1 before the city picker opens, but
     * loadCities does not receive it.
     */
    private int                       selectMode                = 0;             //0省 1市
    List<Province>                    provinces;                                 // 省级信息集合
    /**
     * Usable limit as text, empty until the first successful load; checkAmount does nothing while
     * it is empty.
     */
    String                            balance;                                   // 可提现金额
    /**
     * True only after a load that returned at least one card; checkAmount warns only when it is
     * true.
     */
    boolean                           hasCards                  = false;         //是否绑卡
    /**
     * A new fragment is made on each showPasswordDialog call; submitDeposit dismisses it on
     * success and on the special status.
     */
    PasswordDialogFragment            pwdDialog;                                 // 密码输入对话框
    /**
     * Shared by the fee dialog and the closing dialog; each listener dismisses through this field,
     * so it must point at the dialog most recently shown.
     */
    LeftAndRightDialogFragment        dialog;                                    // 提示弹框
    /**
     * Filled by the password dialog's onFinish before submitDeposit runs, which reads the password
     * from it and clears it after a failed request.
     */
    GridPasswordView                  passwordView;                              // 密码输入框

    /**
     * depositType is static, so it is shared by every instance of this screen and keeps its value
     * after the screen closes; it also goes in the intent extras, so a recreated screen reads it
     * back. It is assigned after startActivity() returns, and this class only reads it later, when
     * a deposit is submitted or another screen is opened.
     */
    public static void start(Activity activity, int depositType1) {
        Intent intent = new Intent(activity, GetDepositActivity_Quick.class);
        // initData reads this extra back and falls back to the static value when the extra is
        // missing.
        intent.putExtra("depositType", depositType1);
        activity.startActivity(intent);
        depositType = depositType1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_getdeposit_recharge;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) this.findViewById(R.id.titleBar);
        timeEdit = (ClearEditText) this.findViewById(R.id.cet_get_money_time);
        moneyEdit = (ClearEditText) this.findViewById(R.id.cet_get_money);

        addCardLayout = (LinearLayout) this.findViewById(R.id.ll_add_card);
        bankCardLayout = (LinearLayout) this.findViewById(R.id.ll_bankCard);

        bankIcon = (ImageView) this.findViewById(R.id.iv_bankIcon);
        cardNameText = (TextView) this.findViewById(R.id.tv_cardName);
        cardTypeText = (TextView) this.findViewById(R.id.tv_cardType);
        limitText = (TextView) this.findViewById(R.id.tv_limit);
        provinceLayout = (LinearLayout) this.findViewById(R.id.ll_sub_bank_province);
        cityLayout = (LinearLayout) this.findViewById(R.id.ll_sub_bank_city);
        supBankPromptText = (TextView) this.findViewById(R.id.tv_sup_bank_prompt);
        overTipText = (TextView) this.findViewById(R.id.tv_over_tip);
        allMoneyText = (TextView) this.findViewById(R.id.tv_all_money);
        tipText = (TextView) this.findViewById(R.id.tv_tip);
        provinceText = (TextView) this.findViewById(R.id.tv_sub_bank_province);
        cityText = (TextView) this.findViewById(R.id.tv_sub_bank_city);
        nextButton = (Button) this.findViewById(R.id.btn_next);
        // The title bar's right slot is used as the help icon here, and its click opens the rules
        // page.
        helpIcon = (ImageView) this.findViewById(R.id.titleBar_tv_right);
        helpIcon.setImageDrawable(getResources().getDrawable(R.drawable.jrmf_question));
        helpIcon.setVisibility(View.VISIBLE);
        ((LinearLayout) this.findViewById(R.id.ll_fumin)).setVisibility(!JrmfClient.getShowFumin() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListener() {
        // Every view registered with this goes to onClick, which branches on the view id.
        titleBar.getIvBack().setOnClickListener(this);
        nextButton.setOnClickListener(this);
        addCardLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        provinceLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        allMoneyText.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        // Each edit re-checks the amount against the limit, so the warning can appear while the
        // user is typing.
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged receives the full new text, so the check always sees the current
                // amount.
                checkAmount(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 检查输入金额
     */
    protected void checkAmount(CharSequence s) {
        // balance is empty before the first successful load, so typing then shows no warning.
        if (StringUtil.isEmpty(balance)) {
            return;
        }
        // When the text cannot be turned into a number, the check stops and shows nothing.
        Double amount = StringUtil.string2double(s.toString());
        if (amount == null) {
            return;
        }
        // Example: with balance "200.00", typing 250 shows the toast, and balanceLimited picks the
        // wording; the warning only appears once a card is bound.
        if (amount > Double.valueOf(balance) && hasCards) {
            ToastUtil.showNoWaitToast(this, getString(balanceLimited ? R.string.jrmf_w_get_deposit_balance_less : R.string.jrmf_w_get_deposit_over));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.jrmf_w_deposit_title));
        // A value in the intent wins, and the static field set by start() is the fallback.
        depositType = getIntent().getIntExtra("depositType", depositType);
        supBankPromptText.setVisibility(View.VISIBLE);
        // refresh both starts the load and shows the loading dialog, which the load's callbacks
        // close.
        refresh();
    }

    public void refresh() {
        // The request starts before the loading dialog is shown; both callbacks close that dialog
        // when the result arrives.
        loadAccounts();
        DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_w_loading));
    }

    public void loadAccounts() {
        HttpManager.getDepositInfo(context, userId, thirdToken, new OkHttpModelCallBack<DepositInfoModel>() {
            @Override
            public void onSuccess(DepositInfoModel depositInfoModel) {
                // The loading dialog closes before the finishing check, so it is not left open
                // when the screen is going away.
                DialogDisplay.getInstance().dialogCloseLoading(context);
                // After the screen starts finishing, the result is dropped and no view is touched.
                if (context.isFinishing()) {
                    return;
                }
                if (depositInfoModel == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                    return;
                }
                // On a reply that is not a success, only the server message is shown and all state
                // stays as it was.
                if (depositInfoModel.isSuccess()) {
                    // 银行卡信息
                    if (depositInfoModel.accountList != null && depositInfoModel.accountList.size() > 0) {
                        // The card list is replaced, and the first card is shown with cardIndex
                        // reset to 0, so the index always falls inside the new list.
                        cards = depositInfoModel.accountList;
                        addCardLayout.setVisibility(View.GONE);
                        bankCardLayout.setVisibility(View.VISIBLE);
                        BankAccount accountInfoModel = depositInfoModel.accountList.get(0);
                        provinceLayout.setVisibility(View.VISIBLE);
                        cityLayout.setVisibility(View.VISIBLE);
                        // Fills province and city from the card only when the card carries a
                        // complete region.
                        applyCardRegion(accountInfoModel);
                        cardNameText.setText(accountInfoModel.bankName);
                        cardTypeText.setText(String.format(getString(R.string.jrmf_w_card_des), accountInfoModel.bankCardNoDesc));
                        if (StringUtil.isNotEmpty(accountInfoModel.logo_url))
                            ImageLoadUtil.getInstance().loadImage(bankIcon, accountInfoModel.logo_url);
                        limitText.setVisibility(View.VISIBLE);
                        cardIndex = 0;
                        hasCards = true;
                    } else {
                        // With no cards, the add-card row replaces the card row, and the region
                        // pickers and limit text are hidden.
                        addCardLayout.setVisibility(View.VISIBLE);
                        bankCardLayout.setVisibility(View.GONE);
                        limitText.setVisibility(View.INVISIBLE);
                        cityLayout.setVisibility(View.GONE);
                        provinceLayout.setVisibility(View.GONE);
                        hasCards = false;
                    }
                    // 到账时间提示
                    timeEdit.setText(depositInfoModel.redeemDesc1);
                    //余额限额
                    if (StringUtil.isNotEmpty(depositInfoModel.balance)) {
                        // The usable limit is the smaller of the account balance and the quick
                        // deposit allowance left for the day. For example, with balance "500.00"
                        // and quickRedeemMoneyLeft "200.00", balance becomes "200.00" and
                        // balanceLimited becomes false. When the two values are equal, the
                        // allowance wins and balanceLimited is false.
                        // A missing quick allowance counts as 0, as in the check further below.
                        Double quickLeftValue = StringUtil.string2double(depositInfoModel.quickRedeemMoneyLeft);
                        if (quickLeftValue != null && StringUtil.string2double(depositInfoModel.balance) < quickLeftValue) {
                            balance = depositInfoModel.balance;
                            balanceLimited = true;
                        } else {
                            balance = quickLeftValue != null ? depositInfoModel.quickRedeemMoneyLeft : "0.00";
                            balanceLimited = false;
                        }
                    } else {
                        // With no balance the limit is "0.00", so validateAndDeposit rejects any
                        // positive amount: 1 > 0 shows the balance-less message.
                        balance = "0.00";
                        balanceLimited = true;
                    }
                    // isNewUser equal to 1 selects the new-user texts; both limit texts show the
                    // formatted balance.
                    if (depositInfoModel.isNewUser == 1) {
                        limitText.setText(String.format(getString(R.string.jrmf_w_card_limit_new_user), StringUtil.formatMoney(balance)));
                        tipText.setText(R.string.jrmf_w_deposit_tip_new_user);
                    } else {
                        limitText.setText(String.format(getString(R.string.jrmf_w_card_limit), StringUtil.formatMoney(balance)));
                        tipText.setText(String.format(getString(R.string.jrmf_w_deposit_tip), depositInfoModel.maxDayQuickRedeemMoney));
                    }
                    //网银余额或快捷取现剩余额度不足时弹出提示
                    if (StringUtil.isNotEmpty(depositInfoModel.onlineBankingBalance)) {
                        LogUtil.e("http", "onlineBankingBalance =  " + depositInfoModel.onlineBankingBalance);
                        onlineBalance = Double.valueOf(depositInfoModel.onlineBankingBalance);
                        // A missing quick allowance counts as 0 here, and that alone makes the
                        // dialog appear.
                        double quickRedeemLeft = StringUtil.isNotEmpty(depositInfoModel.quickRedeemMoneyLeft) ? Double.valueOf(depositInfoModel.quickRedeemMoneyLeft) : 0;
                        if ((onlineBalance <= 0) || (quickRedeemLeft <= 0)) {
                            showCloseRedeemDialog(String.format(getString(R.string.jrmf_w_close_quick_redeem1), depositInfoModel.maxDayQuickRedeemMoney));
                        }
                    }
                    // When redeemMin is empty, minAmount keeps its earlier value, which is 0 on
                    // the first load.
                    if (StringUtil.isNotEmpty(depositInfoModel.redeemMin))
                        minAmount = Double.valueOf(depositInfoModel.redeemMin);
                    // These provinces feed both branch pickers in onClick.
                    provinces = depositInfoModel.provinceList;
                } else {
                    ToastUtil.showToast(context, depositInfoModel.respmsg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, errorMsg);
            }
        });
    }

    /**
     * 赋值区域信息
     *
     * @param accountInfoModel 卡信息
     */
    private void applyCardRegion(BankAccount accountInfoModel) {
        // The card's region is copied only when isTransferSuc is 1 and all four name and code
        // values are present. Otherwise the labels and regionInfo stay as they are and the picker
        // rows are made clickable.
        if (accountInfoModel.isTransferSuc == 1 && StringUtil.isNotEmptyAndNull(accountInfoModel.provinceName)
                && StringUtil.isNotEmptyAndNull(accountInfoModel.provinceCode) && StringUtil.isNotEmptyAndNull(accountInfoModel.cityName)
                && StringUtil.isNotEmptyAndNull(accountInfoModel.cityCode)) {
            provinceText.setText(accountInfoModel.provinceName);
            cityText.setText(accountInfoModel.cityName);
            // An existing regionInfo is reused, so its branchName survives while the four region
            // values are overwritten.
            if (regionInfo == null) {
                regionInfo = new BankRegion();
            }
            regionInfo.provinceName = accountInfoModel.provinceName;
            regionInfo.provinceCode = accountInfoModel.provinceCode;
            regionInfo.cityName = accountInfoModel.cityName;
            regionInfo.cityCode = accountInfoModel.cityCode;
        } else {
            provinceLayout.setClickable(true);
            cityLayout.setClickable(true);
        }
    }

    /**
     * 所有点击事件处理
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            // Rapid repeated taps are dropped, so only one validation and request starts per tap
            // burst.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                validateAndDeposit();
            }
        } else if (id == R.id.ll_add_card) {
            //跳转绑卡
            AddCardFirstActivity.start(this);

        } else if (id == R.id.ll_bankCard) {
            //显示银行卡列表
            showPayTypeDialog();
        } else if (id == R.id.iv_quit) {
            // iv_quit exists only inside the card dialog's view, so payTypeDialog has been built
            // by the time this runs.
            payTypeDialog.dismiss();
        } else if (id == R.id.ll_sub_bank_province) {
            //开户支行 省
            selectMode = 0;
            // Choosing a province updates only the province label and values; a city chosen
            // earlier stays in place.
            SelectSubBankUtils.getInstance(this, provinces).showButtomPop(selectMode, new SelectSubBankUtils.PopupCallback() {
                @Override
                public void callback(String provinceName, String provinceCode) {
                    provinceText.setText(provinceName);
                    // The first pick creates regionInfo, and later picks only overwrite the
                    // province pair.
                    if (regionInfo == null) {
                        regionInfo = new BankRegion();
                        regionInfo.provinceName = provinceName;
                        regionInfo.provinceCode = provinceCode;
                    } else {
                        regionInfo.provinceName = provinceName;
                        regionInfo.provinceCode = provinceCode;
                    }
                }
            });
        } else if (id == R.id.ll_sub_bank_city) {
            //开户支行 市
            selectMode = 1;
            // The label still showing its placeholder text means no province has been chosen, so
            // the city picker does not open.
            if (provinceText.getText().toString().equals(getString(R.string.jrmf_w_sub_bank_province))) {
                ToastUtil.showToast(this, getString(R.string.jrmf_w_deposit_select_province));
                return;
            }
            // The chosen city updates only the city label and values, creating regionInfo if no
            // region exists yet.
            SelectSubBankUtils.getInstance(this, provinces).loadCities(userId, thirdToken, new SelectSubBankUtils.PopupCallback() {
                        @Override
                        public void callback(String cityName, String cityCode) {
                            cityText.setText(cityName);
                            if (regionInfo == null) {
                                regionInfo = new BankRegion();
                                regionInfo.cityName = cityName;
                                regionInfo.cityCode = cityCode;
                            } else {
                                regionInfo.cityName = cityName;
                                regionInfo.cityCode = cityCode;
                            }
                        }
                    }
            );

        } else if (id == R.id.tv_all_money) {
            // Fills the whole limit. Because the text then equals balance and is not greater, the
            // watcher shows no warning, and the cursor moves to the end.
            if (StringUtil.isNotEmpty(balance)) {
                moneyEdit.setText(StringUtil.formatMoney(balance));
                moneyEdit.setSelection(moneyEdit.getText().length());
            }
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.titleBar_tv_right) {
            // 提现规则说明
            WebViewActivity.start(context, WebViewActivity.WITHDRAW_RULES);

        }

    }

    /**
     * 下一步  校验并执行取现
     */
    private void validateAndDeposit() {
        // Checks run in a fixed order and stop at the first failure: card, province, city, empty
        // amount, trailing dot, over limit, not positive, below minimum, password set.
        if (cards == null || cards.size() <= 0) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_no_card_bind));
            return;
        }

        String provinceStr = provinceText.getText().toString();
        String cityStr = cityText.getText().toString();

        // A label still showing its placeholder text counts as not chosen, the same as an empty
        // label.
        if (StringUtil.isEmpty(provinceStr) || provinceStr.equals(getString(R.string.jrmf_w_sub_bank_province))) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_no_sel_province));
            return;
        }

        if (StringUtil.isEmpty(cityStr) || cityStr.equals(getString(R.string.jrmf_w_sub_bank_city))) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_no_sel_city));
            return;
        }
        //提现金额
        String amountStr = moneyEdit.getText().toString().trim();
        if (StringUtil.isEmpty(amountStr)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_no_input_amount));
            return;
        }

        // An amount such as "12." is refused here before any parsing.
        if (amountStr.endsWith(".")) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_deposit_money_format_error));
            return;
        }

        // Example: amount "300" with balance "200.00" shows the over-limit toast, worded by
        // balanceLimited, and stops.
        if (Double.valueOf(amountStr) > Double.valueOf(balance)) {
            ToastUtil.showNoWaitToast(this, getString(balanceLimited ? R.string.jrmf_w_get_deposit_balance_less : R.string.jrmf_w_get_deposit_over));
            return;
        }

        if (Double.valueOf(amountStr) <= 0) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_input_amount_error));
            return;
        }

        // minAmount is printed with String.valueOf, so a minimum of 10 appears as "10.0".
        if (Double.valueOf(amountStr.trim()) < minAmount) {
            ToastUtil.showToast(context, String.format(getString(R.string.jrmf_w_get_deposit_low10), String.valueOf(minAmount)));
            return;
        }

        // A stored 0 sends the user to set a pay password first; the default -1, or any other
        // value, lets the deposit go on.
        int isHasPwd = SPManager.getInstance().getInt(context, "isHasPwd", -1);
        if (isHasPwd == 0) {
            SetPayPwdActivity.start(context, 7);
            return;
        }
        // Type 1 first asks for the service fee and a confirmation; every other type goes straight
        // to the password dialog.
        if (depositType == 1) {
            submitQuickDeposit();
        } else {
            showPasswordDialog();
        }

    }

    private void submitQuickDeposit() {
        DialogDisplay.getInstance().dialogLoading(this, getString(R.string.jrmf_w_loading), this);
        // The fee is requested for the same trimmed amount that the deposit request will later
        // send.
        HttpManager.getServiceFee(this, moneyEdit.getText().toString().trim(), userId, thirdToken, new OkHttpModelCallBack<ServiceFeeModel>() {
            @Override
            public void onSuccess(ServiceFeeModel serviceFeeModel) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                // Once the screen is finishing, the fee result is dropped and no dialog opens.
                if (isFinishing()) {
                    return;
                }
                if (serviceFeeModel.isSuccess()) {
                    // Confirming the fee dialog opens the password dialog, which then leads to
                    // submitDeposit.
                    showChargeTipDialog(serviceFeeModel.serviceFee);
                } else {
                    ToastUtil.showToast(context, serviceFeeModel.respmsg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, errorMsg);
            }
        });
    }


    /**
     * 手续费提示弹窗
     */
    private void showChargeTipDialog(String serviceFee) {
        // The field is assigned before either button can be pressed, so the listener dismisses
        // this same dialog.
        dialog = DialogDisplay.getInstance().dialogLeftAndRight(String.format(getString(R.string.jrmf_w_charge_tip_dialog), serviceFee),
                getString(R.string.jrmf_w_quit), getString(R.string.jrmf_w_confirm), new LeftAndRightDialogFragment.InputPwdErrorListener() {
                    @Override
                    public void onRight() {
                        dialog.dismiss();
                        showPasswordDialog();
                    }

                    @Override
                    public void onLeft() {
                        dialog.dismiss();
                    }
                });
        dialog.showAllowingStateLoss(getFragmentManager());
    }

    /**
     * 资金下行关闭弹窗
     */
    final void showCloseRedeemDialog(String msg) {
        // The right button opens the other deposit screen with the same depositType and closes
        // this one; the left button only dismisses.
        dialog = DialogDisplay.getInstance().dialogLeftAndRight(msg, getString(R.string.jrmf_w_quit),
                getString(R.string.jrmf_w_deposit_common), new LeftAndRightDialogFragment.InputPwdErrorListener() {
                    @Override
                    public void onRight() {
                        dialog.dismiss();
                        GetDepositActivity.launch(GetDepositActivity_Quick.this, depositType);
                        finish();
                    }

                    @Override
                    public void onLeft() {
                        dialog.dismiss();
                    }
                });
        dialog.showAllowingStateLoss(getFragmentManager());

    }

    /**
     * 弹出密码输入框
     */
    final void showPasswordDialog() {
        // Any earlier fragment reference is dropped, and a new one is built carrying fromKey 1 and
        // the trimmed amount.
        if (pwdDialog != null) {
            pwdDialog = null;
        }
        pwdDialog = new PasswordDialogFragment();
        Bundle args = new Bundle();
        args.putInt("fromKey", 1);
        args.putString("money", moneyEdit.getText().toString().trim());
        pwdDialog.setArguments(args);
        pwdDialog.setListener(new PasswordDialogFragment.PasswordListener() {
            @Override
            public void onFinish(GridPasswordView pswView) {
                //密码输入完毕提交后续操作
                KeyboardUtil.hideKeyboard(context);
                // The view is kept so submitDeposit can read the password and clear it after a
                // failed request.
                passwordView = pswView;
                submitDeposit();
            }

            @Override
            public void forgetPwd() {
                //忘记支付密码-找回支付密码
                GetPwdActivity.start(context, true);

            }
        });
        pwdDialog.showAllowingStateLoss(getFragmentManager());
    }

    /**
     * 执行取现操作
     */
    final void submitDeposit() {
        // cards is non-null here because validateAndDeposit refused to go on without cards.
        BankAccount bankAccount = cards.get(cardIndex);
        // A null regionInfo sends empty strings for every region field.
        String provinceCode = this.regionInfo == null ? "" : regionInfo.provinceCode;
        String provinceName = this.regionInfo == null ? "" : regionInfo.provinceName;
        String cityCode = this.regionInfo == null ? "" : regionInfo.cityCode;
        String cityName = this.regionInfo == null ? "" : regionInfo.cityName;
        // branchName is never filled by the pickers or the card; only setRegionInfo can supply it.
        String branchName = this.regionInfo == null ? "" : regionInfo.branchName;
        DialogDisplay.getInstance().dialogLoading(this, getString(R.string.jrmf_w_loading), this);
        // Sends the card number, trimmed amount, region, entered password and depositType in one
        // request.
        HttpManager.requestDeposit(this, userId, thirdToken, bankAccount.bankCardNo, moneyEdit.getText().toString().trim(), provinceCode, provinceName, cityCode,
                cityName, branchName, passwordView.getPassWord(), depositType, new OkHttpModelCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        if (baseModel == null) {
                            ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                            return;
                        }
                        if (baseModel.isSuccess()) {
                            // On success the password dialog closes, and the screen finishes 1000
                            // ms later, posted on nextButton, so the toast can be seen first.
                            ToastUtil.showToast(context, getString(R.string.jrmf_w_deposit_submit_suc));
                            pwdDialog.dismiss();
                            nextButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        } else if (StringUtil.isNotEmpty(baseModel.respstat) && "T0026".equals(baseModel.respstat)) {
                            // For this status code the password dialog closes and the closing
                            // dialog offers the other deposit screen.
                            pwdDialog.dismiss();
                            showCloseRedeemDialog(getString(R.string.jrmf_w_close_quick_redeem));
                        } else {
                            // On any other failure the server message shows, and the password is
                            // cleared so the user can type it again in the same dialog.
                            ToastUtil.showToast(context, baseModel.respmsg);
                            passwordView.clearPassword();
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        // The error text "timeout" gets its own message; every other error text is
                        // shown as it is.
                        if ("timeout".equals(errorMsg)) {
                            ToastUtil.showToast(context, getString(R.string.jrmf_w_get_deposit_timeout));
                        } else {
                            ToastUtil.showToast(context, errorMsg);
                        }
                    }
                });
    }

    public void showPayTypeDialog() {
        // The dialog is built only once; later calls only rebuild its rows so the checkmark
        // follows cardIndex.
        if (payTypeDialog == null) {
            payTypeDialog = new Dialog(context, R.style.Jrmf_w_ActionSheetDialogStyle);
            payTypeView = LayoutInflater.from(context).inflate(R.layout.jrmf_w_dialog_select_pay_type, null);
            payTypeContainer = (LinearLayout) payTypeView.findViewById(R.id.ll_paytype_container);
            TextView titleText = (TextView) payTypeView.findViewById(R.id.tv_title);
            titleText.setText(getString(R.string.jrmf_w_select_bank_card));
            // The close icon is routed through onClick, whose iv_quit branch dismisses this
            // dialog.
            payTypeView.findViewById(R.id.iv_quit).setOnClickListener(this);
            refreshPayTypes();
            // 设置Dialog最小宽度为手机屏幕宽度
            WindowManager.LayoutParams layoutParams = payTypeDialog.getWindow().getAttributes();
            payTypeDialog.setContentView(payTypeView);
            Window dialogWindow = payTypeDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            // The sheet is 300 dp high, converted to pixels, and as wide as the screen.
            int dialogHeight = 300;
            layoutParams.height = ScreenUtil.dp2px(context, dialogHeight);
            layoutParams.width = ScreenUtil.getScreenWidth(context);
            dialogWindow.setAttributes(dialogWindow.getAttributes());
        } else {
            refreshPayTypes();
        }
        payTypeDialog.show();
    }

    private void selectCard(int cardStatus, int index) {
        // Picking a different card, or the new-card row with index -1, clears regionInfo and puts
        // the placeholder labels back, so the region must come again from the card or the pickers.
        if (cardIndex != index) {
            regionInfo = null;
            provinceText.setText(getString(R.string.jrmf_w_sub_bank_province));
            cityText.setText(getString(R.string.jrmf_w_sub_bank_city));
        }
        // Index -1 from the new-card row leaves cardIndex on the card that was already chosen.
        if (index >= 0) {
            cardIndex = index;
        }
        payTypeDialog.dismiss();
        selectedType = cardStatus;
        // Status 4 opens the bind-card screen; status 5 from a card row shows that card and its
        // region.
        if (selectedType == 4) {
            // 新卡页面
            AddCardFirstActivity.start(context);
        } else {
            //切换卡
            BankAccount account = cards.get(index);
            cardNameText.setText(account.bankName);
            cardTypeText.setText(String.format(getString(R.string.jrmf_w_card_des), account.bankCardNoDesc));
            if (StringUtil.isNotEmpty(account.logo_url))
                ImageLoadUtil.getInstance().loadImage(bankIcon, account.logo_url);
            // When the card carries a full region this fills it in again; otherwise the
            // placeholders stay and the pickers stay usable.
            applyCardRegion(account);
        }
    }

    private void refreshPayTypes() {
        // Old rows are removed first, so repeated opens never duplicate cards.
        payTypeContainer.removeAllViews();
        // With no cards the container stays empty, and even the new-card row is not added.
        if (cards == null || cards.size() <= 0) {
            return;
        }
        for (int i = 0; i < cards.size(); i++) {
            // A final copy of the loop index is needed for the click listener to capture.
            final int index = i;
            BankAccount info = cards.get(index);
            RelativeLayout cardView = (RelativeLayout) View.inflate(context, R.layout.jrmf_w_item_select_pay_type, null);
            RelativeLayout parent = (RelativeLayout) cardView.findViewById(R.id.rl_pay_type);
            ImageView selectedImage = (ImageView) cardView.findViewById(R.id.iv_selected);
            ImageView logoImage = (ImageView) cardView.findViewById(R.id.iv_bankCardLogo);
            TextView descText = (TextView) cardView.findViewById(R.id.tv_cardName);
            descText.setText(String.format(getString(R.string.jrmf_w_cardname_card_des), info.bankName, info.bankCardNoDesc));
            if (StringUtil.isNotEmpty(info.logo_url)) {
                ImageLoadUtil.getInstance().loadImage(logoImage, info.logo_url);
            }

            // Only the row at cardIndex shows the checkmark.
            if (cardIndex == index) {
                selectedImage.setVisibility(View.VISIBLE);
            }
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 5 marks a pick of an existing card.
                    selectCard(5, index);

                }
            });
            // Each row is full width and 48 dp high.
            payTypeContainer.addView(cardView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 48));

        }
        //加载绑卡
        RelativeLayout newCardView = (RelativeLayout) View.inflate(context, R.layout.jrmf_w_item_new_card, null);
        // The new-card row always comes after the card rows and reports status 4 with index -1.
        RelativeLayout parent = (RelativeLayout) newCardView.findViewById(R.id.rl_new_card);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCard(4, -1);
            }
        });
        payTypeContainer.addView(newCardView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 48));
    }

    /**
     * 设置支行信息
     */
    public void setRegionInfo(BankRegion regionInfo) {
        // Replaces the whole region, including branchName, which no other method here sets.
        this.regionInfo = regionInfo;
    }

    @Override
    public void onDestroy() {
        // The picker helper was obtained with this screen through getInstance, so it is torn down
        // before the screen's own teardown.
        SelectSubBankUtils.Destroy();
        super.onDestroy();
    }
}
