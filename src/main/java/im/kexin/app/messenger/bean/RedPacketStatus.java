/*
 * Holds one locally stored red-packet status row. Extending LitePalSupport lets each instance be
 * saved and queried through LitePal, with each field stored as a column. The class only has
 * getters and setters, so the meaning of the status int is decided by its callers.
 */
package im.kexin.app.messenger.bean;

import org.litepal.crud.LitePalSupport;

/**
 * 本地保存的红包状态信息
 */
public class RedPacketStatus extends LitePalSupport {

    private int status;
    /**
     * 我的id
     */
    private String my_uid;
    /**
     * 红包id
     */
    private String red_id;
    private String chat_id;
    private String user_id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMy_uid() {
        return my_uid;
    }

    public void setMy_uid(String my_uid) {
        this.my_uid = my_uid;
    }

    public String getRed_id() {
        return red_id;
    }

    public void setRed_id(String red_id) {
        this.red_id = red_id;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // The string leaves out status, so two records that differ only in status print the same
        // text.
        return "RedPacketStatus{" +
                "red_id='" + red_id + '\'' +
                ", chat_id='" + chat_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", my_uid='" + my_uid + '\'' +
                '}';
    }
}
