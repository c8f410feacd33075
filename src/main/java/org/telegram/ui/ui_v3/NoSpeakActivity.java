/*
 * Shows and edits the mute list of one group chat, using the chat passed in the bundle under
 * "chat_info". initData loads the list through getBanList, and toObject parses each server reply
 * into noSpeakBean and usersBeas, sets the whole-chat switch and rebuilds the rows. Muting picked
 * contacts comes back as a SelectContactsBean event and is merged locally by megeList. Row buttons
 * and the switch send unban or ban requests, and the replies refresh the same list. The add button
 * and the switch do nothing until a first reply has set noSpeakBean.
 */
package org.telegram.ui.ui_v3;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.SwitchView;

import com.alibaba.fastjson.JSON;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.LoadingDialogUtils;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.NoSayEventBean;
import im.kexin.app.messenger.bean.NoSpeakBean;
import im.kexin.app.messenger.bean.SearchBean;
import im.kexin.app.messenger.bean.SelectContactsBean;
import im.kexin.app.messenger.utils.DateUtils;
import im.kexin.app.messenger.utils.JudgeUtils;
import im.kexin.app.messenger.utils.NoDoubleClickListener;
import im.kexin.app.messenger.utils.PickViewUtils;
import im.kexin.app.messenger.utils.http.HttpModle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.SearchNewAdapter;
import org.telegram.ui.ui_v3.report.SelectContactActivity;

public class NoSpeakActivity extends BaseFragment {
    RecyclerView recyclerView;
    SwitchView sv_nosay_all;
    ImageView iv_add_user;
    SearchNewAdapter adapter;
    /**
     * Taken from the "chat_info" bundle entry in initData; its id is sent with every mute request.
     */
    TLRPC.ChatFull chatFull;
    /**
     * Rows the adapter shows, built from usersBeas by megeList; it is cleared and refilled in
     * place, never reassigned.
     */
    List<SearchBean> list;
    //已禁言的用户
    List<NoSpeakBean.UsersBean> usersBeas = new ArrayList<>();
    /**
     * Last parsed server reply; it stays null until a load succeeds, which blocks the add button
     * and the switch.
     */
    NoSpeakBean noSpeakBean;

    public NoSpeakActivity(Bundle args) {
        super(args);
    }


    /**
     * Clearing the adapter makes the next initAdapter call build a new one and attach it to the
     * RecyclerView again.
     */
    @Override
    public void initDataNull() {
        adapter = null;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        sv_nosay_all = view.findViewById(R.id.sv_nosay_all);
        iv_add_user = view.findViewById(R.id.iv_add_user);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setNestedScrollingEnabled(false);

        setTitle(LocaleController.formatString("", R.string.no_say));
    }

