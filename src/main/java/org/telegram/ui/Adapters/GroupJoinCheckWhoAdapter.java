/*
 * Middle level of the join-review list. Each item is one inviter's request, showing who it came
 * from and a collapsible nested list of the invited users drawn by GroupJoinCheckDetailAdapter.
 * The open or closed state lives on the data item, and a tap on the header flips it and rebinds
 * the row.
 */
package org.telegram.ui.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.GroupInviteDetailBean;

import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserObject;

public class GroupJoinCheckWhoAdapter extends BaseQuickAdapter<GroupInviteDetailBean, BaseViewHolder> {


    public GroupJoinCheckWhoAdapter(@Nullable List<GroupInviteDetailBean> data) {
        super(R.layout.item_group_join_who, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupInviteDetailBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        LinearLayout ll_open = helper.getView(R.id.ll_open);
        ImageView iv_trink = helper.getView(R.id.iv_trink);
        TextView textView = helper.getView(R.id.tv_from);

        // Invite type 2 uses the "join from other" wording and every other type uses the plain
        // "join from" string; both are filled with the user's name.
        if (item.getInvite_type() == 2) {
            textView.setText(LocaleController.formatString("", R.string.group_mannager_join_from_other, UserObject.getUserName(item.getUser())));
        } else {
            textView.setText(LocaleController.formatString("", R.string.group_mannager_join_from, UserObject.getUserName(item.getUser())));
        }
        GroupJoinCheckDetailAdapter adapter = new GroupJoinCheckDetailAdapter(item.getBe_invite_users());
        adapter.setOnActionListener(onActionListener);
        recyclerView.setAdapter(adapter);
        // Because the expanded flag is stored on the bean rather than on the holder, a row
        // scrolled away and back keeps its state.
        if (item.isOpened()) {
            iv_trink.setImageResource(R.mipmap.trink_down);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            iv_trink.setImageResource(R.mipmap.more);
            recyclerView.setVisibility(View.GONE);
        }
        ll_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setOpened(!item.isOpened());
                // Rebinding the row runs convert again, which swaps the arrow icon and the nested
                // list's visibility to match the new flag.
                notifyItemChanged(helper.getAdapterPosition());

            }
        });


    }

    GroupJoinCheckDetailAdapter.OnActionListener onActionListener;

    public void setOnActionListener(GroupJoinCheckDetailAdapter.OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }
}
