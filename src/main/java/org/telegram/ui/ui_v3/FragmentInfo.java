/*
 * Minimal fragment whose overrides all just call the BaseFragment versions, so the title bar, back
 * and right buttons and click handling keep their defaults. Its only behaviour of its own is the
 * layout resource it supplies.
 */
package org.telegram.ui.ui_v3;

import android.os.Bundle;
import android.view.View;

import im.kexin.app.messenger.R;

import org.telegram.ui.ActionBar.BaseFragment;

public class FragmentInfo extends BaseFragment {


    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
    }

    @Override
    public boolean showBack() {
        return super.showBack();
    }

    @Override
    public boolean showRight() {
        return super.showRight();
    }

    @Override
    public boolean showTitleBar() {
        return super.showTitleBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_test_jump;
    }
}
