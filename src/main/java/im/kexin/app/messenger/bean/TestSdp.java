/*
 * Carries one signalling message: a type code, optional SDP text, an SDP id and index, a room id,
 * a receiver id and a sender id. Each constructor that takes arguments fills user_id from
 * UserConfig.getClientUserId, so the sender is the client at construction time. The no-arg
 * constructor leaves user_id at 0 for the setters to fill. isVoipType accepts exactly the five
 * type codes declared here.
 */
package im.kexin.app.messenger.bean;

import org.telegram.messenger.UserConfig;

public class TestSdp {

    public final static int TYPE_OFFER = 1;
    public final static int TYPE_ANSWER = 2;
    public final static int TYPE_RESPONSE = 3;

    // 104：房间加入，105：房间离开
    public final static int TYPE_JOIN_ROOM = 104;
    public final static int TYPE_LEAVE_ROOM = 105;

    /**
     * Returns true for 1, 2, 3, 104 and 105, and false for anything else, for example 0 or 4.
     */
    public static boolean isVoipType(int type) {
        return type == TYPE_OFFER ||
                type == TYPE_ANSWER ||
                type == TYPE_RESPONSE ||
                type == TYPE_JOIN_ROOM ||
                type == TYPE_LEAVE_ROOM;
    }

    private int sdp_type;
    private String sdp;
    private String sdp_id;
    private int sdp_index;
    private String room_id;
    /**
     * 消息接收方id
     */
    private int to_id;
    /**
     * Sender id, set to the current client user by each constructor that takes arguments.
     */
    private int user_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public TestSdp() {
    }

    /**
     * No SDP text: sdp and sdp_id stay null and sdp_index stays 0.
     */
    public TestSdp(int sdp_type, String room_id, int to_id) {
        this.sdp_type = sdp_type;
        this.user_id = UserConfig.getClientUserId();
        this.room_id = room_id;
        this.to_id = to_id;
    }

    public TestSdp(int sdp_type, String sdp, String room_id, int to_id) {
        this.sdp_type = sdp_type;
        this.sdp = sdp;
        this.user_id = UserConfig.getClientUserId();
        this.room_id = room_id;
        this.to_id = to_id;
    }


    /**
     * The full form, setting sdp_id and sdp_index alongside the SDP text; the shorter constructors
     * leave these null and 0.
     */
    public TestSdp(int sdp_type, String sdp, String sdp_id, int sdp_index, String room_id, int to_id) {
        this.sdp_type = sdp_type;
        this.sdp = sdp;
        this.sdp_id = sdp_id;
        this.sdp_index = sdp_index;
        this.user_id = UserConfig.getClientUserId();
        this.room_id = room_id;
        this.to_id = to_id;
    }


    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public int getTo_id() {
        return to_id;
    }

    public void setTo_id(int to_id) {
        this.to_id = to_id;
    }

    public int getSdp_type() {
        return sdp_type;
    }

    public void setSdp_type(int sdp_type) {
        this.sdp_type = sdp_type;
    }

    public String getSdp_id() {
        return sdp_id;
    }

    public void setSdp_id(String sdp_id) {
        this.sdp_id = sdp_id;
    }

    public int getSdp_index() {
        return sdp_index;
    }

    public void setSdp_index(int sdp_index) {
        this.sdp_index = sdp_index;
    }

    public String getSdp() {
        return sdp;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }

}
