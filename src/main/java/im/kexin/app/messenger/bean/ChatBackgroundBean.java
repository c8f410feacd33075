/*
 * Stores one chat background per logged-in account and peer as LitePal rows, and works out which
 * image a chat should show. setChatBg updates or inserts the row for the current client id, userId
 * and chatId, then posts a ChatBgChangeEvent. clearChatBg reuses setChatBg with an empty path.
 * getChatBg reads the same row and falls back to the row whose user_id and chat_id are both 0,
 * which holds the default background.
 */
package im.kexin.app.messenger.bean;

import android.text.TextUtils;

import com.quararia.base.utils.EventBusUtils;

import java.io.File;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;
import org.telegram.messenger.UserConfig;

/**
 * 聊天背景
 * <p>
 * 默认聊天背景user_id和chat_id均为0
 */
public class ChatBackgroundBean extends LitePalSupport {
    private int my_id;  //我的id
    private int user_id;    //好友userId
    private int chat_id;    //群组群ID
    private String path;    //背景图片地址
    /**
     * A value of 1 makes getChatBg return null at once, without falling back to the default row.
     */
    private int use_default;    //是否使用默认背景   0：否  1：是

    public int getMy_id() {
        return my_id;
    }

    public void setMy_id(int my_id) {
        this.my_id = my_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getChat_id() {
        return chat_id;
    }

    public void setChat_id(int chat_id) {
        this.chat_id = chat_id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getUse_default() {
        return use_default;
    }

    public void setUse_default(int use_default) {
        this.use_default = use_default;
    }

    public static void setChatBg(int userId, int chatId, String path) {
        // The lookup also matches on the current client id, so each logged-in account keeps its
        // own backgrounds.
        ChatBackgroundBean bean = exist(userId, chatId);
        if (bean == null) { //不存在的话重新创建
            bean = new ChatBackgroundBean();
            bean.setMy_id(UserConfig.getClientUserId());
            bean.setUser_id(userId);
            bean.setChat_id(chatId);
        }
        bean.setPath(path);
        // The empty string is still stored as the path above. Only the posted event gets null, and
        // the row is flagged to use the default.
        if (TextUtils.isEmpty(path)) {  //为空的话清除背景
            path = null;
            bean.setUse_default(1);
        } else {
            bean.setUse_default(0);
        }
        // save() inserts a newly created bean or updates the row found by exist.
        bean.save();

        //发送背景更改消息
        EventBusUtils.post(new ChatBgChangeEvent(userId, chatId, path));
    }

    /**
     * 清除背景
     *
     * @param userId
     * @param chatId
     */
    public static void clearChatBg(int userId, int chatId) {
        setChatBg(userId, chatId, "");
    }

    public static boolean isExist(String path) {
        return new File(path).exists();
    }

    private static ChatBackgroundBean exist(int userId, int chatId) {
        return LitePal.where("my_id = ? and user_id = ? and chat_id = ?", UserConfig.getClientUserId() + "", userId
                + "", chatId + "").findFirst(ChatBackgroundBean.class);
    }

    /**
     * 获取聊天背景
     * 若用户的聊天背景路径为空或文件不存在的话，获取的是默认聊天背景
     *
     * @param userId
     * @param chatId
     * @return
     */
    public static String getChatBg(int userId, int chatId) {
        ChatBackgroundBean bean = exist(userId, chatId);
        String path = null;
        if (bean != null) { //用户自己背景
            boolean useDefault = bean.getUse_default() == 1;
            if (useDefault) {   //使用默认背景，直接返回空
                return null;
            }
            path = bean.getPath();
        }

        // A missing file also triggers the fallback. The default row's path is returned without
        // its own file check, and when no default row exists, path keeps the value it already had.
        if (TextUtils.isEmpty(path) || !isExist(path)) {    //如果用户没有聊天背景，则去尝试读取默认聊天背景
            ChatBackgroundBean defaultBean = exist(0, 0);   //默认背景
            if (defaultBean != null) {
                path = defaultBean.getPath();
            }
        }
        return path;
    }

}
