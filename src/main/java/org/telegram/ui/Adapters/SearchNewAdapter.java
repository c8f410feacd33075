/*
 * Binds search results that pair a dialog object with some content. The dialog object is a
 * TLRPC.User or is otherwise treated as a TLRPC.Chat. The content is a MessageObject or any other
 * object shown through toString. Each row shows an avatar, a title, an optional group icon, a
 * relative time for messages, the text with emoji, and an action button controlled by showButton.
 * The click, long-click and button listeners are attached only if they are registered when the row
 * is bound, so listeners registered later reach only rows bound afterwards.
 */
package org.telegram.ui.Adapters;

import android.text.TextUtils;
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
import im.kexin.app.messenger.bean.SearchBean;
import im.kexin.app.messenger.utils.ImageByteData;
import im.kexin.app.messenger.utils.NoDoubleClickListener;
import im.kexin.app.messenger.utils.RelativeDateFormat;

import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.Emoji;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ui_v3.ThemeUtils;

import top.androidman.SuperButton;

import utils.Utility;

public class SearchNewAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {


    OnActionListener onActionListener;
    /**
     * When true, every row bound afterwards shows tv_unBanned; it is read only at bind time.
     */
    private boolean showButton;

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    /**
     * The layout comes from the caller and must contain every view id that convert looks up.
     */
    public SearchNewAdapter(int layoutResId, @Nullable List<SearchBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final SearchBean item) {
        LinearLayout ll_container = helper.getView(R.id.ll_container);
        LinearLayout ll_msg = helper.getView(R.id.ll_msg);

        SuperButton tv_unBanned = helper.getView(R.id.tv_unBaned);
        CircleTextView iv_header = helper.getView(com.velnetor.walletlib.R.id.iv_header);
        ImageView iv_group = helper.getView(R.id.iv_dialog_group);
        iv_header.setTextSize(Utility.sp2px(iv_header.getContext(), 15));
        iv_header.setTextColor(iv_header.getResources().getColor(R.color.white));
        TextView tv_title = helper.getView(R.id.tv_title);
        ImageView iv_gf = helper.getView(R.id.iv_guanfang);
        // Recycled rows are reset here: the iv_guanfang icon always stays hidden, the group icon
        // stays hidden until the chat branch shows it, and the title color is restored because
        // megagroups recolor it.
        iv_gf.setVisibility(View.GONE);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        TextView tv_msg = helper.getView(R.id.tv_msg);
        TextView tv_unread = helper.getView(R.id.tv_unread);
        iv_group.setVisibility(View.GONE);
        tv_title.setTextColor(ThemeUtils.getAttrData(mContext, R.attr.kx_TextColor));

        // Cleared so that a recycled row shows no earlier time when the content has no date.
        tv_time.setText("");
        // Anything that is not a TLRPC.User is cast to TLRPC.Chat, so getDialogObj must be one of
        // the two.
        if (item.getDialogObj() instanceof TLRPC.User) {
            ImageByteData imageByteData = new ImageByteData();
            imageByteData.loadImage(iv_header, (TLRPC.User) item.getDialogObj());
            tv_title.setText(UserObject.getUserName(((TLRPC.User) item.getDialogObj())));

        } else {
            ImageByteData imageByteData = new ImageByteData();
            imageByteData.loadImage(iv_header, (TLRPC.Chat) item.getDialogObj());

            tv_title.setText(((TLRPC.Chat) item.getDialogObj()).title);
            iv_group.setVisibility(View.VISIBLE);
            // Megagroups get the super-group title color and icon; other chats get the plain group
            // icon.
            if (((TLRPC.Chat) item.getDialogObj()).megagroup) {
                tv_title.setTextColor(mContext.getResources().getColor(R.color.super_group_color));
                iv_group.setImageResource(R.mipmap.supergroup);
            } else {
                iv_group.setImageResource(R.mipmap.group_icon);
            }


        }
        String text;
        tv_unBanned.setVisibility(View.GONE);
        if (showButton) {
            tv_unBanned.setVisibility(View.VISIBLE);
        }
        if (item.getContent() instanceof MessageObject) {
            text = ((MessageObject) item.getContent()).messageText.toString();
            if (((MessageObject) item.getContent()).messageOwner != null) {
                // messageOwner.date is in seconds, and multiplying by 1000L gives milliseconds in
                // long arithmetic, so 90 becomes 90000 and large values do not overflow an int.
                tv_time.setText(RelativeDateFormat.formatStr(((MessageObject) item.getContent()).messageOwner.date * 1000L));
            }
        } else {
            // Non-message content must be non-null here, because toString is called on it.
            text = item.getContent().toString();
            tv_time.setText("");
        }


        // Empty text hides the whole message line; the text is still set below.
        if (TextUtils.isEmpty(text)) {
            ll_msg.setVisibility(View.GONE);
        } else {
            ll_msg.setVisibility(View.VISIBLE);
        }

        // Emoji are drawn at 20dp using the font metrics of the dialogs message paint.
        tv_msg.setText(Emoji.replaceEmoji(text, Theme.dialogs_messagePaint.getFontMetricsInt(), AndroidUtilities.dp(20), false));

        if (getOnItemClickListener() != null) {
            // The row tap goes through NoDoubleClickListener and reports the holder's adapter
            // position at tap time.
            ll_container.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    getOnItemClickListener().onItemClick(SearchNewAdapter.this, helper.itemView, helper.getAdapterPosition());
                }
            });
        }
        if (onActionListener != null) {
            tv_unBanned.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onAction gets only the holder's current adapter position, not the item
                    // itself.
                    onActionListener.onAction(helper.getAdapterPosition());
                }
            });
        }
        if (getOnItemLongClickListener() != null) {
            ll_container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    getOnItemLongClickListener().onItemLongClick(SearchNewAdapter.this, v, helper.getAdapterPosition());
                    // Returning false leaves the long press unconsumed, so the row's click
                    // listener can also fire when the finger lifts.
                    return false;
                }
            });
        }

    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;

    }

    public interface OnActionListener {
        void onAction(int adapterPosition);
    }
}
