/*
 * Runs the detail screen for one group chat. It shows a member preview grid and the group's
 * notice, notification, vibration, pin and background settings, and links to search, media,
 * reporting and leaving or dissolving the group. initData reads chat_id, registers
 * NotificationCenter observers and asks MessagesController to load the full chat. The
 * chatInfoDidLoaded reply stores chatFull and calls updateData, which re-reads the cached chat,
 * sets rows by the user's role and rebuilds the grid in setAdapter. onResume fetches the notice,
 * vibration mode and add-friend permission over HTTP. EventBus events from other screens trigger
 * reloads or the ownership handover.
 */
package org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import ch.ielse.view.SwitchView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.LanguageUtil;
import com.quararia.base.utils.LoadingDialogUtils;
import com.project.zhwlrp.utils.SharedPreferencesUtils;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.GroupChange;
import im.kexin.app.messenger.bean.GroupInfoBean;
import im.kexin.app.messenger.bean.SelectContactsBean;
import im.kexin.app.messenger.utils.ImageSelectTools;
import im.kexin.app.messenger.utils.JudgeUtils;
import im.kexin.app.messenger.utils.NoDoubleClickListener;
import im.kexin.app.messenger.utils.http.HttpModle;

import java.util.ArrayList;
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
import org.telegram.ui.Adapters.GroupMemberAdapter2;
import org.telegram.ui.AddressBookActivity;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.MediaActivity;
import org.telegram.ui.ui_v3.ApplyContactsActivity;
import org.telegram.ui.ui_v3.EditGroupInfoActivity;
import org.telegram.ui.ui_v3.QRCodeActivity;
import org.telegram.ui.ui_v3.SearchActivity;
import org.telegram.ui.ui_v3.ThemeUtils;
import org.telegram.ui.ui_v3.bindviews.GroupDetailBindView;
import org.telegram.ui.ui_v3.report.ReportActivity;
import org.telegram.ui.ui_v3.report.ReportNeedKnowActivity;
import org.telegram.ui.ui_v3.report.SelectContactActivity;
import org.telegram.ui.ui_v3.user_or_group_deatil.GroupDeatilActivity;
import org.telegram.ui.ui_v3.user_or_group_deatil.UserDeatilActivity;
import org.telegram.ui.ui_v3.web.MyWebViewActivity;

import utils.http.HttpModelRP;

/**
 * Implements NotificationCenterDelegate so that chat loads, interface updates, new service
 * messages and close requests reach didReceivedNotification while the observers added in initData
 * are registered.
 */
