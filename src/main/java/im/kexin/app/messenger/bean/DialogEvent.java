/*
 * An event holding a type code, TYPE_TOP or TYPE_CONTACTS_TOP, plus a clickBottom flag. The
 * one-argument constructor sets clickBottom to true rather than leaving the default false.
 */
package im.kexin.app.messenger.bean;

public class DialogEvent {

    public static final int TYPE_TOP = 0;
    public static final int TYPE_CONTACTS_TOP = 1;

    /**
     * type is public, so it can be read or written without the accessors.
     */
    public int type;
    private boolean clickBottom;

    public DialogEvent(int type) {
        this.type = type;
        this.clickBottom = true;
    }

    public DialogEvent(int type, boolean clickBottom) {
        this.type = type;
        this.clickBottom = clickBottom;
    }

    public boolean isClickBottom() {
        return clickBottom;
    }

    public void setClickBottom(boolean clickBottom) {
        this.clickBottom = clickBottom;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
