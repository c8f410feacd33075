/*
 * Shows the device phone book as contacts grouped under pinyin-initial title rows, and marks which
 * contacts are registered users. initData reuses the static caches left by an earlier load; when
 * they are empty it asks for the contacts permission, reads the phone book, sends every number in
 * one comma-joined request, and splits the result through doSomeThings into the three caches.
 * loadUser sorts the contacts and rebuilds the row list. Whenever a list stops scrolling, each
 * visible member row not yet checked is looked up with checkRegister, and mapRequesting keeps the
 * same number from being requested twice at once. Typing filters member rows into a second list
 * shown over the main one, and both lists hold the same row objects.
 */
package org.telegram.ui.ui_v3;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.LoadingDialogUtils;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.GroupMemberBean;
import im.kexin.app.messenger.bean.PhoneDto;
import im.kexin.app.messenger.bean.UserInfoBean;
import im.kexin.app.messenger.bean.UsersnewBean;
import im.kexin.app.messenger.utils.PhoneUtil;
import im.kexin.app.messenger.utils.PinyinUtils;
import im.kexin.app.messenger.utils.http.HttpModle;
import im.kexin.app.messenger.utils.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.newapi.friend.FriendUtils;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.PhoneBookAdapter;
import org.telegram.ui.ChatActivity;

public class PhoneBookActivity extends BaseFragment {

    /**
     * Values for loadType: list every contact, only registered ones, or only unregistered ones.
     */
    public static final int loadTypeALL = 0;
    public static final int loadTypeOnlyRegister = 1;
    public static final int loadTypeOnlyNoRegister = 2;

    /**
     * Static, so it outlives the fragment; initData resets it before reading the arguments, and
     * doSomeThings and the failure path of search read it later.
     */
    public static int loadType = loadTypeALL;

    /**
     * Passed to both adapters; onItemClickListener acts only when it is true.
     */
    private boolean onlySelect;

    RecyclerView recyclerView;
    PhoneBookAdapter adapter;

    private EditText et_search;

    RecyclerView recyclerViewSearch;
    PhoneBookAdapter adapterSearch;

    /**
     * Set by the scroll listeners while a list moves, so that scrollStop and scrollStopSearch
     * start lookups only once that list is idle.
     */
    private boolean scrolling;
    private boolean searchscrolling;

    public PhoneBookActivity() {
    }

    public PhoneBookActivity(Bundle args) {
        super(args);
    }

    /**
     * Static caches filled only by doSomeThings. Each contact goes into listALl and into exactly
     * one of the other two. A later screen that finds the matching cache non-empty skips reading
     * the phone book.
     */
    public static List<PhoneDto> listALl = new ArrayList<>();
    public static List<PhoneDto> listRegister = new ArrayList<>();
    public static List<PhoneDto> listNoRegister = new ArrayList<>();

    /**
     * Rows for the main adapter, both title rows and member rows. The adapter keeps this same
     * instance, so it is cleared and refilled in place and never replaced.
     */
    private List<GroupMemberBean> list = new ArrayList<>();
    /**
     * Holds only member rows, so an adapter position in the search list is a direct index here.
     */
    List<GroupMemberBean> listSearch = new ArrayList<>();

    /**
     * True while a lookup for a number is in flight. The key gets the prefix "search" when the
     * search list is visible, because the same number sits at a different index in each list.
     */
    Map<String, Boolean> mapRequesting = new HashMap<>();

