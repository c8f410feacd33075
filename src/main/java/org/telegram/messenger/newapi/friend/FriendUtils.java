/*
 * Wraps friend-related server calls on top of HttpUtils.request, which delivers TL replies on the
 * UI thread as parsed beans: sending and auditing friend applications, paging through incoming
 * applications, and searching for and fetching users. Some methods chain a second step after a
 * successful request. Approving an application also looks up the peer and sends them a message,
 * and searching resolves the first hit by user name before reporting. Results come back through
 * HttpUtils.OnHttpResultListener or the list-based OnResultListener declared here, while the
 * new-friend badge count goes out as a FriendApplyBean event instead.
 */
package org.telegram.messenger.newapi.friend;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.utils.EventBusUtils;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.ApplyUserBean;
import im.kexin.app.messenger.bean.FriendApplyBean;
import im.kexin.app.messenger.bean.SearchUserBean;
import im.kexin.app.messenger.bean.UserInfoBean;
import im.kexin.app.messenger.bean.UsersnewBean;
import im.kexin.app.messenger.utils.ContactsUtils;
import im.kexin.app.messenger.utils.http.HttpModle;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.tgnet.TLRPC;

public class FriendUtils {

    /**
     * 申请好友
     *
     * @param peer_uid
     */
    public static void applyFriend(int peer_uid, int reasonType, String reason, HttpUtils.OnHttpResultListener listener) {
        // No bean class is given, so a TL_IntResult reply reaches the listener as a null result
        // with its state in ret.
        HttpUtils.request(new TLRPC.TL_ApplyAddFriend(peer_uid, reason, reasonType), null, listener);
    }

    /**
     * 获取申请列表
     *
     * @param listener
     */
    public static void getApplyList(OnResultListener<UsersnewBean> listener) {
        // Paging starts at offset 1 with a fresh list, and every later page of this call appends
        // to that list.
        getApplyList(1, new ArrayList<>(), listener);
    }

