/*
 * Lets the user edit one text value (first name, username, bio, or a remark on a contact) in one
 * of four modes chosen by the "type" argument, then hands the trimmed text back as an activity
 * result. goInput and setBeiZhu build the argument bundle and push the fragment. initData reads
 * the bundle, sets the field's line count, length cap, title and help text, and keeps a live
 * character counter. The Done button runs canNext, then sends the value through SocketMessageUtils
 * or ContactsUtils. returnResult runs from a success callback, or directly for an unchanged
 * username or an unknown type.
 */
package org.telegram.ui.ui_v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.UserInfoBean;
import im.kexin.app.messenger.utils.ContactsUtils;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.SocketMessageUtils;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.views.ClearableEditText;

import utils.AutoSoftUtils;

public class InputInfoActivity extends BaseFragment {
	/**
	 * type holds one of the REQ_CODE_* values and selects the behaviour of every switch below.
	 * user_id is read only in the BEIZHU mode and is 0 when the bundle lacks it.
	 */
	private int type, user_id;
	private String title, tips;
	public final static int REQ_CODE_USER_NAME = 1001;
	public final static int REQ_CODE_USER_ABOUT = 1002;
	public final static int REQ_CODE_USER_BEIZHU = 1003;
	private ClearableEditText et_nick_name;
	private TextView tv_tips, tips_number;
	/**
	 * These caps feed both the InputFilter.LengthFilter on the field and the "n/max" counter, so
	 * the counter can never exceed its right-hand number.
	 */
	private final static int USER_NAME_MAX_LENGTH = 32;
	private final static int BEIZHU_MAX_LENGTH = 10;
	private final static int ABOUT_MAX_LENGTH = 70;
	private final static int FIRST_NAME_MAX_LENGTH = 10;
	public static final int REQ_CODE_FIRST_NAME = 1000;
	private String hint;

	public InputInfoActivity(Bundle args) {
		super(args);
	}

	@Override
	protected void initView(View v) {
		et_nick_name = (ClearableEditText) v.findViewById(R.id.et_nick_name);
		tv_tips = (TextView) v.findViewById(R.id.tips);
		tips_number = (TextView) v.findViewById(R.id.tips_number);
	}

	@Override
	protected void initEvent() {
		AutoSoftUtils.showInput(et_nick_name);
	}

