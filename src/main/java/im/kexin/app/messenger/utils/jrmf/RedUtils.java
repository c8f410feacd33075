/*
 * Routes red-packet, transfer and wallet actions to one of two red-packet clients through the
 * static RedPacketClient facade, and fills in the user fields each action needs. init must run
 * first, because it creates both clients. Every public action first calls switchDefault to install
 * the right client, then usually calls updateUserInfo, whose callback builds a RedKeyValueBean and
 * starts the action. Installing the client first matters: canReqImage checks whichever client is
 * currently installed, and that decides whether a profile update runs. The chosen client stays
 * installed in RedPacketClient's shared state until the next switch.
 */
package im.kexin.app.messenger.utils.jrmf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quararia.base.utils.EventBusUtils;
import com.beltarix.lib_rp.base.RedKeyValueBean;
import com.beltarix.lib_rp.callback.OnUpdateSuccess;
import com.beltarix.lib_rp.callback.RPResultListener;
import com.beltarix.lib_rp.client.RedPacketClient;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.bean.NeedAddFriendBean;
import im.kexin.app.messenger.utils.MatchesUtils;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;

public class RedUtils {
    //九融帆
    private static JrmfPacketClient jrmfPacketClient;
    //自己封装
    private static KxRPClient kxRPClient;

    public static void init(Context context) {
        initAll(context);
    }

    /**
     * 初始化九融帆与自己封装的红包客户端
     *
     * @param context
     */
    private static void initAll(Context context) {
        // isIsDebug always returns false, so both clients start in non-debug mode.
        boolean isDebug = isIsDebug();

        jrmfPacketClient = new JrmfPacketClient();
        jrmfPacketClient.isDebug(isDebug);
        jrmfPacketClient.init(context);

        kxRPClient = new KxRPClient();
        kxRPClient.isDebug(isDebug);
        kxRPClient.init(context);
    }

    private static void switchDefault() {
        switchDefault(null);
    }

    /**
     * Installs jrmfPacketClient only for a non-empty rpId that MatchesUtils.isNumeric rejects;
     * null, empty and numeric ids get kxRPClient. For example, rpId "12345" selects kxRPClient,
     * while an id with letters that isNumeric rejects selects jrmfPacketClient.
     */
    private static void switchDefault(String rpId) {
        if (!TextUtils.isEmpty(rpId) && !MatchesUtils.isNumeric(rpId)) {
            RedPacketClient.init(jrmfPacketClient);
        } else {
            RedPacketClient.init(kxRPClient);
        }
    }


    private static String getUserId() {
        // The current account id as a decimal string, used as custUid and as input to the
        // signature.
        return "" + UserConfig.getClientUserId();
    }

    public static void finish() {
        // Resets to kxRPClient, so finish always acts on that client, whatever was last installed.
        switchDefault();
        RedPacketClient.finish();
    }

    /**
     * 发红包
     *
     * @param activity
     * @param chat
     * @param user
     * @param dialog_id
     */
    public static void send(Activity activity, TLRPC.Chat chat, TLRPC.User user, long dialog_id) {
        switchDefault();
        if (chat != null) {
            // Makes a negative group id positive in the passed Chat object itself, so the group id
            // sent is never negative.
            if (chat.id < 0) {
                chat.id = -chat.id;
            }
            int num = chat.participants_count;
            // A megagroup can report zero participants on the Chat object; in that case the count
            // comes from cached ChatFull data if it exists, otherwise it stays 0.
            if (num == 0 && chat.megagroup) {
                TLRPC.ChatFull chatFull = MessagesController.getInstance().getChatFull(chat.id);
                if (chatFull != null) {
                    num = chatFull.participants_count;
                }
            }
            sendGroup(activity, "" + chat.id, getUserId(), num, dialog_id);
        } else if (user != null) {
            // If both chat and user are null, nothing is sent.
            sendSingle(activity, "" + user.id, getUserId(), dialog_id);
        }
    }

    /**
     * 打开红包
     *
     * @param activity
     * @param chat           群聊为群id
     * @param user           单聊为对象id
     * @param rpId           红包id
     * @param send_from_id   发送人id
     * @param rPResultListener
     */
    public static void open(Activity activity, TLRPC.Chat chat, TLRPC.User user, String rpId, String send_from_id, RPResultListener rPResultListener) {
        switchDefault(rpId);
        if (chat != null) {
            if (chat.id < 0) {
                chat.id = -chat.id;
            }
            // Group packets are opened without a friendship check; only single-chat opens go
            // through isFriend.
            openGroup(activity, getUserId(), rpId, rPResultListener);
        } else if (user != null) {
            openSingle(activity, getUserId(), rpId, user.id, send_from_id, rPResultListener);
        }
    }

