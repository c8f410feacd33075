/*
 * Shows a group's detail screen with its photo, title, member count, a horizontal strip of leading
 * members and entries whose visibility depends on the viewer's role. initData reads chat_id,
 * registers three NotificationCenter observers and calls load, which requests the full chat from
 * MessagesController and fetches the add-friend flag over HTTP. The full chat comes back through
 * chatInfoDidLoaded: didReceivedNotification stores it in chatFull and calls updateData, which
 * refreshes the header, the visibility of the entries and the member adapter. EventBus handlers
 * for group changes, ChatFull objects and contact selections either reload or start the owner
 * handover prompt. The static getMembers and canAddFriends helpers order members and decide
 * whether a member's profile offers adding a friend.
 */
package org.telegram.ui.ui_v3.user_or_group_deatil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.SwitchView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.Toasts;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.GroupChange;
import im.kexin.app.messenger.bean.SelectContactsBean;
import im.kexin.app.messenger.utils.ImageByteData;
import im.kexin.app.messenger.utils.JudgeUtils;
import im.kexin.app.messenger.utils.NoDoubleClickListener;
import im.kexin.app.messenger.utils.PinyinUtils;
import im.kexin.app.messenger.utils.http.HttpModle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatObject;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.Utilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.GroupMemberAdapter;
import org.telegram.ui.AddressBookActivity;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.GroupInviteActivity;
import org.telegram.ui.SetAdminsActivity;
import org.telegram.ui.ui_v3.ApplyContactsActivity;
import org.telegram.ui.ui_v3.EditGroupInfoActivity;
import org.telegram.ui.ui_v3.NoSpeakActivity;
import org.telegram.ui.ui_v3.QRCodeActivity;
import org.telegram.ui.ui_v3.report.ReportActivity;
import org.telegram.ui.ui_v3.report.SelectContactActivity;
import org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil.UserDeatilNewActivity;

import utils.Utility;

public class GroupDeatilActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {


    public static final boolean repelaceGroupOnwer = false;

    //开启全员禁言功能

    private static final boolean canNoSpeak = true;

    /**
     * Wraps the views shared with the user detail layout (QR code, admin settings, mute, report,
     * delete or leave, notification settings). Text and visibility are adjusted here per group
     * role.
     */
    UserOrGroupBindViews bindViews;
    TextView tv_title;
    CircleTextView iv_header;
    TextView tv_count_num;
    RecyclerView recyclerView;
    LinearLayout ll_group_info;//基本资料

    ImageView iv_header_go;

    /**
     * Id of the group shown, read from the "chat_id" bundle key in initData. It is used as the key
     * for every MessagesController and HTTP call and to filter notifications.
     */
    public int chat_id;


    /**
     * Cached chat record, reloaded from MessagesController on every updateData call. It stays null
     * until the chat is known locally.
     */
    private TLRPC.Chat currentChat;
    /**
     * Whether plain members may add each other as friends. It is set from the HTTP response in
     * getCanAddFriend or by the switch, and shown inverted on the switch by changecanAddFriend.
     */
    private boolean canAddFriend;