	@Override
	protected void initData(Bundle args) {
		// Bundle.getInt returns 0 for a missing key, which matches no REQ_CODE value, so every
		// switch takes its default branch. The field then gets no length filter, no title and no
		// counter, and Done just returns the input.
		type = args.getInt("type");
		user_id = args.getInt("user_id");
		// The watcher is attached before the default value is put into the field further down, so
		// that setText already fires it. For example, "Alice" in first-name mode shows "5/10" as
		// soon as the page opens.
		et_nick_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter is cleared first so that an unknown type leaves it blank instead of
				// showing stale text.
				tips_number.setText("");
				switch (type) {
					case REQ_CODE_FIRST_NAME:
						tips_number.setText(s.length() + "/" + FIRST_NAME_MAX_LENGTH);
						break;
					case REQ_CODE_USER_NAME:
						tips_number.setText(s.length() + "/" + USER_NAME_MAX_LENGTH);
						break;
					case REQ_CODE_USER_ABOUT:
						tips_number.setText(s.length() + "/" + ABOUT_MAX_LENGTH);
						break;
					case REQ_CODE_USER_BEIZHU:
						tips_number.setText(s.length() + "/" + BEIZHU_MAX_LENGTH);
						break;
					default:
						break;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		switch (type) {
			case REQ_CODE_FIRST_NAME:
				title = LocaleController.formatString("Username", R.string.Username);
				et_nick_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(FIRST_NAME_MAX_LENGTH)});
				et_nick_name.setLines(1);
				break;
			case REQ_CODE_USER_NAME:
				et_nick_name.setLines(1);
				et_nick_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(USER_NAME_MAX_LENGTH)});
				title = LocaleController.formatString("app_user_name", R.string.app_user_name);
				// tips is filled only in username mode; the other modes leave it null, so the help
				// line under the field stays empty.
				tips = AndroidUtilities.replaceTags(LocaleController.getString("UsernameHelp", R.string.UsernameHelp)).toString();
				break;
			case REQ_CODE_USER_ABOUT:
				et_nick_name.setLines(3);
				// Bio mode is the only multi-line one: three lines, no clear button, and text
				// aligned to the start instead of the field's usual gravity.
				et_nick_name.hideClear();
				et_nick_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ABOUT_MAX_LENGTH)});
				et_nick_name.setGravity(Gravity.START);
				title = LocaleController.formatString("UserBio", R.string.UserBio);
				break;
			case REQ_CODE_USER_BEIZHU:
				et_nick_name.setLines(1);
				title = LocaleController.formatString("setting_remarks", R.string.setting_remarks);
				et_nick_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(BEIZHU_MAX_LENGTH)});
				break;
			default:
				break;
		}
		setBarTitle(title);
		// The same localized title serves as both the bar title and the empty-field hint.
		et_nick_name.setHint(title);
		String default_value = args.getString("default_value");
		et_nick_name.setText(default_value);
		tv_tips.setText(tips);
		setRightText(LocaleController.formatString("Done", R.string.Done));
		// The caret goes to the end of the trimmed text, so an initial "Bob" puts the selection at
		// 3.
		if (!TextUtils.isEmpty(et_nick_name.getText().toString().trim()))
			et_nick_name.setSelection(et_nick_name.getText().toString().trim().length());
	}

	@Override
	public void onRightClick(View v) {
		// Only username mode shows a toast when validation fails; the other modes refuse silently
		// and keep the page open.
		if (!canNext(true))
			return;
		switch (type) {
			case REQ_CODE_FIRST_NAME:
				SocketMessageUtils.updateFirstName(getInput(), new SocketMessageUtils.OnCodeActionListener() {
					@Override
					public void onUpdateFirstNameSuccess() {
						returnResult();
					}
				});
				break;
			case REQ_CODE_USER_NAME:
				// If the trimmed input equals the current username, the page closes with the
				// result and no update request is sent.
				final TLRPC.User currentUser = UserConfig.getCurrentUser();
				String username = currentUser.username;
				if (getInput().equals(username)) {
					returnResult();
					return;
				}
				SocketMessageUtils.updateUserName(getInput(), new SocketMessageUtils.OnCodeActionListener() {
					@Override
					public void onUpdateUserNameSuccess() {
						returnResult();
					}

					@Override
					public void onUpdateUserNameFail(String errorcode) {
						// Only the "USERNAME_OCCUPIED" code gets its own message; any other code
						// gets the generic failure toast. In both cases the page stays open for
						// another try.
						if (errorcode.equals("USERNAME_OCCUPIED")) {
							Toasts.show(mContext, LocaleController.formatString("", R.string.kexin_num_is_exist));
						} else {
							Toasts.show(mContext, LocaleController.formatString("", R.string.kexin_num_is_fail));
						}

					}
				});
				break;
			case REQ_CODE_USER_ABOUT:
				SocketMessageUtils.updateAbout(getInput(), new SocketMessageUtils.OnCodeActionListener() {
					@Override
					public void onUpdateUserAboutSuccess() {
						returnResult();
					}
				});
				break;
			case REQ_CODE_USER_BEIZHU:
				// A remark is sent only when user_id is set; when it is 0, as when the page is
				// opened through goInput, Done does nothing.
				if (user_id != 0) {
					LoadingDialogUtils.showNoText(mContext);
					ContactsUtils.addUserById(user_id, getInput(), "", new ContactsUtils.OnGetUserInfoListener() {
						@Override
						public void onSuccess(TLRPC.User user, UserInfoBean userInfoBean) {
							LoadingDialogUtils.dismissDialog_ios();
							// The user from the callback is preferred for the full-profile reload,
							// with the cached user as fallback. If both are null, the reload is
							// skipped but the result is still returned.
							TLRPC.User hahaha = MessagesController.getInstance().getUser(user_id);
							if (user != null) {
								MessagesController.getInstance().loadFullUser(user, 0, true);
							} else if (hahaha != null) {
								MessagesController.getInstance().loadFullUser(hahaha, 0, true);
							}
							returnResult();
						}

						@Override
						public void onFail() {
							// On failure the loading dialog closes and the page stays open with
							// the typed remark.
							LoadingDialogUtils.dismissDialog_ios();
						}
					});
				}
				break;
			default:
				returnResult();
				break;
		}
	}

    /**
     * isToast matters only in username mode. Remark mode accepts anything, including an empty
     * string, so a remark can be cleared.
     */
    private boolean canNext(boolean isToast) {
        switch (type) {
            case REQ_CODE_FIRST_NAME:
                return !TextUtils.isEmpty(getInput());

            case REQ_CODE_USER_NAME:
                return check(mContext, getInput(), isToast);
            case REQ_CODE_USER_ABOUT:
                return !TextUtils.isEmpty(getInput());
            case REQ_CODE_USER_BEIZHU:
                return true;
            default:
                return !TextUtils.isEmpty(getInput());
        }
    }

	private String getInput() {
		// Both validation and the returned "value" use this trimmed text, so surrounding spaces
		// never reach the server or the caller.
		return et_nick_name.getText().toString().trim();
	}

	/**
	 * 输入信息完毕,返回结果
	 */
	private void returnResult() {
		Intent data = new Intent();
		data.putExtra("value", getInput());
		data.putExtra("type", type);
		// The result is set on the hosting Activity, and the fragment then closes itself.
		getParentActivity().setResult(Activity.RESULT_OK, data);
		finishFragment();
	}

	/**
	 * 检查input格式
	 */
	public static boolean check(Context context, String input, boolean isToast) {
		// Lengths 6 to 32 pass: "abcde" (5) fails here, and "abc_12" (6) goes on to the next
		// checks.
		if (TextUtils.isEmpty(input) || input.length() < 6 || input.length() > USER_NAME_MAX_LENGTH) {//app用户名最小长度6
			if (isToast)
				Toasts.show(context, LocaleController.getString("input_user_app_username", R.string.input_user_app_username));
			return false;
		}
		// A leading or trailing underscore is rejected, so "_abc12" fails while "ab_c12" can pass.
		if (input.startsWith("_") || input.endsWith("_")) {
			if (isToast)
				Toasts.show(context, LocaleController.getString("UsernameInvalid", R.string.UsernameInvalid));
			return false;
		}
		boolean can = true;
		// Only ASCII digits, letters and '_' are allowed. The loop keeps running after a bad
		// character, so "ab.c-12" is rejected and, with isToast set, the toast is shown for each
		// bad character.
		for (int a = 0; a < input.length(); a++) {
			char ch = input.charAt(a);
			if ((ch < '0' || ch > '9') && (ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z') && ch != '_') {
				if (isToast)
					Toasts.show(context, LocaleController.getString("UsernameInvalid", R.string.UsernameInvalid));
				can = false;
			}
		}
		return can;
	}

	/**
	 * 设置备注
	 */
	public static void setBeiZhu(BaseFragment fragment, int id, String hint) {
		// The contact is taken from the MessagesController cache, and its display name from
		// UserObject.getUserName becomes the initial text.
		TLRPC.User user = MessagesController.getInstance().getUser(id);

		Bundle bundle = new Bundle();
		bundle.putInt("type", InputInfoActivity.REQ_CODE_USER_BEIZHU);
		bundle.putInt("user_id", id);
		bundle.putString("phone", hint);
		bundle.putString("default_value", UserObject.getUserName(user));
		fragment.presentFragment(new InputInfoActivity(bundle));
	}

	/**
	 * No user_id is put in the bundle, so this entry point suits the modes that edit the current
	 * user.
	 */
	public static void goInput(BaseFragment fragment, int type, String default_value) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("default_value", default_value);
		fragment.presentFragment(new InputInfoActivity(bundle));
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_input_info;
	}
}
