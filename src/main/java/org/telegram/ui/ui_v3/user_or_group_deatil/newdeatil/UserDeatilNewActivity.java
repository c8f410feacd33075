/*
 * Shows one user's profile page and the actions on it: chat, share, block, report, delete, accept
 * a request or a group invitation, and pin or mute the dialog. initData reads the launch Bundle,
 * then updateUserData fills the views from the cached TLRPC user, or from the server-side
 * UsersnewBean when no cached user exists. loadFullUser then starts a full-user load, an optional
 * UsersnewBean fetch and a profile-extras request, and their replies re-render the page.
 * initVisible picks which sections appear from friendship and look_mode, and setBlackStatus syncs
 * the block, pin and mute switches from current state. The pin and notification helpers are public
 * static and take a user id or a chat id, so other screens can reuse them.
 */
package org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.alibaba.fastjson.JSON;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.LoadingDialogUtils;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.CommonEventBean;
import im.kexin.app.messenger.bean.FriendApplyBean;
import im.kexin.app.messenger.bean.Model;
import im.kexin.app.messenger.bean.UserInfoBean;
import im.kexin.app.messenger.bean.UsersnewBean;
import im.kexin.app.messenger.utils.ImageByteData;
import im.kexin.app.messenger.utils.NoDoubleClickListener;
import im.kexin.app.messenger.utils.http.HttpModle;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationsController;
import org.telegram.messenger.SecretChatHelper;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.newapi.friend.FriendUtils;
import org.telegram.messenger.newapi.friend.HttpUtils;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.CommonGroupsActivity;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.DialogsActivity;
import org.telegram.ui.MainTabsActivity;
import org.telegram.ui.MediaActivity;
import org.telegram.ui.ProfileNotificationsActivity;
import org.telegram.ui.ui_v3.ApplyContactsActivity;
import org.telegram.ui.ui_v3.GroupAdminActivity;
import org.telegram.ui.ui_v3.GroupAllFragment;
import org.telegram.ui.ui_v3.InputInfoActivity;
import org.telegram.ui.ui_v3.SearchActivity;
import org.telegram.ui.ui_v3.bindviews.UserBindViews;
import org.telegram.ui.ui_v3.report.ReportActivity;
import org.telegram.ui.ui_v3.report.ReportNeedKnowActivity;
import org.telegram.ui.views.pop.BottomListPop;

import utils.Utility;

/**
 * Registers for userInfoDidLoaded, contactsDeleted and encryptedChatCreated in onFragmentCreate
 * and removes them in onFragmentDestroy; didReceivedNotification turns them into a re-render, a
 * stack cleanup or opening a secret chat.
 */
