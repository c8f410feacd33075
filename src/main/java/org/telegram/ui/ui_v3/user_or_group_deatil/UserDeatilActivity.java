/*
 * Shows another user's profile: avatar, name, the username in tv_kx_num, bio, sex icon, area, and
 * the actions offered for that user, such as chat, secret chat, block, report, share, remark, and
 * add, accept or delete a friend. Data comes from three sources: the cached TLRPC.User and
 * TL_userFull from MessagesController, a UsersnewBean passed in the arguments or fetched by
 * FriendUtils.getUserInfo, and a UserInfoBean list fetched by HttpModle for sex and area. Each
 * source calls updateUserData when it changes, and updateUserData repaints the views and then
 * recomputes which rows are visible from the user, usersnewBean, canShowAddFriend and
 * isFromSearch. NotificationCenter observers are added in onFragmentCreate and removed in
 * onFragmentDestroy; they drive the refresh after loading, the leave after deleting a contact, and
 * opening a secret chat.
 */
package org.telegram.ui.ui_v3.user_or_group_deatil;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.CommonEventBean;
import im.kexin.app.messenger.bean.FriendApplyBean;
import im.kexin.app.messenger.bean.UserInfoBean;
import im.kexin.app.messenger.bean.UsersnewBean;
import im.kexin.app.messenger.utils.ClipboardUtils;
import im.kexin.app.messenger.utils.ImageByteData;
import im.kexin.app.messenger.utils.NoDoubleClickListener;
import im.kexin.app.messenger.utils.http.HttpModle;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.SecretChatHelper;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.newapi.friend.FriendUtils;
import org.telegram.messenger.newapi.friend.HttpUtils;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.CommonGroupsActivity;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.DialogsActivity;
import org.telegram.ui.MainTabsActivity;
import org.telegram.ui.ui_v3.ApplyContactsActivity;
import org.telegram.ui.ui_v3.InputInfoActivity;
import org.telegram.ui.ui_v3.report.ReportActivity;

import utils.Utility;

/**
 * Fragment for a single user_id; it also implements NotificationCenterDelegate, so
 * didReceivedNotification gets the three events registered in onFragmentCreate.
 */
public class UserDeatilActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {


    private CircleTextView iv_header;
    private TextView tv_full_name;
    private TextView tv_real_name;
    private ImageView iv_sex;
    private TextView tv_kx_num;
    private TextView tv_kx_area;

    private TextView tv_about;
    LinearLayout ll_send_msg;
    LinearLayout ll_send_enerty_msg;
    LinearLayout ll_pass_friend;
    LinearLayout ll_friend_source;
    LinearLayout ll_no_look_info;
    LinearLayout ll_kx_num;
    LinearLayout ll_kx_area;


    /**
     * Cached user from MessagesController, set again on each updateUserData; null when the user is
     * not in the cache, and then the views fall back to usersnewBean.
     */
    TLRPC.User user;
    UserOrGroupBindViews bindViews;
    private TextView tv_friend_source;
    /**
     * Id of the profile owner, read in initData; every listener, request and notification check
     * keys on it.
     */
    private int user_id;
    /**
     * From the arguments, default true; when false the add-friend entry stays hidden, the area row
     * replaces the number row, and ll_no_look_info can show.
     */
    private boolean canShowAddFriend;
    /**
     * From the arguments, default false; when true initViewVisible hides most action rows, and
     * add() passes it to presentFragment.
     */
    private boolean isFromSearch;


