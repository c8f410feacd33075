/*
 * Rows for single applicants inside a join request. Each row shows the applicant's name, stated
 * reason and avatar, plus either an already-added label or a pass button, depending on the
 * request's result. Taps on the row or on the button are reported through OnActionListener
 * together with the invite id.
 */
package org.telegram.ui.Adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.GroupInviteDetailBean;
import im.kexin.app.messenger.utils.ImageByteData;

import java.util.List;

import org.telegram.messenger.UserObject;

import top.androidman.SuperButton;

import utils.Utility;

public class GroupJoinCheckDetailAdapter extends BaseQuickAdapter<GroupInviteDetailBean.IntiveUserBean, BaseViewHolder> {
    public GroupJoinCheckDetailAdapter(@Nullable List<GroupInviteDetailBean.IntiveUserBean> data) {
        super(R.layout.item_group_join_deatil, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupInviteDetailBean.IntiveUserBean item) {
        SuperButton superButton = helper.getView(R.id.tv_add);
        TextView textView = helper.getView(R.id.tv_already_add);
        LinearLayout ll_container = helper.getView(R.id.ll_container);
        CircleTextView headImage = helper.getView(com.velnetor.walletlib.R.id.iv_header);
        headImage.setTextSize(Utility.sp2px(headImage.getContext(), 15));
        headImage.setTextColor(headImage.getResources().getColor(R.color.white));
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvMsg = helper.getView(R.id.tv_msg);
        tvTitle.setText(UserObject.getUserName(item.getUser()));
        tvMsg.setText(item.getReason());
        // Both action views are hidden first and only one is shown again below, so a recycled
        // holder never shows both.
        superButton.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        new ImageByteData().loadImage(headImage, item.getUser());
        // The listener field is read at click time, so a listener set after binding still receives
        // the tap; with no listener set, the tap is ignored.
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener != null) {
                    onActionListener.goDetail(item.getInvite_id(), item);
                }
            }
        });
        //操作类型： 1 通过
        if (item.getInvite_result() == 1) {
            textView.setVisibility(View.VISIBLE);
        } else {
            // Every result other than 1 gets the pass button, and its click calls onPass with this
            // request's invite id.
            superButton.setVisibility(View.VISIBLE);
            superButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        onActionListener.onPass(item.getInvite_id(), item);
                    }

                }
            });
        }

    }

    OnActionListener onActionListener;

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Callbacks for one applicant row. onPass comes from the pass button and goDetail from a tap
     * on the row container; both receive the invite id and the row's bean.
     */
    public interface OnActionListener {
        void onPass(String invite_id, GroupInviteDetailBean.IntiveUserBean intiveUserBean);

        void goDetail(String invite_id, GroupInviteDetailBean.IntiveUserBean intiveUserBean);
    }

}
