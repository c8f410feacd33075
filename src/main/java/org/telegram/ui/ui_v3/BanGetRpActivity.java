/*
 * Shows and edits a group's server-side list of user ids under the group_stop_rp title. initData
 * takes the ChatFull from "chat_info", fetches the ids with HttpModle.getBanGetRp and stores them
 * in ban_ids; megeList turns those ids into SearchBean rows shown by SearchNewAdapter. The add
 * button opens SelectContactActivity with type 6. A SelectContactsBean event of type 6 is then
 * sent with banGetRp and merged into the list locally. Removing a row asks for confirmation, calls
 * unbanGetRp and rebuilds the list from the ids in the reply.
 */
package org.telegram.ui.ui_v3;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.LoadingDialogUtils;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.SearchBean;
import im.kexin.app.messenger.bean.SelectContactsBean;
import im.kexin.app.messenger.utils.JudgeUtils;
import im.kexin.app.messenger.utils.NoDoubleClickListener;
import im.kexin.app.messenger.utils.http.HttpModle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.SearchNewAdapter;
import org.telegram.ui.ui_v3.report.SelectContactActivity;

public class BanGetRpActivity extends BaseFragment {

    RecyclerView recyclerView;
    SearchNewAdapter adapter;
    ImageView iv_add_user;


    /**
     * Group whose list is shown; its id goes into every request, so initData sets it before
     * getBanList runs.
     */
    TLRPC.ChatFull chatFull;
    /**
     * Rows backing the adapter. The adapter keeps this same list, so the list is only cleared and
     * refilled, never replaced.
     */
    List<SearchBean> list;

    public BanGetRpActivity(Bundle args) {
        super(args);
    }

    @Override
    public void initDataNull() {
        // Resets state so the next initAdapter builds a fresh adapter and the add button waits for
        // a new successful fetch.
        getSuccess = false;
        adapter = null;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        iv_add_user = view.findViewById(R.id.iv_add_user);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setNestedScrollingEnabled(false);
        setTitle(LocaleController.formatString("", R.string.group_stop_rp));
    }

    @Override
    protected void initEvent() {
        iv_add_user.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Taps are ignored until the first fetch has succeeded, so the picker is not
                // opened with ban_ids that have not been loaded.
                if (!getSuccess) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("chat_info", chatFull);
                bundle.putInt("type", 6);
                bundle.putBoolean("canSelectBig", false);
                bundle.putIntegerArrayList("ban_ids", ban_ids);
                presentFragment(new SelectContactActivity(bundle));
            }
        });
    }

    private int[] toarray(List<Integer> selIds) {
        if (selIds != null) {
            int[] luckyIds = new int[selIds.size()];
            for (int i = 0; i < selIds.size(); i++) {
                luckyIds[i] = selIds.get(i);
            }
            return luckyIds;
        }
        return null;
    }

    @Override
    protected void initData(Bundle args) {
        chatFull = (TLRPC.ChatFull) args.getSerializable("chat_info");
        list = new ArrayList<>();
        initAdapter();
        getBanList();
    }

    private boolean getSuccess;

    private void getBanList() {
        LoadingDialogUtils.showNoText(mContext);
        HttpModle.getBanGetRp(classGuid, chatFull.id, new OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LoadingDialogUtils.dismissDialog_ios();
                // getSuccess is set only here; on failure it stays false and the add button does
                // nothing.
                getSuccess = true;
                toObject(string);
            }

            @Override
            public void onFailure(String string, int errorCode) {
                LoadingDialogUtils.dismissDialog_ios();
            }
        });
    }

    /**
     * Adds each id from selIds that ban_ids lacks, then builds a row for every id whose user is
     * cached in MessagesController; uncached users get no row. When the current user is an admin
     * of the group, admins and the creator are left out. Example: ban_ids [5] and selIds [5, 9]
     * give ban_ids [5, 9] and up to two rows.
     */
    private List<SearchBean> megeList(List<Integer> selIds) {
        List<SearchBean> list = new ArrayList<>();
        if (selIds != null) {
            for (Integer id : selIds) {
                if (!ban_ids.contains(id)) {
                    ban_ids.add(id);
                }
            }
        }
        for (int i = 0; i < ban_ids.size(); i++) {
            TLRPC.User user = MessagesController.getInstance().getUser(ban_ids.get(i));
            if (user == null) {
                continue;
            }
            if (JudgeUtils.isAdmin(chatFull.id)) {
                if (!JudgeUtils.isAdminOrCreator(chatFull.id, user.id)) {
                    list.add(new SearchBean(user, ""));
                }
            } else {
                list.add(new SearchBean(user, ""));
            }
        }
        return list;
    }

    /**
     * Ids in the list: replaced by each server reply in toObject and extended by megeList.
     */
    ArrayList<Integer> ban_ids = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectContactsBean selectContactsBean) {
        // The ids are sent as strings with no callback. The rows are rebuilt right away from the
        // local ids, not from a server reply.
        if (selectContactsBean.getType() == 6 && selectContactsBean.getList() != null) {
            list.clear();
            String[] uids = new String[selectContactsBean.getList().size()];
            for (int i = 0; i < selectContactsBean.getList().size(); i++) {
                uids[i] = "" + selectContactsBean.getList().get(i);
            }
            HttpModle.banGetRp(classGuid, chatFull.id, uids, null);
            list.addAll(megeList(selectContactsBean.getList()));
            initAdapter();
        }
    }

    private void initAdapter() {
        // Creates and attaches the adapter once and only refreshes it on later calls; this works
        // because list is changed in place.
        if (adapter == null) {
            adapter = new SearchNewAdapter(R.layout.item_dialog, list);
            adapter.setShowButton(true);
            adapter.setOnActionListener(new SearchNewAdapter.OnActionListener() {
                @Override
                public void onAction(int position) {
                    del(position);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void toObject(String result) {
        // The reply is a JSON array of ids, e.g. "[12,34]" gives [12, 34], and it replaces ban_ids
        // completely.
        List<Integer> integers = JSON.parseArray(result, Integer.class);
        ban_ids.clear();
        ban_ids.addAll(integers);
        this.list.clear();
        list.addAll(megeList(null));
        initAdapter();
    }

    private void del(int position) {
        // position indexes list, not ban_ids, because megeList can skip ids; the row's dialog
        // object is the User.
        final TLRPC.User user = (TLRPC.User) list.get(position).getDialogObj();
        LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(mContext);
        loadingDialogUtils.message(LocaleController.formatString("", R.string.action_to_delete_congirm, UserObject.getUserName(user)));
        loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
            @Override
            public void onConfirm() {
                // The reply after removal carries the remaining ids, which toObject applies.
                HttpModle.unbanGetRp(classGuid, chatFull.id, user.id, new OnResultListener() {
                    @Override
                    public void onSuccess(String string) {
                        LoadingDialogUtils.dismissDialog_ios();
                        toObject(string);
                    }

                    @Override
                    public void onFailure(String string, int errorCode) {
                        LoadingDialogUtils.dismissDialog_ios();
                    }
                });
            }
        });
        loadingDialogUtils.show();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_bangetrp;
    }
}