    @Override
    protected void initView(View contentView) {
        setBarTitle(LocaleController.formatString("", R.string.phone_contacts));

        recyclerView = ((RecyclerView) contentView.findViewById(R.id.recyclerView));
        et_search = ((EditText) contentView.findViewById(R.id.et_ll_search));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        recyclerViewSearch = ((RecyclerView) contentView.findViewById(R.id.recyclerViewSearch));
        recyclerViewSearch.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public boolean onBackPressed() {
        // The first back press closes the search list and clears the text, which runs
        // onTextChanged and empties listSearch.
        if (recyclerViewSearch != null && recyclerViewSearch.getVisibility() == View.VISIBLE) {
            recyclerViewSearch.setVisibility(View.GONE);
            et_search.setText("");
            return false;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_phone_book;
    }

    @Override
    protected void initEvent() {
        scrolling = false;
        // On each change to idle, the rows now visible are checked; any other state marks the list
        // as moving.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView newState, int state) {
                super.onScrollStateChanged(newState, state);
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                    scrollStop();
                } else {
                    scrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        searchscrolling = false;
        recyclerViewSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView newState, int state) {
                super.onScrollStateChanged(newState, state);
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    searchscrolling = false;
                    scrollStopSearch();
                } else {
                    searchscrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels the requests still pending for this fragment, including lookups whose
                // index points into the search list that is about to be rebuilt.
                ConnectionsManager.getInstance().cancelRequestsForGuid(classGuid);
                listSearch.clear();
                if (s.length() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getItemType() == GroupMemberBean.MEMBER) {
                            PhoneDto phoneDto = list.get(i).getPhoneDto();
                            // Matching is a plain substring test against the number, the name and
                            // the lowercased pinyin of the name; the typed text is not lowercased.
                            // For example, typing "38" matches any number that contains "38".
                            if (phoneDto.getNoTrimPhone().contains(s) || phoneDto.getName().contains(s) || PinyinUtils.toPinyin(phoneDto.getName(), "").toLowerCase().contains(s)) {
                                listSearch.add(list.get(i));
                            }
                        }
                    }
                }
                initAdapterSearch(-1);

                if (listSearch.size() > 0) {
                    // The 300 ms delay gives the list time to lay out its new rows before
                    // scrollStopSearch reads the visible children.
                    recyclerViewSearch.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollStopSearch();
                        }
                    }, 300);

                    recyclerViewSearch.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewSearch.setVisibility(View.GONE);
                    if (s.length() > 0) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData(Bundle arguments) {
        // Both fields are reset first because loadType is static and would otherwise keep the
        // value from an earlier screen.
        loadType = loadTypeALL;
        onlySelect = false;
        if (arguments != null) {
            onlySelect = arguments.getBoolean("onlySelect", false);
            loadType = arguments.getInt("loadType", loadTypeALL);
        }
        boolean load = false;
        list.clear();
        // Uses the cache that matches loadType. If that cache is empty, the phone book is read
        // again even when another cache has entries.
        if (loadType == loadTypeOnlyRegister) {
            if (listRegister.size() > 0) {
                load = true;
                loadUser(listRegister);
            }
        } else if (loadType == loadTypeOnlyNoRegister) {
            if (listNoRegister.size() > 0) {
                load = true;
                loadUser(listNoRegister);
            }
        } else {
            if (listALl.size() > 0) {
                load = true;
                loadUser(listALl);
            }
        }

        // Without a cache the adapter is still created, over the empty list, so the RecyclerView
        // has one while the contacts load.
        if (!load) {
            initAdapter(-1);
        }

        if (list.size() == 0) {
            LoadingDialogUtils.showNoText(mContext);
            PermissionUtils.phone_book(mContext, new PermissionUtils.OnResult() {
                @Override
                public void onSuccess(String[] permissions) {
                    PhoneUtil.getPhone(mContext, new PhoneUtil.OnGetContactsListener() {
                        @Override
                        public void onSuccess(List<PhoneDto> phoneDtos) {
                            // Builds the request string from the non-empty numbers; for example,
                            // the numbers "111" and "222" give "111,222".
                            String phone = "";
                            for (int i = 0; i < phoneDtos.size(); i++) {
                                PhoneDto phoneDto = phoneDtos.get(i);
                                if (!TextUtils.isEmpty(phoneDto.getNoTrimPhone())) {
                                    phone += phoneDto.getNoTrimPhone();
                                    if (i != phoneDtos.size() - 1) {
                                        phone += ",";
                                    }
                                }
                            }

                            PhoneBookActivity.this.search(phoneDtos, phone);
                        }
                    });
                }
            });
        }
    }

    OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelectContacts(List<PhoneDto> phoneDtos, PhoneDto phoneDto);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * With no number to send, no request is made and every contact is treated as unregistered. On
     * failure the dialog is dismissed, the error is shown, and with loadTypeALL the contacts are
     * listed unchecked so they are looked up row by row.
     */
    private void search(List<PhoneDto> phoneDtos, String phone) {
        if (TextUtils.isEmpty(phone)) {
            LoadingDialogUtils.dismissDialog_ios();
            doSomeThings(phoneDtos, null);
            return;
        }

        HttpModle.getUserInfos(classGuid, 3, phone, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.dismissDialog_ios();
                List<UserInfoBean> userInfoBeanList = JSON.parseArray(result, UserInfoBean.class);
                doSomeThings(phoneDtos, userInfoBeanList);
            }

            @Override
            public void onFailure(String errMsg, int netState) {
                LoadingDialogUtils.dismissDialog_ios();
                Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                if (loadType == loadTypeALL) {
                    loadUser(phoneDtos);
                }
            }
        });
    }

    /**
     * Rebuilds all three caches from scratch. Every contact is marked checked, so scrollStop never
     * looks it up again. A registered contact gets the server id and keeps its UserInfoBean as the
     * object, which the click handler uses later. filterList keeps only the subset that loadType
     * asks for. With a null result list, every contact counts as unregistered.
     */
    private void doSomeThings(List<PhoneDto> phoneDtos, List<UserInfoBean> userInfoBeanList) {
        listRegister.clear();
        listALl.clear();
        listNoRegister.clear();

        List<PhoneDto> filterList = new ArrayList<>();
        for (PhoneDto phoneDto : phoneDtos) {
            UserInfoBean userInfoBean = isRegister(phoneDto.getNoTrimPhone(), userInfoBeanList);
            phoneDto.setChecked(true);
            if (userInfoBean != null) {
                phoneDto.setRegister(true);
                phoneDto.setId(userInfoBean.getId());
                phoneDto.setObject(userInfoBean);
                listRegister.add(phoneDto);
            } else {
                listNoRegister.add(phoneDto);
            }
            listALl.add(phoneDto);

            if (loadType == loadTypeOnlyRegister) {
                if (userInfoBean != null) {
                    filterList.add(phoneDto);
                }
            } else if (loadType == loadTypeOnlyNoRegister) {
                if (userInfoBean == null) {
                    filterList.add(phoneDto);
                }
            } else {
                filterList.add(phoneDto);
            }
        }

        loadUser(filterList);
    }

    /**
     * Returns the first user whose number contains the contact's number or is contained in it, so
     * numbers that differ only by a prefix still match, for example "8613800001111" against
     * "13800001111". Empty numbers never match, and a null list is treated as empty.
     */
    private UserInfoBean isRegister(String phone, List<UserInfoBean> userInfoBeanList) {
        List<UserInfoBean> list;
        if (userInfoBeanList == null) {
            list = new ArrayList<>();
        } else {
            list = userInfoBeanList;
        }
        for (UserInfoBean userInfoBean : list) {
            if (!TextUtils.isEmpty(userInfoBean.getPhone()) && !TextUtils.isEmpty(phone) && (phone.contains(userInfoBean.getPhone()) || userInfoBean.getPhone().contains(phone))) {
                return userInfoBean;
            }
        }
        return null;
    }

    /**
     * Sorts the given list in place, so a cache passed in is reordered too. A title row is added
     * the first time an initial appears, and pinYins stops it from being added again. For example,
     * the sorted names A1, A2, B1 give the rows [A, A1, A2, B, B1].
     */
    private void loadUser(List<PhoneDto> list) {
        Collections.sort(list, new Comparator<PhoneDto>() {
            @Override
            public int compare(PhoneDto o1, PhoneDto o2) {
                return PinyinUtils.compareTo(o1.getName(), o2.getName());
            }
        });

        this.list.clear();

        List<String> pinYins = new ArrayList<>();
        for (PhoneDto phoneDto : list) {
            String title = PinyinUtils.getFirstCase(phoneDto.getName());
            if (!pinYins.contains(title)) {
                pinYins.add(title);
                this.list.add(new GroupMemberBean(GroupMemberBean.TITLE, title));
            }
            this.list.add(new GroupMemberBean(GroupMemberBean.MEMBER, phoneDto));
        }

        initAdapter(-1);

        // The delay gives the main list time to lay out before scrollStop reads the visible
        // children.
        if (this.list.size() > 0) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollStop();
                }
            }, 300);
        }
    }

    /**
     * index is the adapter position in whichever list was visible when the lookup started. The
     * local user cache is tried first. Otherwise the server is searched and the first result's
     * peer_uid is used, with 0 when nothing comes back. On failure only the in-flight flag is
     * cleared, so the row stays unchecked and is tried again at the next scroll stop.
     */
    private void checkRegister(int index, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        String p_key = (recyclerViewSearch.getVisibility() == View.VISIBLE ? "search" : "") + phone;

        if (mapRequesting.get(p_key) != null && mapRequesting.get(p_key)) {
            return;
        }

        mapRequesting.put(p_key, true);

        TLRPC.User user = MessagesController.getInstance().getUserByPhone(phone);
        if (user != null) {
            searchSuccess(p_key, index, user.id);
            return;
        }

        FriendUtils.searchUser(classGuid, phone, 8, new FriendUtils.OnResultListener<UsersnewBean>() {
            @Override
            public void onSuccess(List<UsersnewBean> usersnewBeans) {
                if (usersnewBeans != null && usersnewBeans.size() > 0) {
                    searchSuccess(p_key, index, usersnewBeans.get(0).getPeer_uid());
                } else {
                    searchSuccess(p_key, index, 0);
                }
            }

            @Override
            public void onFail() {
                mapRequesting.put(p_key, false);
            }
        });
    }

    /**
     * Clears the in-flight flag, then updates the row in whichever list is visible when the answer
     * arrives. A uid of 0 marks the row checked but leaves it unregistered, so it is not looked up
     * again. Only that one row is redrawn.
     */
    private void searchSuccess(String key, int index, int uid) {
        mapRequesting.put(key, false);

        if (recyclerViewSearch.getVisibility() == View.VISIBLE) {
            if (uid != 0) {
                listSearch.get(index).getPhoneDto().setRegister(true);
                listSearch.get(index).getPhoneDto().setChecked(true);
                listSearch.get(index).getPhoneDto().setId(uid);
            } else {
                listSearch.get(index).getPhoneDto().setChecked(true);
            }
            initAdapterSearch(index);
        } else {
            if (uid != 0) {
                list.get(index).getPhoneDto().setRegister(true);
                list.get(index).getPhoneDto().setChecked(true);
                list.get(index).getPhoneDto().setId(uid);
            } else {
                list.get(index).getPhoneDto().setChecked(true);
            }
            initAdapter(index);
        }
    }

    /**
     * Set by toAdd and read by onEvent, so that the row which started the add flow can be checked
     * again afterwards.
     */
    private String selectPhone;
    private int selectIndex = -1;

    /**
     * Rechecks the row that started the add flow in toAdd. The search list has no headers, so
     * -1 serves as "no selection".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TLRPC.TL_IntResult message) {
        if (selectIndex >= 0) {
            if (recyclerViewSearch.getVisibility() == View.VISIBLE) {
                checkRegister(selectIndex, selectPhone);
            } else {
                checkRegister(selectIndex, selectPhone);
            }
        }
    }

    /**
     * The adapter is created once over listSearch, and later calls only notify it. A position of
     * -1 redraws every row; any other value redraws that single row.
     */
    private void initAdapterSearch(int position) {
        if (adapterSearch == null) {
            adapterSearch = new PhoneBookAdapter(listSearch);
            adapterSearch.setOnlySelect(onlySelect);
            adapterSearch.setOnActionListener(onActionListener);
            recyclerViewSearch.setAdapter(adapterSearch);
        } else {
            if (position != -1) {
                adapterSearch.notifyItemChanged(position);
            } else {
                adapterSearch.notifyDataSetChanged();
            }
        }
    }

    /**
     * Works like initAdapterSearch, but for the main list and its adapter.
     */
    private void initAdapter(int position) {
        if (adapter == null) {
            adapter = new PhoneBookAdapter(list);
            adapter.setOnlySelect(onlySelect);
            adapter.setOnActionListener(onActionListener);
            recyclerView.setAdapter(adapter);
        } else {
            if (position != -1) {
                adapter.notifyItemChanged(position);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps each attached child view to its adapter position and looks up unchecked member rows,
     * skipping title rows. An exception, for example from an unbound child whose position is -1,
     * is swallowed and ends the loop for the remaining rows.
     */
    private void scrollStop() {
        if (scrolling) {
            return;
        }
        if (recyclerView == null || recyclerView.getChildCount() <= 0) {
            return;
        }
        try {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                int position = ((RecyclerView.LayoutParams) recyclerView.getChildAt(i).getLayoutParams()).getViewAdapterPosition();
                if (list.get(position).getItemType() == GroupMemberBean.MEMBER) {
                    if (!list.get(position).getPhoneDto().isChecked()) {
                        checkRegister(position, list.get(position).getPhoneDto().getNoTrimPhone());
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Works like scrollStop, but over the search list, which holds only member rows.
     */
    private void scrollStopSearch() {
        if (searchscrolling) {
            return;
        }
        if (recyclerViewSearch == null || recyclerViewSearch.getChildCount() <= 0) {
            return;
        }
        try {
            for (int i = 0; i < recyclerViewSearch.getChildCount(); i++) {
                int position = ((RecyclerView.LayoutParams) recyclerViewSearch.getChildAt(i).getLayoutParams()).getViewAdapterPosition();
                if (listSearch.get(position).getItemType() == GroupMemberBean.MEMBER) {
                    if (!listSearch.get(position).getPhoneDto().isChecked()) {
                        checkRegister(position, listSearch.get(position).getPhoneDto().getNoTrimPhone());
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    PhoneBookAdapter.OnActionListener onActionListener = new PhoneBookAdapter.OnActionListener() {
        @Override
        public void onItemClickListener(PhoneDto phoneDto) {
            // Clicks only act in select mode. A registered contact is returned with the server
            // display name and username in place of its phone book name and number, on a copy, as
            // the row's own entry also sits in the static caches.
            if (onlySelect) {
                if (phoneDto.getObject() != null) {
                    PhoneDto selected = new PhoneDto();
                    selected.setId(phoneDto.getId());
                    selected.setName(phoneDto.getName());
                    selected.setTelPhone(phoneDto.getTelPhone());
                    selected.setRegister(phoneDto.isRegister());
                    selected.setChecked(phoneDto.isChecked());
                    selected.setObject(phoneDto.getObject());
                    phoneDto = selected;
                    UserInfoBean userInfoBean = (UserInfoBean) phoneDto.getObject();
                    String getName = UserObject.getUserName(userInfoBean.getFirst_name(), userInfoBean.getLast_name());
                    if (!TextUtils.isEmpty(getName)) {
                        phoneDto.setName(getName);
                    }
                    if (!TextUtils.isEmpty(userInfoBean.getUsername())) {
                        phoneDto.setTelPhone(userInfoBean.getUsername());
                    }
                }
                if (onSelectListener != null) {
                    onSelectListener.onSelectContacts(null, phoneDto);
                }
                finishFragment();
            }
        }

        @Override
        public void toAdd(int index, PhoneDto phoneDto) {
            // Removes "+" and spaces, so "+86 138 0000" becomes "861380000", and records the row
            // so onEvent can check it again after the add.
            String phone = phoneDto.getTelPhone().replace("+", "").replace(" ", "");
            selectIndex = index;
            selectPhone = phone;
            presentFragment(new ApplyContactsActivity(ApplyContactsActivity.initBundle(ApplyContactsActivity.ADD_TYPE_PHONE_BOOK, phoneDto.getId(), phone)), false);
        }

        @Override
        public void toYaoQing(PhoneDto phoneDto) {
            // Opens the SMS app addressed to the contact's number, with the invite text already
            // filled in.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneDto.getTelPhone()));
            sendIntent.putExtra("sms_body", ContactsController.getInstance().getInviteText(0));
            getParentActivity().startActivity(sendIntent);
        }

        @Override
        public void toOpenDeatil(int id) {
            Bundle args = new Bundle();
            args.putInt("user_id", id);
            // The chat is opened only if checkCanOpenChat allows it for this user id.
            if (MessagesController.checkCanOpenChat(args, PhoneBookActivity.this)) {
                presentFragment(new ChatActivity(args));
            }
        }
    };
}
