/*
 * Shows the user's contacts as a letter-grouped list and, depending on its arguments, acts as the
 * main contacts tab, a single-contact picker, a multi-select invite picker, or a member chooser
 * for a new group, a channel or a privacy list. Every refresh goes through getContacts, which
 * posts to MyHandler; the handler rebuilds the shared list of header and member rows from
 * ContactsController and then calls setAdapter. Typing in either search field filters that same
 * list into listSearch, which a second RecyclerView shows. Check changes in both adapters are
 * mirrored into createGroupContainer and, in group-create mode, into the selectCreateUserIds and
 * bitmapList pair. Results leave through one of the two delegates, or by creating a chat and then
 * uploading a combined avatar built from up to nine selected members.
 */
package org.telegram.ui.ui_v3;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.DialogEvent;
import im.kexin.app.messenger.bean.FriendApplyBean;
import im.kexin.app.messenger.bean.GroupMemberBean;
import im.kexin.app.messenger.bean.RedPointBean;
import im.kexin.app.messenger.utils.ImageByteData;
import im.kexin.app.messenger.utils.NoDoubleClickListener;
import im.kexin.app.messenger.utils.PhotoUploadTools;
import im.kexin.app.messenger.utils.PinyinUtils;
import im.kexin.app.messenger.utils.SquaredImageUtils;
import im.kexin.app.messenger.utils.http.HttpModle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.newapi.friend.FriendUtils;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.ContactsNewAdapter;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.GroupInviteActivity;
import org.telegram.ui.dialog.GroupInviteSureDialog;
import org.telegram.ui.interfaces.OnEmptyOnActionListener;
import org.telegram.ui.ui_v3.defaultview.DefaultBlackTextView;
import org.telegram.ui.ui_v3.defaultview.DefaultWhiteLinearLayout;
import org.telegram.ui.views.CharIndexView;
import org.telegram.ui.views.CreateGroupContainer;

import q.rorbin.badgeview.QBadgeView;

