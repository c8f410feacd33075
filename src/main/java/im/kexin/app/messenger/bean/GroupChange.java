package im.kexin.app.messenger.bean;

/** Posted when a group's info (name, notice, photo, settings) changes. */
public class GroupChange {

    private int id;

    public GroupChange(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