    /**
     * Hard-wraps a TextView's text to its width by putting explicit line breaks into the text; it
     * runs in tv.post so getWidth is read after layout, since before layout the width can still be
     * zero.
     */
    private void autoSplitText(final TextView tv) {
        tv.post(new Runnable() {
            @Override
            public void run() {
                final String rawText = tv.getText().toString(); //原始文本
                final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
                // Usable width is the view width minus horizontal padding, the same space the text
                // is drawn in.
                final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度
                //将原始文本按行拆分
                String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
                StringBuilder sbNewText = new StringBuilder();
                for (String rawTextLine : rawTextLines) {
                    if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                        //如果整行宽度在控件可用宽度之内，就不处理了
                        sbNewText.append(rawTextLine);
                    } else {
                        //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                        float lineWidth = 0;
                        // Adds up character widths one at a time; when the sum passes tvWidth it
                        // inserts "\n", resets the sum and steps cnt back, so the same character
                        // starts the next line. Example: width 100 and each character 30 wide
                        // gives "abcd" as a, b, c at 90, then d at 120 breaks, d is retried,
                        // giving "abc\nd".
                        for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                            char ch = rawTextLine.charAt(cnt);
                            lineWidth += tvPaint.measureText(String.valueOf(ch));
                            if (lineWidth <= tvWidth) {
                                sbNewText.append(ch);
                            } else {
                                sbNewText.append("\n");
                                lineWidth = 0;
                                --cnt;
                            }
                        }
                    }
                    // Each source line ends with "\n", so the original line breaks are kept after
                    // the new ones are inserted.
                    sbNewText.append("\n");
                }
                //把结尾多余的\n去掉
                if (!rawText.endsWith("\n")) {
                    sbNewText.deleteCharAt(sbNewText.length() - 1);
                }
                tv.setText(sbNewText.toString());
            }
        });
    }


    public UserDeatilActivity(Bundle args) {
        super(args);
    }


    @Override
    protected void initView(View rootView) {
        // Both flags come from the arguments, so they are set before initViewVisible reads them
        // later through initData.
        canShowAddFriend = getArguments().getBoolean("canShowAddFriend", true);
        isFromSearch = getArguments().getBoolean("isFromSearch", false);
        iv_header = (CircleTextView) rootView.findViewById(com.velnetor.walletlib.R.id.iv_header);
        ll_no_look_info = (LinearLayout) rootView.findViewById(R.id.ll_no_look_info);
        ll_kx_num = (LinearLayout) rootView.findViewById(R.id.ll_kx_num);
        ll_kx_area = (LinearLayout) rootView.findViewById(R.id.ll_kx_area);
        tv_kx_area = (TextView) rootView.findViewById(R.id.tv_kx_area);

        // Only one of the number row and the area row is shown: area when adding friends is not
        // allowed, number otherwise; initSex may later hide the area row when the area is empty.
        if (!canShowAddFriend) {
            ll_kx_num.setVisibility(View.GONE);
            ll_kx_area.setVisibility(View.VISIBLE);
        } else {
            ll_kx_area.setVisibility(View.GONE);
            ll_kx_num.setVisibility(View.VISIBLE);
        }

        ll_friend_source = (LinearLayout) rootView.findViewById(R.id.ll_friend_source);
        tv_friend_source = (TextView) rootView.findViewById(R.id.tv_friend_source);
        tv_full_name = (TextView) rootView.findViewById(R.id.tv_full_name);
        iv_sex = (ImageView) rootView.findViewById(R.id.iv_sex);
        tv_kx_num = (TextView) rootView.findViewById(R.id.tv_kx_num);
        tv_about = (TextView) rootView.findViewById(R.id.tv_about);
        ll_send_msg = (LinearLayout) rootView.findViewById(R.id.ll_send_msg);
        ll_send_enerty_msg = (LinearLayout) rootView.findViewById(R.id.ll_send_enerty_msg);
        ll_pass_friend = (LinearLayout) rootView.findViewById(R.id.ll_pass_friend);

        // The listeners in initEvent reach rows through bindViews, so it has to be built here
        // before they are attached.
        bindViews = new UserOrGroupBindViews(UserDeatilActivity.this, getFragmentView());

    }


    @Override
    protected void initEvent() {
        // Accepting a request needs usersnewBean; on success a FriendApplyBean with this peer uid
        // is posted on the event bus and the fragment closes; on failure only the loading dialog
        // is dismissed.
        ll_pass_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usersnewBean != null) {
                    LoadingDialogUtils.showNoText(mContext);
                    FriendUtils.passFriend(usersnewBean, "", new HttpUtils.OnHttpResultListener() {
                        @Override
                        public void onSuccess(int type, Object t, int code) {
                            EventBusUtils.post(new FriendApplyBean(0, true, usersnewBean.getPeer_uid()));
                            finishFragment();
                        }

                        @Override
                        public void onFailure(int type, String error, int code) {
                            LoadingDialogUtils.dismissDialog_ios();
                        }
                    });
                }
            }
        });

        iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The big photo opens only when the cached user has photo_big; users known only
                // through usersnewBean show initials and the tap does nothing.
                if (user != null && user.photo != null && user.photo.photo_big != null) {
                    ImageByteData.openBigPhoto(getParentActivity(), user.photo.photo_big, iv_header, user_id);
                }
            }
        });
        tv_kx_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the shown username, trimmed, and skips empty text so the clipboard is not
                // cleared.
                String kxNum = tv_kx_num.getText().toString().trim();
                if (!TextUtils.isEmpty(kxNum)) {
                    ClipboardUtils.copy(mContext, kxNum);
                }
            }
        });


        // Opens InputInfoActivity with type REQ_CODE_USER_BEIZHU, prefilled with the current
        // display name; the user is read from the cache again rather than taken from the field.
        bindViews.ll_mark_or_qrcode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                TLRPC.User user = MessagesController.getInstance().getUser(user_id);
                Bundle args = new Bundle();
                args.putInt("type", InputInfoActivity.REQ_CODE_USER_BEIZHU);
                args.putString("default_value", UserObject.getUserName(user));
                args.putInt("user_id", user_id);
                presentFragment(new InputInfoActivity(args));
            }
        });
        bindViews.ll_share_or_mannager.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                shareUser();
            }
        });

        bindViews.ll_commongroup_nosay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                presentFragment(new CommonGroupsActivity(user_id));
            }
        });
        ll_send_msg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle args = new Bundle();
                args.putInt("user_id", user_id);
                presentFragment(new ChatActivity(args));
            }
        });

        // The prompt is chosen from userBlocked before confirming; on confirm the block or unblock
        // request is sent, the local flag is flipped at once and the label is redrawn without
        // waiting for a reply.
        bindViews.tv_add_balck.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String message = !userBlocked ? LocaleController.getString("AreYouSureBlockContact", R.string.AreYouSureBlockContact) : LocaleController.getString("AreYouSureUnblockContact", R.string.AreYouSureUnblockContact);
                LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(mContext);
                loadingDialogUtils.message(message);
                loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        if (!userBlocked) {
                            MessagesController.getInstance().blockUser(user_id);
                            userBlocked = true;
                        } else {
                            MessagesController.getInstance().unblockUser(user_id);
                            userBlocked = false;
                        }
                        setBlackStatus();
                    }
                });
                loadingDialogUtils.show();
            }
        });

        bindViews.tv_report.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("user_id", user_id);
                bundle.putString("title", UserObject.getUserName(user));
                presentFragment(new ReportActivity(bundle));
            }
        });
        // The cached user's mutual_contact decides delete or add; usersnewBean.isIs_friend decides
        // only when the user is not cached, and with neither present the tap does nothing.
        bindViews.ll_del_or_quitdel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (user != null && user.mutual_contact) {
                    del();
                } else if (user != null && !user.mutual_contact) {
                    add();
                } else {
                    if (usersnewBean != null && usersnewBean.isIs_friend()) {
                        del();
                    } else if (usersnewBean != null && !usersnewBean.isIs_friend()) {
                        add();
                    }
                }
            }
        });


        // Starts a secret chat with the cached user; once the chat exists, the
        // encryptedChatCreated notification opens it in didReceivedNotification.
        ll_send_enerty_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecretChatHelper.getInstance().startSecretChat(getParentActivity(), MessagesController.getInstance().getUser(user_id));
            }
        });

    }

    /**
     * Asks before deleting the contact; the stack cleanup after deletion runs later in
     * didReceivedNotification, on contactsDeleted.
     */
    private void del() {
        final TLRPC.User user = MessagesController.getInstance().getUser(UserDeatilActivity.this.user_id);
        if (user == null) {
            return;
        }
        // No dialog can be built without a parent activity, so the request is dropped.
        if (getParentActivity() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
        builder.setMessage(LocaleController.getString("AreYouSureDeleteContact", R.string.AreYouSureDeleteContact));
        builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
        // Only the positive button deletes; the list holds just the user captured when the dialog
        // was built.
        builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                ArrayList<TLRPC.User> arrayList = new ArrayList<>();
                arrayList.add(user);
                ContactsController.getInstance().deleteContact(arrayList);
            }
        });
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
        showDialog(builder.create());
    }

    /**
     * Opens the friend request screen, animated or not according to isFromSearch.
     */
    private void add() {
        // When the arguments already carry an add_type above zero they are passed on whole;
        // otherwise a bundle for ADD_TYPE_CARD with this user_id is built.
        Bundle bundle = getArguments().getInt("add_type") > 0 ? getArguments() : ApplyContactsActivity.initBundle(ApplyContactsActivity.ADD_TYPE_CARD, user_id, null);
        presentFragment(new ApplyContactsActivity(bundle), isFromSearch);
    }


    /**
     * Recomputes visibility on every refresh: a few rows are hidden first, then shown again case
     * by case, so calling it repeatedly cannot leave rows shown from an earlier state.
     */
    private void initViewVisible() {
        ll_friend_source.setVisibility(View.GONE);
        ll_pass_friend.setVisibility(View.GONE);
        ll_send_enerty_msg.setVisibility(View.GONE);
        ll_send_msg.setVisibility(View.GONE);
        bindViews.ll_del_or_quitdel.setVisibility(View.GONE);


        // Friends get send message, a red delete entry, remark and share.
        if (user != null && user.mutual_contact) {// 好友
            ll_send_msg.setVisibility(View.VISIBLE);
            bindViews.ll_del_or_quitdel.setVisibility(View.VISIBLE);
            bindViews.tv_del_or_quitdel.setText(LocaleController.formatString("", R.string.user_del_friend));
            bindViews.tv_del_or_quitdel.setTextColor(mContext.getResources().getColor(R.color.red));
            bindViews.ll_mark_or_qrcode.setVisibility(View.VISIBLE);
            bindViews.ll_share_or_mannager.setVisibility(View.VISIBLE);
        } else {

            // Non-friends see the blue add-friend entry only when adding is allowed and the user
            // is neither the signed-in user nor a support account.
            if (canShowAddFriend && !ApplicationLoader.isSelf(user_id) && !MessagesController.isSupportId(user_id, true)) {
                bindViews.ll_del_or_quitdel.setVisibility(View.VISIBLE);
            }

            bindViews.tv_del_or_quitdel.setText(LocaleController.formatString("", R.string.add_friends));
            bindViews.tv_del_or_quitdel.setTextColor(mContext.getResources().getColor(R.color.blue));
            bindViews.ll_share_or_mannager.setVisibility(View.GONE);
            bindViews.ll_mark_or_qrcode.setVisibility(View.GONE);
            // The signed-in user and support accounts can still be messaged and given a remark,
            // though they cannot be added.
            if (MessagesController.isSupportId(user_id, true) || ApplicationLoader.isSelf(user_id)) {
                ll_send_msg.setVisibility(View.VISIBLE);
                bindViews.ll_mark_or_qrcode.setVisibility(View.VISIBLE);
            }
        }

        // Profiles opened from search keep only the core actions: the listed bindViews rows are
        // hidden, then the send or add entries below are shown again.
        if (isFromSearch) {
            bindViews.ll_media_share.setVisibility(View.GONE);
            bindViews.ll_notify.setVisibility(View.GONE);
            bindViews.ll_msg_top.setVisibility(View.GONE);
            bindViews.ll_share_or_mannager.setVisibility(View.GONE);
            bindViews.ll_commongroup_nosay.setVisibility(View.GONE);
            bindViews.ll_del_or_quitdel.setVisibility(View.GONE);
            bindViews.tv_add_balck.setVisibility(View.GONE);
            bindViews.tv_report.setVisibility(View.GONE);
            // In search, self and support accounts get only send message; the add entry stays
            // hidden from the block above.
            if (ApplicationLoader.isSelf(user_id) || MessagesController.isSupportId(user_id, true)) {
                ll_send_msg.setVisibility(View.VISIBLE);
            } else {
                if (user != null) {
                    if (!user.mutual_contact) {
                        bindViews.tv_del_or_quitdel.setText(LocaleController.formatString("", R.string.add_friends));
                        if (canShowAddFriend)
                            bindViews.ll_del_or_quitdel.setVisibility(View.VISIBLE);
                        // When usersnewBean reports isOnlyOpera, the accept button ll_pass_friend
                        // takes the place of the add entry.
                        if (usersnewBean != null && usersnewBean.isOnlyOpera()) {
                            ll_pass_friend.setVisibility(View.VISIBLE);
                            bindViews.ll_del_or_quitdel.setVisibility(View.GONE);
                        }
                    } else {
                        ll_send_msg.setVisibility(View.VISIBLE);
                    }
                } else if (usersnewBean != null) {
                    if (!usersnewBean.isIs_friend()) {
                        bindViews.tv_del_or_quitdel.setText(LocaleController.formatString("", R.string.add_friends));
                        if (canShowAddFriend)
                            bindViews.ll_del_or_quitdel.setVisibility(View.VISIBLE);
                        if (usersnewBean.isOnlyOpera()) {
                            ll_pass_friend.setVisibility(View.VISIBLE);
                            bindViews.ll_del_or_quitdel.setVisibility(View.GONE);
                        }
                    } else {
                        ll_send_msg.setVisibility(View.VISIBLE);
                    }
                }
            }

        }

        // The friend source row shows only for search, a mutual contact and a non-empty source in
        // usersnewBean.
        if (isFromSearch) {
            if (user != null && user.mutual_contact) {
                if (usersnewBean != null && !TextUtils.isEmpty(usersnewBean.getSource())) {
                    ll_friend_source.setVisibility(View.VISIBLE);
                    tv_friend_source.setText(usersnewBean.getSource());
                }

            }
        }
        // Non-contacts whose profile may not be added get ll_no_look_info; this method only ever
        // sets that row to visible.
        if ((user == null || !user.mutual_contact) && !canShowAddFriend) {
            ll_no_look_info.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Labels the toggle from userBlocked: true offers removal from the blacklist, false offers
     * adding to it.
     */
    private void setBlackStatus() {
        if (userBlocked) {
            bindViews.tv_add_balck.setText(LocaleController.formatString("", R.string.user_out_blacklist));
        } else {
            bindViews.tv_add_balck.setText(LocaleController.formatString("", R.string.user_add_blacklist));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_deatil;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // updateUserData must run before loadFullUser, because loadFullUser returns early while
        // user is still null and updateUserData is what reads it from the cache.
        user_id = savedInstanceState.getInt("user_id");
        usersnewBean = (UsersnewBean) getArguments().getSerializable("usersnewBean");
        updateUserData();
        loadFullUser();
        initSex();
    }


    @Override
    public void onEvent(CommonEventBean commonEventBean) {
        // Only the reload-user event triggers a reload of the profile.
        if (commonEventBean.getType() == CommonEventBean.TYPE_RELOAD_USER)
            loadFullUser();
    }

    /**
     * Starts two loads at once: the Telegram full user, whose result comes back as
     * userInfoDidLoaded, and the friend record over HTTP, whose success replaces usersnewBean and
     * repaints.
     */
    private void loadFullUser() {
        if (user == null) {
            return;
        }

        // The dialog shown here is dismissed in didReceivedNotification when this user's info
        // arrives, or in onFragmentDestroy.
        LoadingDialogUtils.show(mContext);
        MessagesController.getInstance().loadFullUser(user, classGuid, true);
        FriendUtils.getUserInfo(user_id, new HttpUtils.OnHttpResultListener<UsersnewBean>() {
            @Override
            public void onSuccess(int type, UsersnewBean usersnewBean, int code) {
                UserDeatilActivity.this.usersnewBean = usersnewBean;
                updateUserData();
            }

            @Override
            public void onFailure(int type, String error, int code) {

            }
        });
    }


    /**
     * Local copy of whether user_id is in the blocked list; updateUserData rereads it and the
     * block toggle flips it.
     */
    boolean userBlocked;
    /**
     * Friend record from the arguments, later replaced by the HTTP result; it supplies the
     * fallback name, avatar colour, source, and the friend and isOnlyOpera flags.
     */
    UsersnewBean usersnewBean;

    /**
     * Opens the dialog picker in select-only mode; picking a dialog opens that chat and sends this
     * user into it as a contact.
     */
    private void shareUser() {

        Bundle args = new Bundle();
        args.putBoolean("onlySelect", true);
        args.putString("selectAlertString", LocaleController.getString("SendContactTo", R.string.SendContactTo));
        args.putString("selectAlertStringGroup", LocaleController.getString("SendContactToGroup", R.string.SendContactToGroup));
        DialogsActivity fragment = new DialogsActivity(args);
        fragment.setDelegate(new DialogsActivity.DialogsActivityDelegate() {
            public void didSelectDialogs(BaseFragment fragment, ArrayList<Long> dids, CharSequence message, boolean param) {
                // Only the first selected dialog is used.
                long did = dids.get(0);

                Bundle args = new Bundle();
                args.putBoolean("scrollToTopOnResume", true);
                // The low 32 bits of the dialog id choose the target: positive is a user id,
                // negative is a chat id with its sign flipped. Example: did -123 gives chat_id
                // 123.
                int lower_part = (int) did;
                if (lower_part != 0) {
                    if (lower_part > 0) {
                        args.putInt("user_id", lower_part);
                    } else if (lower_part < 0) {
                        args.putInt("chat_id", -lower_part);
                    }
                } else {
                    // A zero low part marks an encrypted chat whose id sits in the high 32 bits.
                    // Example: did (5L << 32) gives enc_id 5.
                    args.putInt("enc_id", (int) (did >> 32));
                }

                // Stops without sending if the chat may not be opened.
                if (!MessagesController.checkCanOpenChat(args, fragment)) {
                    return;
                }

                NotificationCenter.getInstance().removeObserver(this, NotificationCenter.closeChats);
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.closeChats);

                BaseFragment chatActivity = new ChatActivity(args);
                presentFragment(chatActivity, true);
                // This profile is taken off the stack so going back from the chat skips it.
                removeSelfFromStack();
                // The contact is sent after the chat is opened, using the cached user.
                TLRPC.User user = MessagesController.getInstance().getUser(user_id);
                SendMessagesHelper.getInstance().sendMessage(user, did, null, null, null);
            }
        });
        presentFragment(fragment);
    }

    /**
     * The three observers are paired with the removals in onFragmentDestroy, so no callbacks
     * arrive after the fragment is gone.
     */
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
        // Closes any loading dialog still showing, for example when the full user never loaded.
        LoadingDialogUtils.dismissDialog_ios();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindViews.onResume();

    }

    /**
     * Each event is handled only for this user or this fragment's own stack position; the others
     * are ignored.
     */
    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.userInfoDidLoaded) {
            // The boxed uid is unboxed to compare with user_id, so only loads for this profile
            // refresh it.
            Integer uid = (Integer) args[0];
            if (uid == user_id) {
                LoadingDialogUtils.dismissDialog_ios();
                updateUserData();
                TLRPC.TL_userFull userFull = MessagesController.getInstance().getUserFull(user_id);
                if (userFull != null) {
                    bindViews.initNotifySetting(userFull.notify_settings);
                }
            }
        } else if (id == NotificationCenter.contactsDeleted) {
            // contactsDeleted carries the deleted ids as a list; the cleanup runs only when that
            // list contains this user.
            if (args.length > 0 && args[0] instanceof List) {
                List<Integer> confirmedids = (List<Integer>) args[0];
                if (!confirmedids.isEmpty() && confirmedids.contains(user_id)) {
                    ArrayList<BaseFragment> fragmentList = parentLayout.fragmentsStack;
                    if (fragmentList != null && !fragmentList.isEmpty()) {
                        int totalCount = parentLayout.fragmentsStack.size();
                        // Acts only when this fragment is on top, so a deletion seen from lower in
                        // the stack changes nothing.
                        if (parentLayout.fragmentsStack.get(totalCount - 1) == UserDeatilActivity.this) {
                            // The search starts one below the top, skipping this fragment.
                            totalCount = totalCount - 2;
                            int needReturn = -1;
                            // Finds the nearest MainTabsActivity below this fragment; without one
                            // the method returns and nothing is removed.
                            for (int i = totalCount; i >= 0; i--) {
                                BaseFragment isNeed = parentLayout.fragmentsStack.get(i);
                                if (isNeed instanceof MainTabsActivity) {
                                    needReturn = i;
                                    break;
                                }


                            }
                            if (needReturn < 0) {
                                return;
                            }
                            // Removes every fragment between the main tabs and this one, going
                            // from the top down so the lower indexes stay valid. Example: stack
                            // [MainTabs, Chat, this] gives totalCount 1 and needReturn 0, so only
                            // Chat is removed.
                            for (int i = totalCount; i > needReturn; i--) {
                                BaseFragment baseFragment = parentLayout.fragmentsStack.get(i);
                                parentLayout.removeFragmentFromStack(baseFragment);
                            }

                            // The dialog with the deleted user is deleted as well, then this
                            // fragment closes and the main tabs are uncovered.
                            MessagesController.getInstance().deleteDialogByUserId(user_id);
                            finishFragment();
                            return;
                        }
                    }
                }
            }
        } else if (id == NotificationCenter.encryptedChatCreated) {
            // Posted to the UI thread because it changes the fragment stack; the chat that was
            // created is the first notification argument.
            AndroidUtilities.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    NotificationCenter.getInstance().removeObserver(UserDeatilActivity.this, NotificationCenter.closeChats);
                    NotificationCenter.getInstance().postNotificationName(NotificationCenter.closeChats);
                    TLRPC.EncryptedChat chat = (TLRPC.EncryptedChat) args[0];
                    Bundle args = new Bundle();
                    args.putInt("enc_id", chat.id);
                    presentFragment(new ChatActivity(args), true);
                }
            });
        }
    }

    /**
     * Single refresh point called from initData, the HTTP success and userInfoDidLoaded: it
     * rereads the cache, fills the header, name, number and bio, then recomputes visibility and
     * the block label.
     */
    private void updateUserData() {
        userBlocked = MessagesController.getInstance().blockedUsers.contains(user_id);
        user = MessagesController.getInstance().getUser(user_id);
        // A cached user gives the photo, display name, username and bio; the bio always shows a
        // label and uses the empty-bio text when TL_userFull is missing or its about is empty.
        if (user != null) {
            iv_header.setTextSize(Utility.sp2px(iv_header.getContext(), 15));
            iv_header.setTextColor(iv_header.getResources().getColor(R.color.white));
            new ImageByteData().loadImage(iv_header, user);
            tv_full_name.setText(UserObject.getUserName(user));

            tv_kx_num.setText(user.username);
            TLRPC.TL_userFull userFull = MessagesController.getInstance().getUserFull(user_id);
            if (userFull != null && !TextUtils.isEmpty(userFull.about)) {
                tv_about.setText(LocaleController.formatString("", R.string.UserBio) + ":" + userFull.about);
            } else {
                tv_about.setText(LocaleController.formatString("", R.string.UserBio) + ":" + LocaleController.formatString("", R.string.UserBioEmpty));
            }
            // Wraps the bio after the text is set, since the wrap reads the current text.
            autoSplitText(tv_about);

        } else {
            // Without a cached user the header becomes initials on a colour derived from the peer
            // uid, and the bio is cleared.
            if (usersnewBean != null) {
                tv_full_name.setText(UserObject.getUserName(usersnewBean.getPeer_first_name(), usersnewBean.getPeer_last_name()));
                tv_kx_num.setText(usersnewBean.getPeer_user_name());
                tv_about.setText("");
                iv_header.setCircleBackgroundColor(AvatarDrawable.getColorForId(usersnewBean.getPeer_uid()));
                iv_header.setText(UserObject.getSimpleName(UserObject.getUserName(usersnewBean.getPeer_first_name(), usersnewBean.getPeer_last_name())));
            } else {
                tv_full_name.setText("");
                tv_kx_num.setText("");
                tv_about.setText("");
            }
        }
        // Visibility and block label are recomputed last, so they see the user and usersnewBean
        // set above.
        initViewVisible();
        setBlackStatus();
    }

    /**
     * Hides the sex icon until the server answers; sex and area come from the first UserInfoBean
     * in the returned JSON array, and a failed request leaves the icon hidden.
     */
    private void initSex() {
        iv_sex.setVisibility(View.GONE);
        HttpModle.getUserInfoById(mContext, user_id + "", new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                List<UserInfoBean> userInfoBeans = JSON.parseArray(data, UserInfoBean.class);
                if (userInfoBeans.size() > 0) {
                    UserInfoBean userInfoBean = userInfoBeans.get(0);
                    if (userInfoBean != null) {
                        // Sex 1 shows the boy icon and 2 the girl icon; any other value keeps it
                        // hidden.
                        if (userInfoBean.getSex() == 1) {
                            iv_sex.setVisibility(View.VISIBLE);
                            iv_sex.setImageResource(R.mipmap.boy);
                        } else if (userInfoBean.getSex() == 2) {
                            iv_sex.setVisibility(View.VISIBLE);
                            iv_sex.setImageResource(R.mipmap.girl);
                        }

                        String area = "";
                        // Province is added unless the city is non-empty and equal to it, so a
                        // shared name is not doubled. Example: province "A", city "A", county "B"
                        // gives "AB"; province "A", city "C" gives "AC".
                        if (!TextUtils.isEmpty(userInfoBean.getProvince()) && (TextUtils.isEmpty(userInfoBean.getCity()) || TextUtils.isEmpty(userInfoBean.getProvince()) || !userInfoBean.getProvince().equals(userInfoBean.getCity()))) {
                            area += userInfoBean.getProvince();
                        }
                        if (!TextUtils.isEmpty(userInfoBean.getCity())) {
                            area += userInfoBean.getCity();
                        }

                        if (!TextUtils.isEmpty(userInfoBean.getCounty())) {
                            area += userInfoBean.getCounty();
                        }
                        // An empty area hides the area row; a non-empty area leaves the visibility
                        // set in initView as it was.
                        if (TextUtils.isEmpty(area)) {
                            ll_kx_area.setVisibility(View.GONE);
                        }
                        tv_kx_area.setText(area);
                    }
                }
            }

            @Override
            public void onFailure(String error, int code) {

            }
        });
    }
}
