package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.quararia.base.http.HttpsClient;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.fragment.LoadingDialogFragment;
import com.velnetor.tools.manager.CusActivityManager;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.walletlib.JrmfWalletClient;

/**
 * Base of the wallet screens: shows getLayoutId(), then runs initView, initListener and initData
 * (with the intent's extras).
 * Gives them the user's id and token (from JrmfWalletClient) for their requests; cancelling the
 * loading dialog cancels the screen's requests.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener, LoadingDialogFragment.LoadingDialogListener {

    protected TitleBar titleBar;
    protected Activity context;
    protected String userId;
    protected String thirdToken;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        userId = JrmfWalletClient.getUserId();
        thirdToken = JrmfWalletClient.getThirdToken();
        CusActivityManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        initView();
        initListener();
        initData(getIntent().getExtras());
    }

    @Override
    public void onLoadingCancel() {
        HttpsClient.cancle(this);
    }

    @Override
    protected void onDestroy() {
        DialogDisplay.getInstance().dialogCloseLoading(this);
        HttpsClient.cancle(this);
        CusActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
