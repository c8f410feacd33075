/*
 * Red-packet chat message view built on CustomChatView. initCustomView finds the card's views.
 * initOtherData reads the packet from the message and checks RedPacketUtils for a record for this
 * envelope, chat and user. From that record it picks the label, background and icon, then sends
 * taps on the card to the chat adapter's red-packet listener.
 */
package org.telegram.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.project.zhwlrp.rpclient.RpBridge;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.RedPacketBean;
import im.kexin.app.messenger.bean.RedPacketStatus;
import im.kexin.app.messenger.utils.NoDoubleClickListener;
import im.kexin.app.messenger.utils.RecourceUtils;
import im.kexin.app.messenger.utils.redpacket.RedPacketUtils;

import org.telegram.ui.ChatActivity;

public class RpChatView extends CustomChatView {
    LinearLayout red_bg_Container;
    TextView tv_from;
    TextView tv_action;
    TextView tv_red_tips;
    LinearLayout ll_red_bg;
    ImageView iv_red;

    public RpChatView(Context context) {
        super(context);
    }

    public RpChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RpChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initCustomView(View customView) {
        red_bg_Container = customView.findViewById(R.id.red_bg_Container);
        tv_from = customView.findViewById(R.id.tv_from);
        tv_action = customView.findViewById(R.id.tv_action);
        tv_red_tips = customView.findViewById(R.id.tv_red_tips);
        ll_red_bg = customView.findViewById(R.id.ll_red_bg);
        iv_red = customView.findViewById(R.id.iv_red);
    }

    @Override
    public void initOtherData() {
        RedPacketBean redPacketBean = RedPacketUtils.isRed(message.messageOwner);
        // Starts hidden. It is shown at the end only if a branch below leaves non-blank text.
        tv_action.setVisibility(GONE);
        tv_red_tips.setText(redPacketBean.getEnvelopeMessage());
        // The ids are turned into strings by concatenation, and the same three keys are passed
        // again to getRed.
        boolean isgot = RedPacketUtils.isexist(redPacketBean.getEnvelopesID(), "" + chatActivity.currentChatId, "" + chatActivity.currentUserId);
        if (isgot) {
            // Status 2 and 3 follow the note below. Status 4 shows the ERR_ENVELOPE_GRAB_DONE
            // error text, and any other status leaves the label empty, which hides it at the end.
            RedPacketStatus redPacketQueryStatus = RedPacketUtils.getRed(redPacketBean.getEnvelopesID(), "" + chatActivity.currentChatId, "" + chatActivity.currentUserId);
            //2-已领取，3已过期
            if (redPacketQueryStatus.getStatus() == 2) {
                tv_action.setText(RecourceUtils.getString(R.string.got_red));
            } else if (redPacketQueryStatus.getStatus() == 3) {
                tv_action.setText(RpBridge.getErrorString("ERR_ENVELOPE_EXPIRED"));
            } else if (redPacketQueryStatus.getStatus() == 4) {
                tv_action.setText(RpBridge.getErrorString("ERR_ENVELOPE_GRAB_DONE"));
            } else {
                tv_action.setText("");
            }
            // Any stored record switches the card to the opened style, whatever its status.
            ll_red_bg.setBackgroundResource(R.drawable.hongbao_red_got);
            iv_red.setImageResource(R.mipmap.red_is_got);
        } else {
            tv_action.setText(RecourceUtils.getString(R.string.get_red));
            ll_red_bg.setBackgroundResource(R.drawable.hongbao_red_normal);
            iv_red.setImageResource(R.mipmap.red_is_normal);
        }

        red_bg_Container.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ChatActivity.OnRedClickListener onRedClickListener = chatActivity.chatAdapter.onRedClickListener;
                // The listener is held by the chat adapter and may be unset; in that case the tap
                // does nothing.
                if (onRedClickListener != null) {
                    onRedClickListener.onClick(message.messageOwner);
                }
            }
        });
        tv_from.setText(RecourceUtils.getString(R.string.kexin_red));
        // Runs after the status branch, so on the sender's own packet the check label replaces
        // whatever status text was set.
        if (ApplicationLoader.isSelf(message.getFromId())) {
            tv_action.setText(RecourceUtils.getString(R.string.check_red));
        }

        // For example, a received packet with stored status 5 gets empty text and a hidden label.
        // Text made only of whitespace also counts as empty.
        tv_action.setVisibility(tv_action.getText().toString().trim().length() > 0 ? VISIBLE : GONE);
    }

    @Override
    public int getCustomViewId() {
        return R.layout.red_bg;
    }

    /**
     * Keeps CustomChatView from attaching its menu click and long-click to red_bg_root, leaving
     * taps to red_bg_Container.
     */
    @Override
    public boolean setClickEnabled() {
        return false;
    }

}
