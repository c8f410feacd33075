/*
 * Holds an int time and a list of GroupInviteDetailBean entries, each able to build its
 * applicant's TLRPC.User through getUser.
 */
package im.kexin.app.messenger.bean;

import java.util.List;

public class GroupJoinCheckBean {

    private int time;
    private List<GroupInviteDetailBean> user;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public List<GroupInviteDetailBean> getUser() {
        return user;
    }

    public void setUser(List<GroupInviteDetailBean> user) {
        this.user = user;
    }
}
