/*
 * Cells for group members, where a null item stands for an extra invite tile. Member cells look
 * the user up in MessagesController by id, show a role tag for a creator or admin, and load the
 * avatar. The invite tile loads a fixed icon through a Glide target kept in the avatar's tag, so a
 * later bind of the same view can cancel it.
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

public class GroupMemberAdapter extends BaseQuickAdapter<TLRPC.ChatParticipant, BaseViewHolder> {

    public GroupMemberAdapter(int layoutResId, @Nullable List<TLRPC.ChatParticipant> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TLRPC.ChatParticipant item) {
        CircleTextView iv_header = helper.getView(com.velnetor.walletlib.R.id.iv_header);
        iv_header.setTextSize(Utility.sp2px(iv_header.getContext(), 15));
        iv_header.setTextColor(iv_header.getResources().getColor(R.color.white));
        TextView tv_member_name = helper.getView(R.id.tv_member_name);
        TextView tv_mannager = helper.getView(R.id.tv_mannager);
        // The tag and the name are reset on every bind because holders are recycled between member
        // cells and the invite cell.
        tv_mannager.setVisibility(View.GONE);
        tv_member_name.setText("");
        // A target left from an earlier invite bind is cleared and removed from the tag, so its
        // icon cannot land on this view after the view has been reused for a member.
        Object inviteTarget = iv_header.getTag(com.velnetor.walletlib.R.id.iv_header);
        if (inviteTarget instanceof SimpleTarget) {
            Glide.with(ApplicationLoader.applicationContext).clear((SimpleTarget<?>) inviteTarget);
            iv_header.setTag(com.velnetor.walletlib.R.id.iv_header, null);
        }
        if (item != null) {
            TLRPC.User user = MessagesController.getInstance().getUser(item.user_id);
            // Creator is checked first, so a creator who is also an admin gets only the owner tag;
            // a plain member keeps the tag hidden.
            if (JudgeUtils.isCreator(item)) {
                tv_mannager.setText(LocaleController.formatString("", R.string.group_onwer));
                tv_mannager.setBackgroundResource(R.drawable.corner_yellow_50);
                tv_mannager.setVisibility(View.VISIBLE);
            } else if (JudgeUtils.isAdmin(item)) {
                tv_mannager.setText(LocaleController.formatString("", R.string.group_mannager));
                tv_mannager.setBackgroundResource(R.drawable.corner_blue_50);
                tv_mannager.setVisibility(View.VISIBLE);
            }
            // If the user is not in the cache, the name stays empty and no avatar is loaded.
            if (user != null) {
                tv_member_name.setText(UserObject.getUserName(user));
                new ImageByteData().loadImage(iv_header, user);
            }

        } else {
            tv_member_name.setText(LocaleController.formatString("", R.string.Invite));
            iv_header.setText("");
            iv_header.setCircleBackgroundColor(iv_header.getContext().getResources().getColor(R.color.trans_color));
            SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    iv_header.setImageDrawable(resource);
                }
            };
            // The target is stored before loading starts, so the next bind of this view can find
            // it and clear it.
            iv_header.setTag(com.velnetor.walletlib.R.id.iv_header, target);
            Glide.with(ApplicationLoader.applicationContext).load(R.mipmap.group_invite_friends).into(target);
        }

    }
}
