/*
 * Holds the views of a user profile screen and toggles which of them show. bindView runs during
 * the base constructor, looks up each view by id, and hides ll_bot and ll_send_enerty_msg from the
 * start. Each show and hide method flips one view between VISIBLE and GONE, and hideAll calls nine
 * hide methods so a caller can reset the screen and then show the rows that apply; setPassText
 * fills tv_pass_friend.
 */
package org.telegram.ui.ui_v3.bindviews;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.R;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.BaseFragment;

public class UserBindViews extends BaseBindView {
    /**
     * ll_bot starts hidden by bindView; tv_bot is bound but its text is never set in this class.
     */
    public LinearLayout ll_bot;
    public TextView tv_bot;
    public LinearLayout ll_add_bot_toGroup;
    public TextView tv_pass_friend;
    public LinearLayout ll_common_group;
    public LinearLayout ll_search_content;
    public LinearLayout ll_share_media;
    public LinearLayout ll_all_list;
    public LinearLayout ll_no_look_info;
    public CircleTextView iv_header;
    public TextView tv_full_name;
    public ImageView iv_sex;
    public TextView tv_real_name;
    public TextView tv_kx_num;
    public TextView tv_kx_area;
    public LinearLayout ll_short;
    public LinearLayout ll_friend_about;
    public TextView tv_friend_about;
    public LinearLayout ll_friend_source;
    public TextView tv_friend_source;
    public LinearLayout ll_all;
    public LinearLayout ll_mark;
    public TextView tv_mark;
    public LinearLayout ll_share_user;
    public LinearLayout ll_msg_notify;
    public SwitchView sv_msg_notify;
    public LinearLayout ll_msg_top;
    public SwitchView ll_msg_top_value;
    public LinearLayout ll_set_chat_bg;
    public LinearLayout ll_blacklist;
    public SwitchView sv_blacklist;
    public LinearLayout ll_go_to_report;
    public LinearLayout ll_to_del;
    public LinearLayout ll_del;
    public LinearLayout ll_del_history;
    public LinearLayout ll_to_send_msg;
    public LinearLayout ll_send_msg;
    public TextView tv_send_msg;
    public LinearLayout ll_send_enerty_msg;
    public LinearLayout ll_add_friend;
    public LinearLayout ll_pass_friend;