public class GroupDeatilNewActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Positive group id taken from the "chat_id" argument; screens that expect a dialog id get
     * -chat_id, so group 42 becomes dialog -42.
     */
    private int chat_id;//群聊天id
    /**
     * One list instance is handed to the adapter and is refilled in place by setAdapter, so
     * notifyDataSetChanged sees the new contents. It holds participants first, then Boolean true
     * for the invite tile and, for admins, Boolean false for the more-members tile.
     */
    private List<Object> list;//成员信息
    /**
     * Refreshed from MessagesController's cache on every updateData call; it stays null until the
     * chat is cached, and several handlers use it only after checking chatFull.
     */
    private TLRPC.Chat currentChat; //群信息
    /**
     * Set when chatInfoDidLoaded delivers a matching ChatFull and re-read from the cache in
     * updateData. Its participants list feeds the grid, the leave logic and the ignore list for
     * inviting.
     */
    TLRPC.ChatFull chatFull;//群完整信息
    GroupMemberAdapter2 adapter;//成员适配器
    private GroupDetailBindView groupDetailBindView;//GroupDetailBindView
    /**
     * Notice text from the group-info request in getGroupNotice; it is null until that reply
     * arrives, and the notice row then opens nothing for non-admins.
     */
    private String group_notice;
    /**
     * Filled by getCanAddFriend on each resume and left unchanged if the request fails. It is
     * passed to group management, the member lists and the member detail screen.
     */
    private boolean canAddFriend;//是否可以增加好友

    public GroupDeatilNewActivity(Bundle args) {
        super(args);
    }

    @Override
    public void initDataNull() {
        // Dropping the adapter makes the next setAdapter call build a new one and attach it to the
        // RecyclerView again instead of only notifying the old one.
        adapter = null;
    }

    @Override
    protected void initView(View rootView) {
        groupDetailBindView = new GroupDetailBindView(this, rootView);
        // Five columns, so the ten tiles that setAdapter produces at most fill two full rows.
        groupDetailBindView.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        setBarTitle(LocaleController.formatString("", R.string.chat_deatil_title));
        // These rows start hidden; updateData shows ll_group_photo for megagroup admins and
        // switches llSetShocked and tv_10_height by role, and getGroupNotice decides the upgrade
        // row.
        groupDetailBindView.ll_up_supergroup.setVisibility(View.GONE);//一定要隐藏升级超级群按钮默认
        groupDetailBindView.ll_group_photo.setVisibility(View.GONE);
        groupDetailBindView.llSetShocked.setVisibility(View.GONE);
        groupDetailBindView.tv_10_height.setVisibility(View.GONE);
    }

    /**
     * 事件
     */
    @Override
    protected void initEvent() {
        // The same row gets a second click listener later in this method; setOnClickListener keeps
        // only the last one, so taps end in showZhenType.
        groupDetailBindView.llSetShocked.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });
        //升级超级群
        groupDetailBindView.ll_up_supergroup.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens a web page for the upgrade, with the current app locale as a query value
                // and the group id and type 1 as extra arguments.
                Bundle args = new Bundle();
                args.putString("url", String.format("http://app.example/super?language=%s",
                        LanguageUtil.getCurrentLocale(mContext)));
                args.putInt("chat_id", chat_id);
                args.putInt("type", 1);
                presentFragment(new MyWebViewActivity(args));
            }
        });
        //搜索
        groupDetailBindView.ll_search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_title", LocaleController.formatString("report_chat_content", R.string.report_chat_content));
                bundle.putInt("type", SearchActivity.TYPE_CHAT_CONTENT);
                // Passed as an int dialog id here, while the media screen below receives the same
                // negative value as a long.
                bundle.putInt("dialog_id", -chat_id);
                presentFragment(new SearchActivity(bundle));
            }
        });
        //群媒体
        groupDetailBindView.ll_share_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putLong("dialog_id", -chat_id);
                MediaActivity fragment = new MediaActivity(args);
                presentFragment(fragment);
            }
        });
        //群管理
        groupDetailBindView.ll_group_manger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group management needs the full chat info, so nothing happens until the first
                // chatInfoDidLoaded reply.
                if (chatFull == null) {
                    return;
                }
                Bundle args = new Bundle();
                args.putInt("chat_id", chat_id);
                args.putBoolean("canAddFriend", canAddFriend);
                presentFragment(new GroupMannagerActivity(args));
            }
        });

        //去举报
        groupDetailBindView.ll_go_to_report.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // currentChat.title is read without a check, so the chatFull guard only lets the
                // tap through once chat data has been loaded.
                if (chatFull == null) {
                    return;
                }
                Bundle args = new Bundle();
                args.putInt("chat_id", chat_id);
                args.putString("title", currentChat.title);
                args.putSerializable("chat_info", chatFull);
                presentFragment(new ReportActivity(args));
            }
        });
        //查看全部群成员
        groupDetailBindView.ll_look_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member list screen is only opened when at least one participant is known;
                // type 4 here differs from the type 5 used by the more-members tile in setAdapter.
                if (chatFull == null || chatFull.participants == null || chatFull.participants.participants.size() <= 0) {
                    return;
                }
                Bundle args = new Bundle();
                args.putSerializable("chat_info", chatFull);
                args.putBoolean("is_select", false);
                args.putString("title", currentChat.title);
                args.putInt("type", 4);
                args.putBoolean("canShowAddFriend", canAddFriend);
                presentFragment(new SelectContactActivity(args));
            }
        });
        // Leave or dissolve. A creator whose group still has other members must first hand over
        // ownership; everyone else goes straight to the leave confirmation.
        groupDetailBindView.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The creator path reads participants.size() next, so a creator without a
                // participant list stops here. Non-creators never reach that read, because
                // isCreator short-circuits it.
                if (chatFull == null || (JudgeUtils.isCreator(chat_id) && chatFull.participants == null)) {
                    return;
                }
                // For example, a creator with 3 participants gets the handover prompt, while a
                // creator alone in the group (size 1) dissolves it through leaveChatPressed.
                if (JudgeUtils.isCreator(chat_id) && chatFull.participants.participants.size() > 1) {
                    LoadingDialogUtils utils = new LoadingDialogUtils(mContext);
                    utils.message(LocaleController.formatString("", R.string.group_onwer_to_onwer));
                    utils.listener(new LoadingDialogUtils.OnClickListener() {
                        @Override
                        public void onConfirm() {
                            // Single-selection contact picker of type 1; its choice returns as a
                            // SelectContactsBean event handled by onEvent, which asks for
                            // confirmation and performs the transfer.
                            Bundle args = new Bundle();
                            args.putSerializable("chat_info", chatFull);
                            args.putString("title", LocaleController.formatString("", R.string.group_to_onwer));
                            args.putInt("type", 1);
                            args.putBoolean("isSingle", true);
                            presentFragment(new SelectContactActivity(args));
                        }
                    });
                    utils.show();

                } else {
                    leaveChatPressed();
                }
            }
        });
        //清空聊天记录
        groupDetailBindView.ll_del_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialogUtils utils = new LoadingDialogUtils(mContext);
                utils.message(LocaleController.getString("AreYouSureClearHistory", R.string.AreYouSureClearHistory));
                utils.listener(new LoadingDialogUtils.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        // Deletes the history of dialog -chat_id with mode 1, after the user
                        // confirms.
                        MessagesController.getInstance().deleteDialog(-chat_id, 1);
                    }
                });
                utils.show();
            }
        });

        groupDetailBindView.ll_msg_top_value.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                // The switch is set to whatever pined returns, not to the direction it was
                // toggled, so the shown state follows the pin result.
                groupDetailBindView.ll_msg_top_value.setOpened(UserDeatilNewActivity.pined(0, chat_id));
            }

            @Override
            public void toggleToOff(SwitchView v) {
                groupDetailBindView.ll_msg_top_value.setOpened(UserDeatilNewActivity.pined(0, chat_id));
            }
        });

        groupDetailBindView.llSetShocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showZhenType();
            }
        });

        groupDetailBindView.sv_msg_notify.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                // Notifications on map to value 4 and off to value 0 in setNotifySetting. The same
                // shared-preference key is written for every group, because chat_id is not part of
                // it.
                UserDeatilNewActivity.setNotifySetting(GroupDeatilNewActivity.this, 4, 0, chat_id);
                SharedPreferencesUtils.saveBoolean(context, "isOpenNotify", true);
                groupDetailBindView.sv_msg_notify.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                UserDeatilNewActivity.setNotifySetting(GroupDeatilNewActivity.this, 0, 0, chat_id);
                SharedPreferencesUtils.saveBoolean(context, "isOpenNotify", false);
                groupDetailBindView.sv_msg_notify.setOpened(false);
            }
        });
        groupDetailBindView.ll_group_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR row is always shown by updateData, but the tap only works once an
                // exported invite link exists; chatInfoDidLoaded requests one when it is missing.
                if (chatFull != null && chatFull.exported_invite != null && !TextUtils.isEmpty(chatFull.exported_invite.link)) {
                    Bundle args = new Bundle();
                    args.putInt("chat_id", chat_id);
                    presentFragment(new QRCodeActivity(args));
                }
            }
        });
        groupDetailBindView.ll_group_titles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only admins or the creator can edit the title; for others the edit arrow is
                // INVISIBLE and taps do nothing.
                if (JudgeUtils.isAdminOrCreator(chat_id)) {
                    Bundle args = new Bundle();
                    args.putInt("chat_id", chat_id);
                    presentFragment(new EditGroupInfoActivity(args));
                }
            }
        });
        groupDetailBindView.ll_group_photo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Photo editing (edit_type 3) is limited to megagroups where the user is admin or
                // creator, the same condition under which updateData makes the row visible.
                if (currentChat != null && currentChat.megagroup) {
                    if (JudgeUtils.isAdminOrCreator(chat_id)) {
                        Bundle args = new Bundle();
                        args.putInt("chat_id", chat_id);
                        args.putInt("edit_type", 3);
                        presentFragment(new EditGroupInfoActivity(args));
                    }
                }
            }
        });
        groupDetailBindView.ll_set_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFull == null) {
                    return;
                }
                // edit_type selects what EditGroupInfoActivity edits: 2 for the member's nickname
                // here, 1 for the notice and 3 for the photo elsewhere in this class.
                Bundle args = new Bundle();
                args.putInt("chat_id", chat_id);
                args.putInt("edit_type", 2);
                args.putString("content", "");
                presentFragment(new EditGroupInfoActivity(args));
            }
        });
        //设置聊天背景
        groupDetailBindView.ll_set_chat_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User id 0 means the background is stored for this group and not for a private
                // chat.
                selectImage(mBaseFragment, 0, chat_id);
            }
        });
        //群公告
        groupDetailBindView.ll_group_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Admins get an editor prefilled with the current notice; other members see it
                // read-only, and only when it is non-empty.
                if (JudgeUtils.isAdminOrCreator(chat_id)) {
                    Bundle args = new Bundle();
                    args.putInt("chat_id", chat_id);
                    args.putInt("edit_type", 1);
                    args.putString("content", group_notice);
                    presentFragment(new EditGroupInfoActivity(args));
                } else {
                    if (!TextUtils.isEmpty(group_notice)) {
                        Bundle args = new Bundle();
                        args.putString("title", LocaleController.formatString("group_notify", R.string.group_notify));
                        args.putString("content", group_notice);
                        presentFragment(new ReportNeedKnowActivity(args));
                    }
                }
            }
        });
    }

    /**
     * Shared picker for chat backgrounds, keyed by either a user id or a chat id. Choosing an
     * image stores the returned type through ThemeUtils, and the delete entry restores the default
     * background.
     */
    public static void selectImage(BaseFragment mBaseFragment, int user_id, int chat_id) {
        ImageSelectTools selectTools = new ImageSelectTools(mBaseFragment, true);
        selectTools.setShowDelete(true);
        selectTools.setDelStr(LocaleController.formatString("", R.string.use_default_chat_bg));
        selectTools.setOnImageSelectListener(new ImageSelectTools.OnImageSelectListener() {
            @Override
            public void onSelect(List<String> list, String type) {
                ThemeUtils.setChatBg(user_id, chat_id, type);
            }

            @Override
            public void onClickDelete() {
                ThemeUtils.clearChatBg(user_id, chat_id);
            }
        });
        selectTools.showCamear();
    }

    @Override
    protected void initData(Bundle args) {
        // Shows the vibration mode cached by an earlier getGroupNotice reply. With nothing cached
        // the default -1 matches no branch, so the label keeps its layout text until the server
        // answers.
        int shocked = SharedPreferencesUtils.getInt(context, "shockedType", -1);
        if (shocked == 0) {
            groupDetailBindView.tvShockeType.setText(LocaleController.getString(R.string.text_sound_vibrator));
        } else if (shocked == 1) {
            groupDetailBindView.tvShockeType.setText(LocaleController.getString(R.string.Vibrator));
        } else if (shocked == 2) {
            groupDetailBindView.tvShockeType.setText(LocaleController.getString(R.string.Close));
        }
        // chat_id must be set before load and updateData, which both read it.
        chat_id = args.getInt("chat_id");
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.didReceivedNewMessages);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.chatInfoDidLoaded);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.updateInterfaces);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.closeChats);
        load();
        // Reset before the first updateData so the left-group dialog can appear once on this
        // screen.
        isShow_Once = false;
        // Fills the screen from whatever MessagesController already has cached while the load
        // started above is still running.
        updateData();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Removes the same four observers that initData registered, so no notifications reach a
        // destroyed fragment.
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.didReceivedNewMessages);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.chatInfoDidLoaded);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.updateInterfaces);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.closeChats);
    }

    /**
     * Set once the left-group dialog has been shown or a closeChats notification arrived, so
     * repeated updateData calls do not stack further dialogs.
     */
    private boolean isShow_Once;//只出现一次，用于退出群成功后数据处理

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.updateInterfaces) {
            // Interface updates refresh the display without the left-group check (isAutoExit
            // false). setAdapter then runs a second time after the call inside updateData.
            updateData(false);
            setAdapter();
        } else if (id == NotificationCenter.chatInfoDidLoaded) {
            TLRPC.ChatFull info = (TLRPC.ChatFull) args[0];
            // Loads of other chats also arrive here and are ignored by id.
            if (info.id == chat_id) {
                chatFull = info;
                // When the group has no invite link yet, one is requested. updateData re-reads
                // chatFull from MessagesController, so the new invite is stored there too with
                // putChatFull.
                if (chatFull.exported_invite == null || TextUtils.isEmpty(chatFull.exported_invite.link)) {
                    MessagesController.getInstance().exportChatInvite(chat_id, new MessagesController.OnGetChatInviteListener() {
                        @Override
                        public void onSuccess(TLRPC.TL_chatInviteExported tl_chatInviteExported) {
                            chatFull.exported_invite = tl_chatInviteExported;
                            MessagesController.getInstance().putChatFull(chat_id, chatFull);
                        }
                    });
                }
                updateData();
            }
        } else if (id == NotificationCenter.didReceivedNewMessages) {
            // args[0] is the dialog id of the new messages; only this group's dialog (-chat_id) is
            // handled.
            if ((long) args[0] != -chat_id) {
                return;
            }
            int uid = UserConfig.getClientUserId();
            ArrayList<MessageObject> arr = (ArrayList<MessageObject>) args[1];
            for (int i = 0; i < arr.size(); i++) {
                MessageObject obj = arr.get(i);
                // Messages are skipped until chat data has been cached.
                if (currentChat == null) {
                    continue;
                }
                // A member added or removed by a service message changes the participant list, so
                // the full chat is loaded again; its reply arrives through chatInfoDidLoaded.
                if (obj.messageOwner.action instanceof TLRPC.TL_messageActionChatDeleteUser ||
                        obj.messageOwner.action instanceof TLRPC.TL_messageActionChatAddUser) {
                    load();
                }
            }
        } else if (id == NotificationCenter.closeChats) {
            // Marking isShow_Once first keeps updateData from opening the left-group dialog while
            // this screen is being removed.
            isShow_Once = true;
            removeSelfFromStack();
        }
    }

    private void updateData() {
        updateData(true);
    }

    /**
     * isAutoExit controls whether leaving the group is detected and answered with a dialog that
     * closes the screen when it is dismissed.
     */
    private void updateData(boolean isAutoExit) {
        // Both values come from the controller's cache on every call, replacing whatever the
        // fields held before.
        currentChat = MessagesController.getInstance().getChat(chat_id);
        chatFull = MessagesController.getInstance().getChatFull(chat_id);
        if (currentChat != null && currentChat.photo != null) {
            groupDetailBindView.tv_group_photo.setText(LocaleController.getString(R.string.is_setted_str));
        } else {
            groupDetailBindView.tv_group_photo.setText(LocaleController.getString(R.string.no_setted_str));
        }
        if (currentChat != null) {
            if (currentChat.megagroup && JudgeUtils.isAdminOrCreator(currentChat.id)) {
                groupDetailBindView.ll_group_photo.setVisibility(View.VISIBLE);
            }
            groupDetailBindView.tv_group_titles.setText(currentChat.title);
            // Only the first detection shows the dialog; later calls return here before the
            // visibility updates below, which is harmless because the screen is about to close.
            if (isAutoExit && ChatObject.isLeftFromChat(currentChat)) {//已不在群中时提示并关闭页面
                if (isShow_Once) {
                    return;
                }
                isShow_Once = true;
                LoadingDialogUtils utils = new LoadingDialogUtils(mContext);
                utils.message(LocaleController.formatString("", R.string.YouLeft));
                utils.showCancle(false);
                utils.disMissListener(new LoadingDialogUtils.OnDisMissListener() {
                    @Override
                    public void ondismiss() {
                        finishFragment();
                    }
                });
                utils.show();
            }
        }
        // Group management and the title edit arrow are tied to the admin-or-creator role;
        // INVISIBLE keeps the arrow's space in the layout.
        if (JudgeUtils.isAdminOrCreator(chat_id)) {
            groupDetailBindView.iv_group_titles.setVisibility(View.VISIBLE);
            groupDetailBindView.ll_group_manger.setVisibility(View.VISIBLE);
        } else {
            groupDetailBindView.ll_group_manger.setVisibility(View.GONE);
            groupDetailBindView.iv_group_titles.setVisibility(View.INVISIBLE);
        }
        // The creator gets the spacer instead of the vibration row; everyone else sees the
        // vibration row.
        if (JudgeUtils.isCreator(chat_id)) {
            groupDetailBindView.llSetShocked.setVisibility(View.GONE);
            groupDetailBindView.tv_10_height.setVisibility(View.VISIBLE);
        } else {
            groupDetailBindView.llSetShocked.setVisibility(View.VISIBLE);
            groupDetailBindView.tv_10_height.setVisibility(View.GONE);
        }
        if (chatFull != null && (chatFull.exported_invite != null && !TextUtils.isEmpty(chatFull.exported_invite.link))) {
            groupDetailBindView.ll_group_qr_code.setVisibility(View.VISIBLE);
        } else {
            groupDetailBindView.ll_group_qr_code.setVisibility(View.VISIBLE);//常驻
        }
        // Both switches are set from stored state on every refresh. The notify switch waits for
        // chatFull, because getNotifySetting reads its notify_settings, and it treats 0 as off.
        groupDetailBindView.ll_msg_top_value.setOpened(UserDeatilNewActivity.checkPined(0, chat_id));
        if (chatFull != null) {
            groupDetailBindView.sv_msg_notify.setOpened(UserDeatilNewActivity.getNotifySetting(this, chatFull.notify_settings, 0, chat_id) == 0 ? false : true);
        }
        setAdapter();
    }

    /**
     * Admins get one member slot fewer because they get an extra tile: 8 members plus invite and
     * more gives 10, as do 9 members plus invite for others.
     */
    private int getMax() {
        return JudgeUtils.isAdminOrCreator(chat_id) ? 8 : 9;
    }

    private void setAdapter() {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
        // The bar title shows the total member count, even though only the first getMax members
        // are placed in the grid.
        List datas = GroupDeatilActivity.getMembers(chatFull);
        setBarTitle(LocaleController.formatString("", R.string.chat_deatil_title) + "(" + datas.size() + ")");
        // The size check runs after each add. With 20 members and an admin, the loop stops after
        // 8; with 3 members it adds all 3.
        for (int i = 0; i < datas.size(); i++) {
            list.add(datas.get(i));
            if (list.size() >= getMax()) {
                break;
            }
        }
        // The Boolean markers come last in the list; the click handler tells the invite tile
        // (true) from the more-members tile (false) by them.
        list.add(true);
        if (JudgeUtils.isAdminOrCreator(chat_id)) {
            list.add(false);
        }
        if (adapter == null) {
            adapter = new GroupMemberAdapter2(R.layout.item_group_member, list);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes the shared list, which matches the adapter's data
                    // because both use the same instance.
                    Object object = list.get(position);
                    if (object instanceof TLRPC.ChatParticipant) {
                        TLRPC.ChatParticipant info = (TLRPC.ChatParticipant) object;
                        // Tapping yourself opens the chat screen for your own user id instead of a
                        // profile.
                        if (ApplicationLoader.isSelf(info.user_id)) {
                            Bundle args = new Bundle();
                            args.putInt("user_id", info.user_id);
                            presentFragment(new ChatActivity(args));
                        } else {
                            TLRPC.User user = MessagesController.getInstance().getUser(info.user_id);
                            Bundle args = ApplyContactsActivity.initBundle(ApplyContactsActivity.ADD_TYPE_GROUP, user.id, user.phone);
                            // GroupDeatilActivity.canAddFriends combines the group's add-friend
                            // permission with the tapped user's id to decide whether the add
                            // button is shown.
                            args.putBoolean("canShowAddFriend", GroupDeatilActivity.canAddFriends(chat_id, canAddFriend, user.id));
                            args.putBoolean("isFromSearch", true);
                            args.putInt("look_mode", UserDeatilNewActivity.look_mode_from_group);
                            presentFragment(new UserDeatilActivity(args));
                        }
                    } else if (object instanceof Boolean) {
                        if ((Boolean) object) {//邀请成员
                            openAddMember();
                        } else {//更多成员
                            if (chatFull != null && chatFull.participants != null && chatFull.participants.participants.size() > 0) {
                                Bundle args = new Bundle();
                                args.putSerializable("chat_info", chatFull);
                                args.putBoolean("is_select", false);
                                args.putString("title", currentChat.title);
                                args.putInt("type", 5);
                                args.putBoolean("canShowAddFriend", canAddFriend);
                                presentFragment(new SelectContactActivity(args));
                            }
                        }
                    }
                }
            });
            groupDetailBindView.recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectContactsBean event) {
        // Handles only the ownership-handover pick: type 1 with page 0 and exactly one user,
        // matching the picker that the leave row opens for creators.
        if (event.getType() == 1 && event.getPage() == 0 && event.getList() != null && event.getList().size() == 1) {
            final TLRPC.User user = MessagesController.getInstance().getUser(event.getList().get(0));
            LoadingDialogUtils utils = new LoadingDialogUtils(mContext);
            utils.message(UserObject.getUserName(user) + LocaleController.formatString("", R.string.group_tobe_onwer));
            utils.listener(new LoadingDialogUtils.OnClickListener() {
                @Override
                public void onConfirm() {
                    LoadingDialogUtils.showNoText(mContext);
                    // After confirmation a loading dialog is shown and the transfer request is
                    // sent. On success, GroupChange makes this screen reload and the picker
                    // closes; on failure the server message is shown if there is one.
                    HttpModle.groupOnwerToUser(classGuid, chat_id, user.id, new OnResultListener() {
                        @Override
                        public void onSuccess(String json) {
                            LoadingDialogUtils.dismissDialog_ios();
                            EventBusUtils.post(new GroupChange(chat_id));
                            if (event.getBaseFragment() != null) {
                                event.getBaseFragment().finishFragment(false);
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg, int code) {
                            LoadingDialogUtils.dismissDialog_ios();
                            if (!TextUtils.isEmpty(errorMsg)) {
                                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            utils.show();
        }
    }

    /**
     * Opens the contact picker for inviting users and adds the chosen ones to this group through
     * its delegate.
     */
    private void openAddMember() {
        Bundle args = new Bundle();
        args.putBoolean("onlyUsers", true);
        args.putBoolean("destroyAfterSelect", true);
        args.putBoolean("returnAsResult", true);
        // The forward-count option is requested only for groups that are not channels; the
        // picker's param comes back as that count and is parsed to an int, or 0 when absent.
        args.putBoolean("needForwardCount", !ChatObject.isChannel(currentChat));
        args.putBoolean("is_select", true);
        args.putBoolean("is_yaoqing_friends", true);
        args.putBoolean("is_admin_or_create", JudgeUtils.isAdminOrCreator(chat_id));
        if (chat_id > 0) {
            if (ChatObject.canAddViaLink(currentChat)) {
                args.putInt("chat_id", currentChat.id);
            }
            args.putString("selectAlertString", LocaleController.getString("AddToTheGroup", R.string.AddToTheGroup));
        }
        // Written unconditionally after the branch, so the picker always receives this group's id.
        args.putInt("chat_id", chat_id);
        AddressBookActivity fragment = new AddressBookActivity(args);
        fragment.setNeedFinishFragmentAnim(false);
        fragment.setDelegate(new AddressBookActivity.ContactsActivityDelegate() {
            @Override
            public void didSelectContact(List<TLRPC.User> users, TLRPC.User user, String param, AddressBookActivity fragment) {
                if (user != null) {
                    // A single user and a list are handled separately. Megagroups take the whole
                    // list in one addUserToChat call, while basic groups get one call per user.
                    MessagesController.getInstance().addUserToChat(chat_id, user, chatFull, param != null ? Utilities.parseInt(param) : 0, null, null);
                } else if (users != null) {
                    if (currentChat.megagroup) {
                        MessagesController.getInstance().addUserToChat(chat_id, users, chatFull, param != null ? Utilities.parseInt(param) : 0, null, null);
                    } else {
                        for (TLRPC.User u : users) {
                            MessagesController.getInstance().addUserToChat(chat_id, u, chatFull, param != null ? Utilities.parseInt(param) : 0, null, null);
                        }
                    }
                }
                finishFragment();
            }
        });
        // Current participants go in as map keys with null values, so the picker can leave
        // existing members out of the selection.
        if (chatFull != null && chatFull.participants != null) {
            HashMap<Integer, TLRPC.User> users = new HashMap<>();
            for (int a = 0; a < chatFull.participants.participants.size(); a++) {
                users.put(chatFull.participants.participants.get(a).user_id, null);
            }
            fragment.setIgnoreUsers(users);
        }
        presentFragment(fragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupChange event) {
        // Only changes for this group matter; the reload waits 300 ms before load is called.
        if (chat_id == event.getId()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    load();
                }
            }, 300);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TLRPC.ChatFull chatFull) {
        // Any posted ChatFull triggers a reload, whatever its chat id.
        load();
    }

    //加载群完整信息
    private void load() {
        // The result is not returned; it arrives later as the chatInfoDidLoaded notification.
        MessagesController.getInstance().loadFullChat(chat_id, 0, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both server values are fetched again on every resume, so changes made on the edit or
        // management screens show up on return.
        getCanAddFriend();
        getGroupNotice();
    }

    //群公告
    private void getGroupNotice() {
        // One request provides three things: the notice text, the vibration mode and the flag that
        // allows the supergroup upgrade.
        HttpModle.getGroupInfo(classGuid, chat_id, new HttpModle.OnGetGroupInfoListener() {
            @Override
            public void onSuccess(GroupInfoBean entity) {
                if (entity != null) {
                    group_notice = entity.getNotice();
                    groupDetailBindView.tv_group_notify.setText(group_notice);
                    int zhenType = entity.getZhen_notify();//0-声音及震动 1-仅震动 2-关闭
                    // The server value replaces the label set in initData and is cached under
                    // shockedType, which initData reads the next time the screen opens.
                    if (zhenType == 0) {
                        groupDetailBindView.tvShockeType.setText("声音及震动");
                        SharedPreferencesUtils.saveInt(context, "shockedType", 0);
                    } else if (zhenType == 1) {
                        groupDetailBindView.tvShockeType.setText("仅震动");
                        SharedPreferencesUtils.saveInt(context, "shockedType", 1);
                    } else if (zhenType == 2) {
                        groupDetailBindView.tvShockeType.setText("关闭");
                        SharedPreferencesUtils.saveInt(context, "shockedType", 2);
                    }
                    //升级超级群功能显示
                    if (entity.getShow_up_mege() == 1 && currentChat != null && JudgeUtils.isCreator(chat_id) && !currentChat.megagroup) {
                        groupDetailBindView.ll_up_supergroup.setVisibility(View.VISIBLE);
                    } else {
                        groupDetailBindView.ll_up_supergroup.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //群聊天内好友添加
    private void getCanAddFriend() {
        HttpModle.getGroupAddFriend(chat_id, classGuid, new OnResultListener() {
            @Override
            public void onSuccess(String json) {
                // A missing key reads as 0, which leaves adding friends disallowed; only 1 allows
                // it.
                int is_add_friend = JSON.parseObject(json).getIntValue("is_add_friend");
                if (is_add_friend == 1) {
                    canAddFriend = true;
                } else {
                    canAddFriend = false;
                }
            }

            @Override
            public void onFailure(String errorMsg, int code) {

            }
        });
    }

    /**
     * Leave confirmation. Non-megagroup channels get the channel wording and all other chats the
     * delete-and-exit wording; OK runs kickUser(0).
     */
    private void leaveChatPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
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
     * A uid of 0 means the current user leaves. Any other uid removes that member from the group.
     */
    private void kickUser(int uid) {
        if (uid != 0) {
            MessagesController.getInstance().deleteUserFromChat(chat_id, MessagesController.getInstance().getUser(uid), chatFull);
        } else {
            // The observer is removed before closeChats is posted, so this screen does not handle
            // its own notification. On tablets the post carries the dialog id -chat_id.
            NotificationCenter.getInstance().removeObserver(this, NotificationCenter.closeChats);
            if (AndroidUtilities.isTablet()) {
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.closeChats, -(long) chat_id);
            } else {
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.closeChats);
            }
            // A creator dissolves the group through the HTTP endpoint; anyone else deletes
            // themselves from the chat.
            if (JudgeUtils.isCreator(chat_id)) {
                HttpModle.dissGroup(chat_id);
            } else {
                MessagesController.getInstance().deleteUserFromChat(chat_id, MessagesController.getInstance().getUser(UserConfig.getClientUserId()), chatFull);
            }
            finishFragment();
        }
    }

    /**
     * Choice index 0 means sound and vibration, 1 vibration only and 2 off. The label changes at
     * once and the choice is sent with no result listener; the cached shockedType is only updated
     * by the next getGroupNotice reply.
     */
    public void showZhenType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems(new CharSequence[]{
                LocaleController.getString(R.string.text_sound_vibrator),
                LocaleController.getString(R.string.Vibrator),
                LocaleController.getString(R.string.Close)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    groupDetailBindView.tvShockeType.setText(LocaleController.getString(R.string.text_sound_vibrator));
                    HttpModelRP.zhen_notify(classGuid, chat_id, 0, null);
                } else if (which == 1) {
                    groupDetailBindView.tvShockeType.setText(LocaleController.getString(R.string.Vibrator));
                    HttpModelRP.zhen_notify(classGuid, chat_id, 1, null);
                } else if (which == 2) {
                    groupDetailBindView.tvShockeType.setText(LocaleController.getString(R.string.Close));
                    HttpModelRP.zhen_notify(classGuid, chat_id, 2, null);
                }
            }
        });
        builder.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_deatil_new;
    }
}
