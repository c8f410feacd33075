/*
 * Search screen fragment with two modes. In the general mode, shortcut rows open a new instance of
 * this screen limited to one category. Each edit to the input then queries messages, contacts and
 * groups through MessageUtils, and the results appear in three lists only after all three
 * callbacks have reported. In TYPE_SEARCH_USER mode, typing only updates the tip row; Enter or a
 * tap on the tip looks up a single user remotely and opens that user's profile. When a delegate is
 * set, the shortcut rows do nothing, message results stay hidden, and picking a contact or group
 * returns its id to the delegate instead of opening a chat. initData reads the arguments and uses
 * et_input and the layout rows, so initView must already have bound them.
 */
package org.telegram.ui.ui_v3;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.SearchBean;
import im.kexin.app.messenger.bean.UserInfoBean;
import im.kexin.app.messenger.bean.UsersnewBean;
import im.kexin.app.messenger.utils.MatchesUtils;
import im.kexin.app.messenger.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessageUtils;
import org.telegram.messenger.newapi.friend.FriendUtils;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.SearchNewAdapter;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.ProfileActivity;
import org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil.UserDeatilNewActivity;

import utils.AutoSoftUtils;

public class SearchActivity extends BaseFragment {
    /**
     * Values for the "type" argument. TYPE_ALL shows the category shortcut rows. TYPE_SEARCH_USER
     * switches to the single remote user lookup. Every other value is passed as is to the
     * MessageUtils search calls to narrow what they match.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_CHAT_CONTENT = 1;
    public static final int TYPE_NAME = 2;
    public static final int TYPE_FILE = 3;
    public static final int TYPE_PHONE = 4;
    public static final int TYPE_SEARCH_USER = 5;
    public static final int TYPE_KX_ID = 6 ;
    public static final int TYPE_GROUP = 7 ;

    /**
     * These adapters are built once, each over one of the list fields below, so every later result
     * set must be written into those same list objects.
     */
    SearchNewAdapter adapterGroup;
    SearchNewAdapter adapterContacts;
    SearchNewAdapter adapterContent;


    private EditText et_input;

    private TextView tv_cancle;
    private LinearLayout ll_search_content;
    private LinearLayout ll_chat_content;
    private LinearLayout ll_name;
    private LinearLayout ll_file;
    private LinearLayout ll_phone;
    private RecyclerView recyclerView_Group;
    private RecyclerView recyclerView_Contacts;
    private RecyclerView recyclerView_Chat;


    private LinearLayout ll_search_kxid, ll_search_group ,ll_Group,ll_Contacts,ll_Chat;

    private LinearLayout  ll_search;

    NestedScrollView nestedScrollView;

    /**
     * Each list is emptied and refilled in place by its search callback and is never reassigned,
     * because the matching adapter keeps a reference to it.
     */
    private List<SearchBean> listContacts = new ArrayList<>();
    private List<SearchBean> listGroup = new ArrayList<>();
    private List<SearchBean> listContent = new ArrayList<>();

    /**
     * Read from the "dialog_id" argument and passed to the message search. When the argument is
     * absent, Bundle.getInt returns 0.
     */
    private int dialog_id;
    private int type;
    LinearLayout ll_tips_search;
    TextView tv_tips_search;


    /**
     * Prefix for the tip row, so that typing "abc" makes the tip read the localized search word, a
     * colon, then "abc".
     */
    private String searchText;

    public SearchActivity() {
        super();
    }

    public SearchActivity(Bundle args) {
        super(args);
    }