    /**
     * 是否是好友
     *
     * @return
     */
    public static boolean isFriend(int fromId) {
        // Zero ids, support accounts and the user's own id always count as friends. An id whose
        // user is not cached also counts as a friend.
        if (fromId != 0 && !MessagesController.isSupportId(fromId) && !ApplicationLoader.isSelf(fromId)) {
            TLRPC.User user = MessagesController.getInstance().getUser(fromId);
            if (user != null && !user.mutual_contact) {
                // Posts an event asking for the user to be added, then returns false so the caller
                // stops its action.
                EventBusUtils.post(new NeedAddFriendBean(user.id));
                return false;
            }
        }
        return true;
    }


    /**
     * 单人发送红包
     *
     * @param mContext
     * @param mTargetUid
     * @param custUid
     */
    public static void sendSingle(final Activity mContext, final String mTargetUid, final String custUid, final long dialog_id) {
        // Integer.parseInt throws NumberFormatException if mTargetUid is not a decimal number;
        // send always passes a numeric user id.
        if (!isFriend(Integer.parseInt(mTargetUid))) {
            return;
        }
        switchDefault();
        // The packet is only sent inside the callback, once the profile update finishes, or at
        // once when kxRPClient is active.
        updateUserInfo(custUid, new OnUpdateSuccess() {
            @Override
            public void onSuccess(boolean success, String selfName, String selfUrl) {
                RedKeyValueBean.Builder builder = new RedKeyValueBean.Builder();
                builder.mTargetUid(mTargetUid);
                builder.custUid(custUid);
                builder.sign(JrmfSignUtil.getSign(custUid));
                builder.nameSelf(selfName);
                builder.dialog_id(dialog_id);
                builder.urlSelf(selfUrl);
                // 6001 marks a single send, 6000 a group send and 6002 a transfer.
                builder.reqCode(6001);
                RedPacketClient.sendSingleRP(mContext, builder.build());
            }
        });
    }

    /**
     * 打开一个单聊红包
     *
     * @param mContext
     * @param custUid
     * @param rpId
     * @param pResultListener
     */
    public static void openSingle(final Activity mContext, final String custUid, final String rpId, final int userId, final String send_from_id, final RPResultListener pResultListener) {
        // The friendship check uses the chat partner's id, not send_from_id.
        if (!isFriend(userId)) {
            return;
        }
        switchDefault(rpId);
        updateUserInfo(custUid, new OnUpdateSuccess() {
            @Override
            public void onSuccess(boolean success, String selfName, String selfUrl) {
                RedKeyValueBean.Builder builder = new RedKeyValueBean.Builder();
                builder.custUid(custUid);
                builder.send_from_id(send_from_id);//单人红包需要传的字段
                builder.sign(JrmfSignUtil.getSign(custUid));
                builder.nameSelf(selfName);
                builder.urlSelf(selfUrl);
                builder.rpid(rpId);
                RedPacketClient.openSingleRp(mContext, builder.build(), pResultListener);
            }
        });
    }

    /**
     * 群组发送红包
     *
     * @param mContext
     * @param mTargetUid
     * @param custUid
     * @param manCount
     */
    public static void sendGroup(final Activity mContext, final String mTargetUid, final String custUid, final int manCount, final long dialog_id) {
        //String mTargetUid,群聊id，从单独某个群聊红包点进去之后获取该群的id，进行传递过来的，注意群组id进行传递的时候需要去除负号
        switchDefault();
        updateUserInfo(custUid, new OnUpdateSuccess() {
            @Override
            public void onSuccess(boolean success, String selfName, String selfUrl) {
                RedKeyValueBean.Builder builder = new RedKeyValueBean.Builder();
                builder.mTargetUid(mTargetUid);
                builder.custUid(custUid);
                builder.dialog_id(dialog_id);
                builder.sign(JrmfSignUtil.getSign(custUid));
                builder.nameSelf(selfName);
                builder.urlSelf(selfUrl);
                builder.manCount(manCount);
                builder.reqCode(6000);
                // manCount may be 0 when no participant count could be found.
                RedPacketClient.sendGroupRP(mContext, builder.build());
            }
        });
    }

    /**
     * 打开一个群组红包
     *
     * @param mContext
     * @param custUid
     * @param rpId
     * @param pResultListener
     */
    public static void openGroup(final Activity mContext, final String custUid, final String rpId, final RPResultListener pResultListener) {
        switchDefault(rpId);
        updateUserInfo(custUid, new OnUpdateSuccess() {
            @Override
            public void onSuccess(boolean success, String selfName, String selfUrl) {
                RedKeyValueBean.Builder builder = new RedKeyValueBean.Builder();
                builder.custUid(custUid);
                builder.sign(JrmfSignUtil.getSign(custUid));
                builder.nameSelf(selfName);
                builder.urlSelf(selfUrl);
                builder.rpid(rpId);
                RedPacketClient.openGroupRp(mContext, builder.build(), pResultListener);
            }
        });
    }

