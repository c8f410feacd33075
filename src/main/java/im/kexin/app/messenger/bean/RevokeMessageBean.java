/*
 * Stores, per logged-in user, which message ids were revoked, who revoked them and who sent them,
 * and turns such a record into a localized notice. saveMessage and saveMessageLocal wrap plain
 * message ids in MsgRevokeBean objects and pass them to saveMessage(list, flag), which writes only
 * when the flag is true. toSave inserts or updates one row per id and then posts messagesDeleted
 * on the UI thread. getMessageTips looks a row up by message id and builds text from the sender
 * and the revoker.
 */
package im.kexin.app.messenger.bean;

import im.kexin.app.messenger.R;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;

public class RevokeMessageBean extends LitePalSupport {

    private String msg;//消息内容
    /**
     * Client user id that owns the row; toSave fills it with the current user, and getMessage
     * filters on it.
     */
    private int user_id;
    private int from_id;//被撤回消息的发送者
    private int user_type;//用户类型
    private int message_id;
    /**
     * Id of the user who revoked the message. saveMessageLocal fills it with the current user, and
     * getMessageTips treats 0 as unknown.
     */
    private int revoke_uid;

    public RevokeMessageBean() {
    }

    public RevokeMessageBean(int user_id, int user_type, int message_id, int revoke_uid, int from_id) {
        this.user_id = user_id;
        this.user_type = user_type;
        this.message_id = message_id;
        this.revoke_uid = revoke_uid;
        this.from_id = from_id;
    }

    public int getFrom_id() {
        return from_id;
    }

    public void setFrom_id(int from_id) {
        this.from_id = from_id;
    }


    /**
     * Leaves user type, revoke uid and from id at 0.
     */
    public RevokeMessageBean(int user_id, int message_id) {
        this.user_id = user_id;
        this.message_id = message_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public int getRevoke_uid() {
        return revoke_uid;
    }

    public void setRevoke_uid(int revoke_uid) {
        this.revoke_uid = revoke_uid;
    }


    /**
     * 本地数据库操作
     *
     * @param revokeMessages
     */
    public static void saveMessage(List<Integer> revokeMessages) {
        // Passes false for the save flag, so the ids are wrapped in beans but no row is written
        // and no notification is posted.
        saveMessage2(revokeMessages, false, false);
    }

    public static void saveMessageLocal(List<Integer> revokeMessages) {
        // Both flags are true: each bean gets the current client user id as its operator, and the
        // rows are saved.
        saveMessage2(revokeMessages, true, true);
    }

    /**
     * A null list does nothing. An empty list with the save flag set still reaches toSave, which
     * then posts messagesDeleted with an empty id list.
     */
    private static void saveMessage2(List<Integer> revokeMessages, boolean needGroup_userType, boolean needRevoke_uid) {
        if (revokeMessages != null) {
            List<MsgRevokeBean> revokeMessageBeans = new ArrayList<>();
            for (Integer msg_id : revokeMessages) {
                MsgRevokeBean revokeBean = new MsgRevokeBean();
                revokeBean.setMsg_id(msg_id);
                if (needRevoke_uid) {
                    revokeBean.setOpera_id(UserConfig.getClientUserId());
                }
                revokeMessageBeans.add(revokeBean);
            }

            RevokeMessageBean.saveMessage(revokeMessageBeans, needGroup_userType);
        }
    }

    /**
     * @param list
     * @param needGroup_userType 为true时才保存到本地
     */
    public static void saveMessage(List<MsgRevokeBean> list, boolean needGroup_userType) {
        if (list != null) {
            if (needGroup_userType) {
                toSave(list);
            }
        }
    }


    /**
     * Each id is upserted, keyed on the current user and the message id. An existing row has its
     * user type, revoke uid and from id overwritten. msgIds collects every id in list order,
     * duplicates included, for one notification at the end.
     */
    private static void toSave(List<MsgRevokeBean> list) {
        List<Integer> msgIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            int message_id = list.get(i).getMsg_id();
            msgIds.add(message_id);
            if (getMessage(message_id) == null) {
                new RevokeMessageBean(UserConfig.getClientUserId(), list.get(i).getUser_type(), list.get(i).getMsg_id(), list.get(i).getOpera_id(), list.get(i).getFrom_id()).save();
            } else {
                RevokeMessageBean messageBean = getMessage(message_id);
                messageBean.setUser_type(list.get(i).getUser_type());
                messageBean.setMessage_id(list.get(i).getMsg_id());
                messageBean.setRevoke_uid(list.get(i).getOpera_id());
                messageBean.setFrom_id(list.get(i).getFrom_id());
                messageBean.save();
            }
        }
        // runOnUIThread makes observers of messagesDeleted run on the main thread even when toSave
        // is called from another thread. The runnable captures the finished id list.
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.messagesDeleted, msgIds, 0, true);
            }
        });
    }

    public static String getMessageTips(TLRPC.Message messages) {
        RevokeMessageBean messageBean = getMessage(messages.id);
        return getMessageTips(messageBean, messages);
    }


    /**
     * With a null record both names stay empty and compare equal, so the single-name format is
     * filled with an empty string.
     */
    public static String getMessageTips(RevokeMessageBean revokeMessageBean, TLRPC.Message messages) {
        String text1 = "";
        String text = "";
        if (revokeMessageBean != null) {
            // A revoke uid of 0 is filled from the message's from_id on this in-memory object
            // only; it is not saved here.
            if (revokeMessageBean.getRevoke_uid() == 0 && messages != null) {//如果本地保存没有获取到，就用这次的from_id。
                revokeMessageBean.setRevoke_uid(messages.from_id);
            }

            // The sender name is the localized "you" string when from_id is the current user.
            // Otherwise it is the name of the user held by MessagesController, or empty if that
            // user is not found.
            if (revokeMessageBean.getFrom_id() == UserConfig.getClientUserId()) {
                text = LocaleController.getString(R.string.rp_msg_type_tips_you);
            } else {
                TLRPC.User user = MessagesController.getInstance().getUser(revokeMessageBean.getFrom_id());
                if (user != null)
                    text = UserObject.getUserName(user);
            }

            if (revokeMessageBean.getRevoke_uid() == UserConfig.getClientUserId()) {
                text1 = LocaleController.getString(R.string.rp_msg_type_tips_you);
            } else {
                TLRPC.User user = MessagesController.getInstance().getUser(revokeMessageBean.getRevoke_uid());
                if (user != null) {
                    text1 = UserObject.getUserName(user);
                }
            }
        }
        // Equal names, for example a user revoking their own message or both names unknown, give
        // the one-argument string. Otherwise text1 (the revoker) and text (the sender) fill the
        // two-argument format.
        if (text1.equals(text)) {
            return LocaleController.formatString(R.string.who_chehui_msg, text1);
        } else {
            //text发的消息，被text1撤回
            return LocaleController.formatString(R.string.who_chehui_who_msg, text1, text);
        }
    }


    public static RevokeMessageBean getMessage(TLRPC.Message message) {
        if (message != null)
            return getMessage(message.id);
        return null;
    }

    /**
     * Matches on the current client user id and the message id, and returns null when no such row
     * exists.
     */
    public static RevokeMessageBean getMessage(int messageId) {
        RevokeMessageBean where = LitePal.where("user_id = ? and message_id = ?", "" + UserConfig.getClientUserId(), "" + messageId).findFirst(RevokeMessageBean.class);
        return where;
    }


}
