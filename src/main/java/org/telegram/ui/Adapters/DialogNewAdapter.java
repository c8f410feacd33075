package org.telegram.ui.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.CustomMsgUtils;
import im.kexin.app.messenger.utils.ImageByteData;
import im.kexin.app.messenger.utils.NoDoubleClickListener;
import im.kexin.app.messenger.utils.RelativeDateFormat;

import java.util.List;

import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ui_v3.ThemeUtils;

import utils.Utility;

/**
 * Dialog rows: a negative dialog id is a chat (id -123 is chat 123), a positive one a user. Each
 * row shows the avatar, the title and the time of the last message; with showMessages (the chats
 * tab) also that message and the unread count.
 */
public class DialogNewAdapter extends BaseQuickAdapter<TLRPC.TL_dialog, BaseViewHolder> {

    public boolean showMessages;

    public DialogNewAdapter(int layoutResId, @Nullable List<TLRPC.TL_dialog> data) {
        super(layoutResId, data);
    }

    /**
     * The dialog id, so stable ids follow a dialog when the list is rebuilt in another order.
     */
    @Override
    public long getItemId(int position) {
        TLRPC.TL_dialog dialog = getItem(position);
        return dialog != null ? dialog.id : position;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, TLRPC.TL_dialog item) {
        LinearLayout ll_container = helper.getView(R.id.ll_container);
        LinearLayout ll_msg = helper.getView(R.id.ll_msg);
        CircleTextView iv_header = helper.getView(com.velnetor.walletlib.R.id.iv_header);
        iv_header.setTextSize(Utility.sp2px(iv_header.getContext(), 15));
        iv_header.setTextColor(iv_header.getResources().getColor(R.color.white));
        ImageView iv_group = helper.getView(R.id.iv_dialog_group);
        ImageView iv_gf = helper.getView(R.id.iv_guanfang);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_unread = helper.getView(R.id.tv_unread);
        View tv_unBanned = helper.getView(R.id.tv_unBaned);
        // No unban button here.
        ll_msg.setVisibility(View.GONE);
        tv_unread.setVisibility(View.GONE);
        MessageObject last = MessagesController.getInstance().dialogMessage.get(item.id);
        if (showMessages && last != null) {
            ll_msg.setVisibility(View.VISIBLE);
            TextView tv_msg = helper.getView(R.id.tv_msg);
            tv_msg.setText(CustomMsgUtils.getShowString(last.messageText, last));
        }
        if (showMessages && item.unread_count > 0) {
            tv_unread.setVisibility(View.VISIBLE);
            tv_unread.setText(String.valueOf(item.unread_count));
        }
        tv_unBanned.setVisibility(View.GONE);
        iv_gf.setVisibility(View.GONE);
        iv_group.setVisibility(View.GONE);
        // Reset, because the megagroup branch changes the color of a recycled row.
        tv_title.setTextColor(ThemeUtils.getAttrData(mContext, R.attr.kx_TextColor));
        tv_title.setText("");

        int lowerId = (int) item.id;
        if (lowerId < 0) {
            TLRPC.Chat chat = MessagesController.getInstance().getChat(-lowerId);
            if (chat != null) {
                new ImageByteData().loadImage(iv_header, chat);
                tv_title.setText(chat.title);
                iv_group.setVisibility(View.VISIBLE);
                if (chat.megagroup) {
                    tv_title.setTextColor(mContext.getResources().getColor(R.color.super_group_color));
                    iv_group.setImageResource(R.mipmap.supergroup);
                } else {
                    iv_group.setImageResource(R.mipmap.group_icon);
                }
            }
        } else {
            TLRPC.User user = MessagesController.getInstance().getUser(lowerId);
            if (user != null) {
                new ImageByteData().loadImage(iv_header, user);
                tv_title.setText(UserObject.getUserName(user));
                iv_gf.setVisibility(MessagesController.isSupportId(user.id) ? View.VISIBLE : View.GONE);
            }
        }
        // Dates are in seconds; 1000L keeps the product in long range.
        tv_time.setText(item.last_message_date != 0 ? RelativeDateFormat.formatStr(item.last_message_date * 1000L) : "");

        ll_container.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(DialogNewAdapter.this, helper.itemView, helper.getAdapterPosition());
                }
            }
        });
    }
}
