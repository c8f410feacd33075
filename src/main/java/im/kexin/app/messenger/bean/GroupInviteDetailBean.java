/*
 * Models one group join or invite approval: the applicant's id, names and avatar string, plus
 * lists of inviters and invitees. It turns these raw fields into TLRPC.User objects. getUser, on
 * both the outer bean and IntiveUserBean, builds a TL_user lazily from the stored fields, caches
 * it and returns the cached object on later calls. setUser replaces that cache, so a caller can
 * supply a full user instead. The opened flag starts true and changes only through its setter.
 */
package im.kexin.app.messenger.bean;

import android.text.TextUtils;

import java.util.List;

import org.telegram.tgnet.TLRPC;

/**
 * 群/入群审批(详情)
 */
public class GroupInviteDetailBean {

    /**
     * Starts true; within this class, only isOpened reads it.
     */
    private boolean opened = true;
    private String invite_id; //审批id
    private int peer_id;//群组固定id
    private String reason;//验证消息
    private int user_id;//申请人id

    private String user_head;//申请人头像
    private String first_name;
    private String last_name;

    private int invite_time;//申请时间
    private int invite_type;//申请类型
    /**
     * The getters return this only as a fallback, when be_invite_users is null.
     */
    private List<IntiveUserBean> invite_user;//邀请群的人
    private List<IntiveUserBean> be_invite_users;//入群被邀请人

    /**
     * Cache for getUser; it stays null until getUser builds it or setUser supplies one.
     */
    private TLRPC.User user;

    /**
     * Prefers be_invite_users and falls back to invite_user, as getBe_invite_users does: both
     * callers want the invitees, which the data names either way.
     */
    public List<IntiveUserBean> getInvite_user() {
        List<IntiveUserBean> beans = this.be_invite_users;
        if (beans != null) return beans;
        return invite_user;
    }

    public void setInvite_user(List<IntiveUserBean> invite_user) {
        this.invite_user = invite_user;
    }

    /**
     * Returns the same list as getInvite_user; invite_user is reached only when be_invite_users is
     * null.
     */
    public List<IntiveUserBean> getBe_invite_users() {
        List<IntiveUserBean> beans = this.be_invite_users;
        if (beans != null) return beans;
        return invite_user;
    }

    public void setBe_invite_users(List<IntiveUserBean> be_invite_users) {
        this.be_invite_users = be_invite_users;
    }

    public boolean isOpened() {
        return opened;
    }

    public String getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    /**
     * Replaces the cache that getUser reads; passing null makes the next getUser call rebuild from
     * the fields.
     */
    public void setUser(TLRPC.User user) {
        this.user = user;
    }

    public int getInvite_time() {
        return invite_time;
    }

    public void setInvite_time(int invite_time) {
        this.invite_time = invite_time;
    }

    public int getInvite_type() {
        return invite_type;
    }

    public void setInvite_type(int invite_type) {
        this.invite_type = invite_type;
    }

    public int getPeer_id() {
        return peer_id;
    }

    public void setPeer_id(int peer_id) {
        this.peer_id = peer_id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * Once built, the cached user ignores later changes to first_name, last_name, user_id or
     * user_head.
     */
    public TLRPC.User getUser() {
        if (user != null) return user;
        user = new TLRPC.TL_user();
        user.first_name = first_name;
        user.last_name = last_name;
        user.id = user_id;
        // user_head holds four underscore-separated numbers for dc_id, volume_id, local_id and
        // secret; for example, "2_10_5_7" gives dc_id 2, volume_id 10, local_id 5 and secret 7.
        if (!TextUtils.isEmpty(user_head)) {
            String[] split = user_head.split("_");
            // String.split never returns null, so the length test is what filters input. A string
            // like "2_10_5" has three parts and leaves photo null.
            if (split != null && split.length == 4) {
                TLRPC.FileLocation fileLocation = new TLRPC.TL_fileLocation();
                // A part that is not a number makes parseInt or parseLong throw
                // NumberFormatException out of getUser.
                fileLocation.dc_id = Integer.parseInt(split[0]);
                fileLocation.volume_id = Long.parseLong(split[1]);
                fileLocation.local_id = Integer.parseInt(split[2]);
                fileLocation.secret = Long.parseLong(split[3]);
                // Only photo_small is filled on the built user.
                user.photo = new TLRPC.TL_userProfilePhoto();
                user.photo.photo_small = fileLocation;
            }
        }
        return user;
    }

    /**
     * One inviter or invitee entry. Its getUser follows the same lazy build as the outer getUser,
     * caching in user2 and using invite_user_id as the id.
     */
    public static class IntiveUserBean {
        private String invite_id; //审批id
        private String reason;//验证消息
        private int invite_user_id;//申请人id
        private String user_head;//申请人头像
        private int invite_result;//申请人是否在此群 0：不在 1：在
        private String first_name;
        private String last_name;
        private TLRPC.User user2;

        public String getInvite_id() {
            return invite_id;
        }

        public void setInvite_id(String invite_id) {
            this.invite_id = invite_id;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        /**
         * Writes user2, the cache that getUser returns before building anything.
         */
        public void setUser(TLRPC.User user) {
            this.user2 = user;
        }

        public int getInvite_user_id() {
            return invite_user_id;
        }

        public void setInvite_user_id(int invite_user_id) {
            this.invite_user_id = invite_user_id;
        }

        public String getUser_head() {
            return user_head;
        }

        public void setUser_head(String user_head) {
            this.user_head = user_head;
        }

        public int getInvite_result() {
            return invite_result;
        }

        public void setInvite_result(int invite_result) {
            this.invite_result = invite_result;
        }

        public String getFirst_name() {
            return first_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public TLRPC.User getUser() {
            if (user2 != null) return user2;
            user2 = new TLRPC.TL_user();
            user2.first_name = first_name;
            user2.last_name = last_name;
            user2.id = invite_user_id;
            // An empty or null user_head skips parsing and leaves photo null.
            if (!TextUtils.isEmpty(user_head)) {
                String[] split = user_head.split("_");
                if (split != null && split.length == 4) {
                    TLRPC.FileLocation fileLocation = new TLRPC.TL_fileLocation();
                    fileLocation.dc_id = Integer.parseInt(split[0]);
                    fileLocation.volume_id = Long.parseLong(split[1]);
                    fileLocation.local_id = Integer.parseInt(split[2]);
                    fileLocation.secret = Long.parseLong(split[3]);
                    user2.photo = new TLRPC.TL_userProfilePhoto();
                    user2.photo.photo_small = fileLocation;
                }
            }
            return user2;
        }
    }
}
