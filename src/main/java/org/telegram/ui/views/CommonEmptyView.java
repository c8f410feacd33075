/*
 * Generic empty-state view. It inflates empty_contacts_view and exposes setters for its image,
 * message, button text, button visibility and button click handler. initEvent wires nothing, so
 * the button has no action until setOnButtonClickListener is called.
 */
package org.telegram.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import im.kexin.app.messenger.R;

import top.androidman.SuperButton;

/**
 * Description 通用的空视图
 */
public class CommonEmptyView extends BaseCustomLinearlayout {

    /**
     * Assigned in initView during the superclass constructor. These fields must stay without
     * initializers, or subclass initialization would reset them to null.
     */
    ImageView iv_empty_img;

    TextView tv_empty_msg;

    SuperButton sb_empty_btn;

    @Override
    protected int getLayoutViewId() {
        return R.layout.empty_contacts_view;
    }

    public CommonEmptyView(Context context) {
        super(context);
    }

    public CommonEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View customView) {
        iv_empty_img=customView.findViewById(R.id.iv_empty_img);
        tv_empty_msg=customView.findViewById(R.id.tv_empty_msg);
        sb_empty_btn=customView.findViewById(R.id.sb_empty_btn);
    }


    @Override
    protected void initEvent() {

    }

    /**
     * Setters act directly on the inflated views, which exist once construction finishes.
     */
    public void setButtonText(String btnText){
        sb_empty_btn.setText(btnText);
    }

    public void setEmptyText(String emptyMsg){
        tv_empty_msg.setText(emptyMsg);
    }

    public void setEmptyImage(int resId){
        iv_empty_img.setImageResource(resId);
    }

    public void showButton(){
        sb_empty_btn.setVisibility(VISIBLE);
    }

    public void hideButton(){
        sb_empty_btn.setVisibility(GONE);
    }

    public void setOnButtonClickListener(OnClickListener listener){
        sb_empty_btn.setOnClickListener(listener);
    }



}
