/*
 * Holds one contact entry: an id, a name, a number, a checked flag, a register flag and an untyped
 * extra object. getNoTrimPhone gives the number with its separators removed.
 */
package im.kexin.app.messenger.bean;

/** One number from the phone's address book, and what the server knows about it. */
public class PhoneDto {

    private int id;
    private String name;
    private String telPhone;
    private boolean checked;
    private boolean register;
    /**
     * Untyped slot; callers must cast it back to whatever they stored.
     */
    private Object object;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    /** The number without spaces, dashes and a leading "+". */
    public String getNoTrimPhone() {
        // Returns an empty string instead of null, so callers can compare or concatenate without a
        // null check.
        if (telPhone == null) {
            return "";
        }
        // Removes every space, dash and plus sign wherever it appears; e.g. "+1 555-0100" becomes
        // "15550100".
        return telPhone.replace(" ", "").replace("-", "").replace("+", "");
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
