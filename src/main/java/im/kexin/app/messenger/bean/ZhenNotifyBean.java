/*
 * Holds a single int notify value, 0 until set, with a getter and setter.
 */
package im.kexin.app.messenger.bean;

public class ZhenNotifyBean {
    private int notify;

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }
}
