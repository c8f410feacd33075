/*
 * Lets the user send a friend request to one account, with an optional request message and a
 * remark for the contact. The caller passes user_id, add_type and phone in the arguments bundle,
 * which one of the initBundle helpers can build; initEvent reads them. The done item or
 * onRightClick runs addFriend, where canApply first copies the trimmed texts into fields and
 * checks the arguments. addContact then calls FriendUtils.applyFriend and, by the result code in
 * arg, shows a dialog that closes the screen or an error toast. The last typed request message is
 * kept under "apply_msg" in SPUtils and prefilled next time.
 */
package org.telegram.ui.ui_v3;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.SPUtils;
import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.UsersnewBean;
import im.kexin.app.messenger.utils.ContactsUtils;
import im.kexin.app.messenger.utils.NoDoubleClickListener;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.newapi.friend.FriendUtils;
import org.telegram.messenger.newapi.friend.HttpUtils;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

/** 
 * description：申请加好友
 */
public class ApplyContactsActivity extends BaseFragment{

    public ApplyContactsActivity(Bundle args) {
        super(args);
    }

    /**
     * Phone from the arguments, which initEvent makes start with "+"; canApply accepts it in place
     * of a missing user_id.
     */
    private String phone;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_contacts;
    }

    EditText et_setting_remarks, et_apply_msg;
    LinearLayout ll_apply_msg;

    @Override
    protected void initView(View view) {
        setContainerBg();
        enableDefault(LocaleController.formatString("add_friend_apply", R.string.add_friend_apply));
        // Done item in the action bar; it and onRightClick both lead to addFriend, so the checks
        // in canApply run on either path.
        actionBar.createMenu().addItem(1, R.drawable.ic_done)
                .setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        addFriend();
                    }
                });
        et_setting_remarks = view.findViewById(R.id.et_setting_remarks);
        et_apply_msg = view.findViewById(R.id.et_apply_msg);
        ll_apply_msg = view.findViewById(R.id.ll_apply_msg);
        // When nothing is stored under "apply_msg", a my_name_is text with the current user's name
        // is built and saved at once, so the next open finds it stored.
        String item_apply_msg = SPUtils.getDatasString("apply_msg");
        if (TextUtils.isEmpty(item_apply_msg)) {
            item_apply_msg = LocaleController.formatString("", R.string.my_name_is, UserObject.getUserName(UserConfig.getCurrentUser()));
            SPUtils.setDatas("apply_msg", item_apply_msg);
        }
        et_apply_msg.setText(item_apply_msg);
    }

    @Override
    public void onRightClick(View v) {
        addFriend();
    }

    /**
     * Maps an add type to the localized name of the request's source, which is used in the blocked
     * message. Any value without a case, including -1, keeps the NumberUnknown text. For example,
     * ADD_TYPE_QRCODE (7) gives the user_qr_code string.
     */
    public static String getApplyText(int type) {
        String where = LocaleController.formatString("NumberUnknown", R.string.NumberUnknown);
        switch (type) {
            case ADD_TYPE_PHONE:
                where = LocaleController.formatString("", R.string.text_phone_num_way);
                break;
            case ADD_TYPE_GROUP:
                where = LocaleController.formatString("", R.string.Group);
                break;
            case ADD_TYPE_QRCODE:
                where = LocaleController.formatString("", R.string.user_qr_code);
                break;
            case ADD_TYPE_CARD:
                where = LocaleController.formatString("", R.string.text_business_card);
                break;
            case ADD_TYPE_USER_NAME:
                where = LocaleController.formatString("", R.string.app_user_name);
                break;
            case ADD_TYPE_PHONE_BOOK:
                where = LocaleController.formatString("", R.string.Contacts);
                break;
        }
        return where;
    }

    /**
     * Add-type codes sent as add_type to FriendUtils.applyFriend and matched by getApplyText; the
     * values are not contiguous.
     */
    public static final int ADD_TYPE_PHONE = 2;
    public static final int ADD_TYPE_GROUP = 5;
    public static final int ADD_TYPE_CARD = 6;
    public static final int ADD_TYPE_QRCODE = 7;
    public static final int ADD_TYPE_PHONE_BOOK = 8;
    public static final int ADD_TYPE_USER_NAME = 3;
    /**
     * Stays -1 when the bundle has no add_type, which canApply rejects.
     */
    private int add_type = -1;
    /**
     * Read with Bundle.getInt and no default, so a missing key leaves 0, which canApply treats as
     * no user.
     */
    private int user_id;

    @Override
    protected void initEvent() {
        super.initEvent();
        et_apply_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit is written to "apply_msg" right away, so the text is kept even if the
                // request is never sent.
                SPUtils.setDatas("apply_msg", charSequence + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        add_type = arguments.getInt("add_type", -1);
        user_id = arguments.getInt("user_id");
        phone = arguments.getString("phone");
        FileLog.e("add_type:" + add_type+",user_id:"+user_id+",phone:"+phone);
        // Adds a leading "+" only when the phone contains none anywhere, e.g. "12345" becomes
        // "+12345"; a null or empty phone is left as it is.
        if (!TextUtils.isEmpty(phone)) {
            if (!phone.contains("+"))
                phone = "+" + phone;
        }
        org.telegram.tgnet.TLRPC.User user= MessagesController.getInstance().getUser(user_id);
        if (user==null){
            FriendUtils.getUserInfo(user_id, new HttpUtils.OnHttpResultListener<UsersnewBean>() {

                @Override
                public void onSuccess(int what, UsersnewBean UsersnewBean, int arg) {

                }

                @Override
                public void onFailure(int what, String error, int arg) {

                }
            });
        }
    }

    private void addFriend() {
        // canApply must run first: besides checking, it fills apply_msg and setting_remarks, which
        // addContact reads.
        if (canApply()) {
            addContact();
        }
    }

    private void addContact() {
        LoadingDialogUtils.showNoText(mContext);
        FriendUtils.applyFriend(user_id, add_type, apply_msg, new HttpUtils.OnHttpResultListener() {
            @Override
            public void onSuccess(int what, Object data, int arg) {
                LoadingDialogUtils.dismissDialog_ios();
                // arg carries the result code; a code without a case only closes the loading
                // dialog and leaves the screen open.
                switch (arg) {
                    case 99://申请成功
                        // Only this branch posts a TL_IntResult on the event bus. It then saves
                        // the remark through ContactsUtils, if one was typed, and shows the pass
                        // message, whose confirm closes the screen.
                        EventBusUtils.post(new TLRPC.TL_IntResult());
                        if (!TextUtils.isEmpty(setting_remarks)) {
                            ContactsUtils.addUserById(user_id, setting_remarks, "", null);
                        }
                        LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(mContext);
                        loadingDialogUtils.message(LocaleController.formatString("", R.string.apply_friend_pass));
                        loadingDialogUtils.showCancle(false);
                        loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                            @Override
                            public void onConfirm() {
                                finishFragment();
                            }
                        });
                        loadingDialogUtils.show();
                        break;
                    case 0:// 申请成功
                        // Same as the 99 branch without the event post, and with the submitted
                        // message instead.
                        if (!TextUtils.isEmpty(setting_remarks)) {
                            ContactsUtils.addUserById(user_id, setting_remarks, "", null);
                        }
                        LoadingDialogUtils dialog = new LoadingDialogUtils(mContext);
                        dialog.message(LocaleController.formatString("", R.string.submit_successed));
                        dialog.showCancle(false);
                        dialog.listener(new LoadingDialogUtils.OnClickListener() {
                            @Override
                            public void onConfirm() {
                                finishFragment();
                            }
                        });
                        dialog.show();
                        break;
                    case 2://已经是好友了
                        LoadingDialogUtils dialogUtils = new LoadingDialogUtils(mContext);
                        dialogUtils.message(LocaleController.formatString("", R.string.apply_friend_alerady_add));
                        dialogUtils.showCancle(false);
                        dialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                            @Override
                            public void onConfirm() {
                                finishFragment();
                            }
                        });
                        dialogUtils.show();
                        break;
                    case 5:// 被禁止了
                        LoadingDialogUtils u = new LoadingDialogUtils(mContext);
                        // The message names the source of this request, built by getApplyText from
                        // add_type, e.g. the QR-code text for type 7.
                        u.message(LocaleController.formatString("", R.string.can_not_add_friend_by_style, getApplyText(add_type)));
                        u.showCancle(false);
                        u.listener(new LoadingDialogUtils.OnClickListener() {
                            @Override
                            public void onConfirm() {
                                finishFragment();
                            }
                        });
                        u.show();
                        break;
                    // These codes leave the screen open and show a plain "Error" toast.
                    case 3:
                    case 4:
                    case 1:
                        Toasts.show(mContext, "Error");
                        break;
                }

            }

            @Override
            public void onFailure(int what, String error, int arg) {
                // On failure the loading dialog is closed, an error toast is shown, and the screen stays open.
                LoadingDialogUtils.dismissDialog_ios();
                Toasts.show(mContext, TextUtils.isEmpty(error) ? "Error" : error);
            }
        });
    }

    /**
     * Snapshots of the trimmed inputs, set by canApply just before each request.
     */
    private String setting_remarks, apply_msg;

    private boolean canApply() {
        apply_msg = et_apply_msg.getText().toString().trim();
        setting_remarks = et_setting_remarks.getText().toString().trim();
        // The missing type is checked first, then the missing target; user_id 0 with a non-empty
        // phone still passes.
        if (add_type == -1) {
            Toasts.show(mContext, "Type Error,Unknown Type!");
            return false;
        }
        if (user_id == 0 && TextUtils.isEmpty(phone)) {
            Toasts.show(mContext, "Param Error!");
            return false;
        }
        return true;
    }

    /**
     * add_type is ADD_TYPE_PHONE in both branches, and isPhone only decides whether phone is
     * stored. Otherwise phone stays null, so canApply needs a non-zero contactId.
     */
    public static Bundle initBundle(boolean isPhone, int contactId, String phone) {
        Bundle bundle = new Bundle();
        bundle.putInt("user_id", contactId);
        if (isPhone) {
            bundle.putInt("add_type", ADD_TYPE_PHONE);
            bundle.putString("phone", phone);
        } else {
            bundle.putInt("add_type", ADD_TYPE_PHONE);
        }
        return bundle;
    }

    /**
     * Stores all three values as given; e.g. initBundle(ADD_TYPE_QRCODE, 42, null) leads to a
     * request with type 7 for user 42.
     */
    public static Bundle initBundle(int addType, int contactId, String phone) {
        Bundle bundle = new Bundle();
        bundle.putInt("user_id", contactId);
        bundle.putInt("add_type", addType);
        bundle.putString("phone", phone);
        return bundle;
    }
}
