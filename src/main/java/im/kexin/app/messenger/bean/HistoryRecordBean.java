/*
 * Persists small per-account records in a LitePal table, keyed by the current client user id, a
 * target id string and an integer type, with an optional data string. Static helpers check, insert
 * and delete records scoped to the logged-in user, while clearAll removes rows for every account.
 * Type 1 marks secret-chat state: delSecret removes it for a chat, joinMessageSecret posts a JSON
 * tip with event 1, and isSecret recognises such a tip by reading event back from a message
 * action.
 */
package im.kexin.app.messenger.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.utils.encry.SignCheck;

import im.kexin.app.messenger.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ChatActivity;

public class HistoryRecordBean extends LitePalSupport {

    /**
     * The static helpers fill this from UserConfig.getClientUserId, so records of different
     * accounts on one device stay apart.
     */
    private int user_id;
    private String target_id;
    private int type;
    private String data;

    private static final int TYPE_SECRET = 1;

    private static HashMap<Integer, Boolean> hashMapPutIng = new HashMap<>();

    public HistoryRecordBean() {

    }

    public HistoryRecordBean(int user_id, String target_id, int type) {
        this.user_id = user_id;
        this.target_id = target_id;
        this.type = type;
    }


    public HistoryRecordBean(int user_id, String target_id, int type, String data) {
        this.user_id = user_id;
        this.target_id = target_id;
        this.type = type;
        this.data = data;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


    /**
     * Numbers are turned into strings with "" + because LitePal's where takes string arguments.
     * The result is true when at least one matching row exists.
     */
    public static boolean exist(String target_id, int type) {
        return LitePal.where("user_id = ? and target_id = ? and type = ?", "" + UserConfig.getClientUserId(), target_id, "" + type).findFirst(HistoryRecordBean.class) == null ? false : true;
    }

    /**
     * Stores an empty string, not null, as data.
     */
    public static void saveMessage(String target_id, int type) {
        saveMessage(target_id, type, "");
    }

    /**
     * Inserts without calling exist, so repeated calls create duplicate rows; delOne later removes
     * all of them at once.
     */
    public static void saveMessage(String target_id, int type, String data) {
        HistoryRecordBean bean = new HistoryRecordBean(UserConfig.getClientUserId(), target_id, type, data);
        bean.save();
    }

    public static void clearAll() {
        LitePal.deleteAll(HistoryRecordBean.class);
    }


    /**
     * Any exception is printed and swallowed, so a failed delete leaves rows in place and the
     * caller is not told.
     */
    public static void delOne(String target_id, int type) {
        try {
            LitePal.deleteAll(HistoryRecordBean.class, "user_id = ? and target_id = ? and type = ?", "" + UserConfig.getClientUserId(), target_id, "" + type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The chat id becomes the target_id string; for example, chatId 42 deletes rows with target
     * "42" and type 1.
     */
    public static void delSecret(int chatId) {
        delOne("" + chatId, TYPE_SECRET);
    }


    public static void insertSecret(int chatId, boolean enable, String data, ChatActivity activity) {

    }


    /**
     * 加入秘聊提示消息
     */
    public static void joinMessageSecret(int chatId, int time, ChatActivity fragment) {
        // isSecret matches on this event value of 1, so changing it here stops those tips from
        // being recognised.
        JSONObject object = new JSONObject();
        object.put("event", 1);
        object.put("data", LocaleController.formatString("", R.string.msg_is_p2p_secret));
        MessagesController.getInstance().joinMessageTips(chatId, JSON.toJSONString(object), UserConfig.getClientUserId(), time, fragment);
    }

    /**
     * 是否秘聊提示
     */
    public static boolean isSecret(ArrayList<MessageObject> messageObjectMessages) {

        // Only a batch of exactly one message can count; null, empty or multi-message lists return
        // false.
        if (messageObjectMessages == null || messageObjectMessages.size() != 1) {
            return false;
        }

        TLRPC.Message messageOwner = messageObjectMessages.get(0).messageOwner;

        if (messageOwner == null || messageOwner.action == null) {
            return false;
        }

        String data = messageOwner.action.message;

        // Action text that is not valid JSON is skipped, so ordinary service messages return
        // false. getIntValue yields 0 for a missing key, which falls to default.
        if (SignCheck.isJSONValid(data)) {
            JSONObject object = JSON.parseObject(data);
            int event = object.getIntValue("event");

            switch (event) {
                case TYPE_SECRET:

                    return true;

                default:
                    break;
            }
        }
        return false;
    }

}
