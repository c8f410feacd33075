/*
 * Map-card chat message view: it supplies the item_map_card layout to CustomChatView and binds
 * nothing itself, so only the shared sender alignment, avatar and menu clicks apply.
 */
package org.telegram.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import im.kexin.app.messenger.R;

public class MapChatView extends CustomChatView {

    public MapChatView(Context context) {
        super(context);
    }

    public MapChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MapChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getCustomViewId() {
        return R.layout.item_map_card;
    }

    /**
     * No views from the card are looked up or filled.
     */
    @Override
    public void initCustomView(View customView) {
    }

    @Override
    public void initOtherData() {

    }

}
