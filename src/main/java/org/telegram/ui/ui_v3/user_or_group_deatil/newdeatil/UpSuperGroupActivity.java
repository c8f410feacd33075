/*
 * Shows a table comparing normal groups with supergroups and offers converting the current group.
 * initData builds ten SuperAboutBean rows from localized strings and MessagesController limits,
 * then hands them to the adapter. The button asks for confirmation before calling
 * MessagesController.convertToMegaGroup with chat_id. A closeChats notification removes the screen
 * from the stack.
 */
package org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.SuperAboutBean;
import im.kexin.app.messenger.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.UpSuperGroupAdapter;

import top.androidman.SuperButton;

public class UpSuperGroupActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    RecyclerView recyclerView ;
    SuperButton tv_login_out ;
    private int chat_id;

    public UpSuperGroupActivity(Bundle args) {
        super(args);
    }

    @Override
    public void initDataNull() {
         // Dropping the adapter makes the next setAdapter build a new one and attach it to
         // recyclerView, instead of only refreshing the old one.
         adapter = null;
    }

    UpSuperGroupAdapter adapter ;
    /**
     * The rows come from initData and are shared with the adapter, which is created over this same
     * list.
     */
    List<SuperAboutBean> list = new ArrayList<>();

    @Override
    protected void initView(View mRoot) {
        super.initView(mRoot);
        recyclerView = mRoot.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        tv_login_out = mRoot.findViewById(R.id.tv_login_out);
        setBarTitle(LocaleController.getString(R.string.super_group_about));
    }


    @Override
    public boolean onFragmentCreate() {
        // Registered here and removed in onFragmentDestroy. While open, a closeChats broadcast
        // removes this screen from the fragment stack.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.closeChats);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.closeChats);
    }
    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.closeChats) {
            removeSelfFromStack();
        }
    }
    @Override
    protected void initEvent() {
        tv_login_out.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                builder.setMessage(LocaleController.getString("ConvertGroupAlert", R.string.ConvertGroupAlert));
                builder.setTitle(LocaleController.getString("ConvertGroupAlertWarning", R.string.ConvertGroupAlertWarning));

                // Only OK starts the conversion, passing the group's chat_id. Cancel has no
                // listener and only closes the dialog.
                builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MessagesController.getInstance().convertToMegaGroup(getParentActivity(), chat_id);
                    }
                });
                builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                showDialog(builder.create());
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing "chat_id" reads as 0, which is then the id given to convertToMegaGroup.
        chat_id = savedInstanceState.getInt("chat_id");
        // Clearing first means a repeat call rebuilds the same ten rows instead of appending
        // duplicates.
        list.clear();
        // The first row is built from the privilege, normal and super strings and is the only one
        // with 0 as its last argument. The other rows pass 1 and describe single features, with
        // "--" or null where there is no value.
        list.add(new SuperAboutBean(LocaleController.formatString(R.string.super_group_privilege),LocaleController.formatString(R.string.super_group_normal),LocaleController.formatString(R.string.super_group_super),0));
        list.add(new SuperAboutBean(LocaleController.formatString(R.string.super_group_color),"--",null ,1));//暂时没有
        list.add(new SuperAboutBean(LocaleController.formatString(R.string.super_group_header),"--",null ,1));
        // Both sides use the same format string filled with a live limit. The normal side uses
        // maxGroupCount and the supergroup side uses maxMegagroupCount.
        list.add(new SuperAboutBean(LocaleController.formatString(R.string.super_group_membercount),LocaleController.formatString(R.string.super_group_bitman,""+MessagesController.getInstance().maxGroupCount),LocaleController.formatString(R.string.super_group_bitman,""+MessagesController.getInstance().maxMegagroupCount),1));
        // The admin row pairs a fixed limit of 2 for normal groups with the no-limit string for
        // supergroups.
        list.add(new SuperAboutBean(LocaleController.formatString(R.string.super_group_admincount),LocaleController.formatString(R.string.super_group_bitman,"2"),LocaleController.formatString(R.string.super_group_nolimit), 1));
        list.add(new SuperAboutBean(LocaleController.formatString(R.string.super_group_ban_rp),"--",null , 1));
        list.add(new SuperAboutBean(LocaleController.formatString(R.string.super_group_ban_add),LocaleController.formatString(R.string.super_group_normal),null , 1));
        list.add(new SuperAboutBean(LocaleController.formatString(R.string.super_group_pintop),"--",null ,1));//暂无
        list.add(new SuperAboutBean(LocaleController.formatString(R.string.super_group_look_history),"--",null , 1));
        list.add(new SuperAboutBean(LocaleController.formatString(R.string.super_group_recentopera),"--", null, 1));
        setAdapter();
    }

    /**
     * Creates and attaches the adapter once. Later calls only notify the existing adapter, which
     * reads the same list instance.
     */
    private void setAdapter() {
        if (adapter ==null) {
            adapter = new UpSuperGroupAdapter(list);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_up_supergroup;
    }
}
