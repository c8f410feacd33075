/*
 * Binds a one-line text card inside the chat view built by CustomChatView. initCustomView looks up
 * the text view and the background container. initOtherData then fills the text from the inherited
 * message and aligns and colours the bubble by sender. Clicks are turned off through
 * setClickEnabled.
 */
package org.telegram.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;

import org.telegram.messenger.MessageObject;

public class ZhenChatView extends CustomChatView {

    private LinearLayout ll_root_view_bg;
    private TextView tvZhenView;

    public ZhenChatView(Context context) {
        super(context);
    }

    public ZhenChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZhenChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initCustomView(View customView) {
        tvZhenView = (TextView)customView.findViewById(R.id.tv_zhen_view);
        ll_root_view_bg = (LinearLayout)customView.findViewById(R.id.ll_root_view_bg);
    }

    @Override
    public void initOtherData() {
         // The text is set only when a message is bound; the lines below copy the same inherited
         // field into a local.
         if (message != null) tvZhenView.setText(message.messageText);

        MessageObject message = this.message;
        // Own messages sit right on the msg_out background; any other message, including a null
        // one, sits left on msg_in.
        if (message != null && ApplicationLoader.isSelf(message.getFromId())) {
            //是自己
            ll_root_view_bg.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
            ll_root_view_bg.setBackground(getResources().getDrawable(R.drawable.msg_out));
        } else {
            ll_root_view_bg.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            ll_root_view_bg.setBackground(getResources().getDrawable(R.drawable.msg_in));
        }
    }

    @Override
    public int getCustomViewId() {
        return R.layout.item_zhen_card;
    }

    @Override
    public boolean setClickEnabled() {
        return false;
    }
}
