/*
 * Shows a centered, non-cancelable message dialog with one button. The message and button text
 * come from the "dialog_info" and "dialog_confirm_btn" arguments. A tap on the button notifies
 * OneSelectListener, if one was given, and then dismisses the dialog.
 */
package com.project.zhwlrp.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.zhwlrp.R;
import com.project.zhwlrp.framework.BasePresenter;

import wd.android.util.util.UIUtils;

public class OneSelectDialog extends MyBaseDialog implements View.OnClickListener {

    private TextView mTv_oneSelect;
    private Context mContext;
    private OneSelectListener oneSelectListener;
    /**
     * Passed as raw pixels, not dp, for the root layout height, so the on-screen size varies with
     * screen density.
     */
    private int dialog_height = 300;//Dialog高度
    private TextView mTv_msgInfoOne;//信息

    public OneSelectDialog(){
    }

    /**
     * The no-argument constructor leaves listener and context null; onClick checks the listener
     * before calling it.
     */
    public OneSelectDialog(OneSelectListener oneSelectListener, Context mContext){
        this.oneSelectListener = oneSelectListener;
        this.mContext = mContext;
    }

    @Override
    public int getTheme() {
        return MYTHEME4;
    }

    @Override
    public void setupView(View mRootView, Bundle savedInstanceState) {
        //设置Dialog尺寸
        setDialogSize(mRootView,  LinearLayout.LayoutParams.MATCH_PARENT, dialog_height);
        mTv_msgInfoOne = (TextView) UIUtils.findView(mRootView, R.id.tv_msg_info_one);
        mTv_oneSelect = (TextView) UIUtils.findView(mRootView, R.id.tv_one_select);
        mTv_oneSelect.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public void setupData(Bundle savedInstanceState) {
        // The parameter is replaced by getArguments(), so the same bundle is read whatever the
        // caller passed.
        savedInstanceState = getArguments();
        if (savedInstanceState != null) {
            String infoOne = savedInstanceState.getString("dialog_info");//信息一
            if (infoOne == null) infoOne = "";
            // An empty or missing message leaves the layout's own text in place, while the button
            // text below is always overwritten, blank if the key is missing.
            if (!TextUtils.isEmpty(infoOne)) {
                mTv_msgInfoOne.setText(infoOne);
            }
            String selectOne = savedInstanceState.getString("dialog_confirm_btn");//显示按钮
            if (selectOne == null) selectOne = "";
            mTv_oneSelect.setText(selectOne);
        }
    }

    @Override
    public int getConvertViewId() {
        return R.layout.dialog_one_select;
    }

    //动态设置弹出窗口大小
    private void setDialogSize(View mRootView, int width, int height){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        mRootView.findViewById(R.id.ll_root_one_select).setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_one_select) {
            //选择确认按钮
            if (oneSelectListener != null) oneSelectListener.setOneSelectClick();
            // Dismisses after notifying, so the dialog closes even when no listener was given.
            dismiss();
        }

    }

    @Override
    public int displayWindowLocation() {
        return Gravity.CENTER;
    }

    @Override
    public boolean cancelable() {
        return false;
    }

    public interface OneSelectListener{
        void setOneSelectClick();
    }
}
