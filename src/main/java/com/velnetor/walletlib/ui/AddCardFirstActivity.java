/*
 * Collects a bank card number, checks it locally, then asks the server for the card's details
 * before opening the second add-card step. The next button leads to checkCardNum, which either
 * calls requestAddCard directly or first shows a confirm dialog when the local check fails.
 * requestAddCard passes the returned bank fields on to AddCardSecondActivity. confirmDialog is
 * shared between checkCardNum and that dialog's listener.
 */
package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetor.tools.JrmfClient;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.fragment.LeftAndRightDialogFragment;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.http.HttpManager;
import com.velnetor.walletlib.http.model.BankCardBindInfo;

/**添加银行卡第一步
 * 作用：用户输入银行卡号，点击下一步按钮后获取卡的信息，
 返回成功后进入 AddCardSecondActivity
 */
public class AddCardFirstActivity extends BaseActivity {
    private ClearEditText cardNumEdit;//银行卡号
    private Button nextBtn;//下一步
    private TextView supportText;//支持银行卡列表的提示

    public static void start(Activity activity){
        Intent intent = new Intent(activity,AddCardFirstActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_add_card_first;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        cardNumEdit = (ClearEditText)findViewById(R.id.cet_bankCardNum);
        nextBtn = (Button)findViewById(R.id.btn_next);
        supportText = (TextView)findViewById(R.id.tv_support);

        LinearLayout ll_fumin = (LinearLayout) findViewById(R.id.ll_fumin);
        ll_fumin.setVisibility(JrmfClient.getShowFumin()?View.VISIBLE:View.GONE);

    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        supportText.setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle("添加银行卡");
        // Opens the soft keyboard for the card field as soon as the screen's data is set up.
        KeyboardUtil.popInputMethod(cardNumEdit);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_next) {
            checkCardNum();
        } else if (id == R.id.tv_support) {
            SupportBankCardActivity.start(this);
        }
    }

    private void checkCardNum() {
        // Only the ends are trimmed, so whitespace-only input counts as empty, but inner spaces
        // stay and go to checkBankCard and the server.
        final String bankCardNum = cardNumEdit.getText().toString().trim();
        if (StringUtil.isEmpty(bankCardNum)){
            ToastUtil.showToast(this, getString(R.string.jrmf_w_card_num_empty));
            return;
        }
        if (!StringUtil.checkBankCard(bankCardNum)) {//本地校验不通过时提示用户，确认后仍提交服务器
            // The listener dismisses through this field, not a local variable, so the field must
            // hold the new dialog before it is shown. Each failed check replaces it.
            confirmDialog = null;
            confirmDialog = DialogDisplay.getInstance().dialogLeftAndRight(getString(R.string.jrmf_w_card_num_error_dialog_tip),
                    getString(R.string.jrmf_w_quit), getString(R.string.jrmf_w_confirm_submit),
                    new LeftAndRightDialogFragment.InputPwdErrorListener() {
                        @Override
                        public void onRight() {
                            confirmDialog.dismiss();
                            // The right button sends the same trimmed number that failed the local
                            // check. bankCardNum is final so the anonymous listener can capture
                            // it.
                            requestAddCard(bankCardNum);
                        }
                        @Override
                        public void onLeft() {
                            // The left button only dismisses the dialog, and the entered number
                            // stays in the field for editing.
                            confirmDialog.dismiss();
                        }
                    });
            // Shown through the platform getFragmentManager(), not a support fragment manager.
            confirmDialog.showAllowingStateLoss(getFragmentManager());
        } else {
            requestAddCard(bankCardNum);
        }
    }

    private void requestAddCard(String bankCardNum) {
        // Shown with an empty message and closed at the start of both onSuccess and onFail.
        DialogDisplay.getInstance().dialogLoading(context,"",this);
        HttpManager.queryBankCardInfo(context, userId, thirdToken, bankCardNum, new OkHttpModelCallBack<BankCardBindInfo>() {
            @Override
            public void onSuccess(BankCardBindInfo bankCardInfo) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                // A null model is reported as a network error, and no navigation happens.
                if (bankCardInfo==null){
                    ToastUtil.showToast(context,getString(R.string.jrmf_w_net_error_l));
                    return;
                }
                if (bankCardInfo.isSuccess()){
                    // Seven fields are passed in this order: realName, bankName, identityNo,
                    // bankCardNo, isAuthentication, bankNo, note. finish() is not called, so this
                    // screen stays on the back stack.
                    AddCardSecondActivity.start(AddCardFirstActivity.this,bankCardInfo.realName,bankCardInfo.bankName,
                            bankCardInfo.identityNo,bankCardInfo.bankCardNo,bankCardInfo.isAuthentication,
                                            bankCardInfo.bankNo,bankCardInfo.note);
                }else{
                    // A server-side failure shows respmsg, and the user stays here to correct the
                    // number.
                    ToastUtil.showToast(context,bankCardInfo.respmsg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context,errMsg);
            }
        });
    }

    /**
     * Only assigned when the local card check fails; otherwise it keeps whatever dialog was set
     * last.
     */
    LeftAndRightDialogFragment confirmDialog;
}
