package im.kexin.app.messenger.bean;

/** Posted when an action needs the user to be a friend first. */
public class NeedAddFriendBean {

    private int user_id;

    public NeedAddFriendBean(int user_id) {
        this.user_id = user_id;
    }

    public int getUser_id() {
        return user_id;
    }
}
