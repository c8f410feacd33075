package org.telegram.ui.Adapters;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.GroupMemberBean;
import im.kexin.app.messenger.utils.ImageByteData;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.ui_v3.defaultview.MyCheckBox;
import org.telegram.ui.views.CommonEmptyView;

import utils.Utility;

/**
 * Contact list where type 1 rows are initial-letter headers and type 2 rows show the bean's user.
 * In select mode a tap toggles the row's check instead of reporting an item click.
 */
public class ContactsNewAdapter extends EmptyMultiItemAdapter<GroupMemberBean, BaseViewHolder> {
    List<GroupMemberBean> data;
    OnChangeListener onChangeListener;
    private boolean is_select;

    public ContactsNewAdapter(List<GroupMemberBean> data) {
        super(data);
        this.data = data;
        addItemType(GroupMemberBean.TITLE, R.layout.item_name_header);
        addItemType(GroupMemberBean.MEMBER, R.layout.item_select_contact);
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final GroupMemberBean item) {
        if (item.getItemType() == GroupMemberBean.MEMBER) {
            TLRPC.User user = item.getUser();
            MyCheckBox checkBox = helper.getView(R.id.checkBox);
            CircleTextView iv_header = helper.getView(com.velnetor.walletlib.R.id.iv_header);
            iv_header.setTextSize(Utility.sp2px(iv_header.getContext(), 15));
            iv_header.setTextColor(iv_header.getResources().getColor(R.color.white));
            TextView tv_name = helper.getView(R.id.tv_name);
            TextView tv_mannager = helper.getView(R.id.tv_mannager);
            // Contacts carry no group role, so the role badge stays hidden.
            tv_mannager.setVisibility(View.GONE);
            checkBox.setVisibility(is_select ? View.VISIBLE : View.GONE);
            // A user that is already in the chat shows as checked and cannot be toggled.
            checkBox.setCheck(item.isAdded() || item.isChecked());
            if (user != null) {
                tv_name.setText(UserObject.getUserName(user));
                iv_header.setText(AvatarDrawable.getName(UserObject.getUserName(user)));
                iv_header.setCircleBackgroundColor(AvatarDrawable.getColorForId(user.id));
                new ImageByteData().loadImage(iv_header, user);
            } else {
                tv_name.setText("");
                iv_header.setText("");
                iv_header.setCircleBackgroundColor(Color.parseColor("#ff0000"));
            }
            // Rows are recycled, so the row listener is replaced on every bind: it toggles in
            // select mode and forwards to the item click listener otherwise.
            View.OnClickListener rowClick;
            if (is_select) {
                rowClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = helper.getAdapterPosition();
                        if (item.isAdded() || position < 0) {
                            return;
                        }
                        item.setChecked(!item.isChecked());
                        notifyItemChanged(position);
                        if (onChangeListener != null) {
                            onChangeListener.onChange(position, item);
                        }
                    }
                };
            } else {
                rowClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = helper.getAdapterPosition();
                        if (getOnItemClickListener() != null && position >= 0) {
                            getOnItemClickListener().onItemClick(ContactsNewAdapter.this, helper.itemView, position);
                        }
                    }
                };
            }
            helper.itemView.setOnClickListener(rowClick);
            checkBox.setOnClickListener(rowClick);
        } else if (item.getItemType() == GroupMemberBean.TITLE) {
            helper.<TextView>getView(R.id.tv_name_header).setText(item.getTitle());
        }
    }

    /**
     * The users of the checked contact rows, in list order; users already in the chat are left
     * out.
     */
    public ArrayList<TLRPC.User> getSelect() {
        ArrayList<TLRPC.User> users = new ArrayList<>();
        for (GroupMemberBean bean : data) {
            if (bean.getItemType() == GroupMemberBean.MEMBER && bean.isChecked() && !bean.isAdded() && bean.getUser() != null) {
                users.add(bean.getUser());
            }
        }
        return users;
    }

    /**
     * The ids of the users returned by getSelect.
     */
    public ArrayList<Integer> getSelectInteger() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (TLRPC.User user : getSelect()) {
            ids.add(user.id);
        }
        return ids;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * The button of the empty view reports action 0, which the caller uses to open add-contact.
     */
    @Override
    public void todoSomethingsEmpty(View emptyView) {
        CommonEmptyView commonEmptyView = emptyView.findViewById(R.id.commonEmptyView);
        commonEmptyView.setButtonText(LocaleController.formatString("", R.string.AddContact));
        commonEmptyView.showButton();
        commonEmptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnEmptyOnActionListener() != null) {
                    getOnEmptyOnActionListener().onAction(0);
                }
            }
        });
    }

    @Override
    public int getEmptyViewLayoutId() {
        return R.layout.common_empty_view;
    }

    /**
     * A class with an empty body rather than an interface, so callers override only what they
     * need.
     */
    public static class OnChangeListener {
        public void onChange(int position, GroupMemberBean groupMemberBean) {

        }
    }
}