public class ContactsActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    private boolean searching;
    private boolean searchWas;
    /**
     * Adapter over listSearch. setAdapterSearch creates it on the first non-empty query, and later
     * queries only notify it because listSearch is refilled in place.
     */
    ContactsNewAdapter searchAdapter;

    /**
     * Adapter over list. The first setAdapter call creates it, and later rebuilds only notify it,
     * because MyHandler clears and refills the same list object.
     */
    ContactsNewAdapter adapter;
    /**
     * Created in initEvent. getContacts sends its message through this handler.
     */
    MyHandler myHandler;
    RecyclerView recyclerView;
    CharIndexView charIndexView;
    TextView tv_index;
    DefaultBlackTextView tv_count;
    /**
     * Friend-request count badge on ll_badge, created lazily by setCount.
     */
    QBadgeView badgeView;
    /**
     * Badge on the title bar's right area. It is only created and updated in main-tab mode.
     */
    QBadgeView badgeViewAddFriends;

    DefaultWhiteLinearLayout ll_InviteFriends;
    DefaultWhiteLinearLayout ll_new_friend;
    private EditText et_search;
    private LinearLayout ll_et_search;
    private LinearLayout ll_search;
    private LinearLayout ll_search_layout;
    LinearLayout ll_tab_container;
    LinearLayout ll_badge;
    /**
     * Size of the list ContactsController returns, taken before support accounts are removed, and
     * shown in tv_count as "(n)".
     */
    public int contactsCount;
    LinearLayout ll_InviteFriendsByLink;
    DefaultWhiteLinearLayout ll_group;
    NestedScrollView nestedScrollView;

    LinearLayout ll_yunpan;

    private boolean createSecretChat;
    private boolean creatingChat;

    private boolean needPhoneBook;
    /**
     * True while a contacts load started by initEvent is still pending. setAdapter turns the empty
     * layout off during that time, so an empty list is not shown as "no contacts" before the data
     * arrives.
     */
    private boolean must_reLoad;
    private boolean fromMainTabs;
    private boolean returnAsResult;
    /**
     * When set, a single pick first shows a confirmation built from this format string and the
     * user's name.
     */
    private String selectAlertString;
    private boolean needFinishFragment = true;
    /**
     * Together with is_admin_or_create, decides in onRightClick whether an invite must first pass
     * the chat's verification check.
     */
    public boolean is_yaoqing_friends;
    public boolean is_admin_or_create;

    private boolean is_group_create_activity;
    /**
     * Rows for the main list: a TITLE row the first time each initial letter appears, followed by
     * MEMBER rows. The adapter, the letter index and the search all read this list.
     */
    private List<GroupMemberBean>list;
    /**
     * MEMBER rows from list whose names match the current query. They are the same bean objects,
     * so checking a row here also checks it in the main list.
     */
    private List<GroupMemberBean>listSearch;
    /**
     * Chat from the "chat_id" argument. The invite-link row and the verification check use it, and
     * it is separate from chatId, which comes from the group-create arguments.
     */
    private int chat_id;
    private boolean is_select;
    private RecyclerView recyclerViewSearch;
    //群创建activity
    private boolean isAlwaysShare;
    private boolean isNeverShare;
    private boolean isGroup;
    private int chatId;
    GroupCreateActivityDelegate groupCreateActivityDelegate;
    private boolean addingToChannel;

    private boolean onlyUsers;
    /**
     * 0 means a new group, which uses the NewGroup title; 2 adds members to channel chatId; any
     * other value uses the broadcast-list title.
     */
    private int chatType = 0;//聊天类型
    /**
     * Keyed by user id. These users get rows built with the extra true flag, and clicks on them
     * are ignored in picker mode.
     */
    private HashMap<Integer, TLRPC.User> ignoreUsers;
    ContactsActivityDelegate delegate;

    public interface ContactsActivityDelegate {
        /**
         * The shown calls pass either the list of selected users (with contact null) or a single
         * contact plus param (with the list null).
         */
        void didSelectContact(List<TLRPC.User> user, TLRPC.User contact, String param, BaseFragment mBaseFragment);
    }


    public interface GroupCreateActivityDelegate {
        /**
         * Receives the ids of the selected users when the screen chooses users for an always-share
         * or never-share privacy list.
         */
        void didSelectUsers(ArrayList<Integer> ids);//选中用户回调
    }

    /**
     * Shows the chosen users and hosts a second search input. It is made visible only in
     * group-create mode.
     */
    CreateGroupContainer createGroupContainer;


    /**
     * Opens a dialog that asks for a reason. On confirm, it sends an invite application for the
     * given user ids to chat_id with join type 2 for a QR code and 1 otherwise. The parent
     * activity must be a FragmentActivity, because it is cast to one to show the dialog.
     */
    public static void showJoinReason(final BaseFragment baseFragment, final int chat_id, final String hash, final ArrayList<Integer> list, final boolean isQrCode, final boolean finish) {
        new GroupInviteSureDialog(new GroupInviteSureDialog.OperationListener() {
            @Override
            public void setPositiveAction(String str) {
                // The request takes a primitive int array, so the boxed ids are copied one by one;
                // an empty list sends an empty array.
                int[] is = new int[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    is[i] = list.get(i);

                }
                LoadingDialogUtils.showNoText(baseFragment.getParentActivity());

                HttpModle.invite_apply(baseFragment.classGuid, chat_id, hash, isQrCode ? 2 : 1, str, is, new OnResultListener() {
                    @Override
                    public void onSuccess(String onResponse) {
                        LoadingDialogUtils.dismissDialog_ios();
                        Toasts.show(baseFragment.getParentActivity(), LocaleController.formatString("", R.string.submit_successed), true);
                        // The fragment closes only after a successful submit and only when finish
                        // is set; on failure the caller stays open.
                        if (finish)
                            baseFragment.finishFragment();
                    }

                    @Override
                    public void onFailure(String error, int errorCode) {
                        LoadingDialogUtils.dismissDialog_ios();
                        Toasts.show(baseFragment.getParentActivity(), "error");

                    }
                });
            }

            @Override
            public void setNegativeAction() {

            }
        }, baseFragment.getParentActivity()).show(((FragmentActivity) baseFragment.getParentActivity()).getSupportFragmentManager(), "");
        // Runs 300 ms after the dialog is shown and toggles the soft keyboard with
        // HIDE_NOT_ALWAYS, whatever the dialog's outcome.
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) baseFragment.getParentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);

    }

    public ContactsActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        // Every observer added here must be removed in onFragmentDestroy().
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.contactsDidLoaded);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.updateInterfaces);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.encryptedChatCreated);
        // closeChats is registered only outside group-create mode. chatDidCreated and
        // chatDidFailCreate are registered in initGroupCreateData instead.
        if(!is_group_create_activity) {
            NotificationCenter.getInstance().addObserver(this, NotificationCenter.closeChats);
        }
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();

        // The chat-creation observers exist only in group-create mode, which matches the condition
        // under which initGroupCreateData added them.
        if (is_group_create_activity) {
            NotificationCenter.getInstance().removeObserver(this, NotificationCenter.chatDidCreated);
            NotificationCenter.getInstance().removeObserver(this, NotificationCenter.chatDidFailCreate);
        }
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.closeChats);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.contactsDidLoaded);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.updateInterfaces);

        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.encryptedChatCreated);

    }

    /**
     * Finds the views, then calls init(), which reads the arguments and toggles those same views.
     * init must therefore run after every findViewById here.
     */
    @Override
    protected void initView(View contentView) {
        createGroupContainer = contentView.findViewById(R.id.createGroupContainer);
        ll_yunpan = contentView.findViewById(R.id.ll_yunpan);
        nestedScrollView = contentView.findViewById(R.id.nestedScrollView);

        charIndexView = (CharIndexView) contentView.findViewById(R.id.charIndexView);
        tv_index = (TextView) contentView.findViewById(R.id.tv_index);
        et_search=contentView.findViewById(R.id.et_ll_search);
        ll_et_search = contentView.findViewById(R.id.ll_et_search);
        // Hidden by default; init shows it again in picker mode, unless group-create mode hides
        // it.
        ll_et_search.setVisibility(View.GONE);
        ll_search_layout = contentView.findViewById(R.id.ll_search_layout);
        ll_InviteFriendsByLink = contentView.findViewById(R.id.ll_InviteFriendsByLink);
        ll_tab_container = contentView.findViewById(R.id.ll_tab_container);
        ll_InviteFriends = contentView.findViewById(R.id.ll_InviteFriends);
        ll_InviteFriends.setVisibility(View.GONE);
        ll_new_friend = contentView.findViewById(R.id.ll_new_friend);
        ll_group = contentView.findViewById(R.id.ll_group);

        tv_count = contentView.findViewById(R.id.tv_count);
        ll_badge = contentView.findViewById(R.id.ll_badge);
        recyclerView = contentView.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        //搜索界面
        recyclerViewSearch =contentView.findViewById(R.id.recyclerViewSearch);
        recyclerViewSearch.setLayoutManager(new LinearLayoutManager(mContext));

        recyclerView.setLayoutManager(layoutManager);
        // The list does not scroll on its own but inside nestedScrollView. For that reason the
        // letter index and the top-click both scroll nestedScrollView rather than recyclerView.
        recyclerView.setNestedScrollingEnabled(false);

        ll_search = contentView.findViewById(R.id.ll_search);
        // Placeholder title; init replaces it according to the mode.
        setTitle(LocaleController.getString("SelectContact", R.string.SelectContact));
        init();



        // Shared by et_search and the input inside createGroupContainer. Each change rebuilds
        // listSearch from the MEMBER rows of list whose display name contains the typed text.
        // String.contains is case-sensitive, so "An" matches "Anna" but not "anna".
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty query only hides the results; listSearch and searchAdapter keep their
                // last contents.
                if(s.length()>0) {
                    listSearch.clear();
                    for (int i = 0 ;i < list.size() ;i++){
                        if(list.get(i).getItemType() == GroupMemberBean.MEMBER){
                            //成员数据
                            TLRPC.User user = list.get(i).getUser();
                            // The user is looked up again in MessagesController, so matching uses
                            // the currently cached name. Rows whose user is not cached never
                            // match.
                            TLRPC.User user1= MessagesController.getInstance().getUser(user.id);
                            if (user1!=null&&!TextUtils.isEmpty(UserObject.getUserName(user1)) &&
                                    UserObject.getUserName(user1).contains(s) ) {
                                listSearch.add(list.get(i));
                            }
                        }
                    }
                    // Called even when nothing matched, so the adapter is created or notified
                    // before the list is hidden.
                    setAdapterSearch();
                    if(listSearch.size()>0){
                        recyclerViewSearch.setVisibility(View.VISIBLE);
                    }else {
                        recyclerViewSearch.setVisibility(View.GONE);
                    }

                }else {
                    recyclerViewSearch.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        createGroupContainer.setTextChangedListener(textWatcher);
        et_search.addTextChangedListener(textWatcher);

        ll_yunpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 打开与自己的聊天
                Bundle bundle = new Bundle();
                // Opens the chat whose user id is the current account's own id.
                bundle.putInt("user_id", UserConfig.getClientUserId());
                if (MessagesController.checkCanOpenChat(bundle, ContactsActivity.this)) {
                    presentFragment(new ChatActivity(bundle), true);
                }
            }
        });

    }

    /**
     * 设置新的朋友申请红点
     */
    private void setAddFriendPoint() {
        // Does nothing outside the main tab.
        if (!fromMainTabs) return;

        int num = 0;
        // num stays 0 when an add-friend red point exists and becomes -1 otherwise. The badge is
        // created once, on first use.
        if (!RedPointBean.existPoint(RedPointBean.POINT_TYPE_AddFriend)) {
            num = -1;
        }

        if (badgeViewAddFriends == null) {
            badgeViewAddFriends = new QBadgeView(mContext);
            badgeViewAddFriends.setGravityOffset(10, true);
            badgeViewAddFriends.setBadgePadding(4, true);
            badgeViewAddFriends.setBadgeGravity(Gravity.TOP | Gravity.END).bindTarget(getBase_ll_right());
        }
        badgeViewAddFriends.setBadgeNumber(num);
    }

    @Override
    public void clickedTop() {
        // The type-1 event is handled by onEvent(DialogEvent) below, which scrolls this screen
        // back to the top.
        EventBusUtils.post(new DialogEvent(1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedPointBean redPointBean) {
        switch (redPointBean.getType()) {
            case RedPointBean.POINT_TYPE_AddFriend:
                setAddFriendPoint();
                break;
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogEvent dialogEvent) {
        // Only type 1 is handled; other types are ignored.
        switch (dialogEvent.getType()) {
            case 1:
                nestedScrollView.scrollTo(0, 0);
                break;
        }
    }


    @Override
    public void onRightClick(View view) {
        // Group-create mode always goes to onDonePressed. Select mode hands the selection to the
        // delegate. Any other mode opens AddContactActivity.
        if (is_group_create_activity) {
            doGroupCreateAction();
            return;
        }
        if(is_select){
            if (delegate != null) {
                // A non-admin inviting at least one user first asks the server whether the chat
                // requires verification. If it does, the reason dialog submits an application; if
                // not, the flow matches the direct path below. The return stops the direct path
                // from also running, and onFail leaves the screen open.
                if(is_yaoqing_friends && !is_admin_or_create) { //若是邀请好友并且不是管理员
                    if (adapter != null) {
                        if (adapter.getSelectInteger() != null && adapter.getSelectInteger().size() > 0) {//邀请好友
                            HttpModle.checkChatNeedVerify(classGuid, chat_id, null, new HttpModle.OncheckChatNeedVerifyListener() {
                                @Override
                                public void onResult(boolean verify) {
                                    if (verify) {//开启邀请好友的审核
                                        showJoinReason(mBaseFragment, chat_id, null, adapter.getSelectInteger(), false, true);
                                    } else {
                                        finishFragment(isNeedFinishFragmentAnim());
                                        if (adapter != null) {
                                            delegate.didSelectContact(adapter.getSelect(), null, null, mBaseFragment);
                                        }
                                    }
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                            return;
                        }
                    }
                }
                // The fragment is finished before the delegate is called. If delegate is null, the
                // confirm button does nothing in select mode.
                finishFragment(isNeedFinishFragmentAnim());
                if(adapter!=null){
                    delegate.didSelectContact(adapter.getSelect(), null, null, this);
                }
            }
        } else {
            presentFragment(new AddContactActivity());
        }
    }

    @Override
    public boolean onBackPressed() {
        // While search results are showing, the first back press only hides them and clears the
        // query. Returning false keeps the fragment open.
        if(recyclerViewSearch!=null && recyclerViewSearch.getVisibility() == View.VISIBLE){
            recyclerViewSearch.setVisibility(View.GONE);
            et_search.setText("");
            return false;
        }else {
            return super.onBackPressed();
        }
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.contactsDidLoaded) {
            // Clearing must_reLoad before the refresh lets the next setAdapter show the empty
            // layout if there really are no contacts.
            must_reLoad = false;
            getContacts();
        } else if (id == NotificationCenter.updateInterfaces) {
            int mask = (Integer) args[0];
            // Refreshes when bit 1, 2 or 4 of the mask is set. For example, mask 3 refreshes, but
            // mask 8 alone does not.
            if ((mask & 2) != 0 || (mask & 1) != 0 || (mask & 4) != 0) {
                getContacts();
            }
        } else if (id == NotificationCenter.encryptedChatCreated) {
            if (createSecretChat && creatingChat) {
                TLRPC.EncryptedChat encryptedChat = (TLRPC.EncryptedChat) args[0];
                Bundle args2 = new Bundle();
                args2.putInt("enc_id", encryptedChat.id);
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.closeChats);
                presentFragment(new ChatActivity(args2), true);
            }
        } else if (id == NotificationCenter.closeChats) {
            // In non-group-create mode, the screen removes itself from the stack unless a chat is
            // being created.
            if(!is_group_create_activity) {
                if (!creatingChat) {
                    removeSelfFromStack();
                }
            }
        } else if (id == NotificationCenter.chatDidCreated) {
            // The loading dialog was opened in onDonePressed; either creation outcome closes it.
            LoadingDialogUtils.dismissDialog_ios();
            createGroupSuccess(args);
        } else if (id == NotificationCenter.chatDidFailCreate) {
            LoadingDialogUtils.dismissDialog_ios();
        }

    }


    @Override
    protected void initEvent() {
        charIndexView.setOnCharIndexChangedListener(new CharIndexView.OnCharIndexChangedListener() {
            @Override
            public void onCharIndexChanged(char key) {
                // Finds the TITLE row for the pressed letter and scrolls nestedScrollView to the
                // child view at that index. The tab container's height is added when it is
                // visible, because it sits above the list inside the scroll view.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getItemType() == GroupMemberBean.TITLE && list.get(i).getTitle().equals(String.valueOf(key))) {
                        int height = 0;
                        if(ll_tab_container.getVisibility() == View.VISIBLE){
                            height = ll_tab_container.getHeight();
                        }
                        nestedScrollView.scrollTo(0, recyclerView.getChildAt(i).getTop() + height);
                        break;
                    }
                }

            }

            @Override
            public void onCharIndexSelected(String text) {
                // A null text means the finger left the index bar, so the floating letter is
                // hidden.
                if (text == null) {
                    tv_index.setVisibility(View.INVISIBLE);
                } else {
                    tv_index.setVisibility(View.VISIBLE);
                    tv_index.setText(text);
                }
            }
        });

        ll_search.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                presentFragment(new SearchActivity());
            }
        });
        ll_InviteFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putInt("loadType", 2);
                presentFragment(new PhoneBookActivity(args));
            }
        });
        ll_new_friend.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                presentFragment(new NewFriendActivity());
            }
        });

        ll_group.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle args = new Bundle();
                args.putBoolean("autoRemoveLast",true);
                args.putInt("dialogsType", 4);
                presentFragment(new GroupAdminActivity(), false);
            }
        });

        ll_InviteFriendsByLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite-link screen opens only when a chat id was passed in.
                if (chat_id != 0) {
                    presentFragment(new GroupInviteActivity(chat_id));
                }
            }
        });

        // The text watcher, the letter index and MyHandler all read these lists, so they must
        // exist before the first refresh.
        if (list == null) list = new ArrayList<>();
        if (listSearch == null) listSearch = new ArrayList<>();

        must_reLoad = false;
        myHandler = new MyHandler(this);
        // getContacts only queues a message, so the rebuild runs after this method returns.
        // Because must_reLoad is set to true below, before the message is handled, the first
        // setAdapter already has the empty layout turned off when ContactsController had no
        // contacts yet.
        getContacts();

        if(ContactsController.getInstance().getContacts().size() == 0) {
            must_reLoad = true;
            ContactsController.getInstance().loadContacts(true);
        }

    }


    private void setAdapterSearch() {
        // Created on the first query. It keeps a reference to listSearch, which is why the watcher
        // clears and refills that list in place.
        if (searchAdapter==null) {
            searchAdapter=new ContactsNewAdapter(listSearch);

            searchAdapter.setIs_select(is_select);
            searchAdapter.setOnChangeListener(new ContactsNewAdapter.OnChangeListener() {
                @Override
                public void onChange(int position, GroupMemberBean groupMemberBean) {
                    // Row beans are shared with list, so notifying the main adapter redraws the
                    // same check state there.
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();//选择状态切换更新数据
                    }
                    // The watcher only copies MEMBER rows, but title rows are still skipped before
                    // getUser is read.
                    if(listSearch.get(position).getItemType() == GroupMemberBean.TITLE){
                        //标题不做处理
                        return;
                    }
                    TLRPC.User contact=listSearch.get(position).getUser();
                    if (groupMemberBean.isChecked()) {
                        // In group-create mode the user's id and avatar are also tracked for the
                        // chat name and the combined group picture.
                        createGroupContainer.addUser(contact);
                        if (is_group_create_activity)
                            addBitmap(contact.id);
                    } else {
                        createGroupContainer.removeUser(contact);
                        if (is_group_create_activity)
                            removeBitmap(contact.id);
                    }

                }
            });
            searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if(listSearch.get(position).getItemType() == GroupMemberBean.TITLE){
                        return;//标题不做处理
                    }
                    TLRPC.User user=listSearch.get(position).getUser();
                    onItemClicks(user);

                }
            });
            recyclerViewSearch.setAdapter(searchAdapter);
        } else {
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 联系人点击
     * @param user
     */
    private void onItemClicks(TLRPC.User user) {
        // The main tab opens a chat with the contact. Picker modes return the contact through
        // didSelectResult, unless it is an ignored user.
        if (fromMainTabs) {
            Bundle args = new Bundle();
            args.putInt("user_id", user.id);
            args.putBoolean("isFromContacts" , true);
            if (MessagesController.checkCanOpenChat(args, ContactsActivity.this)) {
                presentFragment(new ChatActivity(args), true);
            }
        } else {
            if (ignoreUsers != null && ignoreUsers.containsKey(user.id)) {
                return;
            }
            didSelectResult(user, true, null);
        }

    }

    private void getContacts(){
        // Message 0 asks MyHandler to rebuild list and then call setAdapter.
        myHandler.sendEmptyMessage(0);

    }
    //刷新联系人列表
    public void setAdapter() {
        // Updated on every refresh, including the first one that creates the adapter.
        tv_count.setText("(" + contactsCount + ")");
        if (adapter==null) {
            adapter=new ContactsNewAdapter(list);

            adapter.setIs_select(is_select);
            adapter.setOnChangeListener(new ContactsNewAdapter.OnChangeListener() {
                @Override
                public void onChange(int position, GroupMemberBean groupMemberBean) {
                    // Mirrors check changes into createGroupContainer; in group-create mode it
                    // also adds or drops the user's id and avatar bitmap.
                    if(list.get(position).getItemType() == GroupMemberBean.TITLE){
                        //标题不做处理
                        return;
                    }
                    TLRPC.User contact=list.get(position).getUser();
                    if (groupMemberBean.isChecked()) {
                        createGroupContainer.addUser(contact);
                        if (is_group_create_activity)
                            addBitmap(contact.id);
                    } else {
                        createGroupContainer.removeUser(contact);
                        if (is_group_create_activity)
                            removeBitmap(contact.id);
                    }
                }
            });
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if(list.get(position).getItemType() == GroupMemberBean.TITLE){
                        return;//标题不做处理
                    }
                    TLRPC.User user=list.get(position).getUser();
                    onItemClicks(user);

                }
            });
            // 是否使用空布局
            adapter.isUseEmpty(!must_reLoad);
            adapter.setEmptyViews(recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.setOnEmptyOnActionListener(new OnEmptyOnActionListener() {
                @Override
                public void onAction(int type) {
                    // The empty layout's action leads to adding a contact.
                    presentFragment(new AddContactActivity());//空布局点击回调
                }
            });
        } else {
            // 是否使用空布局
            adapter.isUseEmpty(!must_reLoad);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendApplyBean friendApply) {
        // The event's show count becomes the friend-request badge number.
        setCount(friendApply.getShow_num());
    }

    private void setCount(int count) {
        if (badgeView == null) {
            badgeView = new QBadgeView(mContext);
            badgeView.setBadgePadding(5, true);
            badgeView.setGravityOffset(15, true);
            badgeView.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.END).bindTarget(ll_badge);
        }
        badgeView.setBadgeNumber(count);
    }




    public void setDelegate(ContactsActivityDelegate delegate) {
        this.delegate = delegate;
    }

    public void setIgnoreUsers(HashMap<Integer, TLRPC.User> users) {
        ignoreUsers = users;
    }

    private void init() {
        // All mode flags are read here. MyHandler's rebuild and the click handlers depend on them,
        // so init must run before the first refresh. When there are no arguments, only
        // needPhoneBook is set.
        if (arguments != null) {
            is_yaoqing_friends = arguments.getBoolean("is_yaoqing_friends");
            is_admin_or_create = arguments.getBoolean("is_admin_or_create");
            is_group_create_activity = arguments.getBoolean("is_group_create_activity");

            onlyUsers = getArguments().getBoolean("onlyUsers", false);
            destroyAfterSelect = arguments.getBoolean("destroyAfterSelect", false);
            fromMainTabs = arguments.getBoolean("fromMainTabs", false);
            returnAsResult = arguments.getBoolean("returnAsResult", false);
            createSecretChat = arguments.getBoolean("createSecretChat", false);
            selectAlertString = arguments.getString("selectAlertString");
            needForwardCount = arguments.getBoolean("needForwardCount", true);
            allowBots = arguments.getBoolean("allowBots", true);
            addingToChannel = arguments.getBoolean("addingToChannel", false);
            needFinishFragment = arguments.getBoolean("needFinishFragment", true);
            chat_id = arguments.getInt("chat_id", 0);
            is_select = arguments.getBoolean("is_select");


        }else {
            needPhoneBook = true;
        }

        //是否主页面菜单
        if (fromMainTabs) {
            setAddFriendPoint();
            ll_et_search.setVisibility(View.GONE);
            ll_search_layout.setVisibility(View.VISIBLE);
            ll_InviteFriendsByLink.setVisibility(View.GONE);
            ll_tab_container.setVisibility(View.VISIBLE);

            setRightImage(R.attr.kx_titleBarRightAddFriebds);
            setTitle(LocaleController.getString("Contacts", R.string.Contacts));
            FriendUtils.showPoint();
        } else {
            showBack2();

            ll_et_search.setVisibility(View.VISIBLE);
            ll_search_layout.setVisibility(View.GONE);
            ll_tab_container.setVisibility(View.GONE);


            setTitle(LocaleController.getString("SelectContact", R.string.SelectContact));
            // A chat id of 0 hides the invite-link row. Otherwise the row keeps its layout
            // visibility.
            if (chat_id == 0) { //群id
                ll_InviteFriendsByLink.setVisibility(View.GONE);//新建群时不显示
            }
            if(is_select) {
                setRightText(LocaleController.formatString("", R.string.confirm));
            }
        }

        // Reads its extra keys from the same arguments and overrides the search and container
        // visibility set above.
        if (is_group_create_activity) {
            initGroupCreateData(arguments);
        }

        // Creates the friend-request badge early with a count of 0.
        setCount(0);

    }

    private void didSelectResult(final TLRPC.User user, boolean useAlert, String param) {
        // With an alert string, bots that cannot join groups are refused unless members are being
        // added to a channel. Anyone else gets a confirmation dialog whose OK button calls back
        // here with useAlert false.
        if (useAlert && selectAlertString != null) {
            if (getParentActivity() == null) {
                return;
            }
            if (user.bot && user.bot_nochats && !addingToChannel){
                try {
                    Toast.makeText(getParentActivity(), LocaleController.getString("BotCantJoinGroups", R.string.BotCantJoinGroups), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    FileLog.e(e);
                }
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
            builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
            String message = LocaleController.formatStringSimple(selectAlertString, UserObject.getUserName(user));
            builder.setMessage(message);
            builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    EditText editTextFinal = null;
                    didSelectResult(user, false, editTextFinal != null ? editTextFinal.getText().toString() : "0");
                }
            });
            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
            showDialog(builder.create());
        } else {
            // needFinishFragment defaults to true, so the picker closes on a selection unless an
            // argument says otherwise.
            if (needFinishFragment) {
                finishFragment(isNeedFinishFragmentAnim());
            }
            if (delegate != null) {
                delegate.didSelectContact(null, user, param, this);
                // Clearing the delegate delivers a selection at most once, even if more picks
                // arrive before the fragment is gone.
                delegate = null;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public boolean showBack() {
        return false;
    }







    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep it alive; if
     * the fragment has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler{
        private WeakReference<ContactsActivity> mWeakReference;
        public MyHandler(ContactsActivity activity) {
            mWeakReference=new WeakReference<ContactsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContactsActivity activity=mWeakReference.get();
            if(activity!=null){
                // fromMainTabs is read from the arguments again on every rebuild, so arguments
                // must be present by the time a message is handled.
                activity.fromMainTabs = activity.arguments.getBoolean("fromMainTabs", false);
                activity.contactsCount=0;
                activity.list.clear();
                List list= ContactsController.getInstance().getContacts(!activity.is_yaoqing_friends && !activity.is_group_create_activity);
                // The count is taken before support accounts are removed. For example, 12 contacts
                // that include one support account show "(12)" above 11 rows.
                activity.contactsCount = list.size();

                List colltionsName = new ArrayList();
                if(!activity.fromMainTabs) {//移除官方账号
                    List<TLRPC.User> list_new = new ArrayList<>();
                    // The loop walks a copy, so removing entries from list does not disturb the
                    // iteration.
                    list_new.addAll(list);
                    for(TLRPC.User user : list_new){
                        if(MessagesController.isSupportId(user.id))
                            list.remove(user);
                    }
                }

                // A header is added the first time a letter appears, so grouping follows the order
                // ContactsController returns. For example, Anna, Ben, Alex gives A, Anna, B, Ben,
                // Alex.
                for (TLRPC.User user:(List<TLRPC.User>) list) {
                    // 获取名称首字母
                    String str= PinyinUtils.getFirstCase(UserObject.getUserName(user));
                    if(!colltionsName.contains(str)){
                        // 添加标题
                        colltionsName.add(str);
                        activity.list.add(new GroupMemberBean(GroupMemberBean.TITLE, str));
                    }
                    // Ignored users still get a row, built with the extra true flag, and skip the
                    // support-account check below.
                    if (activity.ignoreUsers != null && activity.ignoreUsers.containsKey(user.id)) {
                        activity.list.add(new GroupMemberBean(GroupMemberBean.MEMBER, user,true));
                        continue;
                    }
                    // 添加数据
                    if(activity.fromMainTabs) {
                        activity.list.add(new GroupMemberBean(GroupMemberBean.MEMBER, user));
                    }else if(!MessagesController.isSupportId(user.id)){//群组创建移除官方账号
                        activity.list.add(new GroupMemberBean(GroupMemberBean.MEMBER, user));
                    }
                }
                // Runs on the handler's thread after the list has been fully rebuilt.
                activity.setAdapter();

            }
        }

    }
    private boolean destroyAfterSelect;

    private int maxCount = MessagesController.getInstance().maxMegagroupCount;
    private boolean needForwardCount = true;//转发消息
    private boolean allowBots = true;
    public GroupCreateActivityDelegate getGroupCreateActivityDelegate() {
        return groupCreateActivityDelegate;
    }

    public void setGroupCreateActivityDelegate(GroupCreateActivityDelegate groupCreateActivityDelegate) {
        this.groupCreateActivityDelegate = groupCreateActivityDelegate;
    }

    private void doGroupCreateAction() {
        onDonePressed();
    }

    /**
     * For chatType 2, the selected users are added to channel chatId, users without an input user
     * are skipped, and the channel then opens. Otherwise at least one selection is required.
     * Privacy lists return the ids through the delegate, and anything else creates a chat.
     */
    private void onDonePressed() {
        if (adapter == null) {
            return;
        }
        if (chatType == 2) {//频道增加成员
            ArrayList<TLRPC.InputUser> result = new ArrayList<>();
            for (TLRPC.User user : adapter.getSelect()) {
                TLRPC.InputUser inputUser = MessagesController.getInputUser(user);
                if (inputUser == null) {
                    continue;
                }
                result.add(inputUser);
            }

            MessagesController.getInstance().addUsersToChannel(chatId, result, null);

            NotificationCenter.getInstance().postNotificationName(NotificationCenter.closeChats);
            Bundle args = new Bundle();
            args.putInt("chat_id", chatId);

            presentFragment(new ChatActivity(args), true);
        } else {
            ArrayList<Integer> ids = new ArrayList<>();
            // With nothing selected, the screen shows a toast and stays open.
            if (adapter.getSelect() == null || adapter.getSelect().size() <= 0) {
                Toasts.show(context, context.getString(R.string.text_please_select_at_least_one_friend), false);
                return;
            }
            for (TLRPC.User user : adapter.getSelect()) {
                ids.add(user.id);
            }
            if (isAlwaysShare || isNeverShare) {//隐私设置
                if (groupCreateActivityDelegate != null) {
                    groupCreateActivityDelegate.didSelectUsers(ids);
                }
                finishFragment();
            } else {//创建群组
                SpannableStringBuilder tv_name=new SpannableStringBuilder();
                // The name is built from selectCreateUserIds, which starts with the user's own id,
                // while the member ids come from the adapter. Each name gets a trailing '、', so
                // "Me" and "Ann" give "Me、Ann、".
                for (int i = 0; i < selectCreateUserIds.size(); i++) {
                    TLRPC.User my = MessagesController.getInstance().getUser(selectCreateUserIds.get(i));
                    tv_name.append(UserObject.getUserName(my) + '\u3001');
                }
                if (!TextUtils.isEmpty(tv_name.toString())) {
                    LoadingDialogUtils.showNoText(this.mContext);
                    // substring drops the final separator, so "Me、Ann、" becomes "Me、Ann". The
                    // loading dialog closes on chatDidCreated or chatDidFailCreate.
                    MessagesController.getInstance().createChat(tv_name.toString().substring(0,tv_name.length() - 1), ids, null, chatType, mBaseFragment);
                }


            }
        }
    }


    //初始化特有数据
    private void initGroupCreateData(Bundle args) {
        // args may be null; in that case chatType stays 0, the privacy flags stay false and chatId
        // is not read.
        if (args != null) {
            chatType = args.getInt("chatType", 0);
            isAlwaysShare = args.getBoolean("isAlwaysShare", false);
            isNeverShare = args.getBoolean("isNeverShare", false);
            isGroup = args.getBoolean("isGroup", false);
            chatId = args.getInt("chatId");

            maxCount = chatType == 0 ? MessagesController.getInstance().maxMegagroupCount : MessagesController.getInstance().maxBroadcastCount;
        }
        if(is_group_create_activity) {
            // The list is cleared, then the user's own id is added first, so the user's own name
            // leads the chat name and the user's own avatar can appear in the group picture.
            selectCreateUserIds.clear();
            addBitmap(UserConfig.getClientUserId());
            createGroupContainer.setVisibility(View.VISIBLE);
            ll_et_search.setVisibility(View.GONE);
        }

        if (is_group_create_activity) {
            // Registered here rather than in onFragmentCreate; onFragmentDestroy removes them
            // under the same group-create condition.
            NotificationCenter.getInstance().addObserver(this, NotificationCenter.chatDidCreated);
            NotificationCenter.getInstance().addObserver(this, NotificationCenter.chatDidFailCreate);


            // Title priority: channel member add, then always-share, then never-share, then a new
            // group or broadcast list by chatType. The share titles also depend on isGroup.
            String title;
            if (chatType == 2) {
                title = LocaleController.getString("ChannelAddMembers", R.string.ChannelAddMembers);
            } else if (isAlwaysShare) {
                if (isGroup) {
                    title = LocaleController.getString("AlwaysAllow", R.string.AlwaysAllow);
                } else {
                    title = LocaleController.getString("AlwaysShareWithTitle", R.string.AlwaysShareWithTitle);
                }
            } else if (isNeverShare) {
                if (isGroup) {
                    title = LocaleController.getString("NeverAllow", R.string.NeverAllow);
                } else {
                    title = LocaleController.getString("NeverShareWithTitle", R.string.NeverShareWithTitle);
                }
            } else {
                title = chatType == 0 ? LocaleController.getString("NewGroup", R.string.NewGroup) : LocaleController.getString("NewBroadcastList", R.string.NewBroadcastList);
            }
            setBarTitle(title);
        }

    }

    private boolean checkGroupCount() {
        if (chatType == 0 && adapter != null && adapter.getSelect().size() == MessagesController.getInstance().maxGroupCount) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
            builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
            builder.setMessage(LocaleController.getString("SoftUserLimitAlert", R.string.SoftUserLimitAlert));
            builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), null);
            showDialog(builder.create());
            return false;
        }
        return true;
    }

    //成员选择
    private Map<Integer, Bitmap> bitmapList = new HashMap<>();
    /**
     * Ids in selection order, with the user's own id first in group-create mode. It is used for
     * the chat name and the avatar order.
     */
    private List<Integer> selectCreateUserIds = new ArrayList<>();



    private void createGroupSuccess(Object... args) {
        // args[0] carries the new chat's id.
        int chat_id = (Integer) args[0];

        // Other chats are closed before the new one opens; the avatar upload then runs in the
        // background.
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.closeChats);
        Bundle args2 = new Bundle();
        args2.putInt("chat_id", chat_id);
        presentFragment(new ChatActivity(args2), true);

        updateGroupHead(chat_id);
    }


    private void removeBitmap(Integer id) {
        if (selectCreateUserIds != null)
            selectCreateUserIds.remove(id);
        selectCreateUserIds.remove(id);
        if (bitmapList!= null)
            bitmapList.remove(id);
    }

    private void addBitmap(final int id) {
        if (selectCreateUserIds == null)
            selectCreateUserIds = new ArrayList<>();
        // The id is recorded at once, while the bitmap is stored only if the fetch succeeds with a
        // non-null image.
        selectCreateUserIds.add(id);

        ImageByteData.getBitmap(MessagesController.getInstance().getUser(id), new ImageByteData.OnGetPhotoListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap != null) {
                    if (bitmapList == null)
                        bitmapList = new HashMap<>();
                    bitmapList.put(id, bitmap);
                }
            }
        }, true);
    }


    /**
     * Builds the new chat's picture from the selected members' bitmaps. If the chat's full info is
     * cached with participants, only ids that are still members are used. At most 9 bitmaps are
     * combined, so with 12 available only the first 9 in selection order are used. If none are
     * available, the avatar is left unchanged.
     */
    private void updateGroupHead(final int chat_id) {
        List<Bitmap> list = new ArrayList<>();
        List<Integer> listId = null;
        TLRPC.ChatFull info = MessagesController.getInstance().getChatFull(chat_id);
        if ((info != null && info.participants != null && info.participants.participants != null && info.participants.participants.size() > 0)) {
            listId = new ArrayList<>();
            for (int i = 0; i < info.participants.participants.size(); i++) {
                listId.add(info.participants.participants.get(i).user_id);
            }
        }

        if (selectCreateUserIds != null) {
            for (Integer id : selectCreateUserIds) {
                // Members whose avatar never loaded are skipped rather than drawn blank.
                if (bitmapList.get(id) == null) {
                    continue;
                }
                if (listId != null) {
                    if (listId.contains(id)) {
                        list.add(bitmapList.get(id));
                    }
                }else {
                    list.add(bitmapList.get(id));
                }
                if(list.size() == 9){
                    break;
                }
            }
            if (list.size() > 0) {
                Bitmap bitmap = SquaredImageUtils.combineBitmapWx(list);
                if (bitmap != null) {
                    PhotoUploadTools photoUploadTools = new PhotoUploadTools();
                    photoUploadTools.setOnUploadPhotoListener(new PhotoUploadTools.OnUploadPhotoListener() {
                        @Override
                        public void onSuccess(boolean onResponse, String path, TLRPC.InputFile inputFile, TLRPC.PhotoSize bigSize, TLRPC.PhotoSize smallSize) {
                            // Once the combined image has uploaded, the returned file becomes the
                            // chat's photo.
                            MessagesController.getInstance().changeChatAvatar(chat_id, inputFile);
                        }

                    });
                    photoUploadTools.uploadFile(bitmap);
                }
            }
        }
    }
}
