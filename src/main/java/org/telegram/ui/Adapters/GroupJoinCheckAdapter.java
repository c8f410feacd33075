/*
 * Outer list of the group join-review screen. Each item is a time bucket that gets a label and a
 * nested list of GroupJoinCheckWhoAdapter rows. The action listener set here is passed down to
 * that nested adapter, which passes it on to the per-user rows. When the data is empty, the common
 * empty view shows a no-applicants message.
 */
package org.telegram.ui.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.GroupJoinCheckBean;

import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.views.CommonEmptyView;

public class GroupJoinCheckAdapter extends EmptyAdapter<GroupJoinCheckBean, BaseViewHolder> {

    public GroupJoinCheckAdapter(@Nullable List<GroupJoinCheckBean> data) {
        super(R.layout.item_group_join_time, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GroupJoinCheckBean item) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        TextView tv_time = holder.getView(R.id.tv_time);
        // A time of 0 shows the "today" string. Any other value is formatted into the "time ago"
        // string together with the days word, so 3 is shown as three days ago.
        if (item.getTime() == 0) {
            tv_time.setText(LocaleController.formatString("", R.string.today_day));
        } else {
            String days = LocaleController.formatString("", R.string.time_days);
            tv_time.setText(LocaleController.formatString("", R.string.time_time_ago, item.getTime(), days));
        }
        GroupJoinCheckWhoAdapter adapter = new GroupJoinCheckWhoAdapter(item.getUser());
        // The listener is read when the row binds, so set it before the list binds; rows already
        // bound keep the old listener until they are rebound.
        adapter.setOnActionListener(onActionListener);
        recyclerView.setAdapter(adapter);
    }

    GroupJoinCheckDetailAdapter.OnActionListener onActionListener;

    public void setOnActionListener(GroupJoinCheckDetailAdapter.OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public void todoSomethingsEmpty(View emptyView) {
        CommonEmptyView commonEmptyView = emptyView.findViewById(R.id.commonEmptyView);
        commonEmptyView.setEmptyText(LocaleController.formatString("", R.string.no_user_apply_join_group));
    }

    @Override
    public int getEmptyViewLayoutId() {
        return R.layout.common_empty_view;
    }
}
