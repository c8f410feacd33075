package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quararia.base.utils.EventBusUtils;

import im.kexin.app.messenger.bean.CommonEventBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.base.BaseFragmentNoActionBar;

/**
 * A screen held in the ActionBarLayout's stack. The page itself (status bar strip, title bar,
 * content) is built by BaseFragmentNoActionBar; this class adds the stack part: arguments, the
 * parent layout, the lifecycle calls the layout makes, and dialogs.
 */
public class BaseFragment extends BaseFragmentNoActionBar {

    private boolean isFinished;
    private boolean needFinishFragmentAnim = true;
    protected Dialog visibleDialog;
    protected View fragmentView;
    protected ActionBarLayout parentLayout;
    protected ActionBar actionBar;
    public int classGuid;
    protected Bundle arguments;
    protected BaseFragment mBaseFragment = this;

    public BaseFragment() {
        classGuid = ConnectionsManager.getInstance().generateClassGuid();
    }

    public BaseFragment(Bundle args) {
        arguments = args;
        classGuid = ConnectionsManager.getInstance().generateClassGuid();
    }

    public Bundle getArguments() {
        return arguments;
    }

    public View getFragmentView() {
        return fragmentView;
    }

    public Activity getParentActivity() {
        if (parentLayout != null) {
            return parentLayout.parentActivity;
        }
        return null;
    }

    /**
     * Called by the layout when the fragment enters its stack.
     */
    public void setParentLayout(ActionBarLayout layout) {
        parentLayout = layout;
    }

    /**
     * Builds the page once: the ActionBar (kept out of the container, it forwards its title and
     * menu to the title bar), the root from getView() and then the template in __initViews().
     * The content reads the fragment's arguments in initData().
     */
    public View createFragmentView(Activity parentActivity) {
        if (fragmentView != null) {
            return fragmentView;
        }
        mContext = parentActivity;
        context = parentActivity;
        activity = parentActivity;
        actionBar = new ActionBar(parentActivity);
        View root = getView();
        fragmentView = root;
        __initViews(root, actionBar, arguments);
        // createView() of a subclass may point fragmentView at its own content; the page shown
        // and looked up in is the whole root.
        fragmentView = root;
        return root;
    }

    void clearViews() {
        if (fragmentView != null) {
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null) {
                parent.removeView(fragmentView);
            }
            fragmentView = null;
        }
    }

    public boolean onFragmentCreate() {
        EventBusUtils.register(this);
        return true;
    }

    public void onFragmentDestroy() {
        ConnectionsManager.getInstance().cancelRequestsForGuid(classGuid);
        EventBusUtils.unregister(this);
        isFinished = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEventBean bean) {

    }

    public void onResume() {

    }

    public void onPause() {
        dismissCurrentDialig();
    }

    protected void onBecomeFullyVisible() {

    }

    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResultFragment(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void saveSelfArgs(Bundle args) {

    }

    public void restoreSelfArgs(Bundle args) {

    }

    /**
     * Returning false keeps the fragment on screen when Back is pressed.
     */
    public boolean onBackPressed() {
        return true;
    }

    public boolean isNeedFinishFragmentAnim() {
        return needFinishFragmentAnim;
    }

    public void setNeedFinishFragmentAnim(boolean needFinishFragmentAnim) {
        this.needFinishFragmentAnim = needFinishFragmentAnim;
    }

    public boolean presentFragment(BaseFragment fragment) {
        return parentLayout != null && parentLayout.presentFragment(fragment);
    }

    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        // a tab page is not in the stack: the last fragment there is its tabs, which stay
        return parentLayout != null && parentLayout.presentFragment(fragment, removeLast && parentLayout.fragmentsStack.contains(this));
    }

    @Override
    public void finishFragment() {
        finishFragment(true);
    }

    public void finishFragment(boolean animated) {
        if (isFinished || parentLayout == null) {
            return;
        }
        if (parentLayout.getLastFragment() == this) {
            parentLayout.closeLastFragment(animated);
        } else {
            parentLayout.removeFragmentFromStack(this);
        }
    }

    public void removeSelfFromStack() {
        if (isFinished || parentLayout == null) {
            return;
        }
        parentLayout.removeFragmentFromStack(this);
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void enableBack() {
        showBack2();
    }

    public void enableDefault() {
        enableBack();
    }

    public void enableDefault(String title) {
        enableBack();
        setTitle(title);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (parentLayout != null) {
            parentLayout.startActivityForResult(intent, requestCode);
        }
    }

    public Dialog showDialog(Dialog dialog) {
        if (dialog == null || getParentActivity() == null || isFinished) {
            return null;
        }
        dismissCurrentDialig();
        visibleDialog = dialog;
        visibleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == visibleDialog) {
                    visibleDialog = null;
                }
            }
        });
        visibleDialog.show();
        return visibleDialog;
    }

    public void dismissCurrentDialig() {
        if (visibleDialog == null) {
            return;
        }
        Dialog dialog = visibleDialog;
        visibleDialog = null;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
