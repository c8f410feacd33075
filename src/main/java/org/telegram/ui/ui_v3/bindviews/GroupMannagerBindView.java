/*
 * Holds the views of a group management screen, with rows as LinearLayout and their toggles as
 * SwitchView, each looked up by id in bindView while the base constructor runs. initEvent and
 * initData are empty, so callers attach listeners and state through the public fields.
 */
package org.telegram.ui.ui_v3.bindviews;

import android.view.View;
import android.widget.LinearLayout;

import ch.ielse.view.SwitchView;

import im.kexin.app.messenger.R;

import org.telegram.ui.ActionBar.BaseFragment;

public class GroupMannagerBindView extends BaseBindView {
    public LinearLayout ll_set_mannager;
    public LinearLayout ll_stop_rp;
    public LinearLayout ll_group_inv_confirm;
    public SwitchView sv_group_inv_confirm;
    public LinearLayout ll_group_join_check;
    public LinearLayout ll_nosay_all;
    public LinearLayout ll_group_stop_add_friend;
    public SwitchView sv_group_stop_add_friend;
    public LinearLayout ll_group_onwer_to_other;
    public LinearLayout ll_recentOpera;
    public LinearLayout ll_allow_look_history;
    public SwitchView sv_allow_look_history;

    /**
     * Every field is bound by the time this returns.
     */
    public GroupMannagerBindView(BaseFragment baseFragment, View rootView) {
        super(baseFragment, rootView);
    }

    /**
     * Fields declared without initializers keep these values after construction; adding an
     * initializer to any of them would overwrite the lookup, which has already run inside the
     * superclass constructor.
     */
    @Override
    protected void bindView() {
        ll_set_mannager = findViewById(R.id.ll_set_mannager);
        ll_stop_rp = findViewById(R.id.ll_stop_rp);
        ll_group_inv_confirm = findViewById(R.id.ll_group_inv_confirm);
        sv_group_inv_confirm = findViewById(R.id.sv_group_inv_confirm);
        ll_group_join_check = findViewById(R.id.ll_group_join_check);
        ll_nosay_all = findViewById(R.id.ll_nosay_all);
        ll_group_stop_add_friend = findViewById(R.id.ll_group_stop_add_friend);
        sv_group_stop_add_friend = findViewById(R.id.sv_group_stop_add_friend);
        ll_group_onwer_to_other = findViewById(R.id.ll_group_onwer_to_other);
        ll_recentOpera = findViewById(R.id.ll_recentOpera);
        ll_allow_look_history = findViewById(R.id.ll_allow_look_history);
        sv_allow_look_history = findViewById(R.id.sv_allow_look_history);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
