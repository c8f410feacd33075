/*
 * Carries the fields of one group-join request: the chat id, an invite id and type, a user id, a
 * user count and an optional TL_user object. All of them go through plain getters and setters with
 * no checks.
 */
package im.kexin.app.messenger.bean;

import org.telegram.tgnet.TLRPC;

/** Push 20003: someone asks to join a group (invite_type 2) or to invite users into it. */
public class GroupJoinPushBean {

    private int chat_id;
    private String invite_id;
    /**
     * Stored as given; this class does not interpret the value, so callers choose the handling by
     * comparing it.
     */
    private int invite_type;
    private int user_id;
    private int user_num;
    /**
     * The other setters do not fill it, so it stays null unless setUser is called, and readers
     * must check for null before use.
     */
    private TLRPC.TL_user user;

    public int getChat_id() {
        return chat_id;
    }

    public void setChat_id(int chat_id) {
        this.chat_id = chat_id;
    }

    public String getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public int getInvite_type() {
        return invite_type;
    }

    public void setInvite_type(int invite_type) {
        this.invite_type = invite_type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public TLRPC.TL_user getUser() {
        return user;
    }

    public void setUser(TLRPC.TL_user user) {
        this.user = user;
    }
}
