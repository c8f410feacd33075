/*
 * Wraps a list of UsersnewBean entries under the name list; the list stays null until setList is
 * called.
 */
package im.kexin.app.messenger.bean;

import java.util.List;

public class ApplyUserBean {
    private List<UsersnewBean> list;

    public List<UsersnewBean> getList() {
        return list;
    }

    public void setList(List<UsersnewBean> list) {
        this.list = list;
    }
}
