/*
 * Holds the fields of a push about a group's manager changing from old_manager to new_manager,
 * with the peer id and a timestamp. It is a plain holder with getters and setters and no logic;
 * the snake_case names are kept as they stand.
 */
package im.kexin.app.messenger.bean;

public class GroupOnwerToUserPushBean {

    private int timestamp;
    private int old_manager;
    private int new_manager;
    private int peer_id;

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getOld_manager() {
        return old_manager;
    }

    public void setOld_manager(int old_manager) {
        this.old_manager = old_manager;
    }

    public int getNew_manager() {
        return new_manager;
    }

    public void setNew_manager(int new_manager) {
        this.new_manager = new_manager;
    }

    public int getPeer_id() {
        return peer_id;
    }

    public void setPeer_id(int peer_id) {
        this.peer_id = peer_id;
    }
}
