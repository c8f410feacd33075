/*
 * Base for the dialog fragments, turning the lifecycle hooks into a fixed template. onCreate
 * applies a title-less style with the subclass theme, and initView forwards to setupView. initData
 * passes the fragment arguments to setupData, then applies back-key and outside-touch cancelling
 * and window gravity from the subclass's cancelable and displayWindowLocation.
 */
package com.project.zhwlrp.ui.fragment.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.project.zhwlrp.R;
import com.project.zhwlrp.ui.BaseDialogFragment;

public abstract class MyBaseDialog extends BaseDialogFragment implements IBaseDialogInterface {
    protected static int MYTHEME1  = R.style.Theme_Base_Dialog_Fragment_1;
    protected static int MYTHEME2  = R.style.Theme_Base_Dialog_Fragment_2;
    protected static int MYTHEME3  = R.style.Theme_Base_Dialog_Fragment_3;
    protected static int MYTHEME4  = R.style.Theme_Base_Dialog_Fragment_4;

    /**
     * 设置Dialog主题
     */
    @Override
    public abstract int getTheme();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved state is not forwarded to the base class. setStyle has to run here, before the
        // dialog window is built, to take effect.
        super.onCreate(null);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Override
    public void initView(View fragmentRootView, Bundle savedInstanceState) {
        setupView(fragmentRootView, savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setupData(getArguments());
        //设置Dialog位置
        setDialogLocation();
    }

    @Override
    public int getRootViewId() {
        return getConvertViewId();
    }

    //设置dialog的位置
    public void setDialogLocation() {
        // getDialog() is only non-null once the dialog exists, so this runs from initData after
        // setupData.
        getDialog().setCancelable(cancelable());//是否按返回键取消
        getDialog().setCanceledOnTouchOutside(cancelable());//点击外部取消
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = displayWindowLocation();//对齐方式
        window.setAttributes(lp);
    }

    /**
     * 设置弹出窗口Dialog显示位置
     */
    public abstract int displayWindowLocation();

    /**点击外部是否取消**/
    public abstract boolean cancelable();
}
