/*
 * Builds a screen with its own title bar in place of the platform action bar. getView creates a
 * BaseRelativeLayout that wraps a full-size BaseLayout, and it must run before __initViews, which
 * reads baseLayout and layoutParams. __initViews sizes the status bar spacer, inflates the title
 * bar into the layout's container, adds the content view and then calls the init hooks in a fixed
 * order. Subclasses shape the screen by overriding the hooks (createView or getLayoutId,
 * showTitleBar, showBack, showRight, initView, initEvent, initData). When an ActionBar is passed
 * in, its title and right-image calls are routed into this title bar, and right-button clicks go
 * back to that action bar's menu click listener with a stored tag.
 */
package org.telegram.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.quararia.base.utils.statusbar.ScreenUtils;
import com.quararia.base.utils.statusbar.StatusBarUtil;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.NoDoubleClickListener;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ui_v3.ThemeUtils;

public class BaseFragmentNoActionBar {
    /**
     * Marker meaning no action bar menu item is bound to the right button; while rightActionBarTag
     * equals it, onRightClick forwards nothing.
     */
    private final static int tagTmp = -100;
    /**
     * Last titles that isNetStatus did not match, so a connection-status text shown on the bar
     * does not overwrite them.
     */
    public String realTitle, realGrayTitle;
    public Context context;
    public Activity activity;
    public Context mContext;

    /**
     * Each call builds a new view tree and replaces baseLayout, relativeLayout and layoutParams,
     * using mContext, which must already be set. The one match-parent layoutParams object is
     * shared by both layouts and reused later for the content view in __initViews.
     */
    public View getView() {
        relativeLayout = new BaseRelativeLayout(mContext);
        baseLayout = new BaseLayout(mContext);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        baseLayout.setLayoutParams(layoutParams);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.addView(baseLayout);
        return relativeLayout;
    }

    public BaseLayout getBaseLayout() {
        return baseLayout;
    }

    BaseLayout baseLayout;
    private BaseRelativeLayout relativeLayout;
    ViewGroup.LayoutParams layoutParams;


    public RelativeLayout getRelativeLayout() {
        return relativeLayout;
    }

    /**
     * Defaults isAttr to true, so the int is read as a theme attribute.
     */
    public void setContainerBg(int drawable) {
        setContainerBg(drawable, true);
    }

    public void setContainerBg() {
        setContainerBg(R.attr.kx_defaultBg2);
    }

    public void setImageBgDefault() {
        setImageBg(new ColorDrawable(ThemeUtils.getAttrData(mContext, R.attr.kx_defaultBg)));
    }

