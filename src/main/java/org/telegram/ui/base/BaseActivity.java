/*
 * Base FragmentActivity for the app's screens. On create it registers the activity with
 * EventBusUtils and with ActivityManager, and it undoes both in onDestroy. Its base context passes
 * through LanguageUtil before attaching. The status-bar colour comes from ThemeUtils through
 * getColorId, which subclasses can override. A touch-down outside the focused view hides the soft
 * keyboard unless a subclass's autoHideSoft returns false.
 */
package org.telegram.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.LanguageUtil;
import com.quararia.base.utils.statusbar.StatusBarUtil;

import im.kexin.app.messenger.bean.CommonEventBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.ui.ui_v3.ThemeUtils;

import utils.AutoSoftUtils;

public class BaseActivity extends FragmentActivity {
    public Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        EventBusUtils.register(mContext);
        ActivityManager.getInstance().addActivity(this);
    }


    public int getColorId() {
        return ThemeUtils.getStatusBarColor();
    }

    /**
     * The colour comes from getColorId and the text colour from ThemeUtils.isWhite, so a subclass
     * changes both by overriding getColorId or by changing the theme.
     */
    public void setStatusBarColor(Activity context) {
        StatusBarUtil.setColor(context, getColorId(), 0);
        StatusBarUtil.setBarTextColor(context, ThemeUtils.isWhite());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusUtils.unregister(mContext);
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * Gives every subclass a main-thread subscriber for CommonEventBean. Subclasses override it to
     * react to events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEventBean bean) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        newBase = LanguageUtil.attachBaseContext(newBase);
        super.attachBaseContext(newBase);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Context updateResources(Context context) {
        return LanguageUtil.updateResources(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so hiding the
        // keyboard never consumes the touch.
        if (autoHideSoft(ev) && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && AutoSoftUtils.isShouldHideInput(v, ev)) {
                AutoSoftUtils.hideKeyboard(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Subclasses return false to keep the keyboard open on outside taps.
     */
    public boolean autoHideSoft(MotionEvent ev) {
        return true;
    }
}
