package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * The fragment's action bar. Pages built by BaseFragmentNoActionBar keep it out of their container
 * and show its title and its menu item in their own title bar through the OnSetTextListener.
 */
public class ActionBar extends FrameLayout {

    public static class ActionBarMenuOnItemClick {
        public void onItemClick(int id) {

        }
    }

    public interface OnSetTextListener {
        void onSetText(CharSequence text);

        void onSetRightImage(int tag, int resId, Drawable drawable);
    }

    private ActionBarMenuOnItemClick actionBarMenuOnItemClick;
    private OnSetTextListener onSetTextListener;
    private ActionBarMenu menu;
    private CharSequence title;
    private int backButtonImage;
    private boolean allowOverlayTitle;
    private boolean addToContainer = true;

    public ActionBar(Context context) {
        super(context);
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        actionBarMenuOnItemClick = listener;
    }

    public ActionBarMenuOnItemClick getActionBarMenuOnItemClick() {
        return actionBarMenuOnItemClick;
    }

    public void setOnSetTextListener(OnSetTextListener listener) {
        onSetTextListener = listener;
    }

    public void setAddToContainer(boolean value) {
        addToContainer = value;
    }

    public boolean getAddToContainer() {
        return addToContainer;
    }

    public ActionBarMenu createMenu() {
        if (menu == null) {
            menu = new ActionBarMenu(getContext(), this);
            addView(menu);
        }
        return menu;
    }

    public void setTitle(CharSequence value) {
        title = value;
        if (onSetTextListener != null) {
            onSetTextListener.onSetText(value);
        }
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setBackButtonImage(int resource) {
        backButtonImage = resource;
    }

    public void setAllowOverlayTitle(boolean value) {
        allowOverlayTitle = value;
    }

    /**
     * A menu item was added: the title bar shows it as its right button.
     */
    void onMenuItemAdded(int id, int icon) {
        if (onSetTextListener != null) {
            onSetTextListener.onSetRightImage(id, icon, null);
        }
    }

    void onMenuItemClick(int id) {
        if (actionBarMenuOnItemClick != null) {
            actionBarMenuOnItemClick.onItemClick(id);
        }
    }

    private boolean actionModeShowed;

    /**
     * The screen is in its selection mode (e.g. messages selected in a chat).
     */
    public void showActionMode() {
        actionModeShowed = true;
    }

    public void hideActionMode() {
        actionModeShowed = false;
    }

    public boolean isActionModeShowed() {
        return actionModeShowed;
    }
}
