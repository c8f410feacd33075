/*
 * Holds three strings, phone, uid and rsaPub, as plain fields with getters and setters; nothing
 * here validates, parses or formats them.
 */
package im.kexin.app.messenger.bean;

public class LoginBean {

    private String phone;
    private String uid;
    private String rsaPub;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRsaPub() {
        return rsaPub;
    }

    public void setRsaPub(String rsaPub) {
        this.rsaPub = rsaPub;
    }
}
