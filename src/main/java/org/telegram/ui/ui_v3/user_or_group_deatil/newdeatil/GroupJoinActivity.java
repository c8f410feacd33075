/*
 * Shows one join invitation: it fetches the invitation's detail by invite id and shows the
 * applicant's avatar, name and reason, a grid of invited users and a confirm button. initData
 * reads chat_id and invite_id from the bundle and calls setDatas once with no detail, which hides
 * the scroll view and creates the adapter. It then calls getDetail, whose success parses the JSON
 * into groupInviteDetailBean and calls setDatas again. The confirm button sends the still-pending
 * invitees to HttpModle.passinvite. A GroupJoinPassEvent for the same invite fetches the detail
 * again so the page redraws.
 */
package org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.LoadingDialogUtils;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.GroupInviteConfirmBean;
import im.kexin.app.messenger.bean.GroupInviteDetailBean;
import im.kexin.app.messenger.bean.GroupJoinPassEvent;
import im.kexin.app.messenger.utils.ImageByteData;
import im.kexin.app.messenger.utils.http.HttpModle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.GroupMemberAdapter2;
import org.telegram.ui.ui_v3.ApplyContactsActivity;
import org.telegram.ui.ui_v3.user_or_group_deatil.UserDeatilActivity;

import top.androidman.SuperButton;

/**
 * 加群确认页 只有一个人
 */
public class GroupJoinActivity extends BaseFragment {
    private TextView tv_join_tips, tv_reason, tv_member_name;
    private RecyclerView recyclerView;
    private SuperButton tv_next;
    //数据源
    List<Object> list;

    private String invite_id;
    private GroupMemberAdapter2 groupMemberAdapter2;
    private CircleTextView iv_header;
    NestedScrollView nestedScrollView;
    /**
     * Null until the first successful fetch; setDatas, checkEnable and the confirm click all read
     * it.
     */
    GroupInviteDetailBean groupInviteDetailBean;
    private int chat_id;

    /**
     * Kept parallel to list: entry i is the invite record whose user is list item i, so a grid
     * click position can look up the record here.
     */
    List<GroupInviteDetailBean.IntiveUserBean> intiveUserBeanList = new ArrayList<>();

    /**
     * Packs chat_id and invite_id under the same keys initData reads back, then pushes the page on
     * the given fragment.
     */
    public static void goGroupJoinActivity(BaseFragment mBaseFragment, int chat_id, String invite_id) {
        Bundle bundle = new Bundle();
        bundle.putString("invite_id", invite_id);
        bundle.putInt("chat_id", chat_id);
        mBaseFragment.presentFragment(new GroupJoinActivity(bundle));
    }

    public GroupJoinActivity(Bundle args) {
        super(args);
    }

    @Override
    public void initDataNull() {
        // Dropping the adapter makes the next setAdapter build and attach a new one instead of
        // notifying the old instance.
        groupMemberAdapter2 = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_groupjoin;
    }

    @Override
    protected void initView(View view) {
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        tv_join_tips = view.findViewById(R.id.tv_join_tips);
        tv_reason = view.findViewById(R.id.tv_reason);
        recyclerView = view.findViewById(R.id.recyclerView);
        tv_next = view.findViewById(R.id.tv_next);
        tv_member_name = view.findViewById(R.id.tv_member_name);
        iv_header = view.findViewById(com.velnetor.walletlib.R.id.iv_header);
        // Five columns, so the invitee grid shows five avatars per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        setBarTitle(LocaleController.formatString("", R.string.group_mannager_join_detail));
    }

