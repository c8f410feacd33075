/*
 * Layout that supplies base_common_layout as its layout id. In initView it finds the status bar
 * spacer, the content container, the content area and a background image, and gives the content
 * area the kx_defaultBg theme color. BaseFragmentNoActionBar reads these views through the getters
 * to size the status bar spacer, add its title bar and content, and set backgrounds.
 */
package org.telegram.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import im.kexin.app.messenger.R;

import org.telegram.ui.ui_v3.ThemeUtils;
import org.telegram.ui.views.BaseCustomLinearlayout;

public class BaseLayout extends BaseCustomLinearlayout {

    private RelativeLayout rl_content_layout;
    private LinearLayout container;
    ImageView base_iv_background;
    private View statusBar;


    public BaseLayout(Context context) {
        super(context);
    }

    public BaseLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getLayoutViewId() {
        return R.layout.base_common_layout;
    }

    @Override
    protected void initView(View rootView) {
        statusBar = rootView.findViewById(R.id.base_v_statusBar);
        container = rootView.findViewById(R.id.base_ll_container);
        rl_content_layout = rootView.findViewById(R.id.base_rl_content_layout);
        base_iv_background = rootView.findViewById(R.id.base_iv_background);
        rl_content_layout.setBackgroundColor(ThemeUtils.getAttrData(getContext(), R.attr.kx_defaultBg));
    }

    @Override
    protected void initEvent() {


    }

    public ImageView getImageView() {
        return base_iv_background;
    }

    public void setImageMargin(int start, int top, int end, int bottom) {
        // The cast needs the background image's parent to be a RelativeLayout; margins are in
        // pixels, and start and end go to left and right.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) base_iv_background.getLayoutParams();
        layoutParams.setMargins(start, top, end, bottom);
        base_iv_background.setLayoutParams(layoutParams);
    }

    public void setContainerBg(int color) {
        // The parameter is a theme attribute id resolved through ThemeUtils.getAttrData, not a
        // color value.
        rl_content_layout.setBackgroundColor(ThemeUtils.getAttrData(getContext(), color));
    }

    public RelativeLayout getRl_content_layout() {
        return rl_content_layout;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public View getStatusBar() {
        return statusBar;
    }
}
