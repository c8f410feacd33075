/*
 * Holds the views of a group detail screen as public fields, filled by id lookups in bindView
 * while the base constructor runs. initEvent and initData are empty, so listeners and data are set
 * through those fields by whoever holds this object.
 */
package org.telegram.ui.ui_v3.bindviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.SwitchView;

import im.kexin.app.messenger.R;

import org.telegram.ui.ActionBar.BaseFragment;

public class GroupDetailBindView extends BaseBindView {
    public TextView tv_group_photo;
    public LinearLayout ll_group_photo;
    public LinearLayout ll_up_supergroup;
    public LinearLayout ll_share_media;
    public LinearLayout ll_search_content;
    public ImageView iv_group_titles;
    public RecyclerView recyclerView;
    public LinearLayout ll_look_more;
    public LinearLayout ll_group_titles;
    public TextView tv_group_titles;
    public LinearLayout ll_group_qr_code;
    public LinearLayout ll_group_notify;
    public TextView tv_group_notify;
    public LinearLayout ll_group_manger;
    public LinearLayout ll_msg_notify;
    public SwitchView sv_msg_notify;
    public LinearLayout ll_msg_top;
    public SwitchView ll_msg_top_value;
    public LinearLayout ll_set_nickname;
    public TextView tv_group_nickname;
    public LinearLayout ll_set_chat_bg;
    public LinearLayout ll_go_to_report;
    public LinearLayout ll_to_del;
    public LinearLayout ll_del_history;
    public LinearLayout ll_del;
    public TextView tv_10_height;

    /**
     * All fields are bound once this returns, because the base constructor has already run
     * bindView.
     */
    public GroupDetailBindView(BaseFragment baseFragment, View rootView) {
        super(baseFragment, rootView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }


    /**
     * Each lookup takes its type from the field it is assigned to. An id missing from the inflated
     * layout leaves the field null, and a view of another class throws ClassCastException here.
     */
    @Override
    protected void bindView() {
        tv_group_photo = findViewById(R.id.tv_group_photo);
        ll_group_photo = findViewById(R.id.ll_group_photo);
        ll_up_supergroup = findViewById(R.id.ll_up_supergroup);
        ll_share_media = findViewById(R.id.ll_share_media);
        ll_search_content = findViewById(R.id.ll_search_content);
        iv_group_titles = findViewById(R.id.iv_group_titles);
        recyclerView = findViewById(R.id.recyclerView);
        ll_look_more = findViewById(R.id.ll_look_more);
        ll_group_titles = findViewById(R.id.ll_group_titles);
        tv_group_titles = findViewById(R.id.tv_group_titles);
        ll_group_qr_code = findViewById(R.id.ll_group_qr_code);
        ll_group_notify = findViewById(R.id.ll_group_notify);
        tv_group_notify = findViewById(R.id.tv_group_notify);
        ll_group_manger = findViewById(R.id.ll_group_manger);
        ll_msg_notify = findViewById(R.id.ll_msg_notify);
        sv_msg_notify = findViewById(R.id.sv_msg_notify);
        ll_msg_top = findViewById(R.id.ll_msg_top);
        ll_msg_top_value = findViewById(R.id.ll_msg_top_value);
        ll_set_nickname = findViewById(R.id.ll_set_nickname);
        tv_group_nickname = findViewById(R.id.tv_group_nickname);
        ll_set_chat_bg = findViewById(R.id.ll_set_chat_bg);
        ll_go_to_report = findViewById(R.id.ll_go_to_report);
        ll_to_del = findViewById(R.id.ll_to_del);
        ll_del_history = findViewById(R.id.ll_del_history);
        ll_del = findViewById(R.id.ll_del);
        // These two fields are declared below this method, which is legal because field order does
        // not matter for assignments inside a method body.
        llSetShocked = findViewById(R.id.ll_set_shocked);
        tvShockeType = findViewById(R.id.tv_shock_type);
        tv_10_height = (TextView) findViewById(R.id.tv_10_height);
    }

    /**
     * Because bindView runs inside the superclass constructor, an initializer here such as = null
     * would run afterwards and wipe the view just found; the same holds for every field of this
     * class.
     */
    public LinearLayout llSetShocked;
    public TextView tvShockeType;
}
