/*
 * Runs the withdrawal screen, from loading the user's bound cards and limits to submitting a
 * withdrawal. On start it fetches the deposit info, shows the first card, and works out the
 * withdrawable maximum and the minimum amount. The user can switch cards in a bottom-sheet dialog
 * or go to add a card. Pressing next checks the amount, then goes either to a service-fee
 * confirmation (type 1) or straight to the password dialog. Entering the password sends the
 * request for the selected card. The load, card picker and submit steps share the card list,
 * selected index, maximum and minimum fields, so submitting is only meaningful after a successful
 * load.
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
import android.view.ViewGroup.LayoutParams;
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
import com.velnetor.tools.fragment.LoadingDialogFragment;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ImageLoadUtil;
import com.velnetor.tools.utils.KeyboardUtil;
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
import com.velnetor.walletlib.http.HttpManager;
import com.velnetor.walletlib.http.model.BankAccount;
import com.velnetor.walletlib.http.model.BaseModel;
import com.velnetor.walletlib.http.model.DepositInfoModel;
import com.velnetor.walletlib.http.model.ServiceFeeModel;
import com.velnetor.walletlib.utils.SelectSubBankUtils;

import java.util.List;

/**
 * describe:用户提现activity
 */

public class GetDepositActivity extends BaseActivity {

    /**
     * Shown only when the loaded account list is null or empty; the card layout takes its place
     * otherwise.
     */
    LinearLayout addCardLayout;                // 添加银行卡的布局
    LinearLayout bankCardLayout;                // 显示银行卡的布局
    TextView cardTypeView;                        // 银行卡类别
    private ImageView helpIcon;                            // 右侧问号图标
    TextView limitView;                            // 银行卡限额提示

    ImageView bankIcon;                            // 银行卡图标
    TextView cardNameView;                        // 银行卡名
    private Dialog bankCardDialog;                        // 显示银行卡的dialog
    private View bankCardDialogView;                    // 显示银行卡的dialogView

    private LinearLayout subBankProvinceLayout;            // 开户支行省份的布局
    private LinearLayout subBankCityLayout;                // 开户支行城市的布局
    private TextView supBankPromptView;                    // 无对应支行的提示
    private TextView overTipView;                        // 超额提示
    private TextView allMoneyView;                        // 全部提现按钮
    ClearEditText redeemDescView;                // 提现到账时间
    private LinearLayout bankCardContainer;                // 银行卡布局

    private ClearEditText moneyEdit;                    // 提款金额

    Button nextButton;                            // 下一步按钮
    PasswordDialogFragment passwordFragment;            // 密码输入框Fragment
    LeftAndRightDialogFragment confirmDialog;            // 服务费提示对话框

    /**
     * A value of 1 routes submission through the service-fee query and confirmation before the
     * password dialog; any other value goes straight to the password dialog. It is also sent with
     * the withdrawal request.
     */
    private static int depositType;                    // 提现类型

    /**
     * Written by onCardSelected with 4 (add new card) or 5 (existing card); only 4 leads to the
     * add-card screen.
     */
    private int selectedType = -1;                        // 被选中的类型
    /**
     * Index into bankCards that submitWithPassword uses; reset to 0 on every successful load with
     * cards, and marked with a check in the picker rows.
     */
    int selectedIndex = 0;                // 被选中的下标
    List<BankAccount> bankCards;        // 银行卡列表
    /**
     * Chooses which over-limit toast is shown: true means the balance caps the amount, false means
     * the monthly limit does.
     */
    boolean balanceLess = true;                                            // 可用余额是否小于限额内可提现金额
    /**
     * Null until the first successful load, so the text watcher warns of nothing before then. Set
     * to "0.00" when the server sends no balance.
     */
    String maxMoney;                                                // 用于提交时用户输入金额进行前端判断，最大可提现金额 = min(可用余额,本月可提现限额余额)
    /**
     * Set by the password dialog's finish callback just before submitWithPassword reads the
     * password from it, and cleared there after a rejected request.
     */
    GridPasswordView passwordView;
    /**
     * Gates the live over-limit toast, so a user with no card sees no limit warning while typing.
     */
    boolean hasCards = false;
    /**
     * Stays 0 unless the server sends redeemMin, in which case submit rejects smaller amounts.
     */
    double minAmount;

