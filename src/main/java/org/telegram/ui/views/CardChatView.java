/*
 * Renders a contact-card chat message: initCustomView looks up the child views, getCustomViewId
 * names the card layout, and initOtherData fills them from the inherited message. The card's user
 * is resolved by id, then by the card's phone_number as a username, and otherwise built locally
 * from the card's fields and flagged toSearch. Tapping the card container passes that user to
 * chatActivity, and a long press goes to the inherited onLongClickListener.
 */
package org.telegram.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.ImageByteData;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;

public class CardChatView extends CustomChatView{

    LinearLayout red_bg_Container;
    TextView tv_from;
    TextView tv_action;
    TextView tv_red_tips;
    LinearLayout ll_red_bg;
    ImageView iv_red;
    SendStateView send_state_view;//发送状态视图

    public CardChatView(Context context) {
        super(context);
    }

    public CardChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initCustomView(View customView) {
        red_bg_Container= customView.findViewById(R.id.red_bg_Container);
        tv_from = customView.findViewById(R.id.tv_from);
        tv_action = customView.findViewById(R.id.tv_action);
        tv_red_tips = customView.findViewById(R.id.tv_red_tips);
        ll_red_bg = customView.findViewById(R.id.ll_red_bg);
        iv_red = customView.findViewById(R.id.iv_red);
        send_state_view = customView.findViewById(R.id.send_state_view);
    }

    @Override
    public int getCustomViewId() {
        return R.layout.item_user_card;
    }

    @Override
    public void initOtherData() {
        //1我发出的   0别人发来的
        if(ApplicationLoader.isSelf(message.getFromId()) && message!=null && message.messageOwner!=null){
            send_state_view.setVisibility(VISIBLE);
            send_state_view.setStateAndTime(message.messageOwner.send_state,message.messageOwner.date*1000L);
        }else{
            send_state_view.setVisibility(GONE);
        }
        tv_from.setText(LocaleController.getString(R.string.user_card_type));
        // Lookup order matters: by the card's user_id first, and only if that misses, by treating
        // the card's phone_number as a username.
        TLRPC.User userTmp = MessagesController.getInstance().getUser(message.messageOwner.media.user_id);
        if (userTmp == null) {
            //如果没找到user
            userTmp = MessagesController.getInstance().getUserByUserName(message.messageOwner.media.phone_number);
        }
        if (userTmp == null ) {
            //如果没找到user
            userTmp = new TLRPC.TL_user();
            userTmp.id = message.messageOwner.media.user_id;
            userTmp.username = message.messageOwner.media.phone_number;
            userTmp.first_name = message.messageOwner.media.first_name;
            userTmp.last_name = message.messageOwner.media.last_name;
            userTmp.toSearch=true;
        }
        final TLRPC.User user = userTmp;
        // iv_red is cast to CircleTextView, so the layout must declare that view type. Its text
        // and background are cleared because the view may be reused for a different card.
        CircleTextView circleTextView=(CircleTextView)iv_red;
        circleTextView.setText("");
        circleTextView.setTextSize(AndroidUtilities.dp(15));
        circleTextView.setBackground(null);
        circleTextView.setTextColorResource(R.color.white);
        circleTextView.setCircleBackgroundColorResource(R.color.trans_color);

        // A user with id 0 gets a generic contact drawable instead of a loaded avatar: index 1 for
        // own messages, 0 for received ones. The name falls back to username when getUserName
        // gives an empty string.
        if (user == null || user.id == 0){
            String name = UserObject.getUserName(user);
            if (TextUtils.isEmpty(name)) {
                name = user.username;
            }
            tv_red_tips.setText(name);
            if (ApplicationLoader.isSelf(message.getFromId())){
                iv_red.setImageDrawable(Theme.chat_contactDrawable[1]);
            }else{
                //1我发出的   0别人发来的
                iv_red.setImageDrawable(Theme.chat_contactDrawable[0]);

            }
        }else {
            tv_red_tips.setText(UserObject.getUserName(user));

            // Users with a real id get their avatar loaded into the circle view.
            new ImageByteData().loadImage(circleTextView,user);
        }

        red_bg_Container.setOnClickListener(new OnCustomClickListener(this) {
            @Override
            public void onCustomClick(View v) {
                chatActivity.todidPressedUserAvatar(null, user);
            }
        });


        red_bg_Container.setOnLongClickListener(onLongClickListener);

        // tv_action is not set in this method, so it shows only if its existing text has any
        // non-whitespace character.
        tv_action.setVisibility(tv_action.getText().toString().trim().length()  > 0 ? VISIBLE : GONE);
    }
}
