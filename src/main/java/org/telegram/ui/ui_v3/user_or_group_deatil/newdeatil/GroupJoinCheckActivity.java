/*
 * Lists the join requests for one chat and lets the viewer pass invitees one at a time or all at
 * once. initData reads chat_id, creates the adapter over an empty list, and then getListData
 * fetches the data. It keeps only entries with a non-null, non-empty user list, and it shows the
 * right-hand pass-all action only while getNoPassCount finds a pending invitee. Passing is
 * reflected locally by changeState, which sets result 1 on every invitee after a pass-all, or on
 * the invitee held in intiveUserBeanSelect when a GroupJoinPassEvent without the refresh flag
 * arrives. The data is nested three levels deep, and every loop walks GroupJoinCheckBean, then
 * GroupInviteDetailBean, then invitee records.
 */
package org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.LoadingDialogUtils;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.GroupInviteConfirmBean;
import im.kexin.app.messenger.bean.GroupInviteDetailBean;
import im.kexin.app.messenger.bean.GroupJoinCheckBean;
import im.kexin.app.messenger.bean.GroupJoinPassEvent;
import im.kexin.app.messenger.utils.http.HttpModle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.GroupJoinCheckAdapter;
import org.telegram.ui.Adapters.GroupJoinCheckDetailAdapter;

/**
 * 加群审核页面 有很多个人
 */
public class GroupJoinCheckActivity extends BaseFragment {
    private RecyclerView recyclerView;
    private int chat_id;
    /**
     * The adapter is built on this instance, so each fetch clears and refills it rather than
     * replacing it.
     */
    List<GroupJoinCheckBean> list;
    GroupJoinCheckAdapter adapter;

    public GroupJoinCheckActivity(Bundle args) {
        super(args);
    }

