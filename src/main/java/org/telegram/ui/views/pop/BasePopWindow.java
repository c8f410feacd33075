/*
 * Base class for popup windows anchored to a view in an Activity. The constructor inflates the
 * layout and hands it to initView at once. initPop then builds the PopupWindow and calls
 * initEvent, and it must run before any show method, since those use popupWindow without a null
 * check. Each show method calls initData, dims the Activity window to half alpha when alpha is
 * set, and displays the popup. The dismiss listener restores full alpha and then calls onDismisss.
 */
package org.telegram.ui.views.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import im.kexin.app.messenger.R;

public abstract class BasePopWindow {
    PopupWindow popupWindow;
    View view;
    Activity activity;
    View popView;
    /**
     * full and outSideClose are read only in initPop, so set them before calling it; alpha is read
     * on each show.
     */
    private boolean full = false;
    private boolean outSideClose = true;
    private boolean alpha = true;

    public BasePopWindow(Activity activity, int r, View view) {
        this.activity = activity;
        this.view = view;
        // initView runs inside this constructor, so a subclass's own field initializers have not
        // run yet when it is called.
        setView(r);
    }

    /**
     * 点击pop外，是否关闭
     *
     * @param outSideClose
     */
    public void setOutSideClose(boolean outSideClose) {
        this.outSideClose = outSideClose;
    }

    /**
     * 全屏
     *
     * @param full
     */
    public void setFull(boolean full) {
        this.full = full;
    }


    /**
     * 设置view
     *
     * @param r
     */
    private void setView(int r) {
        popView = LayoutInflater.from(activity).inflate(r, null);
        initView(popView);
    }

    /**
     * 是否透明
     *
     * @param alpha
     */
    public void setAlpha(boolean alpha) {
        this.alpha = alpha;
    }

    public void initPop() {
        // Full width, with height sized to the content.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initEvent(popupWindow);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This call replaces the mode set on the line before, so only adjust-resize stays in
        // effect.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // When outSideClose is false the popup is neither focusable nor closed by an outside
        // touch, which is also the case onBack checks.
        popupWindow.setFocusable(outSideClose);
        popupWindow.setOutsideTouchable(outSideClose);
        // When full is false, clipping is off, which lets the popup extend past the screen edges.
        popupWindow.setClippingEnabled(full);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the Activity window before the subclass hook runs, whatever closed the
                // popup.
                setBackgroundAlpha(1f);
                onDismisss(popupWindow);

            }
        });
        //加载动画
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showTop() {
        // initData runs on every call, even when the popup is already showing, so it must tolerate
        // repeated calls.
        initData(popupWindow);
        if (!popupWindow.isShowing()) {
            if (alpha) {
                setBackgroundAlpha(0.5f);//设置屏幕透明度
            }
            popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
        }
    }

    /**
     * 底部动画弹出
     */
    public void showBottom() {
        initData(popupWindow);
        if (!popupWindow.isShowing()) {
            if (alpha) {
                setBackgroundAlpha(0.5f);//设置屏幕透明度
            }
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 是否正在显示
     *
     * @return
     */
    public boolean isShowing() {
        // Null-safe, so it may be called before initPop.
        if (popupWindow != null && popupWindow.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 中心显示
     */
    public void showCenter() {
        initData(popupWindow);
        if (!popupWindow.isShowing()) {
            if (alpha) {
                setBackgroundAlpha(0.5f);//设置屏幕透明度
            }
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 中心显示
     */
    public void show() {
        showCenter();
    }

    /**
     * 在view下方显示
     */
    public void showAsDropDown() {
        initData(popupWindow);
        if (!popupWindow.isShowing()) {
            if (alpha) {
                setBackgroundAlpha(0.5f);//设置屏幕透明度
            }
            popupWindow.showAsDropDown(view);
        }
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }


    /**
     * 设置背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Expects a value from 0.0 to 1.0. Exactly 1 clears the dim flag and any other value sets
        // it; for example, 0.5f from the show methods dims the window behind the popup.
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 是否拦截返回事件定
     */
    public boolean onBack() {
        // Returns true so the caller can consume the back press while the popup is showing and
        // cannot be closed from outside; otherwise back handling goes on as normal.
        if (outSideClose == false && popupWindow != null && popupWindow.isShowing()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 初始化布局
     *
     * @param view
     */
    protected abstract void initView(View view);

    /**
     * 初始化点击事件
     *
     * @param popupWindow
     */
    protected abstract void initEvent(PopupWindow popupWindow);

    /**
     * 初始化数据
     *
     * @param popupWindow
     */
    protected abstract void initData(PopupWindow popupWindow);


    /**
     * pop被取消的时候调用此方法，PopupWindow.OnDismissListener
     */

    protected abstract void onDismisss(PopupWindow popupWindow);


}
