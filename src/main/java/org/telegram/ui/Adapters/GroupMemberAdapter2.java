/*
 * Member-grid cells that accept mixed items. A ChatParticipant or a User becomes a member cell,
 * and a Boolean becomes an add button (true) or a remove button (false) with the name hidden.
 * Every bind first resets the avatar text, the background, the role tag and the name visibility,
 * since one holder can move between these kinds. Unlike GroupMemberAdapter, the invite tile
 * appears when a participant's user cannot be found.
 */
package org.telegram.ui.Adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.ImageByteData;
import im.kexin.app.messenger.utils.JudgeUtils;

import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;

import utils.Utility;

public class GroupMemberAdapter2 extends BaseQuickAdapter<Object, BaseViewHolder> {

    public GroupMemberAdapter2(int layoutResId, @Nullable List<Object> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        CircleTextView iv_header = helper.getView(com.velnetor.walletlib.R.id.iv_header);
        iv_header.setTextSize(Utility.sp2px(iv_header.getContext(), 15));
        iv_header.setTextColor(iv_header.getResources().getColor(R.color.white));
        iv_header.setText("");
        iv_header.setCircleBackgroundColorResource(R.color.trans_color);
        TextView tv_member_name = helper.getView(R.id.tv_member_name);
        TextView tv_mannager = helper.getView(R.id.tv_mannager);
        tv_mannager.setVisibility(View.GONE);
        // Name visibility is restored here because the Boolean branch hides it.
        tv_member_name.setVisibility(View.VISIBLE);
        tv_member_name.setText("");
        // Items of any other type get only the resets above.
        if (item instanceof TLRPC.ChatParticipant || item instanceof TLRPC.User) {
            TLRPC.User user = null;
            if (item instanceof TLRPC.ChatParticipant) {
                TLRPC.ChatParticipant chatParticipant = (TLRPC.ChatParticipant) item;
                // Participants are resolved by user id through the MessagesController cache; a
                // User item is used directly and gets no role tag.
                user = MessagesController.getInstance().getUser(chatParticipant.user_id);
                // Owner wins over admin: a creator gets the yellow owner tag, an admin gets the
                // blue manager tag, and anyone else gets no tag.
                if (JudgeUtils.isCreator(chatParticipant)) {
                    tv_mannager.setText(LocaleController.formatString("", R.string.group_onwer));
                    tv_mannager.setBackgroundResource(R.drawable.corner_yellow_50);
                    tv_mannager.setVisibility(View.VISIBLE);
                } else if (JudgeUtils.isAdmin(chatParticipant)) {
                    tv_mannager.setText(LocaleController.formatString("", R.string.group_mannager));
                    tv_mannager.setBackgroundResource(R.drawable.corner_blue_50);
                    tv_mannager.setVisibility(View.VISIBLE);
                }
            } else if (item instanceof TLRPC.User) {
                user = (TLRPC.User) item;
            }
            if (user != null) {
                if (user != null) {
                    tv_member_name.setText(UserObject.getUserName(user));
                    new ImageByteData().loadImage(iv_header, user);
                }
            } else {
                // Reached only for a participant whose user is missing from the cache, since a
                // User item is never null here. The cell then shows the Invite label and the
                // invite icon.
                tv_member_name.setText(LocaleController.formatString("", R.string.Invite));
                iv_header.setText("");
                iv_header.setCircleBackgroundColor(iv_header.getContext().getResources().getColor(R.color.trans_color));
                Glide.with(ApplicationLoader.applicationContext).load(R.mipmap.group_invite_friends).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        iv_header.setImageDrawable(resource);
                    }
                });
            }

        } else if (item instanceof Boolean) {
            tv_member_name.setVisibility(View.GONE);
            // true loads the add-member icon and false loads the remove-member icon, straight into
            // the avatar view.
            if ((Boolean) item) {
                Glide.with(ApplicationLoader.applicationContext).load(R.mipmap.icon_add_member).into(iv_header);
            } else {
                Glide.with(ApplicationLoader.applicationContext).load(R.mipmap.icon_del_member).into(iv_header);
            }
        }
    }
}
