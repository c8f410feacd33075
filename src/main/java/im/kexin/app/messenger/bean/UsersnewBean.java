/*
 * Plain data holder for one peer entry: a user id, name parts, a photo string, friend and blocked
 * flags, a display state, and the text and time of an apply and a reply. It implements
 * Serializable so an instance can be passed whole through Java serialization, and every field has
 * a matching getter and setter with no checks, so null, zero and any int or long value pass
 * through unchanged.
 */
package im.kexin.app.messenger.bean;

import java.io.Serializable;

public class UsersnewBean implements Serializable {

    private String apply_text;
    private boolean onlyOpera;

    /**
     * Reads as 0 until set, because int fields default to 0, so nothing in this class tells an
     * unset id from a real id of 0.
     */
    private int peer_uid;
    private String peer_first_name;
    private String peer_last_name;
    private String peer_user_name;
    private String cc;
    private String peer_photo;

    /**
     * Both flags default to false and are independent of each other; nothing here stops both being
     * true at once.
     */
    private boolean is_friend;
    private boolean is_blocked;
    private int show_state;
    /**
     * Stored as long while reply_time is int, so the two time fields do not share a range and a
     * long value put into reply_time needs a narrowing cast.
     */
    private long apply_time;
    private String reply_text;
    private int reply_time;

    public String getApply_text() {
        return apply_text;
    }

    public void setApply_text(String apply_text) {
        this.apply_text = apply_text;
    }

    public boolean isOnlyOpera() {
        return onlyOpera;
    }

    public void setOnlyOpera(boolean onlyOpera) {
        this.onlyOpera = onlyOpera;
    }

    public int getPeer_uid() {
        return peer_uid;
    }

    public long getApply_time() {
        return apply_time;
    }

    public void setApply_time(long apply_time) {
        this.apply_time = apply_time;
    }

    public String getReply_text() {
        return reply_text;
    }

    public void setReply_text(String reply_text) {
        this.reply_text = reply_text;
    }

    public int getReply_time() {
        return reply_time;
    }

    public void setReply_time(int reply_time) {
        this.reply_time = reply_time;
    }

    public void setPeer_uid(int peer_uid) {
        this.peer_uid = peer_uid;
    }

    public String getPeer_first_name() {
        return peer_first_name;
    }

    public void setPeer_first_name(String peer_first_name) {
        this.peer_first_name = peer_first_name;
    }

    public String getPeer_last_name() {
        return peer_last_name;
    }

    public void setPeer_last_name(String peer_last_name) {
        this.peer_last_name = peer_last_name;
    }

    public String getPeer_user_name() {
        return peer_user_name;
    }

    public void setPeer_user_name(String peer_user_name) {
        this.peer_user_name = peer_user_name;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getPeer_photo() {
        return peer_photo;
    }

    public void setPeer_photo(String peer_photo) {
        this.peer_photo = peer_photo;
    }

    public boolean isIs_friend() {
        return is_friend;
    }

    public void setIs_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }

    public boolean isIs_blocked() {
        return is_blocked;
    }

    public void setIs_blocked(boolean is_blocked) {
        this.is_blocked = is_blocked;
    }

    public int getShow_state() {
        return show_state;
    }

    public void setShow_state(int show_state) {
        this.show_state = show_state;
    }

    /**
     * Declared after the accessors but handled by serialization like the other instance fields; it
     * stays null until setSource is called.
     */
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
