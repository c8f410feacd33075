/*
 * Pairs an int type with a data string through plain getters and setters; the string is kept
 * unparsed here.
 */
package im.kexin.app.messenger.bean;

public class PushExtraBean {

    private int type;
    private String data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