    public GroupDeatilActivity(Bundle bundle) {
        super(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_deatil;
    }

    /**
     * Binds the views and sets fixed texts. Role-dependent visibility is applied later in
     * setViewVisible and updateData, because the role is only known once chat data is loaded.
     */
    @Override
    protected void initView(View rootView) {
        setBarTitle(LocaleController.formatString("", R.string.EventLogFilterGroupInfo));
        bindViews = new UserOrGroupBindViews(this, getFragmentView());
        bindViews.tv_mark_or_qrcode.setText(LocaleController.formatString("", R.string.group_qr_code));
        iv_header_go = (ImageView) rootView.findViewById(R.id.iv_header_go);
        iv_header_go.setVisibility(View.GONE);
        ll_can_add_friend_value= (SwitchView) rootView.findViewById(R.id.ll_can_add_friend_value);
        ll_can_add_friend= (LinearLayout) rootView.findViewById(R.id.ll_can_add_friend);
        bindViews.iv_mark_or_qrcode.setVisibility(View.VISIBLE);
        bindViews.tv_share_or_mannager.setText(LocaleController.formatString("", R.string.SetAdmins));
        if (canNoSpeak) {
            bindViews.tv_commongroup_nosay.setText(LocaleController.formatString("", R.string.no_say));
            bindViews.ll_commongroup_nosay_value.setVisibility(View.GONE);//默认关闭全员禁言
        }
        // The add-to-blacklist entry from the shared layout is always hidden for groups.
        bindViews.tv_add_balck.setVisibility(View.GONE);
        bindViews.tv_report.setText(LocaleController.formatString("", R.string.user_report_group));

        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        iv_header = (CircleTextView) rootView.findViewById(com.velnetor.walletlib.R.id.iv_header);
        tv_count_num = (TextView) rootView.findViewById(R.id.tv_count_num);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Members scroll in a single horizontal row; setAdapter limits how many go into it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        ll_group_info = (LinearLayout) rootView.findViewById(R.id.ll_group_info);
        ll_all_member = (LinearLayout) rootView.findViewById(R.id.ll_all_member);

    }

    /**
     * The title-bar right icon is only set for the creator in updateData. Tapping it opens the
     * group invite screen for this chat.
     */
    @Override
    public void onRightClick(View iv_right) {
        presentFragment(new GroupInviteActivity(chat_id));
    }

    /**
     * Full chat info with the participant list, null until the first chatInfoDidLoaded for this
     * chat_id arrives. The click handlers below check it before use or pass it on as it is.
     */
    TLRPC.ChatFull chatFull;
    LinearLayout ll_all_member;
    GroupMemberAdapter adapter;
    LinearLayout ll_can_add_friend;
    SwitchView ll_can_add_friend_value;

    /**
     * Wires every click handler. Most of them open another fragment and pass chat_id and/or the
     * serialized chatFull.
     */
    @Override
    protected void initEvent() {
        ll_can_add_friend_value.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            // The switch's open state means friend adding is blocked. Turning it on therefore sets
            // canAddFriend to false before syncing the switch and sending the new value to the
            // server without a result listener.
            @Override
            public void toggleToOn(SwitchView view) {
                canAddFriend=false;
                changecanAddFriend();
                HttpModle.setGroupAddFriend(chat_id, classGuid, canAddFriend, null);
            }

            // Mirror of toggleToOn: turning the switch off allows friend adding, so canAddFriend
            // becomes true.
            @Override
            public void toggleToOff(SwitchView view) {
                canAddFriend=true;
                changecanAddFriend();
                HttpModle.setGroupAddFriend(chat_id, classGuid, canAddFriend, null);
            }
        });

        iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The large photo opens only if the chat has a photo with a big-size location;
                // otherwise the tap does nothing.
                if (currentChat != null && currentChat.photo != null && currentChat.photo.photo_big != null) {
                    ImageByteData.openBigPhoto(getParentActivity(), currentChat.photo.photo_big, iv_header, chat_id, true);
                }
            }
        });
        ll_group_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only admins or the creator can open the editor; for other members the tap on
                // basic info is ignored.
                if (JudgeUtils.isAdminOrCreator(chat_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("chat_id", chat_id);
                    presentFragment(new EditGroupInfoActivity(bundle));
                }

            }
        });
        // The QR code entry, visible only to the creator per setViewVisible, opens QRCodeActivity
        // for this chat_id.
        bindViews.ll_mark_or_qrcode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("chat_id", chat_id);
                presentFragment(new QRCodeActivity(bundle));
            }
        });
        bindViews.ll_share_or_mannager.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("chat_id", chat_id);
                SetAdminsActivity activity = new SetAdminsActivity(bundle);
                // SetAdminsActivity receives the current chatFull, which may still be null if chat
                // info has not loaded yet.
                activity.setChatInfo(chatFull);
                presentFragment(activity);
            }
        });
        bindViews.ll_commongroup_nosay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                // The mute screen gets the whole chatFull instead of chat_id.
                bundle.putSerializable("chat_info", chatFull);
                presentFragment(new NoSpeakActivity(bundle));
            }
        });
        bindViews.tv_report.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("chat_id", chat_id);
                // The report screen reads the group title from currentChat along with the
                // serialized chatFull.
                bundle.putString("title", currentChat.title);
                bundle.putSerializable("chat_info", chatFull);
                presentFragment(new ReportActivity(bundle));
            }
        });
        bindViews.ll_del_or_quitdel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A creator cannot act before participants are loaded, because the next check
                // needs the member count.
                if (JudgeUtils.isCreator(chat_id) && (chatFull == null || chatFull.participants == null)) {
                    return;
                }
                // A creator with other members is asked to hand over ownership first. For example,
                // with 3 participants this opens a single-select picker of type 1, whose choice
                // returns through onEvent(SelectContactsBean). A creator who is the only
                // participant, and every non-creator, go straight to the leave dialog.
                if (JudgeUtils.isCreator(chat_id) && chatFull.participants.participants.size() > 1) {
                    LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(mContext);
                    loadingDialogUtils.message(LocaleController.formatString("", R.string.group_onwer_to_onwer));
                    loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                        @Override
                        public void onConfirm() {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("chat_info", chatFull);
                            bundle.putString("title", LocaleController.formatString("", R.string.group_to_onwer));
                            bundle.putInt("type", 1);
                            bundle.putBoolean("isSingle", true);
                            presentFragment(new SelectContactActivity(bundle));
                        }
                    });
                    loadingDialogUtils.show();
                } else {
                    leaveChatPressed();
                }
            }
        });
        ll_all_member.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The full member list opens only when at least one participant is loaded. It uses
                // picker type 4 in non-selecting mode and forwards canAddFriend so member profiles
                // can offer friend adding.
                if (chatFull != null && chatFull.participants != null && chatFull.participants.participants.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chat_info", chatFull);
                    bundle.putBoolean("is_select", false);
                    bundle.putString("title", currentChat.title);
                    bundle.putInt("type", 4);
                    bundle.putBoolean("canShowAddFriend", canAddFriend);
                    presentFragment(new SelectContactActivity(bundle));
                }
            }
        });
    }


    /**
     * Handles the result of the type-1 handover picker started from the delete or leave entry. It
     * acts only when exactly one user was chosen, names that user in a confirmation dialog, and on
     * confirm only displays a fixed toast text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectContactsBean selectContactsBean) {
        if (selectContactsBean.getType() == 1 && selectContactsBean.getList() != null && selectContactsBean.getList().size() == 1) {
            TLRPC.User user = MessagesController.getInstance().getUser(selectContactsBean.getList().get(0));
            LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(mContext);
            loadingDialogUtils.message(UserObject.getUserName(user) + LocaleController.formatString("", R.string.group_tobe_onwer));
            loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                @Override
                public void onConfirm() {
                    Toasts.show(mContext, "暂时无法移交群主身份");
                }
            });
            loadingDialogUtils.show();
        }
    }

    /**
     * Builds the leave confirmation. The positive button calls kickUser(0), which removes the
     * current user from the chat and closes this fragment.
     */
    private void leaveChatPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
        // Broadcast channels that are not megagroups get the channel wording; groups and
        // megagroups get the delete-and-exit wording.
        if (ChatObject.isChannel(chat_id) && !currentChat.megagroup) {
            builder.setMessage(ChatObject.isChannel(chat_id) ? LocaleController.getString("ChannelLeaveAlert", R.string.ChannelLeaveAlert) : LocaleController.getString("AreYouSureDeleteAndExit", R.string.AreYouSureDeleteAndExit));
        } else {
            builder.setMessage(LocaleController.getString("AreYouSureDeleteAndExit", R.string.AreYouSureDeleteAndExit));
        }
        builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
        builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                kickUser(0);
            }
        });
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
        showDialog(builder.create());
    }

    /**
     * A nonzero uid removes that user from the chat. Zero means the current user is leaving, which
     * also closes open chats and this fragment.
     */
    private void kickUser(int uid) {
        if (uid != 0) {
            MessagesController.getInstance().deleteUserFromChat(chat_id, MessagesController.getInstance().getUser(uid), chatFull);
        } else {
            // Detaches from closeChats before posting it, so this fragment is not notified of its
            // own broadcast.
            NotificationCenter.getInstance().removeObserver(this, NotificationCenter.closeChats);
            if (AndroidUtilities.isTablet()) {
                // On tablets the close notification carries the dialog id, which is the negated
                // chat_id for groups; it is the same form matched in didReceivedNotification.
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.closeChats, -(long) chat_id);
            } else {
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.closeChats);
            }
            // The leave is sent as a deletion of the client's own user from the chat, passing the
            // current chatFull.
            MessagesController.getInstance().deleteUserFromChat(chat_id, MessagesController.getInstance().getUser(UserConfig.getClientUserId()), chatFull);
            finishFragment();
        }
    }


    /**
     * Observers must be registered before load so that the chatInfoDidLoaded reply is caught.
     * updateData runs right away with chatFull still null, so at first the member strip shows no
     * members (admins see only the add cell) until that reply arrives.
     */
    @Override
    protected void initData(Bundle bundle) {
        this.chat_id = bundle.getInt("chat_id");

        NotificationCenter.getInstance().addObserver(this, NotificationCenter.didReceivedNewMessages);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.chatInfoDidLoaded);

        NotificationCenter.getInstance().addObserver(this, NotificationCenter.updateInterfaces);
        load();
        updateData();
    }

    /**
     * Reloads only when the changed group is this one. The reload is delayed 300 ms on a Handler
     * built on the main thread, as the MAIN thread mode guarantees.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupChange groupChange) {
        if (chat_id == groupChange.getId()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    load();
                }
            }, 300);
        }
    }

    /**
     * Any ChatFull event reloads this screen, whatever chat it belongs to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TLRPC.ChatFull chatFull) {
        load();
    }


    /**
     * Both requests are asynchronous. loadFullChat answers through chatInfoDidLoaded, and the
     * add-friend flag answers through the listener in getCanAddFriend.
     */
    private void load() {
        MessagesController.getInstance().loadFullChat(chat_id, classGuid, true);
        getCanAddFriend();
    }

    /**
     * Reads the add-friend flag for this group from the server and syncs the switch. On failure
     * nothing changes, so canAddFriend keeps its previous value (false on a fresh screen).
     */
    private void getCanAddFriend() {
        HttpModle.getGroupAddFriend(chat_id, classGuid, new OnResultListener() {
            @Override
            public void onSuccess(String response) {
                JSONObject object = JSON.parseObject(response);
                // Only a value of exactly 1 allows friend adding; a missing key reads as 0 and so
                // gives false.
                int is_add_friend = object.getIntValue("is_add_friend");
                if(is_add_friend==1){
                    canAddFriend=true;
                }else{
                    canAddFriend=false;
                }
                changecanAddFriend();
            }

            @Override
            public void onFailure(String message, int code) {

            }
        });
    }

    /**
     * Decides whether the profile of member userId may offer adding a friend. For example, chatId
     * 0 (not a group) returns true; a group whose full info is not cached returns false; a viewer
     * who is admin or creator, or a target who is admin or creator, returns true; otherwise the
     * group flag can decides.
     */
    public static boolean canAddFriends(int chatId, boolean can,int userId){
        if(chatId==0){
            //不是群聊
            return true;
        }
        if(MessagesController.getInstance().getChatFull(chatId)==null){
            return false;
        }
        if(JudgeUtils.isAdminOrCreator(chatId)){
            //群主和管理员
            return true;
        }
        if(JudgeUtils.isAdminOrCreator(chatId,userId)){
            //看的对象是群主和管理员
            return true;
        }
        return can;
    }

    /**
     * Inverts the flag for display: canAddFriend true leaves the switch closed, false opens it,
     * matching the toggle handlers.
     */
    private void changecanAddFriend() {
        ll_can_add_friend_value.setOpened(!canAddFriend);
    }

    /**
     * Refreshes everything that depends on currentChat and the viewer's role, then visibility and
     * the member strip. It runs on start and after every chatInfoDidLoaded for this chat.
     */
    private void updateData() {
        currentChat = MessagesController.getInstance().getChat(chat_id);
        // The count shows "0" first, so a chat that is not cached yet still gets a valid label; it
        // is overwritten once currentChat exists.
        tv_count_num.setText(LocaleController.formatString("look_all_group_person", R.string.look_all_group_person, "0"));
        if (currentChat != null) {
            tv_count_num.setText(LocaleController.formatString("look_all_group_person", R.string.look_all_group_person, currentChat.participants_count + ""));
            iv_header.setTextSize(Utility.sp2px(iv_header.getContext(), 15));
            iv_header.setTextColor(iv_header.getResources().getColor(R.color.white));
            new ImageByteData().loadImage(iv_header, currentChat);
            tv_title.setText(currentChat.title);
            if (JudgeUtils.isCreator(chat_id)) {
                bindViews.tv_del_or_quitdel.setText(LocaleController.formatString("DeleteChat", R.string.DeleteChat));
            } else {
                bindViews.tv_del_or_quitdel.setText(LocaleController.formatString("LeaveMegaMenu", R.string.LeaveMegaMenu));
            }
            // Only the creator gets the share icon (which opens the invite screen through
            // onRightClick) and the add-friend switch row; everyone else has the right button
            // hidden.
            if (JudgeUtils.isCreator(chat_id)) {
                setRightImage(R.attr.kx_titleBarRightShareSrc);
                ll_can_add_friend.setVisibility(View.VISIBLE);//群主可见
            } else {
                base_hideRight();
            }
            // If the user has already left the group, a dialog with no cancel button is shown, and
            // closing it closes this screen.
            if (ChatObject.isLeftFromChat(currentChat)) {
                LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(mContext);
                loadingDialogUtils.message(LocaleController.formatString("", R.string.YouLeft));
                loadingDialogUtils.showCancle(false);
                loadingDialogUtils.disMissListener(new LoadingDialogUtils.OnDisMissListener() {
                    @Override
                    public void ondismiss() {
                        finishFragment();
                    }
                });
                loadingDialogUtils.show();
            }
        }
        setViewVisible();

        setAdapter();

    }

    /**
     * Size of the member strip: admins and the creator get 4 members plus an add-member cell,
     * others get 5 members, so both show five cells.
     */
    private int getMax() {
        if (JudgeUtils.isAdminOrCreator(chat_id)) {
            return 4;
        } else {
            return 5;
        }
    }

    /**
     * Backing list of the adapter; it is created once and refilled in place so the adapter keeps
     * the same reference. A null entry stands for the add-member cell.
     */
    private List<TLRPC.ChatParticipant> list;

    /**
     * Fills the strip from getMembers (creator, then admins, then others by name) up to getMax.
     * For example, an admin in a 10-member group gets 4 members plus a trailing null.
     */
    private void setAdapter() {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
        List<TLRPC.ChatParticipant> participants = getMembers(chatFull);
        for (int i = 0; i < participants.size(); i++) {
            list.add(participants.get(i));
            // The size check runs after each add, so the loop stops once the limit is reached, and
            // an empty member list leaves the loop without any entry.
            if (list.size() >= getMax()) {
                break;
            }
        }
        // The add-member cell is appended after the limit, so it always comes last for admins and
        // the creator.
        if (JudgeUtils.isAdminOrCreator(chat_id)) {
            iv_header_go.setVisibility(View.VISIBLE);
            list.add(null);
        }
        // The adapter and its click listener are built once; later calls just notify it that the
        // shared list changed.
        if (adapter == null) {
            adapter = new GroupMemberAdapter(R.layout.item_group_member, list);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A null entry is the add-member cell. Tapping yourself opens a chat with your
                    // own user id; tapping anyone else opens their profile with friend adding
                    // decided by canAddFriends.
                    if (list.get(position) == null) {
                        openAddMember();
                    } else {
                        if (ApplicationLoader.isSelf(list.get(position).user_id)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("user_id", list.get(position).user_id);
                            presentFragment(new ChatActivity(bundle));
                        } else {
                            TLRPC.User user = MessagesController.getInstance().getUser(list.get(position).user_id);
                            Bundle bundle = ApplyContactsActivity.initBundle(ApplyContactsActivity.ADD_TYPE_GROUP, user.id, user.phone);
                            bundle.putBoolean("canShowAddFriend", canAddFriends(chat_id,canAddFriend,user.id));
                            bundle.putBoolean("isFromSearch", true);
                            bundle.putInt("look_mode", UserDeatilNewActivity.look_mode_from_group);
                            presentFragment(new UserDeatilActivity(bundle));

                        }
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * All three role entries are hidden first and then shown again by role, so repeated calls
     * after a role change leave no stale entries. The creator gets the QR code and admin settings;
     * admins and the creator get mute.
     */
    private void setViewVisible() {
        bindViews.ll_mark_or_qrcode.setVisibility(View.GONE);
        bindViews.ll_share_or_mannager.setVisibility(View.GONE);
        bindViews.ll_commongroup_nosay.setVisibility(View.GONE);
        if (JudgeUtils.isCreator(chat_id)) {
            bindViews.ll_mark_or_qrcode.setVisibility(View.VISIBLE);
            bindViews.ll_share_or_mannager.setVisibility(View.VISIBLE);
        }
        if (JudgeUtils.isAdminOrCreator(chat_id)) {
            bindViews.ll_commongroup_nosay.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        bindViews.onResume();
    }

    /**
     * Dispatches the three registered notifications: updateInterfaces rebuilds the strip,
     * chatInfoDidLoaded stores and applies full info for this chat, and new messages reload on
     * membership changes.
     */
    @Override
    public void didReceivedNotification(int i, Object... objects) {
        if (i == NotificationCenter.updateInterfaces) {
            setAdapter();
        } else if (i == NotificationCenter.chatInfoDidLoaded) {
            TLRPC.ChatFull chatFull = (TLRPC.ChatFull) objects[0];

            // chatInfoDidLoaded fires for every chat, so only info whose id matches chat_id is
            // kept.
            if (chatFull.id == chat_id) {
                this.chatFull = chatFull;
                // For the creator, an invite link is exported when the loaded info has none or an
                // empty one. The result is written into chatFull when the request succeeds, after
                // updateData has already run.
                if (JudgeUtils.isCreator(chat_id)) {
                    if (this.chatFull.exported_invite == null || TextUtils.isEmpty(this.chatFull.exported_invite.link)) {
                        MessagesController.getInstance().exportChatInvite(chat_id, new MessagesController.OnGetChatInviteListener() {
                            @Override
                            public void onSuccess(TLRPC.TL_chatInviteExported invite) {
                                GroupDeatilActivity.this.chatFull.exported_invite = invite;
                            }
                        });
                    }
                }
                updateData();
                bindViews.initNotifySetting(chatFull.notify_settings);
            }
        } else if (i == NotificationCenter.didReceivedNewMessages) {
            // objects[0] is the dialog id, and a group's dialog id is the negated chat id; for
            // example, chat 42 arrives as -42.
            if ((long) (objects[0]) == -chat_id) {
                UserConfig.getClientUserId();
                ArrayList<MessageObject> messArr = (ArrayList<MessageObject>) objects[1];
                for (int a = 0; a < messArr.size(); a++) {
                    MessageObject messageObject = messArr.get(a);
                    // Only add-user and delete-user service messages trigger a reload, and only
                    // once the chat is cached; a batch with several such messages calls load once
                    // per message.
                    if (currentChat != null && (messageObject.messageOwner.action instanceof TLRPC.TL_messageActionChatDeleteUser || messageObject.messageOwner.action instanceof TLRPC.TL_messageActionChatAddUser)) {
                        load();
                    }
                }
            }
        }
    }

    /**
     * Unregisters the three observers added in initData.
     */
    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.didReceivedNewMessages);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.chatInfoDidLoaded);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.updateInterfaces);
    }

    /**
     * Opens the contact picker so a user can be added to this group; the chosen user is passed to
     * addUserToChat.
     */
    private void openAddMember() {
        Bundle args = new Bundle();
        args.putBoolean("onlyUsers", true);
        args.putBoolean("destroyAfterSelect", true);
        args.putBoolean("returnAsResult", true);
        args.putBoolean("needForwardCount", !ChatObject.isChannel(currentChat));
        // For a positive chat id the picker gets an add-to-group prompt, and it receives the chat
        // id only when the group allows adding via link.
        if (chat_id > 0) {
            if (ChatObject.canAddViaLink(currentChat)) {
                args.putInt("chat_id", currentChat.id);
            }
            args.putString("selectAlertString", LocaleController.getString("AddToTheGroup", R.string.AddToTheGroup));
        }
        AddressBookActivity fragment = new AddressBookActivity(args);
        fragment.setDelegate(new AddressBookActivity.ContactsActivityDelegate() {
            @Override
            public void didSelectContact(List<TLRPC.User> users, final TLRPC.User user, String param, AddressBookActivity activity) {
                // param, when present, is parsed as the number of messages to forward to the new
                // member; without it 0 is passed.
                MessagesController.getInstance().addUserToChat(chat_id, user, chatFull, param != null ? Utilities.parseInt(param) : 0, null, GroupDeatilActivity.this);
            }
        });
        // Current members go into the picker's ignore map, keyed by user id with null values;
        // nothing is set if participants are not loaded.
        if (chatFull != null && chatFull.participants != null) {
            HashMap<Integer, TLRPC.User> users = new HashMap<>();
            for (int a = 0; a < chatFull.participants.participants.size(); a++) {
                users.put(chatFull.participants.participants.get(a).user_id, null);
            }
            fragment.setIgnoreUsers(users);
        }
        presentFragment(fragment);
    }


    /**
     * Same ordering as the two-argument form with nothing excluded.
     */
    public static List<TLRPC.ChatParticipant> getMembers(TLRPC.ChatFull chatFull) {
        return getMembers(chatFull, null);
    }

    /**
     * Returns participants ordered as creator, then admins in list order, then the rest sorted by
     * name through PinyinUtils. For example, [C, A(admin), X(creator), B] becomes [X, A, then B
     * and C by name]. Ids in excu are dropped from admins and others, but the creator is always
     * kept. Missing info gives an empty list.
     */
    public static List<TLRPC.ChatParticipant> getMembers(TLRPC.ChatFull chatFull, List<Integer> excu) {
        List<TLRPC.ChatParticipant> participants = new ArrayList<>();
        if (chatFull != null && chatFull.participants != null && chatFull.participants.participants != null) {
            for (int i = 0; i < chatFull.participants.participants.size(); i++) {
                // Only the first participant that matches as creator is taken.
                if (JudgeUtils.isCreator(chatFull.participants.participants.get(i))) {
                    participants.add(chatFull.participants.participants.get(i));
                    break;
                }
            }
            for (int i = 0; i < chatFull.participants.participants.size(); i++) {
                if (JudgeUtils.isAdmin(chatFull.participants.participants.get(i))) {
                    if (excu != null) {
                        if (!excu.contains(chatFull.participants.participants.get(i).user_id)) {
                            participants.add(chatFull.participants.participants.get(i));
                        }
                    } else {
                        participants.add(chatFull.participants.participants.get(i));
                    }
                }
            }
        } else {
            return participants;
        }
        // Every participant not already picked as creator or admin counts as a normal member; the
        // list check uses equality on the participant objects.
        List<TLRPC.ChatParticipant> normals = new ArrayList<>();
        for (int i = 0; i < chatFull.participants.participants.size(); i++) {
            if (!participants.contains(chatFull.participants.participants.get(i))) {
                if (excu != null) {
                    if (!excu.contains(chatFull.participants.participants.get(i).user_id)) {
                        normals.add(chatFull.participants.participants.get(i));
                    }
                } else {
                    normals.add(chatFull.participants.participants.get(i));
                }
            }
        }
        // Names are resolved from MessagesController's cached users during the sort, then compared
        // by PinyinUtils.compareTo.
        Collections.sort(normals, new Comparator<TLRPC.ChatParticipant>() {
            @Override
            public int compare(TLRPC.ChatParticipant chatParticipant, TLRPC.ChatParticipant t1) {
                TLRPC.User user1 = MessagesController.getInstance().getUser(chatParticipant.user_id);
                TLRPC.User user2 = MessagesController.getInstance().getUser(t1.user_id);
                String name1 = UserObject.getUserName(user1);
                String name2 = UserObject.getUserName(user2);
                return PinyinUtils.compareTo(name1, name2);
            }
        });
        participants.addAll(normals);
        return participants;
    }

}
