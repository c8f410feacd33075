/*
 * Holds one comparison row: a title, the two compared values as strings and an int type, all set
 * once by the constructor and read only through getters.
 */
package im.kexin.app.messenger.bean;

/** One row of the group / supergroup comparison table. */
public class SuperAboutBean {

    private String title;
    private String normal;
    private String superValue;
    private int type;

    public SuperAboutBean(String title, String normal, String superValue, int type) {
        this.title = title;
        this.normal = normal;
        this.superValue = superValue;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getNormal() {
        return normal;
    }

    public String getSuperValue() {
        return superValue;
    }

    public int getType() {
        return type;
    }
}