    /**
     * 加载图片作为背景图
     */
    public void setImageBg(Object drawable) {
        // Before getView has run, baseLayout is null and the call does nothing.
        if (baseLayout != null) {
            // The loaded drawable arrives in onResourceReady, so the background image changes only
            // once loading has finished, not during this call.
            SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    baseLayout.getImageView().setImageDrawable(resource);
                }
            };
            ImageLoaderUtils.load(mContext, simpleTarget, drawable, 0);
        }
    }

    /**
     * 设置内容区背景色，isAttr 为 true 时 drawable 是主题属性，否则是颜色资源
     */
    public void setContainerBg(int drawable, boolean isAttr) {
        if (baseLayout != null) {
            // A Resources.NotFoundException, for example from getColor with an id that has no
            // color, is printed and the background stays as it was.
            try {
                if (isAttr) {
                    baseLayout.getRl_content_layout().setBackgroundColor(ThemeUtils.getAttrData(mContext, drawable));
                } else {
                    baseLayout.getRl_content_layout().setBackgroundColor(mContext.getResources().getColor(drawable));
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Needs getView to have run first. The layout work is done only when rootView is a
     * BaseRelativeLayout. The four init hooks run in every case, even when no title bar was built
     * and the title bar fields are still null.
     */
    public void __initViews(View rootView, ActionBar actionBar, Bundle savedInstanceState) {
        this.actionBar = actionBar;
        if (dragFinish()) {
            enableLeftDragFinish();
        }
        if (this.actionBar != null) {
            // Routes ActionBar title and right-image calls into this title bar. A null title
            // becomes "", so setBarTitle always gets a non-null string.
            this.actionBar.setOnSetTextListener(new ActionBar.OnSetTextListener() {
                @Override
                public void onSetText(CharSequence text) {
                    if (text == null) {
                        text = "";
                    }
                    setBarTitle(text.toString());
                }

                @Override
                public void onSetRightImage(int tag, int resId, Drawable drawable) {
                    setRightImage(tag, resId, drawable);
                }
            });
            this.actionBar.setAddToContainer(false);
        }
        //----------------设置标题
        if (rootView instanceof  BaseRelativeLayout) {
            // The status bar spacer is sized first, and the title bar is added to the container
            // before the content view, so it comes before the content in the container's child
            // order.
            initStatusBar(mContext, baseLayout);
            inirTitleBar(baseLayout.getContainer(), mContext);
            View view = createView(mContext);
            // The content source is chosen in this order: createView(), then getLayoutId(), then
            // rootView. rootView already holds the container, so it is never added into it.
            if (view == null) {
                if (getLayoutId() != 0) {
                    view = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
                } else {
                    view = rootView;
                }
            }
            if (view != rootView) {
                // The content view is added with the shared match-parent layoutParams, so any
                // layout params from an inflated layout's root are replaced here.
                baseLayout.getContainer().addView(view, layoutParams);
            }
        }
        //----------------第二步 初始化空值
        initDataNull();
        //----------------第五步初始化控件
        initView(rootView);
        //----------------第六步相关事件
        initEvent();
        //----------------第七步加载数据
        initData(savedInstanceState);
    }


    public int getColorId() {
        return ThemeUtils.getStatusBarColor();
    }

    /**
     * Not called from __initViews; callers apply it to the activity themselves. It uses
     * getColorId, which subclasses can override.
     */
    public void setStatusBarColor(Activity activity) {
        StatusBarUtil.setColor(activity, getColorId(), 0);
        StatusBarUtil.setBarTextColor(activity, ThemeUtils.isWhite());//设置状态栏字体颜色
    }

    public boolean canInitStatusBar() {
        return true;
    }

    /**
     * Gives the spacer view the system status bar height, so the title bar starts below the status
     * bar. The step is skipped when a subclass returns false from canInitStatusBar.
     */
    protected void initStatusBar(Context mContext, BaseLayout baseLayout) {
        if (baseLayout == null) {
            return;
        }
        if (baseLayout.getStatusBar() != null && canInitStatusBar()) {
            View view = baseLayout.getStatusBar();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight(mContext);
            view.setLayoutParams(layoutParams);
        }

    }

    /* 标题栏**/
    TextView tv_unread_count;
    TextView base_tv_right;
    TextView base_tv_title, base_tv_gray_title;
    LinearLayout base_ll_back;
    RelativeLayout base_ll_right;
    ImageView base_iv_right;
    View titlebar;
    LinearLayout ll_base_title_top;
    public IBackToTopListener mBackToTop;
    LinearLayout ll_extra_container;

    public View getTitlebar() {
        return titlebar;
    }

    protected void inirTitleBar(LinearLayout linearLayout, Context mContext) {
        // Inflated with no parent, so the size comes from the MATCH_PARENT by WRAP_CONTENT params
        // given to addView. When showTitleBar is false the bar is still inflated and its fields
        // are set, only hidden, so the title setters keep working.
        titlebar = LayoutInflater.from(mContext).inflate(R.layout.base_title_bar, null);
        if (showTitleBar()) {
            titlebar.setVisibility(View.VISIBLE);
        } else {
            titlebar.setVisibility(View.GONE);
        }

        linearLayout.addView(titlebar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_unread_count = titlebar.findViewById(R.id.tv_unread_count);
        base_tv_right = titlebar.findViewById(R.id.base_tv_right);
        base_tv_title = titlebar.findViewById(R.id.base_tv_title);
        base_tv_gray_title = titlebar.findViewById(R.id.base_tv_gray_title);
        base_ll_back = titlebar.findViewById(R.id.base_ll_back);
        base_ll_right = titlebar.findViewById(R.id.base_ll_right);
        base_iv_right = titlebar.findViewById(R.id.base_iv_right);
        ll_extra_container = titlebar.findViewById(R.id.ll_extra_container);
        ll_base_title_top = titlebar.findViewById(R.id.ll_base_title_top);

        // Tapping the title area calls clickedTop, which does nothing here; mBackToTop is not
        // called from this code.
        ll_base_title_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedTop();
            }
        });

        // INVISIBLE rather than GONE, so a hidden back or right button keeps its space and the
        // title does not shift.
        if (showBack()) {
            base_ll_back.setVisibility(View.VISIBLE);
        } else {
            base_ll_back.setVisibility(View.INVISIBLE);
        }
        if (showRight()) {
            base_ll_right.setVisibility(View.VISIBLE);
        } else {
            base_ll_right.setVisibility(View.INVISIBLE);
        }

        // The back button goes through clickBack, which by default calls finishFragment, which is
        // empty here; subclasses must override one of them for back to have an effect.
        base_ll_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clickBack();
            }
        });
        base_ll_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onRightClick(v);
            }
        });
    }

    public void clickedTop() {

    }

    public void finishFragment() {

    }

    public boolean showTitleBar() {
        return true;
    }

    public boolean showBack() {
        return true;
    }

    public boolean showRight() {
        return false;
    }

    public void clickBack() {
        finishFragment();
    }

    ActionBar actionBar;

    public interface IBackToTopListener {
        void onBackToTopListener();
    }

    private View extraView;

    /**
     * 添加额外布局
     */
    public void addExtraView(View view) {
        // Needs inirTitleBar to have run first. The view is hidden before it is added, so it stays
        // out of sight until showExtraView.
        this.extraView = view;
        hideExtraView();
        ll_extra_container.addView(extraView);
    }

    public View getExtraView() {
        return extraView;
    }

    public void hideExtraView() {
        if (extraView != null) {
            extraView.setVisibility(View.GONE);
        }
    }

    public void showExtraView() {
        if (extraView != null) {
            extraView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards only when a tag was stored by a non-attribute setRightImage call and the action bar
     * has a menu click listener. Example: setRightImage(5, R.drawable.add, null) stores 5, and a
     * click then calls onItemClick(5).
     */
    public void onRightClick(View v) {
        if (rightActionBarTag != tagTmp && this.actionBar != null && this.actionBar.getActionBarMenuOnItemClick() != null)
            this.actionBar.getActionBarMenuOnItemClick().onItemClick(rightActionBarTag);
    }

    // 开启 在任意页面，只要点击在输入框之外的地方，就关闭软键盘
    public boolean autoHideSoft(MotionEvent ev) {
        return true;
    }

    /**
     * 是否需要替换掉等等待网络字样
     *
     * @return
     */
    public boolean autoReplaceTitle() {
        return true;
    }

    public void setBarTitle(String titleText) {
        // Example: while the bar shows the localized "Connecting" text, realTitle keeps the
        // previous real title. autoReplaceTitle is not consulted here.
        if (!isNetStatus(titleText)) {
            this.realTitle = titleText;
        }
        if (base_tv_title != null) {
            base_tv_title.setText(titleText);
        }
    }

    /**
     * Null or empty text gives false. Otherwise it compares against the four status strings in the
     * current locale, so only an exact match counts.
     */
    public static boolean isNetStatus(String titleText) {
        if (TextUtils.isEmpty(titleText)) {
            return false;
        }

        return titleText.equals(LocaleController.getString("WaitingForNetwork", R.string.WaitingForNetwork))
                || titleText.equals(LocaleController.getString("Connecting", R.string.Connecting))
                || titleText.equals(LocaleController.getString("Updating", R.string.Updating))
                || titleText.equals(LocaleController.getString("ConnectingToProxy", R.string.ConnectingToProxy));
    }

    /**
     * Null or empty text hides the count; any other text shows it.
     */
    public void setLeftText(String count) {
        if (tv_unread_count != null) {
            tv_unread_count.setVisibility(TextUtils.isEmpty(count) ? View.GONE : View.VISIBLE);
            tv_unread_count.setText(count);
        }
    }

    public TextView getBarTitle() {
        return base_tv_title;
    }

    /**
     * Same rule as setBarTitle, and the gray title is also hidden whenever the text is empty.
     */
    public void setBarGrayTitle(String titleText) {
        if (!isNetStatus(titleText)) {
            this.realGrayTitle = titleText;
        }
        if (base_tv_gray_title != null) {
            base_tv_gray_title.setText(titleText);
            if (TextUtils.isEmpty(titleText)) {
                base_tv_gray_title.setVisibility(View.GONE);
            } else {
                base_tv_gray_title.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setRightImage(int resImageId) {
        setRightImage(resImageId, true);
    }

    public void setRightImage(int resImageId, boolean isAttr) {
        // With isAttr, tagTmp is passed but never stored, so a tag stored by an earlier mapped call
        // stays in effect; without it, tagTmp is stored and the right button forwards nothing.
        setRightImage(tagTmp, resImageId, null, isAttr);
    }

    public void setRightImage(int rightActionBarTag, int resImageId, Drawable drawable) {
        setRightImage(rightActionBarTag, resImageId, drawable, false);
    }

    /**
     * Puts the right area into text mode: the text view is shown, the image is hidden and the
     * whole right area is made visible.
     */
    public void setRightText(String text) {
        base_tv_right.setText(text);
        showRightTextOrImage(true);
        base_showRight();
    }

    private void showRightTextOrImage(boolean isText) {
        if (isText) {
            base_tv_right.setVisibility(View.VISIBLE);
            base_iv_right.setVisibility(View.GONE);
        } else {
            base_iv_right.setVisibility(View.VISIBLE);
            base_tv_right.setVisibility(View.GONE);
        }
    }

    public void base_hideRight() {
        base_ll_right.setVisibility(View.INVISIBLE);
    }

    public void base_showRight() {
        base_ll_right.setVisibility(View.VISIBLE);
    }

    int rightActionBarTag = tagTmp;

    public ImageView getBase_iv_right() {
        return base_iv_right;
    }

    public RelativeLayout getBase_ll_right() {
        return base_ll_right;
    }

    public LinearLayout getLl_base_title_top() {
        return ll_base_title_top;
    }

    public void setLl_base_title_top(LinearLayout ll_base_title_top) {
        this.ll_base_title_top = ll_base_title_top;
    }

    /**
     * 设置右边的图片
     */
    public void setRightImage(int rightActionBarTag, int resImageId, Drawable drawable, boolean isAttr) {
        if (base_iv_right != null) {
            boolean isText = false;//是否文字还是图片
            if (isAttr) {
                if (resImageId == R.attr.kx_titleBarRightDuihaoSrc) {
                    setRightText(LocaleController.formatString(R.string.confirm));
                    isText = true;
                } else {
                    base_iv_right.setImageResource(ThemeUtils.getAttrResId(mContext, resImageId));
                }
            } else {
                this.rightActionBarTag = rightActionBarTag;
                if (drawable != null) {
                    base_iv_right.setImageDrawable(drawable);
                } else {
                    if (resImageId == R.drawable.ic_done) {
                        this.rightActionBarTag = rightActionBarTag;
                        setRightImage(R.attr.kx_titleBarRightDuihaoSrc);
                        return;
                    } else if (resImageId == R.drawable.add || resImageId == R.drawable.plus) {
                        this.rightActionBarTag = rightActionBarTag;
                        setRightImage(R.attr.kx_titleBarRightAddSrc);
                        return;
                    } else if (resImageId == R.drawable.photos_group) {
                        this.rightActionBarTag = rightActionBarTag;
                        setRightImage(R.attr.kx_titleBarRightGallerySrc);
                        return;
                    } else if (resImageId == R.drawable.ic_ab_other) {
                        this.rightActionBarTag = rightActionBarTag;
                        setRightImage(R.attr.kx_titleBarRightMoreSrc);
                        return;
                    } else {
                        base_iv_right.setImageResource(resImageId);
                    }
                }
            }
            // A resImageId of 0 with no drawable hides the whole right area; otherwise the text or
            // the image is shown according to isText.
            if (resImageId == 0 && drawable == null) {
                base_hideRight();
            } else {
                showRightTextOrImage(isText);
                base_showRight();
            }
        }
    }


    public void showBack2() {
        if (base_ll_back != null) {
            base_ll_back.setVisibility(View.VISIBLE);
        }
    }

    public IBackToTopListener getmBackToTop() {
        return mBackToTop;
    }

    public void setmBackToTop(IBackToTopListener mBackToTop) {
        this.mBackToTop = mBackToTop;
    }

    /**
     * Used only when createView returns null; returning 0 means rootView itself is used as the
     * content.
     */
    public int getLayoutId() {
        return 0;
    }

    public View createView(Context context) {
        return null;
    }


    public void initDataNull() {

    }



    protected void initView(View contentView) {

    }

    protected void initEvent() {

    }

    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * When true, __initViews calls enableLeftDragFinish, which does nothing here unless a subclass
     * overrides it.
     */
    public boolean dragFinish() {
        return true;
    }

    public void enableLeftDragFinish() {

    }

}