    /**
     * 获取当前用户名称
     *
     * @param userId
     * @return
     */
    public static String getName(int userId) {
        // Returns the current user's name; the userId argument has no effect on the result.
        return UserObject.getUserName(UserConfig.getCurrentUser());
    }

    /**
     * 打开红包详情
     *
     * @param mContext
     * @param custUid
     * @param rpId
     */
    public static void openDeatil(final Activity mContext, final String custUid, final String rpId) {
        switchDefault(rpId);
        updateUserInfo(custUid, new OnUpdateSuccess() {
            @Override
            public void onSuccess(boolean success, String selfName, String selfUrl) {
                RedKeyValueBean.Builder builder = new RedKeyValueBean.Builder();
                builder.custUid(custUid);
                builder.sign(JrmfSignUtil.getSign(custUid));
                builder.rpid(rpId);
                builder.nameSelf(selfName);
                builder.urlSelf(selfUrl);
                RedPacketClient.openRpDetail(mContext, builder.build());
            }
        });
    }

    /**
     * 转账
     *
     * @param mContext
     * @param mTargetUid
     * @param custUid
     */
    public static void transAccount(final Activity mContext, final String mTargetUid, final String custUid) {
        switchDefault();
        updateUserInfo(custUid, new OnUpdateSuccess() {
            @Override
            public void onSuccess(boolean success, String selfName, String selfUrl) {
                RedKeyValueBean.Builder builder = new RedKeyValueBean.Builder();
                builder.mTargetUid(mTargetUid);
                builder.custUid(custUid);
                builder.sign(JrmfSignUtil.getSign(custUid));
                builder.nameSelf(selfName);
                builder.urlSelf(selfUrl);
                // The target's display name is read from the cached user with id mTargetUid.
                builder.nameTarget(UserObject.getUserName(MessagesController.getInstance().getUser(Integer.parseInt(mTargetUid))));
                builder.reqCode(6002);
                RedPacketClient.transAccountForResult(mContext, builder.build());
            }
        });
    }


    /**
     * 更新头像、更新昵称信息
     */
    public static void updateUserInfo() {
        switchDefault();
        // With a null name, the update uses the current account id. With kxRPClient installed, the
        // method returns without doing anything.
        updateUserInfo(null, null);
    }

    public static boolean canReqImage() {
        // Goes by the client most recently installed by switchDefault.
        return !(RedPacketClient.redPacketBase instanceof KxRPClient);
    }

    /**
     * 更新头像、更新昵称信息
     *
     * @param mUserName
     * @param onUpdateSuccess
     */
    public static void updateUserInfo(String mUserName, final OnUpdateSuccess onUpdateSuccess) {
        // Without an image request, the callback still runs with success true and empty name and
        // URL, so send and open flows carry on with blank self fields.
        if (!canReqImage()) {
            if (onUpdateSuccess != null) {
                onUpdateSuccess.onSuccess(true, "", "");
            }
            return;
        }
        if (TextUtils.isEmpty(mUserName)) {
            mUserName = "" + UserConfig.getClientUserId();
        }
        RedKeyValueBean.Builder builder = new RedKeyValueBean.Builder();
        builder.custUid(mUserName);
        builder.sign(JrmfSignUtil.getSign(mUserName));
        // parseInt needs mUserName to be numeric; the default client id always is.
        builder.nameSelf(getName(Integer.parseInt(mUserName)));
        RedPacketClient.updateUserInfo(builder.build(), onUpdateSuccess);
    }

    /**
     * 异步请求结果返回
     * startActivityForResult方法返回的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static Object onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception from the installed client is printed and turned into a null result, so
        // callers must handle null.
        try {
            return RedPacketClient.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void openWallet(Activity activity) {
        switchDefault();
        int userId = UserConfig.getClientUserId();
        String custUid = "" + userId;
        // Builds the bean directly, with no profile update, and always leaves the avatar URL
        // empty.
        RedKeyValueBean.Builder builder = new RedKeyValueBean.Builder();
        builder.custUid(custUid);
        builder.sign(JrmfSignUtil.getSign(custUid));
        builder.nameSelf(getName(userId));
        builder.urlSelf("");
        RedPacketClient.openWallet(activity, builder.build());
    }

    public static boolean isIsDebug() {
        return false;
    }

}
