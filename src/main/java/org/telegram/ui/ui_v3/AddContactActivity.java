/*
 * Builds the add-friends screen: it shows the current user's username and turns each row into a
 * route to another screen, such as user search, the own QR code, scanning, the phone book, app
 * sharing and message invites. initView finds the views and sets the search listener. initEvent
 * reads those same view fields to wire the remaining rows, so it relies on initView having run
 * first. Wiring the events also sends an invite-text request through ConnectionsManager.
 */
package org.telegram.ui.ui_v3;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.RedPointBean;
import im.kexin.app.messenger.utils.JPushUtils;
import im.kexin.app.messenger.utils.NoDoubleClickListener;

import org.telegram.messenger.ContactsController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ScavengingActivity;
import org.telegram.ui.ui_v3.defaultview.DefaultBlackTextView;
import org.telegram.ui.ui_v3.defaultview.DefaultWhiteLinearLayout;

/**
 * description：添加联系人
 */

public class AddContactActivity extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_contact;
    }

    @Override
    protected void initView(View view) {
        enableBack();
        setTitle(LocaleController.formatString("", R.string.add_friends));
        tv_share_app = view.findViewById(R.id.tv_share_app);
        // Strips every space and every "..." from the label's layout text before showing it, e.g.
        // "Share app ..." becomes "Shareapp".
        String string = tv_share_app.getText().toString().replace(" ", "").replace("...", "");
        tv_share_app.setText(string);
        my_user_name = view.findViewById(R.id.my_user_name);
        ll_qr_code = view.findViewById(R.id.ll_qr_code);
        ll_scan = view.findViewById(R.id.ll_scan);
        ll_address_book = view.findViewById(R.id.ll_address_book);
        ll_share = view.findViewById(R.id.ll_share);
        tv_search_msg_title = view.findViewById(R.id.tv_search_msg_title);
        tv_search_msg_title.setText(LocaleController.formatString("", R.string.search_user_hint));
        ll_msg_invite = view.findViewById(R.id.ll_msg_invite);
        tv_msg_invity = view.findViewById(R.id.tv_msg_invite);
        ll_search = view.findViewById(R.id.ll_search);
        ll_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The type key carries SearchActivity.TYPE_SEARCH_USER, and the title reuses the
                // same search-hint string that is shown on the row.
                Bundle bundle = new Bundle();
                bundle.putString("extra_title", LocaleController.formatString("", R.string.search_user_hint));
                bundle.putInt("type", SearchActivity.TYPE_SEARCH_USER);
                bundle.putBoolean("replace_title", true);
                presentFragment(new SearchActivity(bundle));
            }
        });
        // Saves the add-friend point type through RedPointBean each time the view is built.
        RedPointBean.savePoint(RedPointBean.POINT_TYPE_AddFriend);
    }


    /**
     * View references filled by initView; initEvent sets text and listeners on several of them, so
     * they are null until initView has run.
     */
    DefaultBlackTextView my_user_name;
    LinearLayout ll_qr_code;
    DefaultWhiteLinearLayout ll_scan;
    DefaultWhiteLinearLayout ll_address_book;
    DefaultWhiteLinearLayout ll_share;
    TextView tv_share_app;
    TextView tv_search_msg_title;
    private LinearLayout ll_search;
    private DefaultBlackTextView tv_msg_invity;
    private DefaultWhiteLinearLayout ll_msg_invite;

    @Override
    protected void initEvent() {
        TLRPC.User user = UserConfig.getCurrentUser();
        // The username of the account from UserConfig is written once, when the events are wired.
        my_user_name.setText(user.username);
        ll_qr_code.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                presentFragment(new QRCodeActivity(null));
            }
        });

        ll_scan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                presentFragment(new ScavengingActivity());
            }
        });

        ll_address_book.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                askForPermissions();
            }
        });

        ll_share.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Shares through JPushUtils with type 3, using the share title and description
                // strings and the invite text from ContactsController as the content.
                JPushUtils.share(getParentActivity(), 3, null, context.getString(R.string.text_share_title)
                        , context.getString(R.string.text_share_discription), ContactsController.getInstance().getInviteText(0, true));
            }
        });
        ll_msg_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Opens the phone book with loadType 2. The address-book row opens the same screen
                // with loadType 1, so that value is the only thing that tells the two entries
                // apart.
                bundle.putInt("loadType", 2);
                presentFragment(new PhoneBookActivity(bundle));
            }
        });
        getMsgText();
    }

    /**
     * 获取邀请信息的内容
     */
    private void getMsgText() {
        TLRPC.TL_help_getInviteText req = new TLRPC.TL_help_getInviteText();
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, final TLRPC.TL_error error) {
                if (response != null) {
                    final TLRPC.TL_help_inviteText res = (TLRPC.TL_help_inviteText) response;
                }


            }
        }, 2);
    }

    /**
     * 打开通讯录
     */
    private void askForPermissions() {
        Bundle bundle = new Bundle();
        // Goes straight to PhoneBookActivity with loadType 1, the value the address-book row uses.
        bundle.putInt("loadType", 1);
        presentFragment(new PhoneBookActivity(bundle));
    }

}