public class UserDeatilNewActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    /**
     * Id of the profiled user, read from the "user_id" argument; every action and lookup on this
     * page keys on it.
     */
    private int user_id;
    /**
     * Group id used only for the group-invitation approval path, together with invite_id and
     * showPass.
     */
    private int chat_id;
    /**
     * Only takes effect together with look_mode == look_mode_GroupInvitation_check; then the pass
     * button approves a group invitation instead of a friend request.
     */
    private boolean showPass;
    private String invite_id;
    /**
     * When false, a non-friend gets showCanNotAdd instead of the add and pass options; defaults to
     * true.
     */
    private boolean canShowAddFriend;//非好友 显示加好友
    private boolean canShowAddBtn;//非好友显示加好友才有效
    /**
     * When true, add() opens ApplyContactsActivity in place of this fragment rather than on top of
     * it.
     */
    private boolean isFromSearch;
    /**
     * Records whether a UsersnewBean came in the arguments, so loadFullUser skips fetching it from
     * the server; it is set once in initData and never updated.
     */
    private boolean had_usersnewBean;
    /**
     * Username shown as the account id; updateUserData masks its first four characters for
     * non-friends.
     */
    private String kexin_id;
    public static final int look_mode_all = 0;//查看所有
    public static final int look_mode_search = 1;//查找添加调用的
    public static final int look_mode_from_group = 2;//从群聊天调用
    public static final int look_mode_new_friend_list = 3;//新朋友中调用
    public static final int look_mode_GroupInvitation_check = 4;//从群邀请页面调用
    public static final int look_mode_other = 5;
    /**
     * One of the look_mode_* constants; it defaults to look_mode_other when the argument is
     * missing and drives initVisible's choice of buttons.
     */
    private int look_mode;
    /**
     * Non-null means the bot has not been started yet: setBlackStatus labels the bot button
     * BotStart, and the bot click sends /start instead of blocking. Both paths set it back to
     * null.
     */
    String botUser;
    TLRPC.User user;
    /**
     * Seeded from MessagesController.blockedUsers in initData, then flipped locally on each block
     * or unblock so the switch and menu follow without reloading.
     */
    boolean userBlocked;
    /**
     * Re-read from MessagesController in updateUserData and setBlackStatus; it stays null until
     * the full user has loaded, so the bio and mute switch fall back to defaults.
     */
    TLRPC.TL_userFull userFull;

    /**
     * Server-side friend record carrying peer names, username, friend flag, source and apply text;
     * used as a fallback or an addition to the TLRPC user.
     */
    private UsersnewBean usersnewBean;
    TextView tv_apply_msg;

    public UserDeatilNewActivity(Bundle arguments) {
        super(arguments);

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_deatil_new;
    }

    UserBindViews userBindViews;


    @Override
    protected void initView(View v) {
        // Binds every view of the layout; the rest of the class assumes userBindViews is set
        // before initData or any click runs.
        userBindViews = new UserBindViews(this, v);
        tv_apply_msg= (TextView) v.findViewById(R.id.tv_apply_msg);
        // Remark row and add-bot-to-group row start hidden; updateUserData and initVisible re-show
        // them only for friends or for bots that allow groups.
        userBindViews.ll_mark.setVisibility(View.GONE);
        userBindViews.ll_add_bot_toGroup.setVisibility(View.GONE);

        setBarTitle(LocaleController.formatString("", R.string.chat_deatil_title));
    }

    @Override
    protected void initEvent() {
        userBindViews.ll_bot.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A bot that has not been started yet is started with /start instead of being
                // blocked.
                if (botUser != null) {
                    botUser = null;
                    if (userBlocked) {
                        MessagesController.getInstance().unblockUser(user_id);
                        userBlocked = false;
                    }
                    SendMessagesHelper.getInstance().sendMessage("/start", user_id, null, null, false, null, null, null);
                    setBlackStatus();
                    finishFragment();
                    return;
                }
                addBlackList();
            }
        });
        // Picks a group and adds this bot to it. The picker returns a Chat whose id is positive,
        // so did = -group.id and chat_id = -(int) did gives back the id, e.g. group.id 77 gives
        // did -77 and chat_id 77.
        userBindViews.ll_add_bot_toGroup.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                TLRPC.User user = MessagesController.getInstance().getUser(user_id);
                if (user == null) {
                    return;
                }
                Bundle args = new Bundle();

                args.putBoolean("isOnlySelect", true);
                args.putString("addToGroupAlertString", LocaleController.formatString("AddToTheGroupTitle", R.string.AddToTheGroupTitle, UserObject.getUserName(user), "%1$s"));
                GroupAdminActivity fragment = new GroupAdminActivity(args);
                fragment.setNeedFinishFragmentAnim(false);
                fragment.setGroupActivityDelegate(new GroupAllFragment.GroupActivityDelegate() {
                    @Override
                    public void didSelectGroup(List<TLRPC.Chat> choosedList, TLRPC.Chat group, String inviteTip) {

                        if (group == null) {
                            return;
                        }

                        long did = -group.id;
                        Bundle args = new Bundle();
                        args.putBoolean("scrollToTopOnResume", true);
                        args.putInt("chat_id", -(int) did);
                        // checkCanOpenChat may refuse the chat; returning here leaves the user in
                        // the picker without adding the bot.
                        boolean canShow = MessagesController.checkCanOpenChat(args, fragment);
                        if (!canShow) {
                            return;
                        }
                        // Detaches this fragment from closeChats before broadcasting it, so only
                        // other open chats react; this page then removes itself after presenting
                        // the chat.
                        NotificationCenter.getInstance().removeObserver(UserDeatilNewActivity.this, NotificationCenter.closeChats);
                        NotificationCenter.getInstance().postNotificationName(NotificationCenter.closeChats);
                        MessagesController.getInstance().addUserToChat((-(int) did), user, null, 0, null, mBaseFragment);
                        presentFragment(new ChatActivity(args), true);
                        removeSelfFromStack();
                    }
                });
                presentFragment(fragment);
            }
        });
        userBindViews.ll_friend_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bio in a reader page only when a non-empty about text has loaded;
                // otherwise the tap does nothing.
                if (userFull != null && !TextUtils.isEmpty(userFull.about)) {
                    Bundle args = new Bundle();
                    args.putString("title", LocaleController.formatString("UserBio", R.string.UserBio));
                    args.putString("content", userFull.about);
                    presentFragment(new ReportNeedKnowActivity(args));
                }
            }
        });
        userBindViews.ll_search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("extra_title", LocaleController.formatString("report_chat_content", R.string.report_chat_content));
                args.putInt("type", SearchActivity.TYPE_CHAT_CONTENT);
                // The user id serves directly as the dialog id, since a private dialog's id equals
                // the user id.
                args.putInt("dialog_id", user_id);
                presentFragment(new SearchActivity(args));
            }
        });
        userBindViews.ll_share_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putLong("dialog_id", user_id);
                MediaActivity fragment = new MediaActivity(args);
                presentFragment(fragment);
            }
        });
        userBindViews.ll_common_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presentFragment(new CommonGroupsActivity(user_id));

            }
        });
        userBindViews.ll_set_chat_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to GroupDeatilNewActivity's image picker with chat id 0, so the
                // background is set for this user's dialog.
                GroupDeatilNewActivity.selectImage(mBaseFragment, user_id, 0);
            }
        });


        userBindViews.ll_pass_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group-invitation mode takes priority over friend approval; after the server
                // confirms, a non-cancelable dialog closes the page only when the user presses
                // confirm.
                if (showPass && look_mode == look_mode_GroupInvitation_check) {
                    HttpModle.passinvite(mBaseFragment, chat_id, invite_id, user_id, new HttpModle.OnPassListener() {
                        @Override
                        public void onSuccess() {
                            LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(mContext);
                            loadingDialogUtils.autoClose(false);
                            loadingDialogUtils.showCancle(false);
                            loadingDialogUtils.message(LocaleController.formatString("", R.string.group_mannager_join_pass_already));
                            loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                                @Override
                                public void onConfirm() {
                                    finishFragment();
                                }
                            });
                            loadingDialogUtils.show();
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                    return;
                }


                // Friend-request approval: on success it posts a FriendApplyBean with the peer uid
                // so list screens can update, then closes. On failure only the loading dialog goes
                // away.
                if (usersnewBean != null) {
                    LoadingDialogUtils.showNoText(mContext);
                    FriendUtils.passFriend(usersnewBean, "", new HttpUtils.OnHttpResultListener() {
                        @Override
                        public void onSuccess(int requestCode, Object response, int resultCode) {
                            LoadingDialogUtils.dismissDialog_ios();
                            EventBusUtils.post(new FriendApplyBean(0, true, usersnewBean.getPeer_uid()));
                            finishFragment();

                        }

                        @Override
                        public void onFailure(int requestCode, String message, int resultCode) {
                            LoadingDialogUtils.dismissDialog_ios();
                        }
                    });
                }

            }
        });
        userBindViews.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full-size photo opens only when the user has a big photo reference; letter
                // avatars do nothing on tap.
                if (user != null && user.photo != null && user.photo.photo_big != null) {
                    ImageByteData.openBigPhoto(getParentActivity(), user.photo.photo_big, userBindViews.iv_header, user_id);
                }
            }
        });
        userBindViews.ll_mark.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                TLRPC.User user = MessagesController.getInstance().getUser(user_id);
                Bundle args = new Bundle();
                args.putInt("type", InputInfoActivity.REQ_CODE_USER_BEIZHU);
                // Pre-fills the remark editor with the remark currently shown, which
                // updateUserData sets only when the contact name differs from the real name.
                args.putString("default_value", userBindViews.tv_mark.getText().toString().trim());
                args.putInt("user_id", user_id);
                presentFragment(new InputInfoActivity(args));
            }
        });

        userBindViews.ll_share_user.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                shareUser();
            }
        });

        userBindViews.ll_send_msg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle args = new Bundle();
                args.putInt("user_id", user_id);

                presentFragment(new ChatActivity(args));
            }
        });
        // Both switch directions call addBlackList, which decides by userBlocked rather than by
        // the switch state. setBlackStatus then rewrites the switch from userBlocked once the
        // change is applied.
        userBindViews.sv_blacklist.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                addBlackList();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                addBlackList();
            }
        });
        userBindViews.ll_go_to_report.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle args = new Bundle();
                args.putInt("user_id", user_id);
                args.putString("title", UserObject.getUserName(user));
                presentFragment(new ReportActivity(args));
            }
        });
        userBindViews.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                del();
            }
        });
        // Asks for confirmation, then deletes this user's dialog history through
        // MessagesController with mode 1.
        userBindViews.ll_del_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(mContext);
                loadingDialogUtils.message(LocaleController.getString("AreYouSureClearHistory", R.string.AreYouSureClearHistory));
                loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        MessagesController.getInstance().deleteDialog(user_id, 1);

                    }
                });

                loadingDialogUtils.show();
            }
        });
        userBindViews.ll_add_friend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                add();
            }
        });
        userBindViews.ll_send_enerty_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a secret chat; when encryptedChatCreated arrives, didReceivedNotification
                // opens it.
                SecretChatHelper.getInstance().startSecretChat(getParentActivity(), MessagesController.getInstance().getUser(user_id));

            }
        });
        // Whichever way it is flipped, the switch is reset to the pin state that pined reports
        // after toggling, so a failed toggle shows as unpinned.
        userBindViews.ll_msg_top_value.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
               UserDeatilNewActivity.this. userBindViews.ll_msg_top_value.setOpened(pined(user_id, 0));
            }

            @Override
            public void toggleToOff(SwitchView view) {
              UserDeatilNewActivity.this.   userBindViews.ll_msg_top_value.setOpened(pined(user_id, 0));
            }
        });
        // On means muted forever (type 4) and off means unmuted (type 0), matching
        // getNotifySetting, which returns non-zero for a muted dialog.
        userBindViews.sv_msg_notify.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                setNotifySetting(UserDeatilNewActivity.this, 4, user_id, 0);
                 userBindViews.sv_msg_notify.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                setNotifySetting(UserDeatilNewActivity.this, 0, user_id, 0);
             userBindViews.sv_msg_notify.setOpened(false);
            }
        });
    }

    /**
     * Toggles blocking. Bots toggle immediately, and unblocking a bot also sends /start and closes
     * the page. Other users first get a confirm dialog, and only its OK button changes the state.
     */
    private void addBlackList() {
        if (user != null && user.bot ? true : false) {
            botUser = null;
            boolean finish = false;
            if (!userBlocked) {
                MessagesController.getInstance().blockUser(user_id);
            } else {
                MessagesController.getInstance().unblockUser(user_id);
                SendMessagesHelper.getInstance().sendMessage("/start", user_id, null, null, false, null, null, null);
                finish = true;
            }
            // Flips the local flag without waiting for the server, so the switch and menu text
            // update at once.
            userBlocked = !userBlocked;
            setBlackStatus();
            if (finish) {
                finishFragment();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
            if (!userBlocked) {
                builder.setMessage(LocaleController.getString("AreYouSureBlockContact", R.string.AreYouSureBlockContact));
            } else {
                builder.setMessage(LocaleController.getString("AreYouSureUnblockContact", R.string.AreYouSureUnblockContact));
            }
            builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
            builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    botUser = null;
                    if (!userBlocked) {
                        MessagesController.getInstance().blockUser(user_id);
                    } else {
                        MessagesController.getInstance().unblockUser(user_id);
                    }
                    userBlocked = !userBlocked;
                    setBlackStatus();
                }
            });
            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
            showDialog(builder.create());
        }
    }

    //切换置顶，返回切换后的置顶状态
    public static boolean pined(int userId, int chatId) {
        if (userId == 0) userId = -chatId;
        MessagesController messagesController = MessagesController.getInstance();
        long dialogId = userId;
        TLRPC.TL_dialog dialog = messagesController.byDialogsId(dialogId);

        if (dialog != null) {
            if (MessagesController.getInstance().pinDialog(dialogId, !dialog.pinned, null, 0)) {
                if (dialog.pinned) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Same id mapping as pined but read-only: returns the current pinned flag, or false when the
     * dialog is not in MessagesController's map.
     */
    public static boolean checkPined(int userId, int chatId) {
        if (userId == 0) userId = -chatId;
        MessagesController messagesController = MessagesController.getInstance();
        long dialogId = userId;
        TLRPC.TL_dialog dialog = messagesController.byDialogsId(dialogId);
        if (dialog != null) {

            if (dialog.pinned) {
                return true;
            } else {
                return false;
            }

        }
        return false;
    }

    /**
     * Re-syncs the block, pin and mute switches and the bot button label from current state;
     * initVisible calls it after every visibility pass, and the block paths call it after each
     * toggle.
     */
    private void setBlackStatus() {
        if (userBlocked) {
            userBindViews.sv_blacklist.setOpened(true);
        } else {
            userBindViews.sv_blacklist.setOpened(false);
        }

        userBindViews.ll_msg_top_value.setOpened(checkPined(user_id, 0));

        userFull = MessagesController.getInstance().getUserFull(user_id);
        if (userFull != null) {
            // getNotifySetting returns -1 for custom settings, so a dialog with custom
            // notifications also shows the mute switch as on.
            userBindViews.sv_msg_notify.setOpened(getNotifySetting(this, userFull.notify_settings, user_id, 0) != 0 ? true : false);
        }

        // Bots swap the block row and the delete row for the bot row, whose label reads start,
        // restart or stop from botUser and userBlocked.
        if (user != null && user.bot) {
            userBindViews.ll_to_del.setVisibility(View.GONE);
            userBindViews.ll_bot.setVisibility(View.VISIBLE);
            userBindViews.ll_blacklist.setVisibility(View.GONE);
            if (botUser != null) {
                userBindViews.tv_bot.setText(LocaleController.formatString("", R.string.BotStart));
            } else {
                if (userBlocked) {
                    userBindViews.tv_bot.setText(LocaleController.formatString("", R.string.BotRestart));
                } else {
                    userBindViews.tv_bot.setText(LocaleController.formatString("", R.string.BotStop));
                }
            }
        }

    }

    /**
     * Sends this user as a contact card to a dialog picked in DialogsActivity, opens that chat and
     * removes this page from the stack.
     */
    private void shareUser() {
        Bundle args = new Bundle();
        args.putBoolean("onlySelect", true);
        args.putString("selectAlertString", LocaleController.getString("SendContactTo", R.string.SendContactTo));
        args.putString("selectAlertStringGroup", LocaleController.getString("SendContactToGroup", R.string.SendContactToGroup));
        DialogsActivity fragment = new DialogsActivity(args);
        fragment.setDelegate(new DialogsActivity.DialogsActivityDelegate() {
            @Override
            public void didSelectDialogs(BaseFragment fragment, ArrayList<Long> dids, CharSequence message, boolean param) {
                // Only the first selected dialog is used. The low 32 bits give a user (positive)
                // or a chat (negative, negated); zero means a secret chat whose id is the high 32
                // bits. For example, did -123 gives chat_id 123.
                long did = dids.get(0);
                Bundle args = new Bundle();
                args.putBoolean("scrollToTopOnResume", true);
                int lower_part = (int) did;
                if (lower_part != 0) {
                    if (lower_part > 0) {
                        args.putInt("user_id", lower_part);
                    } else if (lower_part < 0) {
                        args.putInt("chat_id", -lower_part);
                    }
                } else {
                    args.putInt("enc_id", (int) (did >> 32));
                }
                boolean canShow = MessagesController.checkCanOpenChat(args, fragment);
                if (!canShow) {
                    return;
                }
                NotificationCenter.getInstance().removeObserver(this, NotificationCenter.closeChats);
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.closeChats);
                presentFragment(new ChatActivity(args), true);
                removeSelfFromStack();
                TLRPC.User user = MessagesController.getInstance().getUser(user_id);
                // Copies the server-side real name onto the cached user before sending, so the
                // shared card carries that name when the bean has one.
                if (user != null && usersnewBean != null && !TextUtils.isEmpty(usersnewBean.getPeer_first_name())) {
                    user.first_name = usersnewBean.getPeer_first_name();
                    user.last_name = usersnewBean.getPeer_last_name();
                }
                SendMessagesHelper.getInstance().sendMessage(user, did, null, null, null);
            }
        });
        presentFragment(fragment);
    }

    /**
     * Returns quietly when the user is not cached or the page is detached; otherwise, after
     * confirmation, removes the contact through ContactsController. The contactsDeleted
     * notification then cleans up the stack.
     */
    private void del() {
        TLRPC.User user = MessagesController.getInstance().getUser(user_id);
        if (user == null) {
            return;
        }
        if (getParentActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
        builder.setMessage(LocaleController.getString("AreYouSureDeleteContact", R.string.AreYouSureDeleteContact));
        builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
        builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ArrayList<TLRPC.User> arr = new ArrayList<>();
                arr.add(user);
                ContactsController.getInstance().deleteContact(arr);
            }
        });
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
        showDialog(builder.create());
    }


    private void add() {
        // Reuses the incoming arguments when they already carry an add_type above 0; otherwise
        // builds a card-type request for this user.
        Bundle bundle = this.arguments.getInt("add_type") > 0 ? this.arguments : ApplyContactsActivity.initBundle(ApplyContactsActivity.ADD_TYPE_CARD, user_id, null);
        presentFragment(new ApplyContactsActivity(bundle), isFromSearch);
    }

    @Override
    protected void initData(Bundle arguments) {
        // Reads all launch options before updateUserData, because initVisible depends on showPass,
        // look_mode, canShowAddFriend and canShowAddBtn.
        showPass = arguments.getBoolean("showPass", false);
        invite_id = arguments.getString("invite_id", null);
        chat_id = arguments.getInt("chat_id", 0);
        botUser = arguments.getString("botUser", null);
        canShowAddFriend = arguments.getBoolean("canShowAddFriend", true);
        canShowAddBtn = arguments.getBoolean("canShowAddBtn", true);
        isFromSearch = arguments.getBoolean("isFromSearch", false);
        user_id = arguments.getInt("user_id");
        usersnewBean = (UsersnewBean) this.arguments.getSerializable("usersnewBean");
        look_mode = arguments.getInt("look_mode", look_mode_other);
        userBlocked = MessagesController.getInstance().blockedUsers.contains(user_id);
        // Captured before loadFullUser, which otherwise replaces usersnewBean with a server copy
        // and would make the check meaningless.
        had_usersnewBean = usersnewBean == null ? false : true;
        updateUserData();
        loadFullUser();
    }

    /**
     * Re-renders the whole header and visibility set. It runs on first load, on userInfoDidLoaded
     * and after the UsersnewBean fetch, and each run starts from hideAll so earlier visibility
     * does not leak in.
     */
    public void updateUserData() {
        LoadingDialogUtils.dismissDialog_ios();
        userBindViews.hideAll();
        user = MessagesController.getInstance().getUser(user_id);
        userBindViews.tv_mark.setText("");
        boolean isFriend = false;
        if (user != null) {

            if (user.bot && !user.bot_nochats) {
                userBindViews.ll_add_bot_toGroup.setVisibility(View.VISIBLE);
            }
            String nameStr = "";
            String realNameStr = "";
            // When the cached user has no display name, the real name from the bean is used and
            // written into user.first_name so later readers see it.
            if (usersnewBean != null) {
                nameStr = UserObject.getUserName(user);
                realNameStr = UserObject.getUserName(usersnewBean.getPeer_first_name(), usersnewBean.getPeer_last_name());
                if (TextUtils.isEmpty(nameStr)) {
                    nameStr = realNameStr;
                    user.first_name = realNameStr;
                }
            }
            // Support accounts count as friends even when they are not contacts.
            isFriend = user.contact || MessagesController.isSupportId(user_id, true);
            if (!isFriend) {
                isFriend = false;
                initVisible(isFriend);
            } else {
                initVisible(isFriend);
                // A friend whose contact name differs from the real name shows the real name on a
                // second line and the contact name as the remark.
                if (!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(realNameStr) && !nameStr.equals(realNameStr)) {
                    userBindViews.tv_real_name.setText(LocaleController.formatString("", R.string.user_nick_name) + "：" + realNameStr);
                    userBindViews.showRealName();
                    userBindViews.tv_mark.setText(nameStr);
                }
            }
            userBindViews.iv_header.setTextSize(Utility.sp2px(userBindViews.iv_header.getContext(), 22));
            userBindViews.iv_header.setTextColor(userBindViews.iv_header.getResources().getColor(R.color.white));
            ImageByteData imageByteData = new ImageByteData();
            imageByteData.loadImage(userBindViews.iv_header, user);
            userBindViews.tv_full_name.setText(UserObject.getUserName(user));
            kexin_id = user.username;
            userBindViews.tv_kx_num.setText(LocaleController.formatString("", R.string.app_user_name) + "：" + user.username);
            userFull = MessagesController.getInstance().getUserFull(user_id);
            if (userFull != null && !TextUtils.isEmpty(userFull.about)) {
                userBindViews.tv_friend_about.setText(userFull.about);

            } else {
                userBindViews.tv_friend_about.setText(LocaleController.formatString("", R.string.no_had_input));
            }

        } else if (usersnewBean != null) {
            if (usersnewBean.isIs_friend() || MessagesController.isSupportId(user_id, true)) {
                isFriend = true;
                initVisible(isFriend);
            } else {
                isFriend = false;
                initVisible(isFriend);
            }
            userBindViews.tv_full_name.setText(UserObject.getUserName(usersnewBean.getPeer_first_name(), usersnewBean.getPeer_last_name()));
            kexin_id = usersnewBean.getPeer_user_name();
            userBindViews.tv_kx_num.setText(LocaleController.formatString("", R.string.app_user_name) + "：" + usersnewBean.getPeer_user_name());
            userBindViews.tv_friend_about.setText("");
            userBindViews.iv_header.setCircleBackgroundColor(AvatarDrawable.getColorForId(usersnewBean.getPeer_uid()));
            userBindViews.iv_header.setText(UserObject.getSimpleName(UserObject.getUserName(usersnewBean.getPeer_first_name(), usersnewBean.getPeer_last_name())));
        } else {
            userBindViews.tv_full_name.setText("");
            userBindViews.tv_kx_num.setText("");
            userBindViews.tv_friend_about.setText("");
        }

        //非好友时隐藏ID的前四位
        if (!isFriend && !TextUtils.isEmpty(kexin_id)) {

            String hideKxId = "";
            for (int i = 0; i < kexin_id.length(); i++) {
                if (i < 4) {
                    hideKxId = hideKxId + "*";
                } else {
                    hideKxId = hideKxId + kexin_id.charAt(i);
                }
            }
            userBindViews.tv_kx_num.setText(LocaleController.formatString("", R.string.app_user_name) + "：" + hideKxId);
        }

    }

    /**
     * Last value passed to initVisible; onRightClick reads it to decide whether share and delete
     * appear in the menu.
     */
    private boolean isFriend;

    /**
     * Chooses the visible sections. Friends get the list and area plus either send-message or, in
     * look_mode_all, delete and full info. Non-friends get can-not-add, or pass when the bean only
     * allows approval, or add when canShowAddBtn is set.
     */
    private void initVisible(boolean isFriend) {
        this.isFriend = isFriend;
        // The applicant's request text shows only when opened from the new-friends list with a
        // non-empty apply text.
        if (look_mode == look_mode_new_friend_list&&usersnewBean!=null&&!TextUtils.isEmpty(usersnewBean.getApply_text())){
            tv_apply_msg.setText(usersnewBean.getApply_text());
            tv_apply_msg.setVisibility(View.VISIBLE);
        }else{
            tv_apply_msg.setVisibility(View.GONE);
        }
        if (isFriend) {
            userBindViews.ll_mark.setVisibility(View.VISIBLE);
            userBindViews.showAllList();
            userBindViews.showArea();
            if (look_mode != look_mode_all) {
                userBindViews.showSendMsg();
            } else {
                userBindViews.showDel();
                userBindViews.showAllInfo();
            }

        } else {
            userBindViews.ll_mark.setVisibility(View.GONE);
            if (!canShowAddFriend) {
                userBindViews.showCanNotAdd();
            } else {
                userBindViews.showAllList();
                if (usersnewBean != null && usersnewBean.isOnlyOpera()) {
                    userBindViews.showPass();
                } else if (canShowAddBtn) {
                    userBindViews.showAdd();
                }
            }
        }

        // Checked after the friend logic, so in group-invitation mode the pass button always
        // appears with group-approval text.
        if (showPass && look_mode == look_mode_GroupInvitation_check) {
            userBindViews.setPassText(LocaleController.formatString("", R.string.group_mannager_join_pass));
            userBindViews.showPass();
        }
        // The more menu icon appears in every case except a friend viewed in look_mode_all.
        if (look_mode == look_mode_all && isFriend) {
        } else {
            setRightImage(R.attr.kx_titleBarRightMoreSrc);
        }
        if (isFriend && usersnewBean != null && !TextUtils.isEmpty(usersnewBean.getSource())) {
            userBindViews.ll_friend_source.setVisibility(View.VISIBLE);
            userBindViews.tv_friend_source.setText(usersnewBean.getSource());
        } else {
            userBindViews.ll_friend_source.setVisibility(View.GONE);
        }
        setBlackStatus();
    }


    @Override
    public void onRightClick(View v) {
        // Menu items in order: share (friends only), block or unblock by userBlocked, report, then
        // delete (friends only). Each carries a tag that the click handler switches on, so
        // positions may shift without breaking dispatch.
        List<Model> list = new ArrayList<>();

        if (isFriend) {
            list.add(new Model(LocaleController.formatString("", R.string.share_user_info), "share_user_info"));
        }
        if (userBlocked) {
            list.add(new Model(LocaleController.formatString("", R.string.user_out_blacklist), "user_out_blacklist"));
        } else {
            list.add(new Model(LocaleController.formatString("", R.string.user_add_blacklist), "user_add_blacklist"));

        }
        list.add(new Model(LocaleController.formatString("", R.string.go_to_report), "go_to_report"));
        if (isFriend) {
            list.add(new Model(LocaleController.formatString("", R.string.del_user), "del_user"));
        }
        new BottomListPop().list(list).setOnItemClickListener(new BottomListPop.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String tag = list.get(position).getTag();
                switch (tag) {
                    case "share_user_info":
                        shareUser();
                        break;
                    case "user_out_blacklist":
                    case "user_add_blacklist":
                        addBlackList();
                        break;
                    case "go_to_report":
                        Bundle args = new Bundle();
                        args.putInt("user_id", user_id);
                        args.putString("title", UserObject.getUserName(user));
                        presentFragment(new ReportActivity(args));
                        break;
                    case "del_user":
                        del();
                        break;

                }
            }
        }).show(getParentActivity(), v);

    }

    @Override
    public void onEvent(CommonEventBean bean) {
        // Only TYPE_RELOAD_USER events trigger a reload; other event types are ignored.
        if (bean.getType() == CommonEventBean.TYPE_RELOAD_USER) {
            loadFullUser();
        }
    }

    @Override
    public boolean onFragmentCreate() {
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.userInfoDidLoaded);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.contactsDeleted);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.encryptedChatCreated);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();

        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.userInfoDidLoaded);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.contactsDeleted);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.encryptedChatCreated);
        // Dismisses any loading dialog still showing from loadFullUser, because its callbacks may
        // never arrive after the page is gone.
        LoadingDialogUtils.dismissDialog_ios();
    }

    /**
     * Shows a loading dialog that updateUserData or userInfoDidLoaded closes, then fires up to
     * three requests: the full TLRPC user, the UsersnewBean when none was passed in, and profile
     * extras.
     */
    private void loadFullUser() {

        LoadingDialogUtils.show(mContext);
        MessagesController.getInstance().loadFullUser(user, classGuid, true);
        if (!had_usersnewBean) {
            FriendUtils.getUserInfo(user_id, new HttpUtils.OnHttpResultListener<UsersnewBean>() {
                @Override
                public void onSuccess(int requestCode, UsersnewBean response, int resultCode) {
                    usersnewBean = response;
                    updateUserData();
                }

                @Override
                public void onFailure(int requestCode, String message, int resultCode) {

                }
            });

        }


        // Until the extras arrive, the area row shows "-".
        if (TextUtils.isEmpty(city)) {
            city = "";
            userBindViews.tv_kx_area.setText(LocaleController.formatString("", R.string.user_city) + "：" + "-");
        }
        HttpModle.getUserInfoById(mContext, user_id + "", new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // Only the first entry of the JSON array is used. Sex 1 and 2 choose the boy and
                // girl icons; any other value leaves the icon as it was.
                List<UserInfoBean> list = JSON.parseArray(result, UserInfoBean.class);
                if (list.size() > 0) {
                    UserInfoBean userInfoBean = list.get(0);
                    if (userInfoBean != null) {
                        if (userInfoBean.getSex() == 1) {
                            userBindViews.iv_sex.setVisibility(View.VISIBLE);
                            userBindViews.iv_sex.setImageResource(R.mipmap.boy);
                        } else if (userInfoBean.getSex() == 2) {
                            userBindViews.iv_sex.setVisibility(View.VISIBLE);
                            userBindViews.iv_sex.setImageResource(R.mipmap.girl);
                        }
                        city = "";
                        if (!TextUtils.isEmpty(userInfoBean.getProvince())) {
                            // Builds the area as province + city + county. When the city already
                            // contains the province name the province is left out, e.g. province
                            // "P", city "PC", county "D" gives "PCD", not "PPCD".
                            if (!TextUtils.isEmpty(userInfoBean.getCity()) && !TextUtils.isEmpty(userInfoBean.getProvince()) && userInfoBean.getCity().contains(userInfoBean.getProvince())) {
                                city = "";
                            } else {
                                city += userInfoBean.getProvince();
                            }

                        }
                        if (!TextUtils.isEmpty(userInfoBean.getCity())) {
                            city += userInfoBean.getCity();
                        }
                        if (!TextUtils.isEmpty(userInfoBean.getCounty())) {
                            city += userInfoBean.getCounty();
                        }
                        if (TextUtils.isEmpty(city)) {
                            userBindViews.tv_kx_area.setText(LocaleController.formatString("", R.string.user_city) + "：" + "-");

                        } else {
                            userBindViews.tv_kx_area.setText(LocaleController.formatString("", R.string.user_city) + "：" + city);
                        }

                    }
                }
            }

            @Override
            public void onFailure(String msg, int code) {

            }
        });
    }

    /**
     * Area text built by the profile-extras callback; the empty check in loadFullUser sees it as
     * null on first load.
     */
    String city;

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // The full-user load finished for this user; other users' loads are ignored.
        if (id == NotificationCenter.userInfoDidLoaded) {
            int uid = (Integer) args[0];
            if (uid == user_id) {
                LoadingDialogUtils.dismissDialog_ios();
                updateUserData();
            }
        } else if (id == NotificationCenter.contactsDeleted) {
            // Acts only when the deleted contacts include this user and this page is on top of the
            // stack.
            if (args.length > 0 && args[0] instanceof List) {
                List arr = (List) args[0];
                if (!arr.isEmpty() && arr.contains(user_id)) {
                    ArrayList<BaseFragment> arrayList = parentLayout.fragmentsStack;
                    if (arrayList != null && !arrayList.isEmpty()) {
                        int index = parentLayout.fragmentsStack.size();
                        BaseFragment baseFragment = parentLayout.fragmentsStack.get(index - 1);
                        if (baseFragment == this) {
                            index -= 2;
                            int fragmentSize = parentLayout.fragmentsStack.size();
                            // Walks down from the page below this one to the nearest
                            // MainTabsActivity. For stack [MainTabs, A, B, this], index goes 2, 1,
                            // 0, and the loop below removes B then A. If no MainTabsActivity is
                            // found nothing is removed and the page stays open.
                            while (index >= 0 && !(parentLayout.fragmentsStack.get(index) instanceof MainTabsActivity)) {
                                index--;
                            }
                            if (index >= 0) {
                                // 移除主页与当前页之间的页面
                                for (int a = fragmentSize - 2; a > index; a--) {
                                    baseFragment = parentLayout.fragmentsStack.get(a);
                                    parentLayout.removeFragmentFromStack(baseFragment);
                                }
                                // Deletes the dialog with the removed contact, then closes this
                                // page, which returns to the main tabs.
                                MessagesController.getInstance().deleteDialogByUserId(user_id);
                                finishFragment();
                            }
                        }
                    }

                }

            }

        } else if (id == NotificationCenter.encryptedChatCreated) {
            // Runs on the UI thread, closes other open chats, and then replaces this page with the
            // new secret chat.
            AndroidUtilities.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    NotificationCenter.getInstance().removeObserver(UserDeatilNewActivity.this, NotificationCenter.closeChats);
                    NotificationCenter.getInstance().postNotificationName(NotificationCenter.closeChats);
                    TLRPC.EncryptedChat encryptedChat = (TLRPC.EncryptedChat) args[0];
                    Bundle args = new Bundle();
                    args.putInt("enc_id", encryptedChat.id);
                    presentFragment(new ChatActivity(args), true);
                }
            });
        } else if (id == NotificationCenter.closeChats) {
            removeSelfFromStack();
        }
    }

    /**
     * Maps to a dialog id the same way as pined: userId when non-zero, otherwise -chatId.
     */
    public static int getNotifySetting(BaseFragment fragment, TLRPC.PeerNotifySettings notifySettings, int userId, int chatId) {
        int dialog_id;
        if (userId == 0) {
            dialog_id = -chatId;
        } else {
            dialog_id = userId;
        }
        return getNotifySetting(fragment, notifySettings, dialog_id);
    }

    /**
     * Returns -1 when the dialog has custom notification preferences, 1 when mute_until is
     * non-zero, and 0 when notifications are on or no settings are known. The fragment parameter
     * is not used.
     */
    public static int getNotifySetting(BaseFragment fragment, TLRPC.PeerNotifySettings notifySettings, long dialog_id) {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("Notifications", Activity.MODE_PRIVATE);
        if (preferences.getBoolean("custom_" + dialog_id, false)) {
            return -1;
        }
        if (notifySettings != null) {
            if (notifySettings.mute_until == 0) {
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Same user-or-chat mapping as getNotifySetting, then delegates to the long overload.
     */
    public static int setNotifySetting(BaseFragment fragment, int type, int userId, int chatId) {
        int dialog_id;
        if (userId == 0) {
            dialog_id = -chatId;
        } else {
            dialog_id = userId;
        }
        return setNotifySetting(fragment, type, dialog_id);
    }

    /**
     * type 0 unmutes and returns 0. type 3 opens the detailed notification page and returns -1
     * without changing anything. types 1, 2 and 4 mute and return 1. In every case except type 3,
     * both the preferences and the server are updated.
     */
    public static int setNotifySetting(BaseFragment fragment, int type, long dialog_id) {
        int setting = 0;
        // Unmute: notify2_ is set to 0, the stored dialog flags are cleared and the cached dialog
        // gets fresh default settings before the server update.
        if (type == 0) {
            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("Notifications", Activity.MODE_PRIVATE).edit();
            editor.putInt("notify2_" + dialog_id, 0);
            MessagesStorage.getInstance().setDialogFlags(dialog_id, 0);
            editor.apply();
            TLRPC.TL_dialog dialog = MessagesController.getInstance().dialogs_dict.get(dialog_id);
            if (dialog != null) {
                dialog.notify_settings = new TLRPC.TL_peerNotifySettings();
            }
            NotificationsController.updateServerNotificationsSettings(dialog_id);
            setting = 0;
        } else if (type == 3) {
            Bundle args = new Bundle();
            args.putLong("dialog_id", dialog_id);
            fragment.presentFragment(new ProfileNotificationsActivity(args));
            return -1;

        } else {
            long flags;
            // The mute end is in server seconds: type 1 adds 3600 (one hour), type 2 adds 172800
            // (48 hours), type 4 uses Integer.MAX_VALUE. Any other type keeps the current time.
            int setting_mute_until = ConnectionsManager.getInstance().getCurrentTime();
            if (type == 1) {
                setting_mute_until += 60 * 60;
            } else if (type == 2) {
                setting_mute_until += 60 * 60 * 48;
            } else if (type == 4) {
                setting_mute_until = Integer.MAX_VALUE;
            }
            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("Notifications", Activity.MODE_PRIVATE).edit();
            // Type 4 stores notify2_ = 2 with flags 1 and no end time. The timed types store
            // notify2_ = 3 plus notifyuntil_, and pack the end time into the high 32 bits of flags
            // with bit 0 set, e.g. an end of 1000 gives 1000 << 32 | 1 = 4294967296001.
            if (type == 4) {
                editor.putInt("notify2_" + dialog_id, 2);
                setting = 1;
                flags = 1;
            } else {
                editor.putInt("notify2_" + dialog_id, 3);
                editor.putInt("notifyuntil_" + dialog_id, setting_mute_until);
                setting = 1;
                flags = ((long) setting_mute_until) << 32 | 1;
            }
            // Clears this dialog's shown notifications before the mute is stored and synced.
            NotificationsController.getInstance().removeNotificationsForDialog(dialog_id);
            MessagesStorage.getInstance().setDialogFlags(dialog_id, flags);
            editor.apply();
            TLRPC.TL_dialog dialog = MessagesController.getInstance().dialogs_dict.get(dialog_id);
            if (dialog != null) {
                dialog.notify_settings = new TLRPC.TL_peerNotifySettings();
                dialog.notify_settings.mute_until = setting_mute_until;
            }
            NotificationsController.updateServerNotificationsSettings(dialog_id);
        }
        return setting;

    }
}
