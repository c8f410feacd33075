/*
 * Shows the list of incoming friend applications, grouped under "today" and "n days ago" headers,
 * and lets the user ignore, accept, delete or open each one. getAll fetches the applications
 * through FriendUtils.getApplyList and rebuilds the shared list. setAdapter creates the
 * NewFriendAdapter once over that same list and refreshes it afterwards. Each adapter action calls
 * a FriendUtils request and, on success, changes the matching UsersnewBean in place before
 * redrawing. A FriendApplyBean event asking for a refresh reloads the list, and the
 * NotificationCenter observers are added in onFragmentCreate and removed in onFragmentDestroy.
 */
package org.telegram.ui.ui_v3;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.LoadingDialogUtils;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.FriendApplyBean;
import im.kexin.app.messenger.bean.GroupMemberBean;
import im.kexin.app.messenger.bean.UsersnewBean;
import im.kexin.app.messenger.utils.JPushUtils;
import im.kexin.app.messenger.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.newapi.friend.FriendUtils;
import org.telegram.messenger.newapi.friend.HttpUtils;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.NewFriendAdapter;
import org.telegram.ui.ProfileActivity;
import org.telegram.ui.ui_v3.defaultview.DefaultBlackTextView;
import org.telegram.ui.ui_v3.defaultview.DefaultWhiteLinearLayout;
import org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil.UserDeatilNewActivity;

