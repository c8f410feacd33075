/*
 * Shows a group administration screen and applies each setting the user changes. initData reads
 * chat_id and canAddFriend from the arguments, loads the chat and its full info from
 * MessagesController, sets the switches, and hides rows the current user or group type does not
 * qualify for. initEvent wires each switch to a server call (MessagesController or HttpModle) and
 * each row to a sub-screen that gets the current chatFull. A chatInfoDidLoaded observer keeps
 * chatFull current. An EventBus handler finishes an ownership transfer once a single contact comes
 * back from the selection screen.
 */
package org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil;

import android.os.Bundle;
import android.view.View;

import ch.ielse.view.SwitchView;

import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.LoadingDialogUtils;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.GroupChange;
import im.kexin.app.messenger.bean.SelectContactsBean;
import im.kexin.app.messenger.utils.JudgeUtils;
import im.kexin.app.messenger.utils.NoDoubleClickListener;
import im.kexin.app.messenger.utils.http.HttpModle;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ChannelAdminLogActivity;
import org.telegram.ui.ui_v3.BanGetRpActivity;
import org.telegram.ui.ui_v3.NoSpeakActivity;
import org.telegram.ui.ui_v3.bindviews.GroupMannagerBindView;
import org.telegram.ui.ui_v3.report.SelectContactActivity;