    @Override
    protected void initEvent() {
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is ignored until a detail with an invitee list has been fetched.
                if (groupInviteDetailBean == null || groupInviteDetailBean.getInvite_user() == null) return;
                // Collects only invitees with result 0, meaning still pending; for example,
                // results [0,1,0] for users 11, 12 and 13 send [11,13].
                List<Integer> strings = new ArrayList<>();
                //数组去掉已经通过的
                for (GroupInviteDetailBean.IntiveUserBean intiveUserBean : groupInviteDetailBean.getInvite_user()) {
                    if (intiveUserBean.getInvite_result() == 0) {
                        strings.add(intiveUserBean.getInvite_user_id());
                    }
                }
                // The pending ids are wrapped under this invite_id, then under chat_id, before the
                // request is sent with no result listener.
                GroupInviteConfirmBean.ConfirmUserInfoBean confirmUserInfoBean = GroupInviteConfirmBean.getConfirmUserInfoBean(invite_id, strings);
                GroupInviteConfirmBean groupInviteConfirmBean = GroupInviteConfirmBean.getGroupInviteConfirmBean(chat_id, confirmUserInfoBean);
                HttpModle.passinvite(mBaseFragment, groupInviteConfirmBean, null);
            }
        });
    }

    /**
     * Runs on the main thread and ignores events for other invites; a matching event fetches the
     * detail again, which redraws the header, the grid and the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupJoinPassEvent groupJoinPassEvent) {
        if (groupJoinPassEvent.getInvite_id().equals(invite_id)) {
            getDetail();
        }
    }

    private void getDetail() {
        // Both callbacks dismiss this loading dialog before doing anything else.
        LoadingDialogUtils.showNoText(mContext);
        HttpModle.get_invite_detail(classGuid, invite_id, new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LoadingDialogUtils.dismissDialog_ios();
                // Replaces the previous detail as a whole; setDatas then redraws everything from
                // it.
                groupInviteDetailBean = JSON.parseObject(data, GroupInviteDetailBean.class);
                setDatas();
            }

            @Override
            public void onFailure(String error, int errorCode) {
                LoadingDialogUtils.dismissDialog_ios();
                // A failed fetch shows a dialog whose confirm calls getDetail again, so each retry
                // shows the loader anew.
                LoadingDialogUtils utils = new LoadingDialogUtils(mContext);
                utils.message(LocaleController.formatString("", R.string.net_connected_error));
                utils.listener(new LoadingDialogUtils.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        getDetail();
                    }
                });
                utils.show();
            }
        });
    }

    @Override
    protected void initData(Bundle args) {
        chat_id = args.getInt("chat_id");
        invite_id = args.getString("invite_id");
        list = new ArrayList<>();

        // This first call runs before any detail exists, so the scroll view is hidden and the
        // adapter is created over the empty list before the fetch.
        setDatas();
        getDetail();
    }

    private void setDatas() {
        if (groupInviteDetailBean != null) {
            nestedScrollView.setVisibility(View.VISIBLE);

            new ImageByteData().loadImage(iv_header, groupInviteDetailBean.getUser());

            tv_reason.setText(groupInviteDetailBean.getReason());
            //通过user 获取名字
            String userName = UserObject.getUserName(groupInviteDetailBean.getUser());
            tv_member_name.setText(userName);
            // Both lists are cleared before refilling so repeated fetches don't duplicate entries;
            // if the invitee list is null they stay empty and the button keeps its previous state.
            list.clear();
            intiveUserBeanList.clear();
            if (groupInviteDetailBean.getInvite_user() != null) {
                //判断tv_next 是否有效
                checkEnable();
                // Invite type 2 gets the scan text; any other type gets the invite text with the
                // invitee count formatted as a string, e.g. 3 invitees put "3" into it.
                if (groupInviteDetailBean.getInvite_type() == 2) {
                    tv_join_tips.setText(LocaleController.formatString("", R.string.apply_to_join_group_scan));
                } else {
                    tv_join_tips.setText(LocaleController.formatString("", R.string.apply_to_join_group_invite, groupInviteDetailBean.getInvite_user().size() + ""));
                }
                intiveUserBeanList.addAll(groupInviteDetailBean.getInvite_user());
                for (int i = 0; i < groupInviteDetailBean.getInvite_user().size(); i++) {
                    list.add(groupInviteDetailBean.getInvite_user().get(i).getUser());
                }
            }
        } else
            nestedScrollView.setVisibility(View.GONE);
        // Runs even without a detail, so the adapter already exists after the first call from
        // initData.
        setAdapter();
    }

    /**
     * 检查按钮按钮状态
     */
    private void checkEnable() {
        // allPassed stays true only when no invitee has result 0. An empty invitee list also counts, which
        // disables the button and shows it as already passed.
        boolean allPassed = true;
        for (int i = 0; i < groupInviteDetailBean.getInvite_user().size(); i++) {
            if (groupInviteDetailBean.getInvite_user().get(i).getInvite_result() == 0) {
                allPassed = false;
                break;
            }
        }
        // The passed state makes the button unclickable, with the pressed color and the
        // already-passed text; otherwise the button is clickable with the confirm text.
        if (allPassed) {
            tv_next.setButtonClickable(false);
            tv_next.setButtonBackgroundColor(mContext.getResources().getColor(R.color.blue_press));
            tv_next.setText(LocaleController.formatString("", R.string.group_mannager_join_pass_already));
        } else {
            tv_next.setButtonClickable(true);
            tv_next.setButtonBackgroundColor(mContext.getResources().getColor(R.color.blue));
            tv_next.setText(LocaleController.formatString("", R.string.group_mannager_join_confirm));
        }
    }

    private void setAdapter() {
        // The adapter is built only once; later calls just notify it, which works because it holds
        // the same list instance that setDatas clears and refills.
        if (groupMemberAdapter2 == null) {
            groupMemberAdapter2 = new GroupMemberAdapter2(R.layout.item_group_member, list);
            groupMemberAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes intiveUserBeanList, which is filled in the same order as
                    // the list the grid shows.
                    goUserDetail(mBaseFragment, intiveUserBeanList.get(position), invite_id, chat_id);
                }
            });
            recyclerView.setAdapter(groupMemberAdapter2);
        } else {
            groupMemberAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * Opens the user detail page in group-invitation check mode for one invitee, and is also
     * called from GroupJoinCheckActivity; showPass is true only while that invitee's result is 0.
     */
    public static void goUserDetail(BaseFragment fragment, GroupInviteDetailBean.IntiveUserBean intiveUserBean, String invite_id, int chat_id) {
        TLRPC.User user = intiveUserBean.getUser();
        Bundle userBundle = ApplyContactsActivity.initBundle(ApplyContactsActivity.ADD_TYPE_GROUP, user.id, user.phone);
        userBundle.putBoolean("isFromSearch", true);
        userBundle.putInt("look_mode", UserDeatilNewActivity.look_mode_GroupInvitation_check);
        userBundle.putString("invite_id", invite_id);
        userBundle.putInt("chat_id", chat_id);
        userBundle.putBoolean("showPass", intiveUserBean.getInvite_result() == 0);//这个用来判断是否显示通过按钮
        fragment.presentFragment(new UserDeatilActivity(userBundle));
    }

}
