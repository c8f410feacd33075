/*
 * Holds a list of UsersnewBean entries; getUsers returns null until the list is set.
 */
package im.kexin.app.messenger.bean;

import java.util.List;

public class SearchUserBean {
    private List<UsersnewBean> users;

    public List<UsersnewBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersnewBean> users) {
        this.users = users;
    }
}