    @Override
    protected void initEvent() {

        iv_add_user.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Picking contacts needs the current ban list, and is not offered while the whole
                // chat is muted.
                if (noSpeakBean==null)return;
                if (sv_nosay_all.isOpened())return;
                Bundle args = new Bundle();
                args.putSerializable("chat_info", chatFull);
                args.putString("title", LocaleController.formatString("", R.string.nosay_add_user));
                // Type 3 marks the SelectContactsBean that onEvent(SelectContactsBean) handles.
                // ban_ids passes the ids already muted.
                args.putInt("type", 3);
                args.putBoolean("canSelectBig",false);
                args.putIntegerArrayList("ban_ids",getBan_ids());
                presentFragment(new SelectContactActivity(args));
            }
        });

        // Only ACTION_DOWN is handled, and every branch returns false, so the touch is not
        // consumed here.
        sv_nosay_all.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    if (noSpeakBean==null)return false;
                    // An open switch stays as it is when the reply names the caller a "manager"
                    // and JudgeUtils says the caller is not the creator.
                    if (sv_nosay_all.isOpened()&&noSpeakBean.getChat().getOpera_iden().equals("manager")
                            &&
                            !JudgeUtils.isCreator(chatFull.id)){
                        return false;
                    }

                    if (!sv_nosay_all.isOpened()){

                        // The picked index plus one is sent as the duration value, so the first
                        // entry sends 1. A null user array applies the mute to the whole chat.
                        PickViewUtils.showHour(mContext,SelectContactActivity.getDays(), new PickViewUtils.OnSelectListener() {
                            @Override
                            public void onSingleSelect(String s,int position) {
                                sv_nosay_all.setOpened(true);
                                HttpModle.banNoSpeak(classGuid, chatFull.id, null, position+1, new OnResultListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // Success and failure both reload the list, so the switch
                                        // and rows end up matching the server, not the optimistic
                                        // setOpened call.
                                        getBanList();
                                    }

                                    @Override
                                    public void onFailure(String errorMsg, int error) {
                                        getBanList();
                                    }
                                });
                            }
                        });

                    }else {
                        // Turning the switch off needs a confirmation. Only onConfirm sends the
                        // unban for the whole chat.
                        LoadingDialogUtils utils=new LoadingDialogUtils(mContext);
                        utils.message(LocaleController.formatString("",R.string.confirm_unban_nosay));
                        utils.listener(new LoadingDialogUtils.OnClickListener() {
                            @Override
                            public void onConfirm() {
                                sv_nosay_all.setOpened(false);
                                HttpModle.unbanNoSpeak(classGuid,chatFull.id,null, new OnResultListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        getBanList();
                                    }

                                    @Override
                                    public void onFailure(String errorMsg, int error) {
                                        getBanList();
                                    }
                                });
                            }
                        });
                        utils.show();
                    }
                }
                return false;
            }
        });

        sv_nosay_all.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {

            }

            @Override
            public void toggleToOff(SwitchView view) {

            }
        });

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoSayEventBean noSayEventBean){
        // An id of 0 is skipped. Events for other chats are ignored.
        if (chatFull.id!=0&&noSayEventBean.getChat_id()==chatFull.id){
            getBanList();
        }
    }

    /**
     * Both results close the loading dialog opened in initData or del. A failure leaves the shown
     * list unchanged.
     */
    private void getBanList(){
        HttpModle.getBanNoSpeak(classGuid, chatFull.id, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.dismissDialog_ios();
                toObject(result);
            }

            @Override
            public void onFailure(String errorMsg, int error) {
                LoadingDialogUtils.dismissDialog_ios();
            }
        });
    }

    private void toObject(String result){
        // Cleared first, so a null reply or null users list leaves an empty list and the switch
        // untouched.
        usersBeas.clear();
        noSpeakBean= JSON.parseObject(result, NoSpeakBean.class);
        if (noSpeakBean!=null
                &&
                noSpeakBean.getUsers()!=null){

            usersBeas.addAll(noSpeakBean.getUsers());

            // is_chat_banned of 0 means the whole chat is unmuted; any other value opens the
            // switch.
            if (noSpeakBean.getChat().getIs_chat_banned()==0){
                sv_nosay_all.setOpened(false);
            }else {
                sv_nosay_all.setOpened(true);
            }
        }
        list.clear();
        // With a null list and day 0, megeList only turns usersBeas into rows.
        list.addAll(megeList(null,0));
        initAdapter();
    }

    /**
     * Collects the user ids of usersBeas in order, for SelectContactActivity.
     */
    private ArrayList<Integer> getBan_ids(){
        ArrayList<Integer> list=new ArrayList<>();
        for (NoSpeakBean.UsersBean usersBean:usersBeas){
            list.add(usersBean.getUser_id());
        }
        return list;
    }

    /**
     * Returns the index of the first entry with this user id, or -1 if none.
     */
    private int getExist(Integer id){
        for (int i = 0; i < usersBeas.size(); i++) {
            if (id==usersBeas.get(i).getUser_id()){
                return i;
            }
        }
        return -1;
    }

    /**
     * 合并两个list
     *[1,2,3,4,5]
     *[6,7,8,9,10]
     *重复的会被覆盖
     */
    private List<SearchBean> megeList(List<Integer> list1,int day){
        // Each new id replaces any existing entry for that user, so a repeat mute gets a fresh
        // expiry.
        List<SearchBean> temp=new ArrayList<>();
        if (list1!=null){
            for (int i = 0; i < list1.size(); i++) {
                Integer integer = list1.get(i);
                int index=getExist(integer);
                if (index!=-1){
                    usersBeas.remove(index);
                }
                NoSpeakBean.UsersBean usersBean=new NoSpeakBean.UsersBean();
                usersBean.setUser_id(integer);
                // Times are Unix seconds. For example, with now at 1,000,000 s, day 2 gives
                // 1,000,000 + 259,200 = 1,259,200. Day 3 stores -1, and any other day adds 86,400.
                if (day==3){//永久禁言
                    usersBean.setTime(-1L);
                }else if (day==2) {//3天
                    usersBean.setTime((System.currentTimeMillis() / 1000) + 24*60*60*3);
                }else {//1天
                    usersBean.setTime((System.currentTimeMillis() / 1000) + 24*60*60);
                }
                usersBeas.add(usersBean);
            }
        }
        for (int i = 0; i < usersBeas.size(); i++) {
            // Users missing from the MessagesController cache get no row, though they stay in
            // usersBeas.
            TLRPC.User user= MessagesController.getInstance().getUser(usersBeas.get(i).getUser_id());
            if (user!=null){
                // When JudgeUtils.isAdmin holds for this chat, admins and the creator are left out
                // of the rows. Otherwise every cached user is shown.
                if (JudgeUtils.isAdmin(chatFull.id)){
                    if (!JudgeUtils.isAdminOrCreator(chatFull.id,user.id)){
                        temp.add(new SearchBean(user,getTips(false,usersBeas.get(i).getTime())));
                    }
                }else {
                    temp.add(new SearchBean(user,getTips(false,usersBeas.get(i).getTime())));
                }
            }
        }
        return temp;
    }

    /**
     * Treats time as seconds.
     */
    public static String getTips(boolean isShowAll,long time){
        return getTips(isShowAll,time,true);
    }

    /**
     * isShowAll wins over time. -1 gives the "forever" text. Any other value is shown as a date.
     * With second true, 1,259,200 becomes 1,259,200,000 ms before formatting.
     */
    public static String getTips(boolean isShowAll,long time,boolean second){
        if (isShowAll){
            return LocaleController.getString(R.string.nosay_all);
        }if (time==-1){
            return LocaleController.getString(R.string.ban_day_forever)+LocaleController.getString(R.string.no_say);
        }else {
            return LocaleController.formatString("", R.string.time_out_nosay, DateUtils.getTimeToString2(second?time*1000:time));
        }
    }

    @Override
    protected void initData(Bundle bundle) {

        chatFull= (TLRPC.ChatFull) bundle.getSerializable("chat_info");
        list=new ArrayList<>();
        // Built before the first reply so the RecyclerView has an adapter while the loading dialog
        // is up.
        initAdapter();
        LoadingDialogUtils.showNoText(mContext);

        getBanList();

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectContactsBean contactsBean){
        // Only results from the add flow, tagged type 3 in the add button, are handled here.
        if (contactsBean.getType()==3){
            if (contactsBean.getList()!=null){
                list.clear();
                String[] uids=new String[contactsBean.getList().size()];
                for (int i = 0; i < contactsBean.getList().size(); i++) {
                    uids[i] = contactsBean.getList().get(i)+"";
                }
                // The extra holds the picked duration as an Integer. No listener is passed, so the
                // rows are updated locally at once and not from the server reply.
                HttpModle.banNoSpeak(classGuid,chatFull.id,uids,((Integer)contactsBean.getExtra()),null);
                // The same duration reaches megeList, so a local expiry follows the 1, 2 or 3
                // scheme.
                list.addAll(megeList(contactsBean.getList(), ((Integer) contactsBean.getExtra())));
                initAdapter();
            }
        }
    }

    /**
     * After the first build only notifyDataSetChanged is called, since list is edited in place.
     */
    private void initAdapter(){
        if (adapter==null){
            adapter=new SearchNewAdapter(R.layout.item_dialog,list);
            adapter.setShowButton(true);
            adapter.setOnActionListener(new SearchNewAdapter.OnActionListener() {
                @Override
                public void onAction(int position) {
                    // Single unbans are blocked while the whole chat is muted.
                    if (sv_nosay_all.isOpened())return;
                    del(position);
                }
            });
            recyclerView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for confirmation, then unbans the user of the tapped row.
     */
    private void del(int position){
        LoadingDialogUtils utils=new LoadingDialogUtils(mContext);
        utils.message(LocaleController.formatString("",R.string.confirm_unban_nosay));
        utils.listener(new LoadingDialogUtils.OnClickListener() {
            @Override
            public void onConfirm() {
                // The row is read when onConfirm runs, so the position must still point at the
                // same row.
                TLRPC.User user= (TLRPC.User) list.get(position).getDialogObj();
                LoadingDialogUtils.showNoText(mContext);
                HttpModle.unbanNoSpeak(classGuid, chatFull.id, user.id + "", new OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.dismissDialog_ios();
                        // The unban reply is parsed as a full ban list, which rebuilds usersBeas,
                        // the switch and the rows.
                        toObject(result);
                    }
                    @Override
                    public void onFailure(String errorMsg, int error) {
                        LoadingDialogUtils.dismissDialog_ios();
                    }
                });
            }
        });
        utils.show();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_no_speak;
    }
}
