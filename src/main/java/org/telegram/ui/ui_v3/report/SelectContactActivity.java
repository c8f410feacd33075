/*
 * Shows a group's members as a selectable list and, depending on the "type" argument, hands the
 * selection back through EventBusUtils, asks for a ban duration, or removes members from the
 * group. Members come from the chat_info argument. Megagroups are fetched from the server 100 at a
 * time and ordered by initData2; basic groups are sorted by initAdapter, which puts pinyin letter
 * headers over the plain members. list feeds the main adapter, and listSearch holds the same bean
 * objects filtered for the search adapter drawn over it. initView must run before initEvent,
 * because initEvent uses the views and the type it stores.
 */
package org.telegram.ui.ui_v3.report;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.GroupMemberBean;
import im.kexin.app.messenger.bean.SelectContactsBean;
import im.kexin.app.messenger.utils.JudgeUtils;
import im.kexin.app.messenger.utils.PickViewUtils;
import im.kexin.app.messenger.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ui_v3.user_or_group_deatil.GroupDeatilActivity;

public class SelectContactActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView, recyclerViewSearch;
    /**
     * adapter is bound to list and adapterSearch to listSearch; each is built once and afterwards
     * only refreshed.
     */
    SelectContactAdapter adapter, adapterSearch;
    /**
     * list mixes TITLE header rows and MEMBER rows. listSearch takes its MEMBER beans from list,
     * so both adapters show the same objects.
     */
    private List<GroupMemberBean> list, listSearch;
    private EditText et_search;
    public boolean is_select, isSingle,isSetAdmin , canSelectBig;
    /**
     * Preselected user ids from "contacts_select_ids", passed again to both adapters on every
     * refresh.
     */
    public int[] ids;
    public boolean canShowAddFriend;
    /**
     * Working copy of participants that both row builders read. Kicking, search results and
     * loadMore all change it.
     */
    List<TLRPC.ChatParticipant> listUdata;
    public TLRPC.ChatFull info;
    public boolean deleteIsOpen;//删除开关
    private int type;//3 禁言；4、5 删除成员，5 进入页面即执行一次完成；7 设置管理员
    TLRPC.Chat chat;
    private ArrayList<Integer> ban_ids;
    private int pageFrom;
    /**
     * Next page to fetch for megagroups; loadMore asks for offset (page - 1) * 100, and only when
     * page is 1 does initData2 reorder listUdata.
     */
    private int page = 1;
    /**
     * User ids currently in list. initData2 rebuilds it, and loadMore and search use it to skip
     * participants already shown.
     */
    List<Integer> listInt = new ArrayList<>();

    public SelectContactActivity(Bundle args) {
        super(args);
    }

    @Override
    public void initDataNull() {
        // Clearing the adapters makes the next setAdapter and setAdapterSearch build new ones;
        // page goes back to the first page.
        adapter = null;
        adapterSearch = null;
        page = 1;
    }

    @Override
    protected void initView(View v) {
        enableBack();
        enableLeftDragFinish();
        String title = arguments.getString("title");
        type = arguments.getInt("type", 0);
        isSetAdmin = type == 7;//设置管理员
        deleteIsOpen = false;
        smartRefreshLayout = v.findViewById(R.id.smartRefreshLayout);
        isSingle = arguments.getBoolean("isSingle", false);
        ids = arguments.getIntArray("contacts_select_ids");
        canShowAddFriend = arguments.getBoolean("canShowAddFriend");
        canSelectBig = arguments.getBoolean("canSelectBig", true);//默认可以选择
        ban_ids = arguments.getIntegerArrayList("ban_ids");//拉黑传过来的id
        pageFrom = arguments.getInt("pageFrom");
        // An empty or missing title falls back to the group_all_person string.
        setTitle(TextUtils.isEmpty(title) ? LocaleController.formatString("", R.string.group_all_person) : title);
        ActionBarMenu actionBarMenu = actionBar.createMenu();
        actionBarMenu.addItemWithWidth(100, R.drawable.ic_done, AndroidUtilities.dp(56)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDone();
            }
        });
        et_search = v.findViewById(R.id.et_ll_search);
        recyclerViewSearch = v.findViewById(R.id.recyclerViewSearch);
        recyclerViewSearch.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * For types 4 and 5 it acts only when the current user is creator or admin of info.id. The
     * first tap turns delete mode on and rebuilds the rows. A later tap asks for confirmation and
     * kicks the selected members, or turns the mode off if nothing is selected. Other types need
     * an adapter with a non-empty selection.
     */
    private void toDone() {
        if (type == 4 || type == 5) {//删除成员模式
            if (JudgeUtils.isCreator(info.id) || JudgeUtils.isAdmin(info.id)) {//群主和管理员才可以删人
                if (deleteIsOpen) {//如果是开启状态
                    if (adapter != null && adapter.getSelectGroupMemberBean().size() > 0) {
                        LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(mContext);
                        loadingDialogUtils.message(LocaleController.getString("KickFromGroup", R.string.KickFromGroup));
                        loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                            @Override
                            public void onConfirm() {
                                deleteIsOpen = false;
                                kickUsers(adapter.getSelectGroupMemberBean());
                            }
                        });
                        loadingDialogUtils.show();
                    } else {
                        //关闭删除
                        deleteIsOpen = false;
                        // Basic groups rerun the full grouping in initAdapter; a megagroup list is
                        // already ordered, so only the adapters are refreshed.
                        if (!chat.megagroup) {
                            initAdapter();
                        } else {
                            setAdapters();
                        }
                    }
                } else {
                    deleteIsOpen = true;
                    if (!chat.megagroup) {
                        initAdapter();
                    } else {
                        setAdapters();
                    }
                }
            }
        } else {
            if (adapter != null) {
                if (adapter.getSelect().size() > 0) {
                    if (type == 3) {//禁言
                        showTimeSelecter();
                    } else {
                        // The bean carries type, selection and pageFrom. The fragment stays open
                        // after posting only for type 1.
                        SelectContactsBean select = new SelectContactsBean(type, adapter.getSelect(), pageFrom, true);
                        select.setBaseFragment(this);
                        EventBusUtils.post(select);
                        if (type != 1) {
                            finishFragment();
                        }
                    }
                }
            }
        }

    }

    @Override
    public boolean onBackPressed() {
        // While search results are shown, back hides them and clears the query instead of leaving,
        // and returns false. Clearing the text fires onTextChanged with an empty string, which
        // also hides the list.
        if (recyclerViewSearch != null && recyclerViewSearch.getVisibility() == View.VISIBLE) {//当搜索列表正在展示，返回时先隐藏
            recyclerViewSearch.setVisibility(View.GONE);
            et_search.setText("");
        } else {
            return super.onBackPressed();
        }
        return false;
    }

    @Override
    public void onRightClick(View v) {
        toDone();
    }

    /****
     * 获取默认的天数
     */
    public static List<String> getDays() {//禁言默认的天数
        List<String> days = new ArrayList<>();
        days.add(LocaleController.formatString("", R.string.ban_day, "1"));
        days.add(LocaleController.formatString("", R.string.ban_day, "3"));
        days.add(LocaleController.formatString("", R.string.ban_day_forever));
        return days;
    }

    /****
     * 禁言设置的时间
     */
    private void showTimeSelecter() {
        PickViewUtils.showHour(mContext, getDays(), new PickViewUtils.OnSelectListener() {
            @Override
            public void onSingleSelect(String content, int position) {
                // Picking the second entry, 3 days (position 1), posts the value 2 together with
                // the current selection.
                SelectContactsBean select = new SelectContactsBean(type, adapter.getSelect(), (position + 1));
                EventBusUtils.post(select);
                finishFragment();
            }
        });
    }

    /****
     * 踢人
     */
    private void kickUsers(List<GroupMemberBean> selectGroupMemberBean) {
        // Each member is kicked on its own, removed from listUdata and, while search is visible,
        // from listSearch. The rows are rebuilt after every single kick, not once at the end.
        if (selectGroupMemberBean != null) {
            for (GroupMemberBean groupMemberBean : selectGroupMemberBean) {
                kickUser(groupMemberBean.getChatParticipant().user_id);
                for (TLRPC.ChatParticipant sc : listUdata) {
                    if (sc.user_id == groupMemberBean.getChatParticipant().user_id) {
                        // The break right after remove stops the for-each at once, so it never
                        // steps on with an iterator that the removal has made stale.
                        listUdata.remove(sc);
                        break;
                    }
                }
                if (recyclerViewSearch.getVisibility() == View.VISIBLE && listSearch != null) {
                    listSearch.remove(groupMemberBean);
                }
                // Megagroups rebuild from listUdata in place; initData2 reorders only while page
                // is still 1.
                if (chat.megagroup) {
                    initData2();
                    setAdapterSearch(null, null);
                } else {
                    initAdapter();//每删除一条，更新一次，直到所有选中的条目完成删除
                }
            }
        }
    }

    /****
     * 删除的确认对话框
     */
    private void showDelDialog(GroupMemberBean item) {
        // Long-press path: a one-item menu kicks just that member without turning delete mode on.
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
        builder.setItems(new CharSequence[]{LocaleController.getString("KickFromGroup", R.string.KickFromGroup)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<GroupMemberBean> list = new ArrayList<>();
                list.add(item);
                kickUsers(list);
            }
        });
        showDialog(builder.create());
    }

    /**
     * Shows a message whose only button closes the dialog and does nothing else.
     */
    public void dialogShow(String txt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
        builder.setMessage(txt);
        builder.setPositiveButton(LocaleController.getString("report_I_Know", R.string.report_I_Know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        showDialog(builder.create());
    }

    @Override
    protected void initEvent() {
        // The lists are created only when missing, so on a later call the same objects, already
        // held by the adapters, are kept.
        if (list == null)
            list = new ArrayList<>();
        if (listSearch == null)
            listSearch = new ArrayList<>();
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        //搜索
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // A non-empty query starts a fresh result set. Megagroups search on the server;
                // basic groups filter list locally by name.
                if (s.length() > 0) {
                    listSearch.clear();
                    if (chat.megagroup) {
                        final String query = s.toString();
                        MessagesController.getInstance().searchGroupUser(chat.id, classGuid, query, new MessagesController.OnSearchListener() {
                            @Override
                            public void onSearch(ArrayList<TLRPC.ChatParticipant> list) {
                                // Results for a query that no longer matches the text box are
                                // dropped, so slow replies can't overwrite newer ones.
                                if (!query.equals(et_search.getText().toString())) {
                                    return;
                                }
                                listSearch.clear();
                                List<Integer> ids = new ArrayList<>();
                                for (TLRPC.ChatParticipant cp : list) {
                                    // Calling initData2 for each new participant rebuilds listInt
                                    // at once, so a participant repeated in the same reply is
                                    // added only once.
                                    if (!listInt.contains(cp.user_id)) {//搜索的人不在listData,加入过去
                                        listUdata.add(cp);
                                        initData2();
                                    }
                                    ids.add(cp.user_id);
                                }
                                // The ids make every server match show up even when the display
                                // name doesn't contain the query.
                                setAdapterSearch(query, ids);
                            }
                        });
                    } else {
                        setAdapterSearch(s.toString(), null);
                    }
                } else {
                    recyclerViewSearch.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        // is_select defaults to true; when false, the right-hand button is hidden and the flag is
        // passed on to both adapters.
        is_select = arguments.getBoolean("is_select", true);
        if (!is_select) {
            base_hideRight();
        }
        // chat_info is required here: both chat and listUdata come from it, and the code after
        // this uses chat without a null check.
        info = (TLRPC.ChatFull) arguments.getSerializable("chat_info");
        chat = MessagesController.getInstance().getChat(info.id);
        listUdata = GroupDeatilActivity.getMembers(info, ban_ids);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        if (chat.megagroup) {
            // Exactly 100 members is treated as a full first page: it is ordered, page jumps to 2
            // and manual load-more is enabled.
            if (listUdata.size() == 100) {
                initData2();
                page = 2;//加载下一页
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.setEnableAutoLoadMore(false);
            } else if (listUdata.size() > 0 && listUdata.size() < 100) {
                smartRefreshLayout.setEnableLoadMore(false);
                initData2();
            } else {
                // Any other size, 0 or more than 100, is thrown away. Auto load-more then fetches
                // page 1 from offset 0, and loadMore clears listUdata again for that page.
                listUdata.clear();
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.setEnableAutoLoadMore(true);
            }
        } else {
            smartRefreshLayout.setEnableLoadMore(false);
            initAdapter();
        }
        // The Delete label appears only in kick mode, for creator or admin, and only if checkCount
        // finds at least one removable member.
        if ((type == 4 || type == 5) && (JudgeUtils.isCreator(info.id) || JudgeUtils.isAdmin(info.id))) {//删除成员模式才需要设置右边
            if (checkCount()) {
                setRightText(LocaleController.formatString(R.string.Delete));
            }
        }
        if (type == 5) {//进入页面即执行一次完成操作
            toDone();
        }
        smartRefreshLayout.setEnableRefresh(false);
        if (isSetAdmin) {
            base_hideRight();
        }
    }

    /**
     * Returns true at the first participant in info that the current user may remove. A creator
     * may remove any non-creator; an admin may remove anyone who is neither creator nor admin.
     * Everyone else gets false.
     */
    private boolean checkCount() {
        if (info != null && info.participants != null && info.participants.participants != null) {
            for (TLRPC.ChatParticipant cc : info.participants.participants) {
                if (JudgeUtils.isCreator(info.id)) {
                    if (!JudgeUtils.isCreator(cc)) {
                        return true;
                    }
                } else if (JudgeUtils.isAdmin(info.id)) {
                    if (!JudgeUtils.isCreator(cc) && !JudgeUtils.isAdmin(cc)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * On page 1 it reorders listUdata: first creator found (left out for type 1), then admins in
     * their order, then the rest. So [member A, admin B, creator C] becomes [C, B, A]. Later pages
     * keep the order in which they were added. Then list and listInt are rebuilt with MEMBER rows
     * only, without letter headers.
     */
    public void initData2() {//列表排序
        list.clear();
        listInt.clear();
        List<TLRPC.ChatParticipant> mList = new ArrayList<>();
        mList.addAll(listUdata);
        if (page == 1) {
            listUdata.clear();
            if (type != 1) {
                for (TLRPC.ChatParticipant cp : mList) {
                    if (JudgeUtils.isCreator(cp)) {//2 首选是群主
                        listUdata.add(cp);
                        break;
                    }
                }
            }
            for (TLRPC.ChatParticipant cp : mList) {
                if (JudgeUtils.isAdmin(cp)) {//2 第二把管理员给筛选出来
                    listUdata.add(cp);
                }
            }
            for (TLRPC.ChatParticipant cp : mList){//2 所有成员数据过滤
                if (!(JudgeUtils.isCreator(cp) || JudgeUtils.isAdmin(cp))) {
                    listUdata.add(cp);
                }
            }
        }
        for (TLRPC.ChatParticipant cp : listUdata) {
            listInt.add(cp.user_id);
            GroupMemberBean chatParticipantBean = new GroupMemberBean(GroupMemberBean.MEMBER, cp);
            list.add(chatParticipantBean);
        }
        setAdapter();
    }

    public void loadMore() {
        // page 2 asks for offset 100, page 3 for offset 200, and so on.
        MessagesController.getInstance().loadChannelParticipants((Integer) chat.id, (page - 1) * 100, new MessagesController.OnGetFullParticipantsListener() {
            @Override
            public void onSuccess(int count, int adminNum, ArrayList<TLRPC.ChannelParticipant> list) {
                smartRefreshLayout.finishLoadMore();
                // A short page means the server has nothing more, so load-more is turned off; a
                // full page of 100 leaves it on.
                if (list.size() < 100) {//获取的数据小于最小值，不能进行loadMore
                    smartRefreshLayout.setEnableLoadMore(false);
                }
                if (page == 1){
                    listUdata.clear();
                }
                for (TLRPC.ChannelParticipant i : list) {
                    // Channel participants are wrapped as chat participants, copying id, inviter
                    // and date, so the row builders can treat them like any other. Users already
                    // shown are skipped.
                    if (!listInt.contains(i.user_id)) {
                        TLRPC.TL_chatChannelParticipant cp = new TLRPC.TL_chatChannelParticipant();
                        cp.channelParticipant = i;
                        cp.inviter_id = i.inviter_id;
                        cp.user_id = i.user_id;
                        cp.date = i.date;
                        listUdata.add(cp);
                    }
                }
                // initData2 runs before page++, so the first server page (page 1) still gets
                // creator and admins put first.
                initData2();
                page++;
            }

            @Override
            public void onFail(int errno, int code) {
                smartRefreshLayout.finishLoadMore();
                // On failure page stays on the page that failed and never drops below 1.
                if (page < 1) {
                    page = 1;
                }
            }
        });
    }

    /**
     * Builds rows for basic groups. For type 1 the creator is set aside and left out, and admins
     * come first. Other types put creator and admins first, in listUdata order. Everyone left is
     * then sorted by PinyinUtils name order, and a TITLE row is inserted whenever a new initial
     * from getFirstCase appears.
     */
    private void initAdapter() {
        list.clear();
        List<TLRPC.ChatParticipant> mList = new ArrayList<>();
        mList.addAll(listUdata);
        TLRPC.ChatParticipant chatParticipant = null;
        for (TLRPC.ChatParticipant cp : mList) {//1  将数据进行分组，群主，管理员，普通会员 ： 使分组有序，然后再，按照名称进行排序，按照拼音开头字母，进行分组。
            if (type == 1) {//2 只显示管理员
                if (JudgeUtils.isCreator(cp)) {
                    chatParticipant = cp;
                    continue;
                }
                if (JudgeUtils.isAdmin(cp)) {
                    GroupMemberBean chatParticipantBean = new GroupMemberBean(GroupMemberBean.MEMBER, cp);
                    list.add(chatParticipantBean);
                }
            } else {//3 全部
                if (JudgeUtils.isCreator(cp) || JudgeUtils.isAdmin(cp)) {
                    GroupMemberBean chatParticipantBean = new GroupMemberBean(GroupMemberBean.MEMBER, cp);
                    list.add(chatParticipantBean);
                }
            }
        }
        // Takes the rows already placed out of mList, so only plain members are left to sort.
        for (GroupMemberBean cp : list) {//首先将所有展示的数据移除mList,最后重组，按照 群主，管理员，普通会员： 规则
            mList.remove(cp.getChatParticipant());
        }
        // For type 1 the creator is kept out of the letter groups as well.
        if (chatParticipant != null) {//移除群主
            if (mList.contains(chatParticipant)) {
                mList.remove(chatParticipant);
            }
        }
        // The comparator looks up each user on every comparison and compares names through
        // PinyinUtils.compareTo.
        Collections.sort(mList, new Comparator<TLRPC.ChatParticipant>() {
            @Override
            public int compare(TLRPC.ChatParticipant o1, TLRPC.ChatParticipant o2) {
                TLRPC.User user1 = MessagesController.getInstance().getUser(o1.user_id);
                TLRPC.User user2 = MessagesController.getInstance().getUser(o2.user_id);
                return PinyinUtils.compareTo(UserObject.getUserName(user1), UserObject.getUserName(user2));
            }
        });
        List<String> letterList = new ArrayList<>();
        for (TLRPC.ChatParticipant cp : mList) {//将普通会员展示 按照拼音分组
            String title = PinyinUtils.getFirstCase(UserObject.getUserName(MessagesController.getInstance().getUser(cp.user_id)));
            // letterList remembers the initials already used, so each header is added once, before
            // the first member with that initial.
            if (!letterList.contains(title)) {
                letterList.add(title);
                list.add(new GroupMemberBean(GroupMemberBean.TITLE, title));
            }
            if (JudgeUtils.isCreator(cp) || JudgeUtils.isCreator(cp)) {
            } else {
                GroupMemberBean chatParticipantBean = new GroupMemberBean(GroupMemberBean.MEMBER, cp);
                list.add(chatParticipantBean);
            }

        }
        setAdapters();
    }

    /**
     * Refreshes both lists. setAdapterSearch with null arguments adds nothing and only redraws the
     * search list and sets its visibility.
     */
    private void setAdapters() {
        setAdapter();
        setAdapterSearch(null, null);
    }

    private void kickUser(int user_id) {
        // A non-zero id removes that user from info.id and posts the updated info on the event
        // bus.
        if (user_id != 0) {//踢人的分支
            MessagesController.getInstance().deleteUserFromChat(info.id, MessagesController.getInstance().getUser(user_id), info);
            EventBusUtils.post(info);
        } else {//用户退群
            // An id of 0 takes the leave path. The fragment stops listening for closeChats, posts
            // closeChats (with the negative chat id on tablets), removes the current client user
            // and closes.
            NotificationCenter.getInstance().removeObserver(this, NotificationCenter.closeChats);
            if (AndroidUtilities.isTablet()) {
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.closeChats, -(long) info.id);
            } else {
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.closeChats);
            }
            MessagesController.getInstance().deleteUserFromChat(info.id, MessagesController.getInstance().getUser(UserConfig.getClientUserId()), info);
            finishFragment();
        }
    }

    //搜索时，有第二个参数
    public void setAdapterSearch(String search, List<Integer> ids) {
        // Appends matching MEMBER rows from list to listSearch without clearing it first;
        // onTextChanged clears it before a new query. A row matches if its id is in ids or if its
        // user name contains search, a case-sensitive contains.
        if (!TextUtils.isEmpty(search) || (ids != null && ids.size() > 0)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getItemType() == GroupMemberBean.MEMBER) {
                    TLRPC.ChatParticipant chatParticipant = list.get(i).getChatParticipant();
                    if (ids != null && ids.contains(chatParticipant.user_id)) {
                        listSearch.add(list.get(i));
                    } else {
                        if (!TextUtils.isEmpty(search)) {
                            TLRPC.User user = MessagesController.getInstance().getUser(chatParticipant.user_id);
                            if (user != null && !TextUtils.isEmpty(UserObject.getUserName(user)) && UserObject.getUserName(user).contains(search)) {
                                listSearch.add(list.get(i));
                            }
                        }
                    }
                }
            }
        }
        if (adapterSearch == null) {
            adapterSearch = new SelectContactAdapter(listSearch);
            adapterSearch.setIds(this.ids);
            adapterSearch.setSingle(isSingle);
            // A selection change in the search list redraws the main list, so both show the same
            // state.
            adapterSearch.setOnChangeListener(new SelectContactAdapter.OnChangeListener() {
                @Override
                public void onChange(int count, GroupMemberBean gm) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            adapterSearch.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    // Header rows can't be kicked; the listener always returns false.
                    if (listSearch.get(position).getItemType() == GroupMemberBean.TITLE) {
                        return false;
                    }
                    TLRPC.ChatParticipant chatParticipant = listSearch.get(position).getChatParticipant();
                    if (canDelete(chatParticipant)) {
                        showDelDialog(listSearch.get(position));
                    }
                    return false;
                }
            });
            adapterSearch.setBaseFragment(this);
            adapterSearch.setIs_select(is_select);
            recyclerViewSearch.setAdapter(adapterSearch);
        } else {
            adapterSearch.setIds(this.ids);
            adapterSearch.notifyDataSetChanged();
        }

        if (listSearch.size() > 0) {
            recyclerViewSearch.setVisibility(View.VISIBLE);
        } else {
            recyclerViewSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Null or the current user can never be removed. The creator may remove anyone else; an admin
     * only members who are neither creator nor admin.
     */
    public boolean canDelete(TLRPC.ChatParticipant cp) {
        if (cp != null) {
            if (ApplicationLoader.isSelf(cp.user_id)) {//不能删自己
                return false;
            } else if (JudgeUtils.isCreator(info.id)) {//属主可以删除
                return true;
            } else if (JudgeUtils.isAdmin(info.id)) {
                if (!JudgeUtils.isCreator(cp) && !JudgeUtils.isAdmin(cp)) {//管理员可以删除普通成员
                    return true;
                }
            }
        }


        return false;
    }

    /**
     * The adapter stays bound to the same list object, which the builders change in place, so
     * later calls only reset ids and notify.
     */
    public void setAdapter() {
        if (adapter == null) {
            adapter = new SelectContactAdapter(list);
            adapter.setIds(this.ids);
            adapter.setSingle(isSingle);
            adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    if (list.get(position).getItemType() == GroupMemberBean.TITLE) {
                        return false;
                    }
                    TLRPC.ChatParticipant chatParticipant = list.get(position).getChatParticipant();
                    if (canDelete(chatParticipant)) {
                        showDelDialog(list.get(position));
                    }
                    return false;
                }
            });
            adapter.setBaseFragment(this);
            adapter.setIs_select(is_select);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setIds(this.ids);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onFragmentCreate() {
        // Registered here and removed in onFragmentDestroy, so notifications reach only a live
        // fragment.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.chatInfoDidLoaded);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.userInfoDidLoaded);
        return super.onFragmentCreate();
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.userInfoDidLoaded) {
            // User data arriving refreshes the rows so names and avatars update.
            setAdapter();
        } else if (id == NotificationCenter.chatInfoDidLoaded) {
            // Only basic groups handle new chat info. For the same chat id, each MEMBER row gets
            // the fresh participant with the same user id, keeping row order and grouping. The
            // cost is rows times participants.
            if (!chat.megagroup) {
                TLRPC.ChatFull info = (TLRPC.ChatFull) args[0];
                if (info.id == this.info.id) {
                    this.info = info;
                    //更新全部chatParticipant数据
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < this.info.participants.participants.size(); j++) {
                            TLRPC.ChatParticipant cp = this.info.participants.participants.get(j);
                            GroupMemberBean vo = list.get(i);
                            if (vo.getItemType() == GroupMemberBean.MEMBER) {
                                if (vo.getChatParticipant().user_id == cp.user_id) {
                                    vo.setChatParticipant(cp);
                                    list.set(i, vo);
                                }
                            }
                        }
                    }
                    setAdapter();
                }
            }
        }
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.chatInfoDidLoaded);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.userInfoDidLoaded);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_contact;
    }

}