    /**
     * Every field is bound, and the two rows hidden in bindView are already GONE, by the time this
     * returns.
     */
    public UserBindViews(BaseFragment baseFragment, View rootView) {
        super(baseFragment, rootView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void bindView() {
        // The explicit casts repeat the type the generic findViewById would infer; either way a
        // view of the wrong class throws ClassCastException at the line of its lookup.
        ll_bot = (LinearLayout) findViewById(R.id.ll_bot);
        tv_bot = (TextView) findViewById(R.id.tv_bot);
        // Runs right after the lookup, so a layout without R.id.ll_bot throws NullPointerException
        // here and aborts construction.
        ll_bot.setVisibility(View.GONE);
        ll_add_bot_toGroup = (LinearLayout) findViewById(R.id.ll_add_bot_toGroup);
        tv_pass_friend = (TextView) findViewById(R.id.tv_pass_friend);
        ll_common_group = (LinearLayout) findViewById(R.id.ll_common_group);
        ll_search_content = (LinearLayout) findViewById(R.id.ll_search_content);
        ll_share_media = (LinearLayout) findViewById(R.id.ll_share_media);
        ll_all_list = (LinearLayout) findViewById(R.id.ll_all_list);
        ll_no_look_info = (LinearLayout) findViewById(R.id.ll_no_look_info);
        // This id comes from com.velnetor.walletlib.R, not the app's R. The lookup finds a view
        // only if the inflated layout uses that id.
        iv_header = (CircleTextView) findViewById(com.velnetor.walletlib.R.id.iv_header);
        tv_full_name = (TextView) findViewById(R.id.tv_full_name);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        tv_kx_num = (TextView) findViewById(R.id.tv_kx_num);
        tv_kx_area = (TextView) findViewById(R.id.tv_kx_area);
        ll_short = (LinearLayout) findViewById(R.id.ll_short);
        ll_friend_about = (LinearLayout) findViewById(R.id.ll_friend_about);
        tv_friend_about = (TextView) findViewById(R.id.tv_friend_about);
        ll_friend_source = (LinearLayout) findViewById(R.id.ll_friend_source);
        tv_friend_source = (TextView) findViewById(R.id.tv_friend_source);
        // This id comes from com.velnetor.rplib.R, and the same rule applies: the lookup finds a
        // view only if the inflated layout uses that id.
        ll_all = (LinearLayout) findViewById(com.velnetor.rplib.R.id.ll_all);
        ll_mark = (LinearLayout) findViewById(R.id.ll_mark);
        tv_mark = (TextView) findViewById(R.id.tv_mark);
        ll_share_user = (LinearLayout) findViewById(R.id.ll_share_user);
        ll_msg_notify = (LinearLayout) findViewById(R.id.ll_msg_notify);
        sv_msg_notify = (SwitchView) findViewById(R.id.sv_msg_notify);
        ll_msg_top = (LinearLayout) findViewById(R.id.ll_msg_top);
        ll_msg_top_value = (SwitchView) findViewById(R.id.ll_msg_top_value);
        ll_set_chat_bg = (LinearLayout) findViewById(R.id.ll_set_chat_bg);
        ll_blacklist = (LinearLayout) findViewById(R.id.ll_blacklist);
        sv_blacklist = (SwitchView) findViewById(R.id.sv_blacklist);
        ll_go_to_report = (LinearLayout) findViewById(R.id.ll_go_to_report);
        ll_to_del = (LinearLayout) findViewById(R.id.ll_to_del);
        ll_del = (LinearLayout) findViewById(R.id.ll_del);
        ll_del_history = (LinearLayout) findViewById(R.id.ll_del_history);
        ll_to_send_msg = (LinearLayout) findViewById(R.id.ll_to_send_msg);
        ll_send_msg = (LinearLayout) findViewById(R.id.ll_send_msg);
        tv_send_msg = (TextView) findViewById(R.id.tv_send_msg);
        ll_send_enerty_msg = (LinearLayout) findViewById(R.id.ll_send_enerty_msg);
        ll_add_friend = (LinearLayout) findViewById(R.id.ll_add_friend);
        ll_pass_friend = (LinearLayout) findViewById(R.id.ll_pass_friend);
        // This row starts hidden; no method in this class shows it again, and hideAll does not
        // touch it.
        ll_send_enerty_msg.setVisibility(View.GONE);
    }

    /**
     * A null or empty argument falls back to the localized apply_friend_agree string, formatted
     * with an empty key just as BaseBindView.getString(int) does; any other text is shown as
     * given. For example, setPassText(null) and setPassText("") show the same default.
     */
    public void setPassText(String txt) {
        if (TextUtils.isEmpty(txt))
            txt = LocaleController.formatString("", R.string.apply_friend_agree);
        tv_pass_friend.setText(txt);
    }

    /**
     * Each show/hide pair switches one view between VISIBLE and GONE; GONE also frees the view's
     * space in the layout, which INVISIBLE would not.
     */
    public void showDel() {
        ll_to_del.setVisibility(View.VISIBLE);
    }

    public void hideDel() {
        ll_to_del.setVisibility(View.GONE);
    }

    /**
     * ll_add_friend and ll_pass_friend are toggled by separate pairs, and nothing in this class
     * keeps them mutually exclusive.
     */
    public void showAdd() {
        ll_add_friend.setVisibility(View.VISIBLE);
    }

    public void hideAdd() {
        ll_add_friend.setVisibility(View.GONE);
    }

    public void showPass() {
        ll_pass_friend.setVisibility(View.VISIBLE);
    }

    public void hidePass() {
        ll_pass_friend.setVisibility(View.GONE);
    }

    public void showSendMsg() {
        ll_send_msg.setVisibility(View.VISIBLE);
    }

    public void hideSendMsg() {
        ll_send_msg.setVisibility(View.GONE);
    }

    /**
     * Hides only the text view itself, not any row around it.
     */
    public void showRealName() {
        tv_real_name.setVisibility(View.VISIBLE);
    }

    public void hideRealName() {
        tv_real_name.setVisibility(View.GONE);
    }

    public void showArea() {
        tv_kx_area.setVisibility(View.VISIBLE);
    }

    public void hideArea() {
        tv_kx_area.setVisibility(View.GONE);
    }

    /**
     * ll_all is the view bound through com.velnetor.rplib.R. If that lookup found nothing, both
     * calls throw NullPointerException.
     */
    public void showAllInfo() {
        ll_all.setVisibility(View.VISIBLE);
    }

    public void hideAllInfo() {
        ll_all.setVisibility(View.GONE);
    }

    /**
     * ll_all_list and ll_all are separate views with separate pairs, and hideAll hides both.
     */
    public void showAllList() {
        ll_all_list.setVisibility(View.VISIBLE);
    }

    public void hideAllList() {
        ll_all_list.setVisibility(View.GONE);
    }

    public void showCanNotAdd() {
        ll_no_look_info.setVisibility(View.VISIBLE);
    }

    public void hideCanNotAdd() {
        ll_no_look_info.setVisibility(View.GONE);
    }

    /**
     * Sets the nine toggled views to GONE in a fixed order. If ll_all was not found, hideAllInfo
     * throws NullPointerException, and the two calls after it, hideAllList and hideCanNotAdd,
     * never run, so those views stay as they were.
     */
    public void hideAll() {
        hideDel();
        hideAdd();
        hidePass();
        hideSendMsg();
        hideRealName();
        hideArea();
        hideAllInfo();
        hideAllList();
        hideCanNotAdd();

    }
}