//群管理
public class GroupMannagerActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    /**
     * Created in initView; initData and every listener dereference it, so initView must run before
     * either.
     */
    GroupMannagerBindView groupMannagerBindView;
    private int chat_id;
    /**
     * Whether members may add each other as friends; the stop-add-friend switch shows the inverse
     * of this value.
     */
    private boolean canAddFriend;
    /**
     * May be null until MessagesController has the full info. Replaced by didReceivedNotification,
     * and passed as "chat_info" to the sub-screens.
     */
    TLRPC.ChatFull chatFull;
    TLRPC.Chat currentChat;
    public GroupMannagerActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        // Registered here and removed in onFragmentDestroy, so updates reach this screen only
        // while it exists.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.chatInfoDidLoaded);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.chatInfoDidLoaded);
        // Cleared on destroy, so the static flag is true only between initView and destroy of an
        // instance.
        is_open = false;
    }
    @Override
    protected void initView(View mRoot) {
        groupMannagerBindView = new GroupMannagerBindView(this,mRoot);
        is_open = true;
        setBarTitle(LocaleController.formatString("", R.string.group_manger));
    }

    /**
     * Static, so it is shared by all instances: the last initView sets it true and any destroy
     * sets it false.
     */
    public static boolean is_open ;

    @Override
    protected void initEvent() {
        groupMannagerBindView.ll_recentOpera.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                presentFragment(new ChannelAdminLogActivity(currentChat));
            }
        });
        // Switch on means history is visible to new members, which is hidden_prehistory false. The
        // request goes out first, then the cached chatFull is updated so sub-screens opened later
        // see the new value.
        groupMannagerBindView.sv_allow_look_history.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                MessagesController.getInstance().toggleChannelInvitesHistory(chat_id,false);//显示历史消息
                if (chatFull != null) {
                    chatFull.hidden_prehistory = false;
                }
                groupMannagerBindView.sv_allow_look_history.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                MessagesController.getInstance().toggleChannelInvitesHistory(chat_id,true);
                if (chatFull != null) {
                    chatFull.hidden_prehistory = true;
                }
                groupMannagerBindView.sv_allow_look_history.setOpened(false);
            }
        });
        // The switch is inverted: turning it on means "stop adding friends", so canAddFriend
        // becomes false. For example, toggling on sets canAddFriend false, changecanAddFriend
        // opens the switch, and false is sent to the server.
        groupMannagerBindView.sv_group_stop_add_friend.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                canAddFriend = false;
                changecanAddFriend();
                HttpModle.setGroupAddFriend(chat_id,classGuid,canAddFriend,null);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                canAddFriend = true;
                changecanAddFriend();
                HttpModle.setGroupAddFriend(chat_id,classGuid,canAddFriend,null);
            }
        });

        groupMannagerBindView.ll_nosay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("chat_info",chatFull);
                presentFragment(new NoSpeakActivity(bundle));
            }
        });

        groupMannagerBindView.ll_set_mannager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("chat_info",chatFull);
                bundle.putString("title",LocaleController.formatString("",R.string.group_mannager));
                // Type 7 tells SelectContactActivity the selection is for group administrators.
                bundle.putInt("type",7);//datatype 设置群管理员
                presentFragment(new SelectContactActivity(bundle));
            }
        });

        groupMannagerBindView.ll_group_onwer_to_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("chat_info",chatFull);
                bundle.putString("title",LocaleController.formatString("",R.string.group_to_onwer));
                // Type 1 with pageFrom 1 is the pair onEvent checks, and isSingle limits the pick
                // to one contact. Together they route the chosen member back here as the new
                // owner.
                bundle.putInt("type",1);
                bundle.putInt("pageFrom",1);
                bundle.putBoolean("isSingle",true);
                presentFragment(new SelectContactActivity(bundle));
            }
        });

        // The setting goes to the server as the string "1" for on and "0" for off. The switch is
        // set locally without waiting for a reply.
        groupMannagerBindView.sv_group_inv_confirm.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                groupMannagerBindView.sv_group_inv_confirm.setOpened(true);
                HttpModle.setgroup_inv_confirm(classGuid,chat_id,"1",null);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                groupMannagerBindView.sv_group_inv_confirm.setOpened(false);
                HttpModle.setgroup_inv_confirm(classGuid,chat_id,"0",null);
            }
        });
        groupMannagerBindView.ll_group_join_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("chat_id", chat_id);
                presentFragment(new GroupJoinCheckActivity(bundle));
            }
        });

        groupMannagerBindView.ll_stop_rp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("chat_info",chatFull);
                presentFragment(new BanGetRpActivity(bundle));
            }
        });
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.chatInfoDidLoaded) {
            // Each loaded ChatFull is broadcast; any whose id differs from this screen's chat_id
            // is ignored. Only the field is replaced, and the switches keep the state set earlier.
            TLRPC.ChatFull chatFull = (TLRPC.ChatFull) args[0];
            if (chatFull.id != chat_id) return;
            this.chatFull = chatFull;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The "chat_id" and "canAddFriend" arguments are required in practice. A missing int reads
        // as 0 and a missing boolean as false.
        chat_id = savedInstanceState.getInt("chat_id");
        canAddFriend = savedInstanceState.getBoolean("canAddFriend");
        currentChat =  MessagesController.getInstance().getChat(chat_id);
        chatFull = MessagesController.getInstance().getChatFull(chat_id);
        if (chatFull != null) {
            // hidden_prehistory true means history is hidden, so the switch is opened with the
            // negated value.
            groupMannagerBindView.sv_allow_look_history.setOpened(!chatFull.hidden_prehistory);//这里需要反一反
        }
        // Appointing admins and transferring ownership are only offered to the group creator.
        if (!JudgeUtils.isCreator(chat_id)) {
            groupMannagerBindView.ll_set_mannager.setVisibility(View.GONE);
            groupMannagerBindView.ll_group_onwer_to_other.setVisibility(View.GONE);
        }
        changecanAddFriend();
        // The switch starts from its default and is set only when the server answers. true means
        // verification is on. On failure the switch keeps its current state.
        HttpModle.checkChatNeedVerify(classGuid, chat_id, null, new HttpModle.OncheckChatNeedVerifyListener() {
            @Override
            public void onResult(boolean needVerify) {//true 开
                groupMannagerBindView.sv_group_inv_confirm.setOpened(needVerify);
            }

            @Override
            public void onFail() {

            }
        });
        // Rows for history visibility, recent actions, red-packet restriction and stop-add-friend
        // are hidden unless three things hold: the chat is cached, the user is an admin or
        // creator, and the chat is a megagroup.
        if (currentChat == null || !JudgeUtils.isAdminOrCreator(chat_id) || !currentChat.megagroup) {
            groupMannagerBindView.ll_allow_look_history.setVisibility(View.GONE);
            groupMannagerBindView.ll_recentOpera.setVisibility(View.GONE);//超级群可以看一下操作
            groupMannagerBindView.ll_stop_rp.setVisibility(View.GONE);//只有超级群能看到这个
            groupMannagerBindView.ll_group_stop_add_friend.setVisibility(View.GONE);
        }
    }

    /**
     * Maps canAddFriend onto the switch inversely: canAddFriend true leaves the switch closed,
     * false opens it.
     */
    private void changecanAddFriend() {//TRUE  值为 关
        groupMannagerBindView.sv_group_stop_add_friend.setOpened(!canAddFriend);//这里需要反一反
    }

    /**
     * EventBus calls this on the main thread. Only events with type 1 and page 1, the values set
     * by the owner-transfer row, are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SelectContactsBean event) {
        if (event.getType()==1 && event.getPage()==1) {
            // Acts only when exactly one contact was chosen; an empty, null or multi-item list is
            // ignored.
            if (event.getList()!=null && event.getList().size()==1) {
                final TLRPC.User user = MessagesController.getInstance().getUser(event.getList().get(0));
                final LoadingDialogUtils utils = new LoadingDialogUtils(mContext);
                utils.message(UserObject.getUserName(user) +LocaleController.formatString("",R.string.group_tobe_onwer));
                utils.listener(new LoadingDialogUtils.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        LoadingDialogUtils.showNoText(mContext);
                        // On success, GroupChange is posted for chat_id. Then the selection
                        // screen, if given, and this screen are both closed. On failure only the
                        // loading dialog is dismissed and both screens stay open.
                        HttpModle.groupOnwerToUser(classGuid, chat_id, user.id, new OnResultListener() {
                            @Override
                            public void onSuccess(String result) {
                                LoadingDialogUtils.dismissDialog_ios();
                                EventBusUtils.post(new GroupChange(chat_id));
                                if (event.getBaseFragment()!=null) {
                                    event.getBaseFragment().finishFragment(false);
                                }
                                finishFragment(false);
                            }
                            @Override
                            public void onFailure(String msg, int errorId) {
                                LoadingDialogUtils.dismissDialog_ios();
                            }
                        });

                    }
                });
                utils.show();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_groupmannager;
    }
}