    @Override
    protected void initView(View inflate) {
        nestedScrollView = inflate.findViewById(R.id.nestedScrollView);
        ll_search_content = inflate.findViewById(R.id.ll_search_content);
        ll_Contacts = inflate.findViewById(R.id.ll_Contacts);
        ll_Group = inflate.findViewById(R.id.ll_Group);
        ll_Chat= inflate.findViewById(R.id.ll_Chat);
        ll_search = inflate.findViewById(R.id.ll_search);
        et_input = inflate.findViewById(R.id.et_input);
        tv_cancle = inflate.findViewById(R.id.tv_cancle);

        ll_chat_content = inflate.findViewById(R.id.ll_chat_content);
        ll_name = inflate.findViewById(R.id.ll_name);
        ll_file = inflate.findViewById(R.id.ll_file);
        ll_phone = inflate.findViewById(R.id.ll_phone);

        ll_search_kxid = inflate.findViewById(R.id.ll_search_kxid);
        ll_search_group = inflate.findViewById(R.id.ll_search_group);

        recyclerView_Group = inflate.findViewById(R.id.recyclerView_Group);
        recyclerView_Contacts = inflate.findViewById(R.id.recyclerView_Contacts);
        recyclerView_Chat = inflate.findViewById(R.id.recyclerView_Chat);
        // Nested scrolling is turned off on all three lists so that the outer NestedScrollView
        // scrolls them together as one page.
        recyclerView_Group.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView_Group.setNestedScrollingEnabled(false);
        recyclerView_Contacts.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView_Contacts.setNestedScrollingEnabled(false);
        recyclerView_Chat.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView_Chat.setNestedScrollingEnabled(false);

        ll_tips_search = inflate.findViewById(R.id.ll_tips_search);
        tv_tips_search = inflate.findViewById(R.id.tv_tips_search);



        searchText = LocaleController.formatString("", R.string.Search) + ":";

        tv_tips_search.setText("");
        tv_tips_search.setVisibility(View.GONE);
        // The field is made focusable and asked for focus here, so the keyboard opened at the end
        // of initEvent goes to the search input.
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        et_input.requestFocus();

    }

