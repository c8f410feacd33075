/*
 * Holds an id and an is_show int with plain getters and setters; is_show is an int, not a boolean,
 * so callers compare it with numbers.
 */
package im.kexin.app.messenger.bean;

public class ShowWalletBean {

    private int id;
    private int is_show;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }
}
