/*
 * Shows a privacy settings screen with a switch for whether people must pass verification before
 * adding the user, plus rows that open other privacy screens. initView binds the views, and
 * initData then requests the current switch value and attaches the switch listener, so bindView
 * has to run before initData touches switchAddMeVerify. Each switch change is sent to the server
 * at once and rolled back if the request fails. Taps on the rows go through onClick, which
 * presents a new fragment for each.
 */
package org.telegram.ui.ui_v3.yalong;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import ch.ielse.view.SwitchView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.http.okhttps.OnResultListener;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.http.HttpModle;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.BlockedUsersActivity;
import org.telegram.ui.PrivacyControlActivity;
import org.telegram.ui.ui_v3.defaultview.DefaultBlackTextView;
import org.telegram.ui.ui_v3.defaultview.DefaultWhiteLinearLayout;

public class PrivacyActivity extends BaseFragment implements View.OnClickListener {

    @Override
    protected void initView(View view) {
        enableDefault(context.getResources().getString(R.string.PrivacyTitle));
        bindView(view);
    }

    /**
     * These view references are filled in by bindView and stay null until initView has run.
     */
    private LinearLayout llAddMeNeedVerify;
    private SwitchView switchAddMeVerify;
    private DefaultWhiteLinearLayout llAddMyWay;
    private DefaultBlackTextView tvAddMyWay;
    private DefaultWhiteLinearLayout llBlacklist;
    private DefaultBlackTextView tvBlacklist;
    private DefaultWhiteLinearLayout llLastOnlineTime;
    private DefaultBlackTextView tvLastOnlineTime;
    private DefaultWhiteLinearLayout llInfoGroup;
    private DefaultBlackTextView tvInfoGroup;

    /**
     * Looks up each view in the fragment_privacy layout and registers this fragment as the click
     * listener on the row containers; the text views are only stored. The switch gets its own
     * listener in initData instead.
     */
    private void bindView(View view) {
        llAddMeNeedVerify = view.findViewById(R.id.ll_add_me_need_verify);
        llAddMeNeedVerify.setOnClickListener(this);
        switchAddMeVerify = view.findViewById(R.id.switch_add_me_verify);
        llAddMyWay = view.findViewById(R.id.ll_add_my_way);
        llAddMyWay.setOnClickListener(this);
        tvAddMyWay = view.findViewById(R.id.tv_add_my_way);
        llBlacklist = view.findViewById(R.id.ll_blacklist);
        llBlacklist.setOnClickListener(this);
        tvBlacklist = view.findViewById(R.id.tv_blacklist);
        llLastOnlineTime = view.findViewById(R.id.ll_last_online_time);
        llLastOnlineTime.setOnClickListener(this);
        tvLastOnlineTime = view.findViewById(R.id.tv_last_online_time);
        llInfoGroup = view.findViewById(R.id.ll_info_group);
        llInfoGroup.setOnClickListener(this);
        tvInfoGroup = view.findViewById(R.id.tv_info_group);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getFriendStatus();
        // toggleToOn sends 0 and toggleToOff sends 1. This is the same mapping getFriendStatus
        // reads back, where a server value of 0 shows the switch on.
        switchAddMeVerify.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                addFriendVerify(0);
                // The switch shows the requested value at once. addFriendVerify returns it to the
                // previous value if the request fails.
                switchAddMeVerify.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                addFriendVerify(1);
                switchAddMeVerify.setOpened(false);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Ids without a case fall through with no action.
        switch (v.getId()) {
            case R.id.ll_add_my_way:
                presentFragment(new AddMyWayActivity());
                break;
            case R.id.ll_blacklist://黑名单
                presentFragment(new BlockedUsersActivity());
                break;
            case R.id.ll_info_group://聊天及群聊
                // PrivacyControlActivity gets 1 for the chats and groups row and 0 for the last
                // online time row.
                presentFragment(new PrivacyControlActivity(1));
                break;
            case R.id.ll_last_online_time://最后在线时间
                presentFragment(new PrivacyControlActivity(0));
                break;
        }
    }

    private void getFriendStatus() {
        HttpModle.getAddFriendStatus(activity, new OnResultListener() {

            @Override
            public void onSuccess(String result) {
                JSONObject jResult = JSON.parseObject(result);
                // fastjson's getIntValue returns 0 when the key is missing, which also turns the
                // switch on. For example, {"add_friend_directly":1} leaves it off. On failure only
                // the base handler runs, so the switch keeps its layout default.
                int addFriendDirectly = jResult.getIntValue("add_friend_directly");
                switchAddMeVerify.setOpened((addFriendDirectly == 0) ? true : false);
            }

            @Override
            public void onFailure(String result, int errorCode) {
                super.onFailure(result, errorCode);
            }
        });
    }

    /**
     * state 0 sets the switch-on value and 1 the switch-off value. On failure the switch is
     * returned to its previous value.
     */
    private void addFriendVerify(int state) {
        HttpModle.addFriendDirectly(activity, state, new OnResultListener() {
            // Nothing to do on success, because the switch already shows the requested value.
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String result, int code) {
                // For example, a failed request with state 0 (switch on) gives state != 0 as
                // false, so the switch is set off again.
                switchAddMeVerify.setOpened(state != 0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_privacy;
    }
}