    /**
     * Wires cancel, the category shortcuts and the search input. The text watcher gives live
     * search, while Enter and the tip row give an explicit search that also hides the keyboard.
     */
    @Override
    protected void initEvent() {
        tv_cancle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finishFragment();
            }
        });
        // Each shortcut row presents a new SearchActivity whose arguments hold only a hint title
        // and a type. No dialog_id or delegate is passed on. When a delegate is set, the row
        // returns early and does nothing.
        ll_chat_content.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(searchActivityDelegate!=null){
                    return;
                }
                Bundle args = new Bundle();
                args.putString("extra_title", LocaleController.formatString("report_chat_content", R.string.report_chat_content));
                args.putInt("type" , TYPE_CHAT_CONTENT);
                presentFragment(new SearchActivity(args));
            }
        });
        ll_name.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(searchActivityDelegate!=null){
                    return;
                }
                Bundle args = new Bundle();
                args.putString("extra_title", LocaleController.formatString("Username", R.string.Username));
                args.putInt("type" , TYPE_NAME);
                presentFragment(new SearchActivity(args));
            }
        });
        ll_file.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(searchActivityDelegate!=null){
                    return;
                }
                Bundle args = new Bundle();
                args.putString("extra_title", LocaleController.formatString("ChatDocument", R.string.ChatDocument));
                args.putInt("type" , TYPE_FILE);
                presentFragment(new SearchActivity(args));
            }
        });
        ll_phone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(searchActivityDelegate!=null){
                    return;
                }
                Bundle args = new Bundle();
                args.putString("extra_title", LocaleController.formatString("Phone", R.string.Phone));
                args.putInt("type" , TYPE_PHONE);
                presentFragment(new SearchActivity(args));
            }
        });
        ll_search_group.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(searchActivityDelegate!=null){
                    return;
                }
                Bundle args = new Bundle();
                args.putString("extra_title", LocaleController.formatString("group_name", R.string.group_name));
                args.putInt("type" , TYPE_GROUP);
                presentFragment(new SearchActivity(args));
            }
        });

        ll_search_kxid.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(searchActivityDelegate!=null){
                    return;
                }
                Bundle args = new Bundle();
                args.putString("extra_title", LocaleController.formatString("app_user_name", R.string.app_user_name));
                args.putInt("type" , TYPE_KX_ID);
                presentFragment(new SearchActivity(args));
            }
        });

        et_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release counts, so one Enter press starts one search instead of
                // two. A blank or whitespace-only input is ignored.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    String key = et_input.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        search(key);
                    }

                }
                // Returning false leaves the key event unconsumed, so the EditText still applies
                // its own handling.
                return false;
            }
        });

        // Tapping the tip row is the explicit trigger, and it matters most in TYPE_SEARCH_USER
        // mode, where typing never starts a search.
        tv_tips_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = et_input.getText().toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    search(key);
                }
            }
        });

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the input hides the results area and the tip row but leaves the old
                // result lists in place. Any non-empty text shows the tip row with the current
                // text.
                if (charSequence.length() == 0) {
                    nestedScrollView.setVisibility(View.GONE);
                    tv_tips_search.setText("");
                    tv_tips_search.setVisibility(View.GONE);
                } else {
                    tv_tips_search.setText(searchText + charSequence);
                    tv_tips_search.setVisibility(View.VISIBLE);
                    // Every edit starts a full three-way search in all modes except the remote
                    // user lookup, which would otherwise hit the network on each keystroke.
                    if (type != TYPE_SEARCH_USER) {
                        search(charSequence.toString());
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Opens the soft keyboard on the input once all listeners are attached.
        AutoSoftUtils.showInput(et_input);
    }

    /**
     * Sends the query either to the remote user lookup or to three local searches. Each local
     * callback replaces its own list, marks its source done and calls initAdapter, which shows
     * nothing until all three flags are set.
     */
    private void search(String search) {
        if (type == TYPE_SEARCH_USER) {
            searchUser(search);
        } else {
            // The flags are reset before the queries start, so results from an earlier query
            // cannot count toward this one's all-three-done check.
            searrchContactsEnd = false;
            searrchGroupEnd = false;
            searrchContentEnd = false;
            //查询聊天记录
            MessageUtils.searchMessage(dialog_id ,search, type, new MessageUtils.OnSearchSuccessListener() {
                @Override
                public void onMsgSuccess(List<SearchBean> list) {
                    // Message hits: the list is replaced in place, marked complete, and a redraw
                    // is attempted.
                    listContent.clear();
                    listContent.addAll(list);
                    searrchContentEnd = true;
                    initAdapter();
                }
            });
            //查询联系人
            MessageUtils.searchContacts(search, type, new MessageUtils.OnSearchSuccessListener() {
                @Override
                public void onContactsSucess(List<SearchBean> list) {
                    // Contact hits follow the same replace, mark, redraw steps as the message
                    // results.
                    listContacts.clear();
                    listContacts.addAll(list);
                    searrchContactsEnd = true;
                    initAdapter();
                }
            });
            //查询群
            MessageUtils.searchGroup(search, type, new MessageUtils.OnSearchSuccessListener() {
                @Override
                public void onGroupSucess(List<SearchBean> list) {
                    // Group hits follow the same steps. The group arriving last is the one whose
                    // initAdapter call actually fills the screen.
                    listGroup.clear();
                    listGroup.addAll(list);
                    searrchGroupEnd = true;
                    initAdapter();
                }
            });
        }



    }

    /**
     * Runs with the fragment arguments. Without arguments it stays in TYPE_ALL with dialog_id 0
     * and the default hint. It always attaches the empty adapters, and in the all and chat-content
     * modes it preloads dialog messages for the message search.
     */
    @Override
    protected void initData(Bundle arguments) {
        type = TYPE_ALL;
        if (arguments != null) {
            String searchTitle = LocaleController.formatString("Search", R.string.Search);
            String title = arguments.getString("extra_title", "");
            boolean replaceSearchTitle = arguments.getBoolean("replace_title", false);
            dialog_id = arguments.getInt("dialog_id");
            // With "replace_title" true, the hint is just the "extra_title" text. Otherwise the
            // localized search word comes before it.
            String actionBarTitle = replaceSearchTitle ? "" : searchTitle;
            type = arguments.getInt("type", TYPE_ALL);
            list = new ArrayList<>();
            et_input.setHint(actionBarTitle + title);
            // Only the general mode keeps the category shortcut block visible. Narrowed modes show
            // just the input and results.
            if (type != TYPE_ALL) {
                ll_search_content.setVisibility(View.GONE);
            }
            // The tip row is shown from the start in user lookup mode, since tapping it is one of
            // the two ways to start that search.
            if (type == TYPE_SEARCH_USER) {
                ll_tips_search.setVisibility(View.VISIBLE);
            }
        }
        initAdapters();
        if (type == TYPE_ALL || type == TYPE_CHAT_CONTENT) {
            MessageUtils.loadAllDialogMessage();
        }
    }

    /**
     * Called by all three search callbacks. In user lookup mode there are no result lists to
     * refresh.
     */
    private void initAdapter() {
        if (type != TYPE_SEARCH_USER) {
            initAdapter1();
        }
    }


    /**
     * Shows a loading dialog and asks FriendUtils for users matching the text. Only the first
     * returned user is opened. An empty or null result shows a "none found" toast, and a failure
     * just closes the dialog.
     */
    public void searchUser(String search) {
        LoadingDialogUtils.showNoText(mContext);
        FriendUtils.searchUser(search,  2, new FriendUtils.OnResultListener<UsersnewBean>() {
            @Override
            public void onSuccess(List<UsersnewBean> list) {
                LoadingDialogUtils.dismissDialog_ios();
                if (list != null && list.size() > 0) {
                    intoUserInfo(search, list.get(0));
                } else {
                    Toasts.show(mContext,
                            LocaleController.formatString("search_user_none", R.string.search_user_none));
                }
            }

            @Override
            public void onFail() {
                LoadingDialogUtils.dismissDialog_ios();
            }
        });
    }

    public void intoUserInfo(String search, UsersnewBean usersnewBean) {
        // A purely numeric query is treated as a phone lookup and anything else as a username, so
        // "12345" gives ADD_TYPE_PHONE and "alice" gives ADD_TYPE_USER_NAME.
        int searchType = MatchesUtils.isNumeric(search) ? ApplyContactsActivity.ADD_TYPE_PHONE : ApplyContactsActivity.ADD_TYPE_USER_NAME;
        Bundle bundle = ApplyContactsActivity.initBundle(searchType, usersnewBean.getPeer_uid(), "");
        bundle.putSerializable("usersnewBean", usersnewBean);
        bundle.putBoolean("isFromSearch", true);
        bundle.putInt("look_mode", UserDeatilNewActivity.look_mode_search);
        ProfileActivity profileActivity = new ProfileActivity(bundle);

        // The found user is handed to ProfileActivity through the bundle, with flags that mark the
        // profile as opened from search.
        presentFragment(profileActivity, false);
    }

    List<UserInfoBean> list;

    /**
     * Empties and drops the list field when the fragment is destroyed.
     */
    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        if (list != null) {
            list.clear();
            list = null;
        }
    }

    /**
     * Set by each search callback and cleared at the start of search. All three must be true
     * before any results are laid out.
     */
    private boolean searrchContactsEnd, searrchGroupEnd, searrchContentEnd;

    /**
     * Until all three searches report, the results area stays hidden. Afterwards each section is
     * shown only if its list is non-empty, message results stay hidden while a delegate is set,
     * and the whole area is hidden when all three lists are empty.
     */
    private void initAdapter1() {
        if (!searrchContactsEnd || !searrchContentEnd || !searrchGroupEnd) {
            nestedScrollView.setVisibility(View.GONE);
            return;
        }
        if (listContacts.size() == 0) {
            ll_Contacts.setVisibility(View.GONE);
        } else {
            ll_Contacts.setVisibility(View.VISIBLE);
        }

        if (listGroup.size() == 0) {
            ll_Group.setVisibility(View.GONE);
        } else {
            ll_Group.setVisibility(View.VISIBLE);
        }

        if (listContent.size() == 0) {
            ll_Chat.setVisibility(View.GONE);
        } else {
            ll_Chat.setVisibility(View.VISIBLE);
        }

        if(searchActivityDelegate!=null){
            ll_Chat.setVisibility(View.GONE);
        }

        // The results area is shown when any list has items, even if the only non-empty list is
        // the message list hidden by the delegate check above.
        if (listContacts.size() == 0 && listGroup.size() == 0 && listContent.size() == 0) {
            nestedScrollView.setVisibility(View.GONE);
        } else {
            nestedScrollView.setVisibility(View.VISIBLE);
        }
        // The adapters already exist at this point, because initData created them, so this only
        // calls notifyDataSetChanged on the refilled lists.
        initAdapters();
    }



    /**
     * First call creates each adapter over its shared list, attaches it and sets its click
     * handler. Later calls only notify that the data changed.
     */
    private void initAdapters() {
        if (adapterContacts == null) {
            adapterContacts = new SearchNewAdapter(R.layout.item_dialog, listContacts);
            adapterContacts.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Each item in the contacts list holds a TLRPC.User as its dialog object, and
                    // a tap opens a private chat by user_id.
                    TLRPC.User user = (TLRPC.User) listContacts.get(position).getDialogObj();
                    if (searchActivityDelegate != null) {
                        finishFragment(isNeedFinishFragmentAnim());
                        // Users go to the delegate as a positive id and chats as a negated id, so
                        // user 42 is returned as 42 and chat 42 as -42. The first argument is
                        // always null here.
                        searchActivityDelegate.didSelectSearch(null, (long) user.id);
                    } else {
                        Bundle args = new Bundle();
                        args.putInt("user_id", user.id);
                        ChatActivity fragment = new ChatActivity(args);
                        presentFragment(fragment);
                    }


                }
            });
            recyclerView_Contacts.setAdapter(adapterContacts);
        } else {
            adapterContacts.notifyDataSetChanged();
        }


        if (adapterGroup == null) {
            adapterGroup = new SearchNewAdapter(R.layout.item_dialog, listGroup);
            adapterGroup.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Each item in the group list holds a TLRPC.Chat, and a tap opens that chat by
                    // chat_id unless a delegate is waiting for a selection.
                    TLRPC.Chat user = (TLRPC.Chat) listGroup.get(position).getDialogObj();
                    if (searchActivityDelegate != null) {
                        finishFragment(isNeedFinishFragmentAnim());
                        searchActivityDelegate.didSelectSearch(null, -(long) user.id);
                    }else{
                        Bundle args = new Bundle();
                        args.putInt("chat_id", user.id);
                        ChatActivity fragment = new ChatActivity(args);
                        presentFragment(fragment);
                    }


                }
            });
            recyclerView_Group.setAdapter(adapterGroup);
        } else {
            adapterGroup.notifyDataSetChanged();
        }


        if (adapterContent == null) {
            adapterContent = new SearchNewAdapter(R.layout.item_dialog, listContent);
            adapterContent.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle args = new Bundle();
                    // A message hit carries its MessageObject as content and its dialog as a User
                    // or a Chat. The chat opens on the matching peer, and message_id makes it jump
                    // to that message.
                    MessageObject messageObject = (MessageObject) listContent.get(position).getContent();

                    if(listContent.get(position).getDialogObj() instanceof TLRPC.User){
                        args.putInt("user_id", ((TLRPC.User) listContent.get(position).getDialogObj()).id);
                    }else{
                        args.putInt("chat_id", ((TLRPC.Chat) listContent.get(position).getDialogObj()).id);
                    }
                    args.putInt("message_id", messageObject.getId());
                    ChatActivity fragment = new ChatActivity(args);
                    presentFragment(fragment);
                }
            });
            recyclerView_Chat.setAdapter(adapterContent);
        } else {
            adapterContent.notifyDataSetChanged();
        }


    }

    /**
     * Setting a delegate turns the screen into a picker: shortcut rows are disabled, message
     * results are hidden, and a contact or group tap closes the screen and reports the id.
     */
    public void setSearchActivityDelegate(SearchActivityDelegate searchActivityDelegate) {
        this.searchActivityDelegate = searchActivityDelegate;
    }


    SearchActivityDelegate searchActivityDelegate;

    /**
     * Receives the chosen dialog: a positive user id or a negative chat id in the second argument.
     */
    public interface SearchActivityDelegate {
        void didSelectSearch(List<Long> queryId, Long type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    /**
     * The layout draws its own search bar, so the base fragment title bar is turned off.
     */
    @Override
    public boolean showTitleBar() {
        return false;
    }
}
