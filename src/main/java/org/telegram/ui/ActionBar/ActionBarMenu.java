/*
 * Lays icon items out left to right inside the action bar that created it; each item reports its
 * id to that bar when clicked and announces itself to the bar when added.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The action bar's row of icon items. Each added item also becomes the title bar's right button.
 */
public class ActionBarMenu extends LinearLayout {

    private final ActionBar parentActionBar;

    public ActionBarMenu(Context context, ActionBar actionBar) {
        super(context);
        setOrientation(HORIZONTAL);
        parentActionBar = actionBar;
    }

    public View addItem(int id, int icon) {
        return addItemWithWidth(id, icon, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public View addItemWithWidth(final int id, int icon, int width) {
        ImageView item = new ImageView(getContext());
        item.setImageResource(icon);
        item.setScaleType(ImageView.ScaleType.CENTER);
        // The id is kept as the view's tag, boxed as an Integer.
        item.setTag(id);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActionBar.onMenuItemClick(id);
            }
        });
        addView(item, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs after the item is in the row, so the title-bar listener gets one call per item, in
        // the order the items were added.
        parentActionBar.onMenuItemAdded(id, icon);
        return item;
    }
}
