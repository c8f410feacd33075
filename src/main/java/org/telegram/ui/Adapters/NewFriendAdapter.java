/*
 * Binds a sectioned list of friend requests. Header items show a title. Member items show the
 * requester's avatar, name and source label, plus either an agree button or status text that
 * depends on the request state. Each member row resolves a TLRPC.User from MessagesController, or
 * builds one from the bean's peer fields. It passes that user, the UsersnewBean and the holder's
 * adapter position to the single OnItemActionClickListener. The listener field is read when a tap
 * happens, not when the row is bound, so it can be set after the adapter is attached.
 */
package org.telegram.ui.Adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.GroupMemberBean;
import im.kexin.app.messenger.bean.UsersnewBean;
import im.kexin.app.messenger.utils.ImageByteData;
import im.kexin.app.messenger.utils.NoDoubleClickListener;

import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ui_v3.defaultview.DefaultBlackTextView;
import org.telegram.ui.ui_v3.defaultview.DefaultWhiteLinearLayout;

import top.androidman.SuperButton;

public class NewFriendAdapter extends BaseMultiItemQuickAdapter<GroupMemberBean, BaseViewHolder> {

    /**
     * Null until setOnItemActionClickListener is called; every handler checks it and does nothing
     * while it is null.
     */
    OnItemActionClickListener onItemActionClickListener;

    public NewFriendAdapter(@Nullable List<GroupMemberBean> data) {
        super(data);
        // The base adapter inflates item_name_header for TITLE items and item_new_friends for
        // MEMBER items, chosen by each item's getItemType.
        addItemType(GroupMemberBean.TITLE, R.layout.item_name_header);
        addItemType(GroupMemberBean.MEMBER, R.layout.item_new_friends);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, GroupMemberBean item) {
        // Any type other than TITLE is handled as a member row, so its getObject must be a
        // UsersnewBean or the cast throws ClassCastException.
        if (item.getItemType() == GroupMemberBean.TITLE) {
            helper.<TextView>getView(R.id.tv_name_header).setText(item.getTitle());
        } else {
            final UsersnewBean item1 = (UsersnewBean) item.getObject();

            final LinearLayout ll_container = (DefaultWhiteLinearLayout) helper.getView(R.id.ll_container);
            CircleTextView iv_header = helper.getView(com.velnetor.walletlib.R.id.iv_header);
            DefaultBlackTextView tv_name = helper.getView(R.id.tv_name);
            final SuperButton btn_hulve = helper.getView(R.id.btn_hulve);
            final SuperButton btn_agree = helper.getView(R.id.btn_agree);
            // Views are recycled, so both buttons and the status text are hidden first and only
            // the state branch below re-shows what applies; a state other than 2, 4 or 6 leaves
            // all three hidden.
            btn_hulve.setVisibility(View.GONE);
            btn_agree.setVisibility(View.GONE);
            TextView tv_agree = helper.getView(R.id.tv_agree);
            tv_agree.setVisibility(View.GONE);
            final TextView tv_msg = helper.getView(R.id.tv_msg);
            final TextView tv_add_type = helper.getView(R.id.tv_add_type);

            // If the controller has no cached user for the peer id, a TL_user is filled from the
            // bean's id and names, so the avatar loader and callbacks still get a non-null user.
            TLRPC.User user = MessagesController.getInstance().getUser(item1.getPeer_uid());
            if (user == null) {
                user = new TLRPC.TL_user();
                user.id = item1.getPeer_uid();
                user.first_name = item1.getPeer_first_name();
                user.last_name = item1.getPeer_last_name();

            }
            // State 2 shows only the agree button, while states 6 and 4 show tv_agree with their
            // matching text and keep both buttons hidden.
            if (item1.getShow_state() == 2) {
                btn_agree.setVisibility(View.VISIBLE);
                tv_agree.setVisibility(View.GONE);
            } else if (item1.getShow_state() == 6) {
                btn_hulve.setVisibility(View.GONE);
                btn_agree.setVisibility(View.GONE);
                tv_agree.setVisibility(View.VISIBLE);
                tv_agree.setText(LocaleController.formatString("", R.string.apply_friend_did_agree));
            } else if (item1.getShow_state() == 4) {
                btn_hulve.setVisibility(View.GONE);
                btn_agree.setVisibility(View.GONE);
                tv_agree.setVisibility(View.VISIBLE);
                tv_agree.setText(LocaleController.formatString("", R.string.apply_friend_hulve_already));
            }
            // The anonymous listeners capture this final copy, which holds either the cached user
            // or the one built above.
            final TLRPC.User finalUser = user;
            // Returning true consumes the long press, so the row click does not also fire after
            // onDelete.
            ll_container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemActionClickListener != null) {
                        // The position is read when the long press happens, so it reflects any
                        // moves or removals since the row was bound.
                        onItemActionClickListener.onDelete(item1, helper.getAdapterPosition());
                    }
                    return true;
                }
            });
            ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemActionClickListener != null) {
                        onItemActionClickListener.onOpenDeatil(item1, finalUser, helper.getAdapterPosition());
                    }

                }
            });
            if (user != null) {
                // The source text is set first, and the label is then hidden when that text is
                // null or empty, so an empty label takes no space.
                tv_add_type.setText(item1.getSource());
                if (TextUtils.isEmpty(item1.getSource())) {
                    tv_add_type.setVisibility(View.GONE);

                } else {
                    tv_add_type.setVisibility(View.VISIBLE);
                }
                // The displayed name comes from the bean's peer names, not from the resolved user
                // object.
                tv_name.setText(UserObject.getUserName(item1.getPeer_first_name(), item1.getPeer_last_name()));


                ImageByteData imageByteData = new ImageByteData();
                imageByteData.loadImage(iv_header, finalUser);

                btn_hulve.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (onItemActionClickListener != null) {
                            onItemActionClickListener.onHulve(item1, finalUser, helper.getAdapterPosition());
                        }
                    }
                });
                btn_agree.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (onItemActionClickListener != null) {
                            onItemActionClickListener.onAgree(item1, finalUser, helper.getAdapterPosition());
                        }
                    }
                });
            } else {
                tv_msg.setText("");
                tv_add_type.setText("");
                btn_agree.setOnClickListener(null);
                btn_hulve.setOnClickListener(null);
                tv_name.setText("");
                iv_header.setText("");
            }

        }
    }

    /**
     * Replaces any previous listener; passing null turns all four actions into no-ops.
     */
    public void setOnItemActionClickListener(OnItemActionClickListener onItemActionClickListener) {
        this.onItemActionClickListener = onItemActionClickListener;
    }

    /**
     * Every callback gets the request bean and the holder's adapter position at tap time; all
     * callbacks except onDelete also get the resolved user.
     */
    public interface OnItemActionClickListener {
        void onOpenDeatil(UsersnewBean item, TLRPC.User user, int position);

        void onDelete(UsersnewBean item, int position);

        void onHulve(UsersnewBean item, TLRPC.User user, int position);

        void onAgree(UsersnewBean item, TLRPC.User user, int position);
    }
}
