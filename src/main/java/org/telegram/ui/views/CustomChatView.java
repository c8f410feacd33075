/*
 * Base for chat message views that put a card specific to each subclass inside a shared row with
 * an optional sender avatar. initView inflates the subclass layout into ll_custom_layout and
 * passes it to initCustomView. setData stores the message and its ChatActivity, then runs
 * initBaseData, which aligns the row by sender, fills the avatar and wires the menu clicks.
 * initBaseData calls initOtherData last, so subclass binding can override anything set before it.
 * setData must come after initView, since it uses the views found there.
 */
package org.telegram.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.ImageByteData;
import im.kexin.app.messenger.utils.NoDoubleClickListener;

import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.ProfileActivity;
import org.telegram.ui.ui_v3.ApplyContactsActivity;
import org.telegram.ui.ui_v3.user_or_group_deatil.GroupDeatilActivity;
import org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil.UserDeatilNewActivity;

public abstract class CustomChatView extends BaseCustomLinearlayout {

    LinearLayout ll_custom_layout;
    LinearLayout red_bg_root;
    CircleTextView iv_left;
    public MessageObject message;
    public MessageObject.GroupedMessages groupedMessages;
    public ChatActivity chatActivity;

    public CustomChatView(Context context) {
        super(context);
    }

    public CustomChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(MessageObject message, ChatActivity chatActivity) {
        this.message = message;
        this.chatActivity = chatActivity;
        initBaseData();
    }

    @Override
    protected void initView(View view) {
        ll_custom_layout = view.findViewById(R.id.ll_custom_layout);
        red_bg_root = view.findViewById(R.id.red_bg_root);
        iv_left = view.findViewById(R.id.iv_left);

        // Inflated with no parent, so the root layout params of the custom layout are dropped and
        // addView gives it default LinearLayout params.
        View customView = LayoutInflater.from(getContext()).inflate(getCustomViewId(), null);
        ll_custom_layout.addView(customView);
        initCustomView(customView);
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.custom_chat_view;
    }

    @Override
    protected void initEvent() {
    }


    public void initBaseData() {
        // Looked up again on every bind. It is used only in the showAvatar calls below.
        groupedMessages = chatActivity.getValidGroupedMessage(message);
        TLRPC.User user = MessagesController.getInstance().getUser(message.getFromId());
        iv_left.setVisibility(GONE);
        if (setClickEnabled()) {
            // A tap opens the message menu. While action mode is shown, OnCustomClickListener
            // passes the message to customLongClick instead.
            red_bg_root.setOnClickListener(new OnCustomClickListener(this) {
                @Override
                public void onCustomClick(View view) {
                    chatActivity.createMenu(message, true, true, true);
                }
            });
            red_bg_root.setOnLongClickListener(onLongClickListener);
        }

        if (ApplicationLoader.isSelf(message.getFromId())) {//发出去的
            red_bg_root.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // For sent messages showAvatar is still called, but its result is ignored and the
            // avatar stays hidden.
            chatActivity.chatAdapter.showAvatar(message, groupedMessages);
        } else {//收到的
            red_bg_root.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            if (chatActivity.chatAdapter.showAvatar(message, groupedMessages)) {
                iv_left.setVisibility(VISIBLE);
            }
            if (user != null) {
                iv_left.setText(AvatarDrawable.getName(UserObject.getUserName(user)));
                iv_left.setCircleBackgroundColor(AvatarDrawable.getColorForId(user.id));
                new ImageByteData().loadImage(iv_left, user);
                iv_left.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The profile arguments depend on currentChatId. When it is non-zero,
                        // isFromSearch is true and look_mode_from_group is used; otherwise
                        // look_mode_all is used. canShowAddFriend comes from
                        // GroupDeatilActivity.canAddFriends for this chat and user.
                        Bundle args = ApplyContactsActivity.initBundle(ApplyContactsActivity.ADD_TYPE_GROUP, user.id, user.phone);
                        args.putBoolean("canShowAddFriend", GroupDeatilActivity.canAddFriends(chatActivity.currentChatId, chatActivity.canShowAddFriend, user.id));
                        args.putBoolean("isFromSearch", chatActivity.currentChatId != 0);
                        args.putInt("look_mode", chatActivity.currentChatId != 0 ? UserDeatilNewActivity.look_mode_from_group : UserDeatilNewActivity.look_mode_all);
                        ProfileActivity fragment = new ProfileActivity(args);
                        // The profile animation plays only when the avatar belongs to the chat's
                        // currentUser.
                        fragment.setPlayProfileAnimation(chatActivity.currentUser != null && chatActivity.currentUser.id == user.id);
                        chatActivity.presentFragment(fragment);
                    }
                });
            } else {
                // With no cached user, this clears the click action and initials left by an
                // earlier setData call and shows a plain colored circle instead.
                iv_left.setOnClickListener(null);
                iv_left.setText("");
                iv_left.setCircleBackgroundColor(Color.parseColor("#ff0000"));
            }
        }
        initOtherData();

    }

    public abstract int getCustomViewId();

    public abstract void initCustomView(View customView);

    public abstract void initOtherData();

    /**
     * Decides whether initBaseData attaches the menu click and long-click listeners to
     * red_bg_root. Returns true unless a subclass overrides it.
     */
    public boolean setClickEnabled() {
        return true;
    }

    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // While action mode is shown, a long press is consumed without opening the menu.
            // Returning true in both cases stops a click from also firing after the long press.
            if (chatActivity.isActionModeShowed()) {
                return true;
            }
            chatActivity.createMenu(message, true, true, true);
            return true;
        }
    };

    /**
     * Sends taps to customLongClick while the activity's action mode is shown and to onCustomClick
     * otherwise, so subclasses write only the normal-mode action.
     */
    public static abstract class OnCustomClickListener implements View.OnClickListener {
        CustomChatView customChatView;

        public OnCustomClickListener(CustomChatView customChatView) {
            this.customChatView = customChatView;
        }

        @Override
        public void onClick(View v) {
            if (customChatView.chatActivity.isActionModeShowed()) {
                customChatView.chatActivity.customLongClick(customChatView.message);
            } else {
                onCustomClick(v);
            }
        }

        public abstract void onCustomClick(View v);
    }
}
