/*
 * An event naming an approved join by invite id, user id and chat id, with a refreshList flag. The
 * three-argument constructor leaves refreshList false.
 */
package im.kexin.app.messenger.bean;

public class GroupJoinPassEvent {

    private String invite_id;
    private int user_id;
    private int chat_id;

    public int getChat_id() {
        return chat_id;
    }

    public void setChat_id(int chat_id) {
        this.chat_id = chat_id;
    }

    public GroupJoinPassEvent(String invite_id, int user_id, int chat_id) {
        this.invite_id = invite_id;
        this.user_id = user_id;
        this.chat_id = chat_id;
    }

    /**
     * Same as the three-argument form, but also sets refreshList.
     */
    public GroupJoinPassEvent(String invite_id, int user_id, int chat_id, boolean refreshList) {
        this.invite_id = invite_id;
        this.user_id = user_id;
        this.chat_id = chat_id;
        this.refreshList = refreshList;
    }

    /**
     * Declared below the constructors but still an instance field, so it defaults to false before
     * any constructor body runs.
     */
    private boolean refreshList;

    public boolean isRefreshList() {
        return refreshList;
    }

    public void setRefreshList(boolean refreshList) {
        this.refreshList = refreshList;
    }

    public String getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
