/*
 * An event carrying friend-request state: a count to show, a refresh flag and the uid of an
 * accepted request. Each constructor sets a leading run of these in that order and leaves the rest
 * at 0 or false.
 */
package im.kexin.app.messenger.bean;

public class FriendApplyBean {

    private boolean refresh; //是否刷新状态
    private int show_num; //显示数字，为0时不显示
    /**
     * Every constructor except the three-argument one leaves this at 0.
     */
    private int pass_uid;   //通过好友申请后记得传uid

    public FriendApplyBean() {
    }

    public FriendApplyBean(int show_num) {
        this.show_num = show_num;
    }

    public FriendApplyBean(int show_num, boolean refresh) {
        this.show_num = show_num;
        this.refresh = refresh;
    }

    public FriendApplyBean(int show_num, boolean refresh, int pass_uid) {
        this.show_num = show_num;
        this.refresh = refresh;
        this.pass_uid = pass_uid;
    }

    public int getShow_num() {
        return show_num;
    }

    public void setShow_num(int show_num) {
        this.show_num = show_num;
    }

    public int getPass_uid() {
        return pass_uid;
    }

    public void setPass_uid(int pass_uid) {
        this.pass_uid = pass_uid;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