    /**
     * The type is kept in a static field and also in the intent extras, so a recreated screen
     * reads it back from the intent. The most recent launch call decides the static field for
     * whichever instance is showing. It is read only at submit time, well after this method
     * returns, so setting it after startActivity still takes effect.
     */
    public static void launch(Activity activity, int depositType) {
        activity.startActivity(new Intent(activity, GetDepositActivity.class).putExtra("depositType", depositType));
        GetDepositActivity.depositType = depositType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_getdeposit_recharge;
    }

    /**
     * Binds the views and turns the title bar's right image into a visible help icon. The ll_fumin
     * section is shown or hidden by the JrmfClient flag.
     */
    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        redeemDescView = (ClearEditText) findViewById(R.id.cet_get_money_time);
        moneyEdit = (ClearEditText) findViewById(R.id.cet_get_money);
        addCardLayout = (LinearLayout) findViewById(R.id.ll_add_card);
        bankCardLayout = (LinearLayout) findViewById(R.id.ll_bankCard);
        bankIcon = (ImageView) findViewById(R.id.iv_bankIcon);
        cardNameView = (TextView) findViewById(R.id.tv_cardName);
        cardTypeView = (TextView) findViewById(R.id.tv_cardType);

        limitView = (TextView) findViewById(R.id.tv_limit);

