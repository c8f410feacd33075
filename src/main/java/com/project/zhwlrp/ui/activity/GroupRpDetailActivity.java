/*
 * Shows the detail of one red packet, identified by the rp_id extra, as seen by the user in the
 * user_id extra. initData reads both extras, binds an empty list to the RecyclerView, then getData
 * requests the detail either over HTTP or through RpBridge listeners plus an EventBus event. Each
 * detail or avatar result is stored in rpDetailBean, and setAdapter rebuilds the header, the
 * user's amount and the status line from it, then refreshes the list. The list object is shared
 * with RpItemAdapter, so refilling it and notifying updates the rows. A failed request offers a
 * retry or closes the screen.
 */
package com.project.zhwlrp.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quararia.base.bean.RPActionBean;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.RPDetailBean;
import com.project.zhwlrp.bean.ReceiveUserBean;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.rpclient.KXRedPacketClient;
import com.project.zhwlrp.rpclient.RpBridge;
import com.project.zhwlrp.ui.adapter.RpItemAdapter;
import com.project.zhwlrp.utils.DataUtil;
import com.project.zhwlrp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import utils.NameUtils;
import utils.http.HttpModelRP;

import wd.android.util.util.UIUtils;

public class GroupRpDetailActivity extends MyBaseActivity implements  View.OnClickListener{
    TextView tv_go_wallet;
    TextView tv_amount, tv_count, tv_wish, tv_name;
    LinearLayout ll_money;
    CircleImageView iv_header;
    RecyclerView recyclerView;
    /**
     * The same instance is handed to RpItemAdapter, so setAdapter must clear and refill it in
     * place rather than assign a new list.
     */
    List<ReceiveUserBean> list;
    RpItemAdapter adapter;
 /**
  * Zero means the extra was missing; initData then finishes before any request is made.
  */
 private int rpid;
 private int user_id;
 /**
  * Stays null until the first detail response; avatar callbacks write bitmaps into it.
  */
 RPDetailBean rpDetailBean;
 /**
  * Amount received by the current user_id; while it is 0 the ll_money block is hidden.
  */
 private double myMoney = 0d;

    @Override
    public void initView(View viewRoot, Bundle savedInstanceState) {
        setStatusBarColor(activity, R.color.rp_bg_red_color, false);

        TextView middleTitleRp = UIUtils.findView(viewRoot, R.id.middleTitleRp);
        middleTitleRp.setText("");
        LinearLayout ll = UIUtils.findView(viewRoot, R.id.ll_back_rp);
        ll.setOnClickListener(this);
        TextView leftTitleRp = UIUtils.findView(viewRoot, R.id.leftTitleRp);
        leftTitleRp.setBackgroundResource(R.mipmap.back_rp);


        ll_money = findViewById(R.id.ll_money);
        iv_header = findViewById(R.id.iv_header);
        tv_name = findViewById(R.id.tv_name);
        tv_wish = findViewById(R.id.tv_wish);
        tv_amount = findViewById(R.id.tv_amount);
        // The font is applied only to the amount text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/DIN-Medium-2.ttf");
        tv_amount.setTypeface(typeface);
        tv_count = findViewById(R.id.tv_count);
        tv_go_wallet = findViewById(R.id.tv_go_wallet);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        //防止嵌套滑动失效
        recyclerView.setNestedScrollingEnabled(false);

        // user_id is read when the button is clicked, so the value set later by initData is the
        // one passed.
        tv_go_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KXRedPacketClient.openWallet(activity,user_id+"");
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        rpid = getIntent().getIntExtra("rp_id", 0);
        user_id = getIntent().getIntExtra("user_id", 0);
        if (rpid == 0 || user_id == 0) {
            finish();
            return;
        }
        // Reset before loading so a new detail starts from no amount.
        myMoney = 0d;
        list = new ArrayList<>();
        // rpDetailBean is still null here, so this call only creates the adapter over the empty
        // list.
        setAdapter();
        getData();
    }

