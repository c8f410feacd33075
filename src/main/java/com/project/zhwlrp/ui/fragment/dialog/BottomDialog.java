/*
 * Shows a cancelable dialog anchored to the bottom of the screen with an unbind button and a
 * cancel button. Each button reports to an optional IsUnbindClickListener and then closes the
 * dialog. setupView sizes the layout root to the full screen width and one seventh of the screen
 * height. The overridden getters supply the theme, layout, gravity and cancel behaviour.
 */
package com.project.zhwlrp.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.zhwlrp.R;
import com.project.zhwlrp.framework.BasePresenter;

import utils.Utility;

import wd.android.util.util.UIUtils;

public class BottomDialog extends MyBaseDialog implements View.OnClickListener {

    private Context mContext;
    private IsUnbindClickListener isUnbindClickListener;

    public BottomDialog(Context mContext, IsUnbindClickListener isUnbindClickListener) {
        this.mContext = mContext;
        this.isUnbindClickListener = isUnbindClickListener;
    }

    @Override
    public int getTheme()
    {
        return MyBaseDialog.MYTHEME3;
    }

    @Override
    public void setupView(View view, Bundle savedInstanceState)
    {
        // Height uses integer math: on a screen 2100 pixels high, 2100*1/7 gives 300 pixels.
        setDialogSize(view,Utility.getsW(getActivity()),Utility.getsH(getActivity())*1/7);
        TextView unbind_button = UIUtils.findView(view, R.id.tv_unbind);
        unbind_button.setOnClickListener(this);
        TextView cancel_button = UIUtils.findView(view, R.id.tv_cancel);
        cancel_button.setOnClickListener(this);
    }



    @Override
    public void setupData(Bundle savedInstanceState)
    {




    }


    @Override
    public int getConvertViewId()
    {
        return R.layout.dialog_bottom;
    }

    /**
     * di设置dialog大小
     */
    private void setDialogSize(View v, int w, int h)
    {
        // Replaces the root LinearLayout's params with fixed pixel sizes. ll_root_bottom must
        // exist in dialog_bottom, or the call fails on a null view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
        LinearLayout inputSignLinear = v.findViewById(R.id.ll_root_bottom);
        inputSignLinear.setLayoutParams(layoutParams);
    }

    @Override
    public boolean cancelable()
    {
        return true;
    }

    @Override
    public int displayWindowLocation()
    {
        return Gravity.BOTTOM;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter)
    {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Both buttons call back before dismissing, so the listener runs while the dialog is still
        // showing. With a null listener the button only closes the dialog.
        if(view.getId()==R.id.tv_unbind)
        {
            if(isUnbindClickListener!=null){
                isUnbindClickListener.setUnbindAction();
            }
            dismiss();
        }
        else if(view.getId()==R.id.tv_cancel)
        {
            if(isUnbindClickListener!=null){
                isUnbindClickListener.setNegativeAction();
            }
            dismiss();
        }
    }


    /**
     * 取消回调
     */
    public interface IsUnbindClickListener
    {


        /**
         * setUnbindAction fires for tv_unbind and setNegativeAction fires for tv_cancel.
         */
        void setUnbindAction();

        void setNegativeAction();
    }
}
