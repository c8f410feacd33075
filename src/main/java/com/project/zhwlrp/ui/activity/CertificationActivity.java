/*
 * Collects a real name and an ID number for account opening and checks that neither is blank
 * before submitting. initData reads user_id and the goAddCard flag from the intent. The submit
 * button calls submit, which validates through canSubmit and, when the input is valid, shows a
 * loading dialog without text.
 */
package com.project.zhwlrp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.Toasts;
import com.project.zhwlrp.R;
import com.project.zhwlrp.framework.BasePresenter;

import top.androidman.SuperButton;

import wd.android.util.util.UIUtils;

/**
 * 开户实名认证
 */
public class CertificationActivity extends MyBaseActivity {
    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    EditText et_input_name;
    EditText et_input_identity_num;
    SuperButton tv_submit;
    private int user_id;
    boolean goAddCard;

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        ((TextView) UIUtils.findView(rootView, R.id.middleTitle)).setText(getString(R.string.text_open_account));
        ((LinearLayout) UIUtils.findView(rootView, R.id.ll_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView leftTitle = UIUtils.findView(rootView, R.id.leftTitle);
        leftTitle.setBackgroundResource(R.mipmap.back);
        et_input_name = rootView.findViewById(R.id.et_input_name);
        et_input_identity_num = rootView.findViewById(R.id.et_input_identity_num);
        tv_submit = rootView.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // user_id defaults to 0 and goAddCard to false when the extras are missing.
        user_id = getIntent().getIntExtra("user_id", 0);
        goAddCard = getIntent().getBooleanExtra("goAddCard", false);
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_certification;
    }

    /**
     * canSubmit has already shown a toast for the first missing field, so nothing else happens
     * when it returns false.
     */
    private void submit() {
        if (canSubmit()) {
            LoadingDialogUtils.showNoText(activity);
        }
    }

    /**
     * The name is checked first, so when both fields are blank only the name prompt appears.
     * Returns true only when both fields hold text that is not all whitespace.
     */
    private boolean canSubmit() {
        if (TextUtils.isEmpty(getName())) {
            Toasts.show(activity, getString(R.string.text_input_true_name));
            return false;
        } else if (TextUtils.isEmpty(getIdentityNum())) {
            Toasts.show(activity, getString(R.string.text_et_identity_num));
            return false;
        }
        return true;
    }

    /**
     * Trimming makes input made only of spaces count as empty in canSubmit.
     */
    private String getName() {
        return et_input_name.getText().toString().trim();
    }

    private String getIdentityNum() {
        return et_input_identity_num.getText().toString().trim();
    }
}
