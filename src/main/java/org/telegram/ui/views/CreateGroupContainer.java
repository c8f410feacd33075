/*
 * Shows the users picked so far as a horizontal row above a text field, with at most one entry per
 * user id. addUser and removeUser change the backing list and then call setAdapter, which
 * refreshes the row and scrolls it to its right end. initView has to run before any add or remove,
 * because it creates the list and the adapter.
 */
package org.telegram.ui.views;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.kexin.app.messenger.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Adapters.CreateGroupContainerAdapter;

public class CreateGroupContainer extends BaseCustomLinearlayout {
    HorizontalScrollView horizontalScrollView;
    RecyclerView create_Group_RecyclerView;
    EditText create_Group_EditText;
    CreateGroupContainerAdapter adapter;
    /**
     * Selected users in insertion order. No id appears twice because addUser checks getUser first.
     */
    private List<TLRPC.User> list;

    public CreateGroupContainer(Context context) {
        super(context);
    }

    public CreateGroupContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateGroupContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.create_group_container;
    }


    @Override
    protected void initView(View view) {
        horizontalScrollView = view.findViewById(R.id.horizontalScrollView);
        create_Group_RecyclerView = view.findViewById(R.id.create_Group_RecyclerView);
        create_Group_EditText = view.findViewById(R.id.create_Group_EditText);
        create_Group_RecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        create_Group_RecyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        setAdapter();
    }

    /**
     * Duplicates are matched by id, not by object, so adding another User instance with an id
     * already present changes nothing and skips the refresh.
     */
    public void addUser(TLRPC.User user) {
        if (getUser(user) == null) {
            list.add(user);
            setAdapter();
        }
    }

    /**
     * Removes the stored element whose id matches, which may be a different object from the
     * argument. An id that is not in the list leaves the list and the row untouched.
     */
    public void removeUser(TLRPC.User user) {
        TLRPC.User result = getUser(user);
        if (result != null) {
            list.remove(result);
            setAdapter();
        }
    }

    private TLRPC.User getUser(TLRPC.User user) {
        Iterator<TLRPC.User> iterator = list.iterator();
        while (iterator.hasNext()) {
            TLRPC.User u = iterator.next();
            if (user.id == u.id) {
                return u;
            }
        }
        return null;
    }

    /**
     * Each call adds one more watcher to the field; it does not replace the earlier ones.
     */
    public void setTextChangedListener(TextWatcher textChangedListener) {
        create_Group_EditText.addTextChangedListener(textChangedListener);
    }

    private void setAdapter() {
        if (adapter == null) {
            adapter = new CreateGroupContainerAdapter(list);
            create_Group_RecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The scroll is posted so it runs after the row has been laid out with the changed list.
        // Scrolling at once would use the old width and could stop short of the newest entry.
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    @Override
    protected void initEvent() {

    }

}
