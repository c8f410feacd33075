/*
 * Stores per-account group details as LitePal rows keyed by user_id and peer_id: the notice, ban
 * state, a users string and two int settings. It also decides whether a ban is still in force.
 * saveGroupDatas replaces the current account's row for the bean's peer, and getGroupDatas reads
 * that row back.
 */
package im.kexin.app.messenger.bean;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;
import org.telegram.messenger.UserConfig;

/**
 * 群组信息
 */
public class GroupInfoBean extends LitePalSupport {
    private int user_id;    //用户ID
    private int peer_id;    //群ID
    private String notice;  //群公告
    private int is_banned;  //是否被禁言  1:是 0:否
    /**
     * Seconds, not milliseconds: isBanned multiplies by 1000 before comparing with the clock.
     */
    private long banned_time; //禁言期限  -1永久禁言 次数为秒数

    private String users;

    private int zhen_notify;
    private int show_up_mege;

    public int getShow_up_mege() {
        return show_up_mege;
    }

    public void setShow_up_mege(int show_up_mege) {
        this.show_up_mege = show_up_mege;
    }

    public int getZhen_notify() {
        return zhen_notify;
    }

    public void setZhen_notify(int zhen_notify) {
        this.zhen_notify = zhen_notify;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public long getBanned_time() {
        return banned_time;
    }

    public void setBanned_time(long banned_time) {
        this.banned_time = banned_time;
    }

    public int getIs_banned() {
        return is_banned;
    }

    public void setIs_banned(int is_banned) {
        this.is_banned = is_banned;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getPeer_id() {
        return peer_id;
    }

    public void setPeer_id(int peer_id) {
        this.peer_id = peer_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public static void saveGroupDatas(GroupInfoBean bean) {
        // The lookup uses the peer and the current client id. Deleting first means repeated saves
        // through this method replace that peer's row instead of adding rows.
        LitePalSupport litePalSupport = getGroupDatas(bean.peer_id);
        if (litePalSupport != null) {
            litePalSupport.delete();
        }
        // user_id is overwritten with the logged-in account, whatever the caller put there.
        bean.setUser_id(UserConfig.getClientUserId());
        bean.save();
    }

    public static GroupInfoBean getGroupDatas(int peerId) {
        return LitePal.where("user_id = ? and peer_id = ?", UserConfig.getClientUserId() + "", peerId + "").findFirst(GroupInfoBean.class);
    }

    /**
     * Returns true only when isBanned is 1 and either isBannedTime is -1 or the current time is
     * before it. For example, a time of 1000 seconds becomes 1,000,000 ms, which is already past,
     * so the result is false.
     */
    public static boolean isBanned(int isBanned, long isBannedTime) {
        boolean result = false;
        if (isBanned == 1) {    //被禁言
            if (isBannedTime == -1) {   //一直禁言
                result = true;
            } else {
                long currentTime = System.currentTimeMillis();
                if (currentTime < isBannedTime * 1000) {   //禁言中
                    result = true;
                }
            }
        }
        return result;
    }
}