        subBankProvinceLayout = (LinearLayout) findViewById(R.id.ll_sub_bank_province);
        subBankCityLayout = (LinearLayout) findViewById(R.id.ll_sub_bank_city);
        supBankPromptView = (TextView) findViewById(R.id.tv_sup_bank_prompt);
        overTipView = (TextView) findViewById(R.id.tv_over_tip);
        allMoneyView = (TextView) findViewById(R.id.tv_all_money);
        nextButton = (Button) findViewById(R.id.btn_next);
        helpIcon = (ImageView) findViewById(R.id.titleBar_tv_right);
        helpIcon.setImageDrawable(getResources().getDrawable(R.drawable.jrmf_question));
        helpIcon.setVisibility(View.VISIBLE);
        LinearLayout subLayout = (LinearLayout) findViewById(R.id.ll_fumin);
        subLayout.setVisibility(JrmfClient.getShowFumin() ? View.VISIBLE : View.GONE);
    }

    /**
     * All clicks go to onClick below. The text watcher re-checks the amount against the maximum on
     * every edit.
     */
    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        nextButton.setOnClickListener(this);
        addCardLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);

        allMoneyView.setOnClickListener(this);
        helpIcon.setOnClickListener(this);

        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkOverBalance(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only warns and never blocks; submitDeposit repeats the check. For example, with maxMoney
     * "500.00" and the user typing "600", the toast appears on each change while the value stays
     * above 500. Input that string2double cannot parse returns null and is ignored.
     */
    protected void checkOverBalance(CharSequence s) {
        if (StringUtil.isEmpty(maxMoney))
            return;

        Double input = StringUtil.string2double(s.toString());
        if (input == null)
            return;

        if (input > Double.valueOf(maxMoney) && hasCards) {
            ToastUtil.showNoWaitToast(this, getString(balanceLess ? R.string.jrmf_w_get_deposit_balance_less : R.string.jrmf_w_get_deposit_over));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.jrmf_w_deposit_title));
        // The intent extra wins; the static value is only a fallback when the extra is missing.
        depositType = getIntent().getIntExtra("depositType", depositType);

        // The sub-bank province, city and prompt rows are hidden on this screen.
        subBankCityLayout.setVisibility(View.GONE);
        subBankProvinceLayout.setVisibility(View.GONE);
        supBankPromptView.setVisibility(View.GONE);

        // The loading dialog shown here is closed by either callback of loadBankCards.
        loadBankCards();
        DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_w_loading));
    }


    /**
     * Repeats the initial fetch with its loading dialog, which refreshes the card list, limits and
     * minimum.
     */
    public void reloadData() {
        loadBankCards();
        DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_w_loading));
    }


    public void loadBankCards() {
        HttpManager.getDepositInfo(context, userId, thirdToken, new OkHttpModelCallBack<DepositInfoModel>() {
            @Override
            public void onSuccess(DepositInfoModel bankCardList) {
                // The loading dialog is closed before the finishing check, so it is dismissed even
                // when the screen is already closing.
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (context.isFinishing()) {
                    return;
                }
                if (bankCardList == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                    return;
                }
                if (bankCardList.isSuccess()) {
                    List<BankAccount> accountList = bankCardList.accountList;
                    // Only a non-empty list counts as having cards; the first card is shown in the
                    // header and becomes the selection.
                    if (accountList != null && accountList.size() > 0) {
                        bankCards = bankCardList.accountList;
                        addCardLayout.setVisibility(View.GONE);
                        bankCardLayout.setVisibility(View.VISIBLE);
                        BankAccount card = bankCardList.accountList.get(0);
                        cardNameView.setText(card.bankName);
                        cardTypeView.setText(String.format(getString(R.string.jrmf_w_card_des), card.bankCardNoDesc));
                        if (StringUtil.isNotEmpty(card.logo_url)) {
                            ImageLoadUtil.getInstance().loadImage(bankIcon, card.logo_url);
                        }

                        limitView.setVisibility(View.VISIBLE);
                        selectedIndex = 0;
                        hasCards = true;
                    } else {
                        addCardLayout.setVisibility(View.VISIBLE);
                        bankCardLayout.setVisibility(View.GONE);
                        limitView.setVisibility(View.INVISIBLE);
                        hasCards = false;
                    }

                    redeemDescView.setText(bankCardList.redeemDesc);

                    // The maximum is the smaller of balance and monthly remainder. Balance "300"
                    // with remainder "1000" gives maxMoney "300" and balanceLess true. Balance
                    // "2000" with remainder "1000" gives "1000" and false. An unparseable
                    // remainder falls back to the balance.
                    if (StringUtil.isNotEmpty(bankCardList.balance)) {
                        Double moneyLeft = StringUtil.string2double(bankCardList.redeemMoneyLeft);
                        if (moneyLeft == null || StringUtil.string2double(bankCardList.balance) < moneyLeft) {
                            maxMoney = bankCardList.balance;
                            balanceLess = true;
                        } else {
                            maxMoney = bankCardList.redeemMoneyLeft;
                            balanceLess = false;
                        }
                    } else {
                        // With no balance every positive amount fails the maximum check in
                        // submitDeposit.
                        maxMoney = "0.00";
                        balanceLess = true;
                    }

                    // New users (isNewUser 1) get a different limit text template; both show the
                    // formatted maxMoney.
                    if (bankCardList.isNewUser == 1) {
                        limitView.setText(String.format(getString(R.string.jrmf_w_card_limit_new_user), StringUtil.formatMoney(maxMoney)));
                    } else
                        limitView.setText(String.format(getString(R.string.jrmf_w_card_limit), StringUtil.formatMoney(maxMoney)));

                    // When redeemMin is absent, minAmount keeps its previous value, which starts
                    // at 0.
                    if (StringUtil.isNotEmpty(bankCardList.redeemMin)) {
                        minAmount = Double.valueOf(bankCardList.redeemMin);
                    }
                } else {
                    ToastUtil.showToast(context, bankCardList.respmsg);
                }
            }

            @Override
            public void onFail(String ex) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, ex);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) { // 下一步
            // The debounce check drops rapid repeat taps so one press starts at most one
            // submission.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                submitDeposit();
            }
        } else if (id == R.id.ll_add_card) { // 添加银行卡
            AddCardFirstActivity.start(context);
        } else if (id == R.id.ll_bankCard) { // 更换银行卡
            showBankCardDialog();
        } else if (id == R.id.iv_quit) {
            bankCardDialog.dismiss();
        } else if (id == R.id.tv_all_money) { // 全部提现金额
            // Fills in the formatted maximum, which also fires the text watcher. The cursor is
            // then moved to the end so further typing appends.
            if (StringUtil.isNotEmpty(maxMoney)) {
                moneyEdit.setText(StringUtil.formatMoney(maxMoney));
                moneyEdit.setSelection(moneyEdit.getText().length());// 将光标移至文字末尾
            }
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.titleBar_tv_right) {
            WebViewActivity.start(context, WebViewActivity.WITHDRAW_RULES);
        }
    }

    /**
     * 提交提现
     */
    private void submitDeposit() {
        // Checks run in order: card bound, amount entered, no trailing dot, not above the maximum,
        // positive, not below the minimum, payment password set. The first failure shows a toast
        // and stops.
        if (null == bankCards || bankCards.size() <= 0) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_no_card_bind));
            return;
        }

        final String deposit = moneyEdit.getText().toString().trim();

        if (StringUtil.isEmpty(deposit)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_no_input_amount));
            return;
        }
        // An amount such as "12." is rejected here before any numeric parsing.
        if (deposit.endsWith(".")) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_deposit_money_format_error));
            return;
        }

        if (Double.valueOf(deposit) > StringUtil.formatMoneyDouble(maxMoney)) {
            ToastUtil.showNoWaitToast(this, getString(balanceLess ? R.string.jrmf_w_get_deposit_balance_less : R.string.jrmf_w_get_deposit_over));
            return;
        }
        if (Double.valueOf(deposit) <= 0) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_input_amount_error));
            return;
        }

        // With minAmount 10 and input "5", the toast shows "10.0", because String.valueOf prints a
        // double with a decimal part.
        if (Double.valueOf(deposit.trim()) < minAmount) {
            ToastUtil.showToast(context, String.format(getString(R.string.jrmf_w_get_deposit_low10), String.valueOf(minAmount)));
            return;
        }

        // Only a stored 0 sends the user to set a password first (request code 7); a missing value
        // (-1) lets submission go on.
        if (SPManager.getInstance().getInt(context, "isHasPwd", -1) == 0) {// 未设置过支付密码
            SetPayPwdActivity.start(context, 7);
            return;
        }

        if (depositType == 1) {
            submitDepositRequest();
        } else {
            showPasswordDialog();
        }
    }

    /**
     * Asks the server for the fee on the trimmed amount while a loading dialog is shown. A
     * successful reply opens the fee confirmation; a failed one shows the server message.
     */
    private void submitDepositRequest() {
        DialogDisplay.getInstance().dialogLoading(this, getString(R.string.jrmf_w_loading), this);
        HttpManager.getDepositServiceFee(this, moneyEdit.getText().toString().trim(), userId, thirdToken, new OkHttpModelCallBack<ServiceFeeModel>() {
            @Override
            public void onSuccess(ServiceFeeModel serviceFeeModel) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (isFinishing()) {
                    return;
                }
                if (serviceFeeModel.isSuccess()) {
                    showChargeTipDialog(serviceFeeModel.serviceFee);
                } else {
                    ToastUtil.showToast(context, serviceFeeModel.respmsg);
                }
            }

            @Override
            public void onFail(String ex) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, ex);
            }
        });
    }

    /**
     * 显示服务费提示对话框
     *
     * @param serviceFee 服务费
     */
    private void showChargeTipDialog(String serviceFee) {
        // The fee string is put into the tip text as given. Confirm (right) dismisses and opens
        // the password dialog; quit (left) only dismisses.
        String msg = String.format(getString(R.string.jrmf_w_charge_tip_dialog), serviceFee);

        confirmDialog = DialogDisplay.getInstance().dialogLeftAndRight(msg, getString(R.string.jrmf_w_quit),
                getString(R.string.jrmf_w_confirm),
                new LeftAndRightDialogFragment.InputPwdErrorListener() {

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
        confirmDialog.showAllowingStateLoss(getFragmentManager());
    }

    /**
     * A new fragment is built on every call, carrying fromKey 1 and the current trimmed amount as
     * arguments.
     */
    final void showPasswordDialog() {
        if (passwordFragment != null) {
            passwordFragment = null;
        }
        passwordFragment = new PasswordDialogFragment();
        Bundle args = new Bundle();
        args.putInt("fromKey", 1);
        args.putString("money", moneyEdit.getText().toString().trim());
        passwordFragment.setArguments(args);

        passwordFragment.setListener(new PasswordDialogFragment.PasswordListener() {
            @Override
            public void onFinish(final GridPasswordView view) {
                KeyboardUtil.hideKeyboard(context);
                passwordView = view;
                submitWithPassword();
            }

            @Override
            public void forgetPwd() {
                GetPwdActivity.start(context, true);
            }
        });
        passwordFragment.showAllowingStateLoss(getFragmentManager());
    }

    /**
     * Sends the withdrawal for bankCards[selectedIndex] with the trimmed amount, the entered
     * password, depositType and a fixed 1.
     */
    final void submitWithPassword() {
        BankAccount card = bankCards.get(selectedIndex);
        DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_w_loading), (LoadingDialogFragment.LoadingDialogListener) context);
        HttpManager.requestDeposit(context, userId, thirdToken,
                card.bankCardNo, moneyEdit.getText().toString().trim(), passwordView.getPassWord(), depositType, 1,
                new OkHttpModelCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        if (baseModel == null) {
                            ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                            return;
                        }
                        // On success the password dialog is dismissed and the screen finishes 500
                        // ms after the toast is posted, not at once.
                        if (baseModel.isSuccess()) {
                            ToastUtil.showToast(context, getString(R.string.jrmf_w_deposit_submit_suc));
                            passwordFragment.dismiss();
                            nextButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    context.finish();
                                }
                            }, 500);
                        } else {
                            // On a rejected request the dialog stays open and the password is
                            // cleared so it can be typed again.
                            ToastUtil.showToast(context, baseModel.respmsg);
                            passwordView.clearPassword();
                        }
                    }

                    @Override
                    public void onFail(String ex) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        // The literal "timeout" failure gets its own message; any other failure
                        // text is shown as it is.
                        if ("timeout".equals(ex)) {
                            ToastUtil.showToast(context, getString(R.string.jrmf_w_get_deposit_timeout));
                        } else {
                            ToastUtil.showToast(context, ex);
                        }
                    }
                });
    }


    /******************
     * 选择银行卡弹出框
     *********************/
    public void showBankCardDialog() {

        // The dialog is built once and reused; later calls only rebuild the card rows before
        // showing it again.
        if (bankCardDialog == null) {
            bankCardDialog = new Dialog(context, R.style.Jrmf_w_ActionSheetDialogStyle);
            bankCardDialogView = LayoutInflater.from(context).inflate(R.layout.jrmf_w_dialog_select_pay_type, null);
            bankCardContainer = (LinearLayout) bankCardDialogView.findViewById(R.id.ll_paytype_container);
            TextView title = (TextView) bankCardDialogView.findViewById(R.id.tv_title);
            title.setText(getString(R.string.jrmf_w_select_bank_card));

            bankCardDialogView.findViewById(R.id.iv_quit).setOnClickListener(this);

            refreshBankCardList();
            // wl holds the window's attributes, so the 300 dp height and full screen width set on
            // it take effect when setAttributes passes the window's attributes back, with the
            // dialog anchored to the bottom.
            WindowManager.LayoutParams wl = bankCardDialog.getWindow().getAttributes();
            bankCardDialog.setContentView(bankCardDialogView);
            Window bankCardDialogWindow = bankCardDialog.getWindow();
            bankCardDialogWindow.setGravity(Gravity.BOTTOM);
            wl.height = ScreenUtil.dp2px(context, 300);
            wl.width = ScreenUtil.getScreenWidth(context);
            bankCardDialogWindow.setAttributes(bankCardDialogWindow.getAttributes());
        } else {
            refreshBankCardList();
        }
        bankCardDialog.show();
    }

    /**
     * 选择银行卡
     *
     * @param selectType 4表示添加新卡 5表示选择已绑定的银行卡
     */
    private void onCardSelected(int selectType, int bankCardIndex) {

        // The add-card row passes -1, which leaves the current selection unchanged.
        if (bankCardIndex >= 0)
            selectedIndex = bankCardIndex;
        bankCardDialog.dismiss();
        selectedType = selectType;
        // Type 4 opens the add-card screen; otherwise the header is updated to show the picked
        // card, the same way loadBankCards shows the first one.
        if (selectedType == 4) {
            AddCardFirstActivity.start(context);
        } else {
            BankAccount card = bankCards.get(bankCardIndex);
            cardNameView.setText(card.bankName);
            cardTypeView.setText(String.format(getString(R.string.jrmf_w_card_des), card.bankCardNoDesc));
            if (StringUtil.isNotEmpty(card.logo_url)) {
                ImageLoadUtil.getInstance().loadImage(bankIcon, card.logo_url);
            }
        }
    }

    /**
     * Rebuilds the picker rows from bankCards: one 48 dp row per card, with a check on
     * selectedIndex, and the add-new-card row appended last. The add-new-card row is only added
     * when at least one card exists.
     */
    private void refreshBankCardList() {
        bankCardContainer.removeAllViews();
        if (null != bankCards && bankCards.size() > 0) {
            // 银行卡
            for (int i = 0; i < bankCards.size(); i++) {
                final int position = i;
                BankAccount bankAccount = bankCards.get(i);
                RelativeLayout bankCardLayout = (RelativeLayout) View.inflate(context,
                        R.layout.jrmf_w_item_select_pay_type, null);
                RelativeLayout rlPayType = (RelativeLayout) bankCardLayout.findViewById(R.id.rl_pay_type);
                ImageView ivSelected = (ImageView) bankCardLayout.findViewById(R.id.iv_selected);
                ImageView iv_bankCardLogo = (ImageView) bankCardLayout.findViewById(R.id.iv_bankCardLogo);
                TextView tvCardName = (TextView) bankCardLayout.findViewById(R.id.tv_cardName);
                tvCardName.setText(String.format(getString(R.string.jrmf_w_cardname_card_des),
                        bankAccount.bankName, bankAccount.bankCardNoDesc));

                if (StringUtil.isNotEmpty(bankAccount.logo_url)) {
                    ImageLoadUtil.getInstance().loadImage(iv_bankCardLogo, bankAccount.logo_url);
                }
                if (selectedIndex == i) {
                    ivSelected.setVisibility(View.VISIBLE);
                }

                // 5 marks a bound card, matching onCardSelected's contract.
                final int selectType = 5;
                rlPayType.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onCardSelected(selectType, position);
                    }
                });
                bankCardContainer.addView(bankCardLayout, LayoutParams.MATCH_PARENT,
                        ScreenUtil.dp2px(context, 48));
            }

            // 添加新卡
            final int selectType = 4;
            RelativeLayout bankCardLayout = (RelativeLayout) View.inflate(context, R.layout.jrmf_w_item_new_card, null);
            RelativeLayout rlNewCard = (RelativeLayout) bankCardLayout.findViewById(R.id.rl_new_card);
            rlNewCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCardSelected(selectType, -1);
                }
            });
            bankCardContainer.addView(bankCardLayout, LayoutParams.MATCH_PARENT,
                    ScreenUtil.dp2px(context, 48));
        }
    }

    @Override
    public void onDestroy() {
        // SelectSubBankUtils is torn down before the base class finishes destroying the screen.
        SelectSubBankUtils.Destroy();
        super.onDestroy();
    }
}
