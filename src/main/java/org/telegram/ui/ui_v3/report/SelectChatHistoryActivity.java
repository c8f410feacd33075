/*
 * Lets the user pick messages from a group or one-to-one chat and posts the picked ones as a
 * SelectContactsBean event before closing. initEvent works out the dialog id from the arguments,
 * builds both adapters and starts loading through MessageUtils.getMessage. Each loaded batch
 * replaces listTmp, and setAdapter rebuilds list from it in reverse, dropping types 10 and 11 and
 * messages that CustomMsgUtils filters out. Typing in the search box copies matching messages from
 * list into listSearch, which is shown in a second view. Both adapters hold the same MessageObject
 * instances, so a check made in the search results appears in the main list once it redraws.
 */
package org.telegram.ui.ui_v3.report;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quararia.base.utils.EventBusUtils;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.SelectContactsBean;
import im.kexin.app.messenger.utils.CustomMsgUtils;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessageUtils;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * describe：1对1和多人群选择聊天记录
 */
public class SelectChatHistoryActivity extends BaseFragment {
    RecyclerView recyclerView;
    RecyclerView recyclerViewSearch;
    SelectChatAdapter adapter;
    SelectChatAdapter adapterSearch;
    private long dialog_id;
    boolean isChat;
    private int[] ids;
    private EditText et_search;
    private List<MessageObject> list;
    private List<MessageObject> listSearch;
    private final int PAGE_SIZE = 20;
    private int current_index = 0;
    private ArrayList<MessageObject> listTmp;

    @Override
    protected void initView(View view) {
        enableBack();
        enableLeftDragFinish();

        // Assumes the fragment was created with an arguments bundle containing a title.
        setTitle(arguments.getString("title"));

        // The done item and onRightClick both post the current selection and close the fragment,
        // and do so only once the main adapter exists.
        actionBar.createMenu().addItemWithWidth(100, R.drawable.ic_done, AndroidUtilities.dp(56)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    EventBusUtils.post(new SelectContactsBean(adapter.getSelect()));
                    finishFragment();
                }
            }
        });

        et_search = (EditText) view.findViewById(R.id.et_ll_search);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // Fills from the bottom, so the history opens on its last rows.
        manager.setStackFromEnd(true);
        recyclerView.setLayoutManager(manager);
        recyclerViewSearch = (RecyclerView) view.findViewById(R.id.recyclerViewSearch);
        LinearLayoutManager manager2 = new LinearLayoutManager(mContext);
        recyclerViewSearch.setLayoutManager(manager2);


    }

    @Override
    public boolean onBackPressed() {
        // While search results are visible, back closes them and empties the box instead of
        // leaving the screen. Emptying the box also triggers onTextChanged with empty text.
        if (recyclerViewSearch != null && recyclerViewSearch.getVisibility() == View.VISIBLE) {
            recyclerViewSearch.setVisibility(View.GONE);
            et_search.setText("");
            return false;
        } else {
            return super.onBackPressed();
        }

    }

    @Override
    public void onRightClick(View view) {
        if (adapter != null) {
            EventBusUtils.post(new SelectContactsBean(adapter.getSelect()));
            finishFragment();
        }
    }

    @Override
    protected void initEvent() {
        int currentUserId = arguments.getInt("chat_id", 0);
        int encId = arguments.getInt("user_id", 0);
        ids = arguments.getIntArray("chat_select_ids");

        // chat_id takes priority over user_id. A positive chat id is negated, so 123 becomes
        // dialog -123, while a negative one is used as it is. If both are 0, dialog_id stays 0 and
        // isChat stays false.
        if (currentUserId != 0) {//multiChat
            this.dialog_id = currentUserId;
            if (currentUserId > 0) {
                this.dialog_id = -currentUserId;
            }
            isChat = true;
        } else if (encId != 0) {//1v1
            this.dialog_id = encId;
            isChat = false;
        }

        listSearch = new ArrayList<>();
        list = new ArrayList<>();
        listTmp = new ArrayList<>();
        current_index = 0;

        // Both adapters are created, empty, before loading starts, so every callback finds them.
        // Both calls need the views set up in initView.
        setAdapter();
        setAdapterSearch();
        //把全部历史添加
        getMessage();


        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Matching is a case-sensitive substring test on messageText, rerun against the
                // whole of list on each change. Empty text only hides the results; listSearch
                // keeps its old entries.
                if (s.length() > 0) {
                    listSearch.clear();
                    for (int i = 0; i < list.size(); i++) {//保留搜索到的条目
                        MessageObject objectInfo = list.get(i);
                        if (objectInfo != null && !TextUtils.isEmpty(objectInfo.messageText) && objectInfo.messageText.toString().contains(s)) {
                            listSearch.add(list.get(i));
                        }
                    }


                    setAdapterSearch();
                    if (listSearch.size() > 0) {
                        recyclerViewSearch.setVisibility(View.VISIBLE);
                    } else {
                        recyclerViewSearch.setVisibility(View.GONE);
                    }
                } else {
                    recyclerViewSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }


    /**
     * Creates the search adapter once, on listSearch. Later calls only reapply the ids and redraw,
     * because listSearch is changed in place. A tap in the results redraws the main list so its
     * checkboxes stay in step.
     */
    public void setAdapterSearch() {
        if (adapterSearch == null) {
            adapterSearch = new SelectChatAdapter(R.layout.item_select_chat, listSearch);
            adapterSearch.setIds(ids);
            adapterSearch.setOnChangeListener(new SelectChatAdapter.OnChangeListener() {
                @Override
                public void onChange(int pos, MessageObject object) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                }
            });
            recyclerViewSearch.setAdapter(adapterSearch);
        } else {
            adapterSearch.setIds(ids);
            adapterSearch.notifyDataSetChanged();
        }
    }


    public void getMessage() {
        MessageUtils.getMessage(dialog_id, isChat, new MessageUtils.OnGetSuccessListener() {


            @Override
            public void onChange(ArrayList<MessageObject> messages) {
                listTmp.clear();
                listTmp.addAll(messages);
                setAdapter();
            }

            @Override
            public void onEnd(ArrayList<MessageObject> messages) {
                listTmp.clear();
                listTmp.addAll(messages);
                setAdapter();
            }
        });
    }

    /**
     * Rebuilds list in reverse order of listTmp, skipping filtered messages. For example, listTmp
     * [a, b, c] with b of type 10 gives list [c, a].
     */
    public void setAdapter() {
        list.clear();
        for (int i = listTmp.size() - 1; i >= 0; i--) {
            MessageObject object = listTmp.get(i);
            int type = object.type;
            if (type != 10
                    && type != 11
                    && !CustomMsgUtils.filterMsg(object)) {
                list.add(object);
            }
        }
        if (adapter == null) {
            adapter = new SelectChatAdapter(R.layout.item_select_chat, list);
            // Ids are reapplied on each rebuild so that messages passed in chat_select_ids are
            // checked on newly loaded instances too.
            adapter.setIds(ids);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setIds(ids);
            adapter.notifyDataSetChanged();
        }
        // canScrollVertically(-1) is true only when the content can still scroll up, that is when
        // it overflows the view. In that case the view jumps to the last row.
        if (recyclerView.canScrollVertically(-1)) {
            recyclerView.scrollToPosition(list.size() - 1);
        }
    }


    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
    }

    public SelectChatHistoryActivity(Bundle bundle) {
        super(bundle);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_chat_history;
    }
}
