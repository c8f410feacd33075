/*
 * Builds the body for accepting or rejecting group invites: one peer_id with a list of
 * ConfirmUserInfoBean entries, each pairing an invite_id with user ids. The static factories nest
 * upward, from a single user id to a ConfirmUserInfoBean and from one of those to a
 * GroupInviteConfirmBean.
 */
package im.kexin.app.messenger.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群邀请通知 是否同意/拒绝 接口
 */
public class GroupInviteConfirmBean {
    private int peer_id;
    private List<ConfirmUserInfoBean> confirm_user_info;

    public int getPeer_id() {
        return peer_id;
    }

    public void setPeer_id(int peer_id) {
        this.peer_id = peer_id;
    }

    public List<ConfirmUserInfoBean> getConfirm_user_info() {
        return confirm_user_info;
    }

    public void setConfirm_user_info(List<ConfirmUserInfoBean> confirm_user_info) {
        this.confirm_user_info = confirm_user_info;
    }

    /**
     * One invite decision: the approval id plus the users it applies to.
     */
    public static class ConfirmUserInfoBean {
        private String invite_id;
        private List<Integer> user_ids;

        public String getInvite_id() {
            return invite_id;
        }

        public void setInvite_id(String invite_id) {
            this.invite_id = invite_id;
        }

        public List<Integer> getUser_ids() {
            return user_ids;
        }

        public void setUser_ids(List<Integer> user_ids) {
            this.user_ids = user_ids;
        }
    }

    /**
     * Wraps the single id in a new one-element ArrayList and delegates to the list overload.
     */
    public static ConfirmUserInfoBean getConfirmUserInfoBean(String inviteId, Integer inviteUserId) {
        List<Integer> userIds = new ArrayList<>();
        userIds.add(inviteUserId);
        return getConfirmUserInfoBean(inviteId, userIds);
    }

    /**
     * Stores the given list reference as it is, so later changes by the caller show through.
     */
    public static ConfirmUserInfoBean getConfirmUserInfoBean(String inviteId, List<Integer> InviteUserids) {
        ConfirmUserInfoBean bean = new ConfirmUserInfoBean();
        bean.setInvite_id(inviteId);
        bean.setUser_ids(InviteUserids);
        return bean;
    }

    /**
     * Uses the same one-element wrapping, then the list overload sets peer_id and the list.
     */
    public static GroupInviteConfirmBean getGroupInviteConfirmBean(int peerId, ConfirmUserInfoBean bean) {
        List<ConfirmUserInfoBean> beans = new ArrayList<>();
        beans.add(bean);
        return getGroupInviteConfirmBean(peerId, beans);
    }

    public static GroupInviteConfirmBean getGroupInviteConfirmBean(int peerId, List<ConfirmUserInfoBean> beans) {
        GroupInviteConfirmBean bean = new GroupInviteConfirmBean();
        bean.setPeer_id(peerId);
        bean.setConfirm_user_info(beans);
        return bean;
    }
}
