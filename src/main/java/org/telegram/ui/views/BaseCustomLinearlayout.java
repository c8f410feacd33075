/*
 * Base for compound views: each constructor calls init, which inflates the layout named by
 * getLayoutViewId into this LinearLayout and then calls initView with it, then initEvent. These
 * run inside the superclass constructor, before subclass field initializers execute.
 */
package org.telegram.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public abstract class BaseCustomLinearlayout extends LinearLayout {


    public BaseCustomLinearlayout(Context context) {
        super(context);
        init();
    }

    public BaseCustomLinearlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseCustomLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View customView = getCustomView();
            initView(customView);
        initEvent();
    }

    private View getCustomView() {
        // Passing this as root attaches the inflated children to this layout, so inflate returns
        // this view itself, not the layout's own root.
        return LayoutInflater.from(getContext()).inflate(getLayoutViewId(), this);
     }

    /*
    *the layout id ,subclass impl
    * */
    protected abstract int getLayoutViewId();

    /*
    *init ui
    * */
    protected abstract void initView(View customView) ;

    /*
    * init event
    * */
    protected abstract void initEvent() ;


}