    /**
     * Rebuilds the whole screen from rpDetailBean and is called again after every detail or avatar
     * callback. The adapter is created on the first call and only notified afterwards.
     */
    private void setAdapter() {
        if (rpDetailBean != null) {
            // Runs before the amount text is set; if the user is not among the receivers, myMoney
            // keeps its earlier value.
            initMyMoney();
            if (rpDetailBean.getReceive_user() != null) {
                list.clear();
                list.addAll(rpDetailBean.getReceive_user());
            }
            ImageLoaderUtils.load(activity, iv_header, rpDetailBean.getBitmap());
            tv_name.setText(NameUtils.getUserName(rpDetailBean.getFirst_name(), rpDetailBean.getLast_name()) + getString(R.string.text_red_packet2));
            // The default wish is written back into the bean, so later refreshes find it
            // non-empty.
            if (TextUtils.isEmpty(rpDetailBean.getEnvelope_wish())) {
                rpDetailBean.setEnvelope_wish(KXRedPacketClient.getwishDefault());
            }
            tv_wish.setText(rpDetailBean.getEnvelope_wish());
            // The double goes through string concatenation first, e.g. 12.5 becomes "12.5" before
            // addCommaDots formats it.
            tv_amount.setText( DataUtil.addCommaDots("" + myMoney));
            if (myMoney > 0d) {
                ll_money.setVisibility(View.VISIBLE);
            } else {
                ll_money.setVisibility(View.GONE);
            }
            // A null receiver list counts as zero receivers.
            int receive = 0;
            if (rpDetailBean.getReceive_user() == null) {
                receive = 0;
            } else {
                receive = rpDetailBean.getReceive_user().size();
            }



            // lastTime ends as the largest receive_time among receivers, or 0 for an empty or null
            // list.
            long lastTime = 0;
            if (rpDetailBean.getReceive_user() != null) {
                for (int i = 0; i < rpDetailBean.getReceive_user().size(); i++) {
                    if (lastTime < rpDetailBean.getReceive_user().get(i).getReceive_time()) {
                        lastTime = rpDetailBean.getReceive_user().get(i).getReceive_time();
                    }
                }
            }
            // sub is set only when the receiver count equals total_num, i.e. every share is taken.
            // Example: total_num 3, three receivers, latest receive_time 1000, total_receive_time
            // 940, gives sub 60; with two receivers it stays 0.
            int sub = 0; //红包拆完最后一个人手气到手距离成功发出时间秒数
            if (rpDetailBean.getReceive_user() != null) {
                if (rpDetailBean.getReceive_user().size() == rpDetailBean.getTotal_num()) {
                    sub = (int) (lastTime - rpDetailBean.getTotal_receive_time());
                }
            }
            // minutes holds sub unchanged; the branch at 167 compares it directly.
            long minutes = sub ;

            // envelope_type 1 takes the single-packet texts; any other value is treated as a group
            // packet.
            if (rpDetailBean.getEnvelope_type() == 1) {
                //单人红包
                if (rpDetailBean.getIs_overdue() == 1) {
                    tv_count.setText(KXRedPacketClient.getString(R.string.single_rp_is_out,""+ DataUtil.addCommaDots(""+rpDetailBean.getTotal_amount())));
                } else {
                    // With no receivers yet, only the sender gets a status text; other viewers
                    // keep whatever tv_count already shows.
                    if (receive == 0) {
                        if (user_id == rpDetailBean.getUser_id()) {
                            tv_count.setText(KXRedPacketClient.getString(R.string.single_rp_sender_wait,""+ DataUtil.addCommaDots(""+rpDetailBean.getTotal_amount())));
                        }
                    } else {
                        if (user_id == rpDetailBean.getUser_id()) {
                            tv_count.setText(KXRedPacketClient.getString(R.string.single_rp_sender_is_ling,""+ DataUtil.addCommaDots(""+rpDetailBean.getTotal_amount())));
                        } else {
                            tv_count.setText(KXRedPacketClient.getString(R.string.single_rp_opener,""+ DataUtil.addCommaDots(""+rpDetailBean.getTotal_amount())));
                        }
                    }
                }
            } else {
                //群红包
                if (rpDetailBean.getIs_overdue() == 1) {
                    tv_count.setText(KXRedPacketClient.getString((R.string.group_rp_is_out), receive + "", rpDetailBean.getTotal_num() + "", rpDetailBean.getTot_receive_amount() + "", rpDetailBean.getTotal_amount() + ""));
                } else {
                    tv_count.setText(KXRedPacketClient.getString(R.string.group_rp_is_wait, receive + "",rpDetailBean.getTotal_num() + "", DataUtil.addCommaDots(rpDetailBean.getTot_receive_amount() + ""), DataUtil.addCommaDots(rpDetailBean.getTotal_amount() + "") + ""));
                    // Replaces the waiting text only for the sender, and only when 0 < minutes <=
                    // 60. Example: 60 shows the finished text; 61, or 0 because shares remain,
                    // keeps the waiting text.
                    if (minutes > 0 && user_id == rpDetailBean.getUser_id() && minutes <= 60) {
                        tv_count.setText(KXRedPacketClient.getString(R.string.group_rp_is_already_finish, rpDetailBean.getTotal_num() + "", minutes + ""));
                    }
                }
            }
        }
        if (adapter == null) {
            adapter = new RpItemAdapter(R.layout.item_receive_rp_detail, list);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the loading dialog, builds the detail and avatar callbacks, then picks the transport.
     * Every retry from the failure dialog comes back here and repeats all of it.
     */
    private void getData(){
        LoadingDialogUtils.show(activity);

        OnResultListener rp_detail_listener = new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.dismissDialog_ios();
                // Replaces any earlier bean, and with it any bitmaps already stored on it.
                rpDetailBean = JSON.parseObject(result, RPDetailBean.class);

                setAdapter();
            }

            @Override
            public void onFailure(String message, int code) {
                LoadingDialogUtils.dismissDialog_ios();
                // Only ERR_ENVELOPE_NOT_EXIST gets its own text; any other message, including
                // null, keeps the generic retry text.
                String msg = KXRedPacketClient.getString(R.string.req_is_err_again);
                if (message != null) {
                    if(message.equals("ERR_ENVELOPE_NOT_EXIST")){
                        msg = RpBridge.getErrorString(message);
                    }else {
                        msg = KXRedPacketClient.getString(R.string.req_is_err_again);
                    }

                } else {
                    msg = KXRedPacketClient.getString(R.string.req_is_err_again);
                }
                // Confirm re-runs getData, and cancel closes the activity.
                LoadingDialogUtils dialogUtils = new LoadingDialogUtils(activity);
                dialogUtils.message(msg);
                dialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        getData();
                    }

                    @Override
                    public void onCancle() {
                        finish();
                    }
                });
                dialogUtils.show();
            }
        };

        // The callback delivers the Bitmap as key and the position as t. -1 means the sender's
        // avatar; any other value indexes receive_user. Results are dropped if the detail has not
        // arrived yet or if the types do not match.
        RpBridge.OnGetHeaderPhotoListener keyGetHeaderPhotoListener =new RpBridge.OnGetHeaderPhotoListener() {
            @Override
            public void onSuccess(Object key, Object t) {
                if (rpDetailBean != null) {
                    if (t instanceof Integer && key instanceof Bitmap) {
                        int index = (int) t;
                        Bitmap bitmap = (Bitmap) key;
                        if (index == -1) {
                            //头像
                            rpDetailBean.setBitmap(bitmap);
                        } else {
                            //抢红包头像
                            rpDetailBean.getReceive_user().get(index).setBitmap(bitmap);
                        }
                        // Each avatar triggers a full rebuild of the header, the texts and the
                        // list.
                        setAdapter();
                    }
                }
            }
        };

        // Non-HTTP packets register both listeners under keys containing rpid and ask for the
        // detail through an EventBus event. The HTTP path registers only the detail listener, so
        // no avatars arrive through it.
        if (!KXRedPacketClient.isHttpRp(rpid + "")) {
            //获取详情
            RpBridge.addRp("rpid_Deatil_listener_" + rpid, rp_detail_listener);
            //获取头像
            RpBridge.addRp("keyGetImageListener_" + rpid, keyGetHeaderPhotoListener);
            EventBusUtils.post(new RPActionBean(RPActionBean.GET_RP_DEATIL, rpid + "", true));
        } else {
            //获取详情
            HttpModelRP.rp_detail(activity,rpid, rp_detail_listener);
        }

    }




    /**
     * Takes the amount of the first receiver whose user_id matches and stops there.
     */
    private void initMyMoney() {
        if (rpDetailBean != null) {
            if (rpDetailBean.getReceive_user() != null) {
                for (int i = 0; i < rpDetailBean.getReceive_user().size(); i++) {
                    ReceiveUserBean ee = rpDetailBean.getReceive_user().get(i);
                    if (ee.getUser_id() == user_id) {
                        myMoney = ee.getReceive_amount();
                        break;
                    }
                }
            }
        }
    }



    @Override
    public int getRootViewId() {
        return R.layout.activity_open_group_rp_detail;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }


    @Override
    public void onClick(View view) {
        // Only the back area is handled here; the wallet button has its own listener.
        if (view.getId() == R.id.ll_back_rp) {
            finish();
        }
    }
}