public class NewFriendActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

	RecyclerView recyclerView;
	LinearLayout ll_search;
	LinearLayout ll_add_phonebook_friend;
	private DefaultWhiteLinearLayout ll_invite_wechat_friend;
	private DefaultBlackTextView tv_wechat_friend;
	/**
	 * The adapter is built over this exact list object, so getAll and showDelDialog change it in
	 * place. Replacing the reference would leave the adapter showing the old list.
	 */
	private List<GroupMemberBean> list;
	NewFriendAdapter adapter;
	/**
	 * is_pass is set when an application is accepted here or an event carries a positive pass uid.
	 * itemPass remembers the last accepted or opened application whose show_state was 2.
	 */
	private boolean is_pass;
	UsersnewBean itemPass;


	@Override
	protected void initView(View v) {
		enableDefault();
		setTitle(LocaleController.formatString("", R.string.new_friend));
		ll_search = (LinearLayout) v.findViewById(R.id.ll_search);
		ll_add_phonebook_friend = (LinearLayout) v.findViewById(R.id.ll_add_phonebook_friend);
		ll_invite_wechat_friend = (DefaultWhiteLinearLayout) v.findViewById(R.id.ll_invite_wechat_friend);
		tv_wechat_friend = (DefaultBlackTextView) v.findViewById(R.id.tv_wechat_friend);
		recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		recyclerView.setNestedScrollingEnabled(false);
		setRightImage(R.attr.kx_titleBarRightAddFriebds);

	}

	@Override
	public void onRightClick(View v) {
		// The bar's right-hand add icon opens AddContactActivity.
		presentFragment(new AddContactActivity());
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FriendApplyBean apply) {
		// isRefresh() triggers a full reload. A positive pass uid only marks is_pass and does not
		// touch the list.
		if (apply.isRefresh()) {
			getAll();
		}
		if (apply.getPass_uid() > 0) {
			is_pass = true;
		}
	}

	@Override
	protected void initEvent() {
		ll_search.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				Bundle args = new Bundle();
				args.putString("extra_title", LocaleController.formatString("", R.string.search_user_hint));
				args.putInt("type", SearchActivity.TYPE_SEARCH_USER);
				args.putBoolean("replace_title", true);
				presentFragment(new SearchActivity(args));
			}
		});
		ll_add_phonebook_friend.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				Bundle args = new Bundle();
				args.putInt("loadType", 1);
				presentFragment(new PhoneBookActivity(args));
			}
		});
		ll_invite_wechat_friend.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Shares the invite text from ContactsController with the localized share title
				// and description, using JPushUtils with its Wechat target.
				JPushUtils.share(getParentActivity(), 3, null, context.getString(R.string.text_share_title), context.getString(R.string.text_share_discription), ContactsController.getInstance().getInviteText(0, true), JPushUtils.NAME_Wechat);
			}
		});
		// The list must exist before setAdapter hands it to the adapter. getAll fills it later,
		// asynchronously.
		if (list == null)
			list = new ArrayList<>();
		setAdapter();
		getAll();
		itemPass = null;
		is_pass = false;
	}

	private void getAll() {

		FriendUtils.getApplyList(new FriendUtils.OnResultListener<UsersnewBean>() {
			@Override
			public void onSuccess(List<UsersnewBean> data) {
				LoadingDialogUtils.dismissDialog_ios();

				list.clear();
				List<Integer> days = new ArrayList<>();
				for (UsersnewBean usersnewBean : data) {
					// apply_time arrives in seconds and is scaled to milliseconds. Example at
					// UTC+8: an application made at 23:00 yesterday and read at 01:00 today spans
					// two local days, so ddss is 1 even though only two hours passed.
					long apply_time = usersnewBean.getApply_time() * 1000L, now = System.currentTimeMillis();
					java.util.TimeZone zone = java.util.TimeZone.getDefault();
					// The day distance counts local calendar days, also across a month's end. It is
					// clamped to 0..3, so a future apply_time counts as today and anything older
					// falls under the "3" header.
					int ddss = (int) ((now + zone.getOffset(now)) / 86400000L - (apply_time + zone.getOffset(apply_time)) / 86400000L);
					if (ddss < 0) {
						ddss = 0;
					}
					if (ddss > 3) {
						ddss = 3;
					}
					// A header is added only the first time a bucket appears, and items follow in
					// server order. Each bucket's items sit under its header only when the data is
					// already grouped by day.
					if (!days.contains(ddss)) {
						days.add(ddss);
						String time = "";
						if (ddss == 0) {
							time = LocaleController.formatString("", R.string.today_day);
						} else {
							String trim = LocaleController.formatString("", R.string.time_days);
							// For buckets 1 to 3, the header is built by formatting the number of
							// days and the localized "days" word into the "time ago" string.
							time = LocaleController.formatString("", R.string.time_time_ago, ddss, trim);
						}
						list.add(new GroupMemberBean(GroupMemberBean.TITLE, time));
					}
					list.add(new GroupMemberBean(usersnewBean, GroupMemberBean.MEMBER));
				}
				setAdapter();
			}

			@Override
			public void onFail() {
				LoadingDialogUtils.dismissDialog_ios();
			}
		});
	}

	private void showDelDialog(UsersnewBean item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
		builder.setItems(new CharSequence[]{LocaleController.getString("Delete", R.string.Delete),}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LoadingDialogUtils.showNoText(mContext);
				FriendUtils.delFriend(item.getPeer_uid(), item.getApply_text(), new HttpUtils.OnHttpResultListener() {
					@Override
					public void onSuccess(int type, Object response, int requestCode) {
						LoadingDialogUtils.dismissDialog_ios();
						// The loop walks backwards and matches by reference, so removing an entry
						// does not shift the indexes still to be visited. Any entry whose object
						// is not a UsersnewBean is treated as a header.
						for (int i = list.size() - 1; i >= 0; i--) {
							if (list.get(i).getObject() == item) {
								list.remove(i);
								// A day header left with no application under it is removed too.
								if (i > 0 && !(list.get(i - 1).getObject() instanceof UsersnewBean)
										&& (i == list.size() || !(list.get(i).getObject() instanceof UsersnewBean))) {
									// Example: [header, A, header, B] with B deleted at index 3
									// leaves [header, A, header]. Since i then equals the size and
									// the entry before it is a header, index 2 is removed too.
									list.remove(i - 1);
									i--;
								}
							}
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int type, String error, int requestCode) {
						LoadingDialogUtils.dismissDialog_ios();
					}
				});
			}

		});
		showDialog(builder.create());
	}

	private void setAdapter() {
		// Every build or refresh of the list posts a FriendApplyBean built with 0 on the event
		// bus.
		EventBusUtils.post(new FriendApplyBean(0));
		if (adapter == null) {
			adapter = new NewFriendAdapter(list);
			adapter.setOnItemActionClickListener(new NewFriendAdapter.OnItemActionClickListener() {

				@Override
				public void onHulve(UsersnewBean item, TLRPC.User user, int position) {
					LoadingDialogUtils.showNoText(mContext);
					// On success the same list item gets show_state 4 and the whole adapter
					// redraws.
					FriendUtils.hulveFriend(item.getPeer_uid(), item.getApply_text(), new HttpUtils.OnHttpResultListener() {
						@Override
						public void onSuccess(int type, Object response, int requestCode) {
							LoadingDialogUtils.dismissDialog_ios();
							item.setShow_state(4);
							adapter.notifyDataSetChanged();

						}

						@Override
						public void onFailure(int type, String error, int requestCode) {
							LoadingDialogUtils.dismissDialog_ios();

						}
					});
				}

				@Override
				public void onDelete(UsersnewBean item, int position) {
					showDelDialog(item);
				}

				@Override
				public void onOpenDeatil(UsersnewBean item, TLRPC.User user, int position) {
					// The item is copied through a JSON round trip, so the friend and only-operate
					// flags set below change the copy and never the entry in the list.
					UsersnewBean usersnewBean = JSON.parseObject(JSON.toJSONString(item), UsersnewBean.class);
					// A null user or a missing mutual_contact counts as not a friend.
					if (user != null && user.mutual_contact) {
						usersnewBean.setIs_friend(true);
					} else {
						usersnewBean.setIs_friend(false);
					}
					if (item.getShow_state() == 2) {
						usersnewBean.setOnlyOpera(true);
						itemPass = item;
					}
					Bundle args = ApplyContactsActivity.initBundle(ApplyContactsActivity.ADD_TYPE_PHONE, usersnewBean.getPeer_uid(), "");
					args.putSerializable("usersnewBean", usersnewBean);
					args.putBoolean("isFromSearch", true);
					args.putInt("look_mode", UserDeatilNewActivity.look_mode_new_friend_list);
					args.putBoolean("canShowAddBtn", false);
					presentFragment(new ProfileActivity(args), false);

				}

				@Override
				public void onAgree(UsersnewBean item, TLRPC.User user, int position) {
					LoadingDialogUtils.showNoText(mContext);
					FriendUtils.passFriend(item, item.getApply_text(), new HttpUtils.OnHttpResultListener() {
						@Override
						public void onSuccess(int type, Object response, int requestCode) {
							LoadingDialogUtils.dismissDialog_ios();
							// Accepting sets show_state 6 on the item itself and records it in
							// itemPass and is_pass.
							item.setShow_state(6);
							adapter.notifyDataSetChanged();
							is_pass = true;
							itemPass = item;

						}

						@Override
						public void onFailure(int type, String error, int requestCode) {
							LoadingDialogUtils.dismissDialog_ios();

						}
					});
				}
			});
			recyclerView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	public boolean onFragmentCreate() {
		// Both observers are removed in onFragmentDestroy. Adding one without removing it would
		// keep the fragment registered after it closes.
		NotificationCenter.getInstance().addObserver(this, NotificationCenter.contactsDidLoaded);
		NotificationCenter.getInstance().addObserver(this, NotificationCenter.userInfoDidLoaded);
		return super.onFragmentCreate();
	}

	@Override
	public void onFragmentDestroy() {
		super.onFragmentDestroy();
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter.contactsDidLoaded);
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter.userInfoDidLoaded);
	}

	@Override
	public void didReceivedNotification(int id, Object... args) {
		if (id == NotificationCenter.userInfoDidLoaded) {
			// args[2] carries the class guid of the fragment that asked for the user info, so only
			// loads requested by this screen trigger a redraw.
			int uid = (Integer) args[2];
			if (classGuid == uid) {
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		} else if (id == NotificationCenter.contactsDidLoaded) {
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_new_friends;
	}
}