    @Override
    public void initDataNull() {
        intiveUserBeanSelect = null;
        adapter = null;
        recyclerView = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_groupjoincheck;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        setBarTitle(LocaleController.formatString("", R.string.group_join_check));
        // The pass-all text is set here but stays hidden until a fetch finds at least one pending
        // invitee.
        setRightText(LocaleController.formatString("", R.string.group_mannager_join_pass_all));
        base_hideRight();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData(Bundle args) {
        chat_id = args.getInt("chat_id");
        list = new ArrayList<>();

        // Creating the adapter before the fetch attaches it to the empty list right away.
        setAdapter();
        getListData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupJoinPassEvent groupJoinPassEvent) {
        // A refresh event fetches the whole list again; any other event only marks the last
        // selected invitee as passed locally, and does nothing if none is selected.
        if (groupJoinPassEvent.isRefreshList()) {
            getListData();
        } else {
            if (intiveUserBeanSelect != null) {
                changeState(intiveUserBeanSelect.getInvite_user_id());
            }
        }
    }

    /**
     * 全部通过，直接显示为同意
     */
    @Override
    public void onRightClick(View view) {
        // Clearing the selection means a later event without the refresh flag will not mark an
        // earlier single invitee.
        intiveUserBeanSelect = null;
        LoadingDialogUtils dialogUtils = new LoadingDialogUtils(mContext);
        dialogUtils.message(LocaleController.formatString("", R.string.are_you_sure_dosomething, LocaleController.getString(R.string.group_mannager_join_pass_all)));
        dialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
            @Override
            public void onConfirm() {
                passAll();
            }
        });
        dialogUtils.show();
    }

    //通过全部
    private void passAll() {
        // Builds one ConfirmUserInfoBean per GroupInviteDetailBean, holding the ids of its pending
        // invitees, and drops beans that end with no ids; for example, users 5 and 6 with results
        // [0,1] give ids [5], and all passed gives no entry.
        GroupInviteConfirmBean groupInviteConfirmBean = new GroupInviteConfirmBean();
        groupInviteConfirmBean.setPeer_id(chat_id);

        List<GroupInviteConfirmBean.ConfirmUserInfoBean> confirmUserInfoBeanList = new ArrayList<>();
        for (GroupJoinCheckBean groupJoinCheckBean : list) {//邀请消息
            List<GroupInviteDetailBean> groupInviteDetailBeans = groupJoinCheckBean.getUser();
            for (GroupInviteDetailBean groupInviteDetailBean : groupInviteDetailBeans) {
                GroupInviteConfirmBean.ConfirmUserInfoBean confirmUserInfoBean = new GroupInviteConfirmBean.ConfirmUserInfoBean();

                List<GroupInviteDetailBean.IntiveUserBean> intiveUserBeans = groupInviteDetailBean.getBe_invite_users();
                for (GroupInviteDetailBean.IntiveUserBean intiveUserBean : intiveUserBeans) {
                    confirmUserInfoBean.setInvite_id(intiveUserBean.getInvite_id());
                    // The id list starts as null, so it is created for the first invitee and
                    // reused for the rest.
                    List<Integer> strings = confirmUserInfoBean.getUser_ids();
                    if (strings==null){
                        strings = new ArrayList<>();
                    }
                    if (intiveUserBean.getInvite_result() == 0) {
                        strings.add(intiveUserBean.getInvite_user_id());
                    }
                    confirmUserInfoBean.setUser_ids(strings);
                }

                if (confirmUserInfoBean.getUser_ids() != null && confirmUserInfoBean.getUser_ids().size() > 0) {
                    confirmUserInfoBeanList.add(confirmUserInfoBean);
                }
            }
        }
        groupInviteConfirmBean.setConfirm_user_info(confirmUserInfoBeanList);
        HttpModle.passinvite(this, groupInviteConfirmBean, new HttpModle.OnPassListener() {
            @Override
            public void onSuccess() {
                // A user id of 0 marks every invitee in every entry as passed without fetching
                // again.
                changeState(0);
            }

            @Override
            public void onFail() {

            }
        });
    }

    //更新1个状态
    GroupInviteDetailBean.IntiveUserBean intiveUserBeanSelect;

    /**
     * Sets result 1 on the matching invitees in every entry, where user_id 0 matches all of them
     * and any other id matches every invitee with that id; it then redraws through setAdapter.
     */
    private void changeState(int user_id) {
        for (GroupJoinCheckBean groupJoinCheckBean : list) {
            List<GroupInviteDetailBean> groupInviteDetailBeans = groupJoinCheckBean.getUser();
            for (GroupInviteDetailBean groupInviteDetailBean : groupInviteDetailBeans) {
                List<GroupInviteDetailBean.IntiveUserBean> intiveUserBeans = groupInviteDetailBean.getBe_invite_users();
                for (GroupInviteDetailBean.IntiveUserBean intiveUserBean : intiveUserBeans) {
                    if (user_id == 0) {
                        intiveUserBean.setInvite_result(1);
                    } else {
                        if (user_id == intiveUserBean.getInvite_user_id()) {
                            intiveUserBean.setInvite_result(1);
                        }
                    }
                }
            }
        }
        setAdapter();
    }

    /**
     * Counts invitees with result 0 at every level; getListData hides the pass-all action when the
     * count is zero.
     */
    private int getNoPassCount() {
        int result = 0;
        for (GroupJoinCheckBean groupJoinCheckBean : list) {
            List<GroupInviteDetailBean> groupInviteDetailBeans = groupJoinCheckBean.getUser();
            for (GroupInviteDetailBean groupInviteDetailBean : groupInviteDetailBeans) {
                List<GroupInviteDetailBean.IntiveUserBean> intiveUserBeans = groupInviteDetailBean.getBe_invite_users();
                for (GroupInviteDetailBean.IntiveUserBean intiveUserBean : intiveUserBeans) {
                    if (intiveUserBean.getInvite_result() == 0) {
                        result++;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
    }

    private void getListData() {
        LoadingDialogUtils.showNoText(mContext);
        HttpModle.getInviteList(classGuid, chat_id, new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LoadingDialogUtils.dismissDialog_ios();
                // Only entries whose user list is non-null and non-empty are kept, so the nested
                // loops elsewhere only see such entries.
                List<GroupJoinCheckBean> list0 = JSON.parseArray(data, GroupJoinCheckBean.class);
                list.clear();
                if (list0 != null) {
                    for (int i = 0; i < list0.size(); i++) {
                        if (list0.get(i).getUser() != null && list0.get(i).getUser().size() > 0)
                            list.add(list0.get(i));
                    }
                }
                if (getNoPassCount() == 0) {
                    base_hideRight();
                } else {
                    base_showRight();
                }
                setAdapter();
            }

            @Override
            public void onFailure(String error, int errorCode) {
                LoadingDialogUtils.dismissDialog_ios();
                // A failed fetch shows a dialog whose confirm calls getListData again, loader
                // included.
                LoadingDialogUtils utils = new LoadingDialogUtils(mContext);
                utils.message(LocaleController.formatString("", R.string.net_connected_error));
                utils.listener(new LoadingDialogUtils.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        getListData();
                    }
                });
                utils.show();
            }
        });
    }

    private void setAdapter() {
        // On the first call the empty view is off, so it can only appear once a later call turns
        // it on and notifies.
        if (adapter == null) {
            adapter = new GroupJoinCheckAdapter(list);
            adapter.setOnActionListener(new GroupJoinCheckDetailAdapter.OnActionListener() {
                @Override
                public void onPass(String invite_id, GroupInviteDetailBean.IntiveUserBean intiveUserBean) {
                    // Remembers the invitee so that a later GroupJoinPassEvent without the refresh
                    // flag can mark it passed; the request itself gets no listener.
                    intiveUserBeanSelect = intiveUserBean;
                    HttpModle.passinvite(mBaseFragment, chat_id, invite_id, intiveUserBean.getInvite_user_id(), null);
                }

                @Override
                public void goDetail(String invite_id, GroupInviteDetailBean.IntiveUserBean intiveUserBean) {
                    // Also remembered when opening the detail page, so a pass made there updates
                    // this row through the event handler.
                    intiveUserBeanSelect = intiveUserBean;
                    GroupJoinActivity.goUserDetail(mBaseFragment, intiveUserBean, invite_id, chat_id);
                }
            });
            adapter.isUseEmpty(false);//一开始为false ，后面true
            adapter.setEmptyViews(recyclerView);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.isUseEmpty(true);
            adapter.notifyDataSetChanged();
        }
    }

}