    /**
     * Offset is a page index, not an item index: each recursive call asks for offset + 1 and
     * passes the same list along.
     */
    private static void getApplyList(int offset, List<UsersnewBean> listBeans, OnResultListener<UsersnewBean> listener) {
        HttpUtils.request(new TLRPC.TL_GetApplyList(offset), ApplyUserBean.class, new HttpUtils.OnHttpResultListener<ApplyUserBean>() {
            @Override
            public void onSuccess(int tag, ApplyUserBean result, int ret) {
                if (result != null && result.getList() != null) {
                    listBeans.addAll(result.getList());
                }
                // The listener fires after every page with the same growing list, so it may be
                // called several times and should replace what it shows rather than append to it.
                if (listener != null) {
                    listener.onSuccess(listBeans);
                }
                // Only a full page of exactly LIMIT items triggers the next request, and a shorter
                // page ends paging. If the last page holds exactly LIMIT items, one more request
                // returns nothing and the listener is called once more with an unchanged list.
                if (result != null && result.getList() != null && result.getList().size() == TLRPC.TL_GetApplyList.LIMIT) {
                    getApplyList(offset + 1, listBeans, listener);
                }
            }

            @Override
            public void onFailure(int tag, String err, int errCode) {
                // A failure on a later page arrives after earlier onSuccess calls, so the listener
                // can see both.
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    /**
     * 同意好友
     *
     * @param usersnewBean
     */
    public static void passFriend(UsersnewBean usersnewBean, String reason, HttpUtils.OnHttpResultListener listener) {
        // The caller's listener is notified as soon as the audit succeeds, without waiting for the
        // user lookup or the message below. Failures are forwarded unchanged.
        HttpUtils.request(new TLRPC.TL_AuditApply(usersnewBean.getPeer_uid(), 2, reason), null, new HttpUtils.OnHttpResultListener() {
            @Override
            public void onSuccess(int tag, Object result, int ret) {
                // The peer is first resolved by user name, and the message to peer_uid is sent
                // only if that lookup succeeds. A failed lookup is dropped without notice.
                ContactsUtils.getUserByUserName(usersnewBean.getPeer_user_name(), new ContactsUtils.OnGetUserInfoListener() {
                    @Override
                    public void onSuccess(TLRPC.User user, UserInfoBean userInfoBean) {
                        SendMessagesHelper.getInstance().sendMessage(LocaleController.formatString("", R.string.I_already_pass), usersnewBean.getPeer_uid());
                    }

                    @Override
                    public void onFail() {

                    }
                });

                if (listener != null) {
                    listener.onSuccess(tag, result, ret);
                }
            }

            @Override
            public void onFailure(int tag, String err, int errCode) {
                if (listener != null) {
                    listener.onFailure(tag, err, errCode);
                }
            }
        });
    }

    /**
     * 忽略好友
     *
     * @param peer_uid
     * @param listener
     */
    public static void hulveFriend(int peer_uid, String reason, HttpUtils.OnHttpResultListener listener) {
        // Sends the same audit request as passFriend with a different status value and no
        // follow-up steps.
        HttpUtils.request(new TLRPC.TL_AuditApply(peer_uid, 1, reason), null, listener);
    }

    /**
     * 删除好友
     *
     * @param peer_uid
     * @param listener
     */
    public static void delFriend(int peer_uid, String reason, HttpUtils.OnHttpResultListener listener) {
        // Also a TL_AuditApply, differing from hulveFriend only in the status value passed.
        HttpUtils.request(new TLRPC.TL_AuditApply(peer_uid, 99, reason), null, listener);
    }

    /**
     * 获取新友申请数量在侧边栏显示小红点
     */
    public static void showPoint() {
        // Delegates with isRefresh false.
        showPoint(false);
    }

    public static void showPoint(boolean isRefresh) {
        HttpModle.getNewFriendPoint(new com.quararia.base.http.okhttps.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // A reply that parses to null posts no event. getIntValue yields 0 when show_num
                // is absent, so a reply without the field still posts a count of 0.
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null) {
                    int show_num = jsonObject.getIntValue("show_num");
                    // isRefresh travels with the count, so subscribers can tell refresh-driven
                    // updates apart from ordinary ones.
                    EventBusUtils.post(new FriendApplyBean(show_num, isRefresh));
                }
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param userid
     * @param listener
     */
    public static void getUserInfo(int userid, HttpUtils.OnHttpResultListener<UsersnewBean> listener) {
        // The reply JSON is parsed directly into UsersnewBean.
        HttpUtils.request(new TLRPC.TL_GetUser(userid), UsersnewBean.class, listener);
    }

    /**
     * 查找用户
     *
     * @param input
     * @param offset
     * @param listener
     */
    public static void searchUser(String input, int offset, OnResultListener<UsersnewBean> listener) {
        // Uses classGuid 0, which becomes both the callback tag and the guid the request is bound
        // to.
        searchUser(0, input, offset, listener);
    }

    public static void searchUser(int classGuid, String input, int offset, OnResultListener<UsersnewBean> listener) {
        HttpUtils.request(new TLRPC.TL_SearchUser(input, offset), SearchUserBean.class, classGuid, new HttpUtils.OnHttpResultListener<SearchUserBean>() {
            @Override
            public void onSuccess(int tag, SearchUserBean result, int ret) {
                List<UsersnewBean> lists = result.getUsers();
                // The lookup's outcome is not used here, because the same list is delivered
                // whether it succeeds or fails, so the lookup only delays delivery until it
                // completes. Empty results, or a first user with no name, skip the lookup and are
                // delivered at once.
                if (lists != null && lists .size() > 0 && !TextUtils.isEmpty(lists.get(0).getPeer_user_name())) {
                    ContactsUtils.getUserByUserName(lists .get(0).getPeer_user_name(), new ContactsUtils.OnGetUserInfoListener() {
                        @Override
                        public void onSuccess(TLRPC.User user, UserInfoBean userInfoBean) {
                            if (listener != null) {
                                listener.onSuccess(lists );
                            }
                        }

                        @Override
                        public void onFail() {
                            if (listener != null) {
                                listener.onSuccess(lists );
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        listener.onSuccess(lists );
                    }
                }
            }

            @Override
            public void onFailure(int tag, String err, int errCode) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    /**
     * Delivers whole lists, and onFail carries no error details.
     */
    public interface OnResultListener<T> {
        void onSuccess(List<T> items);

        void onFail();
    }

}
