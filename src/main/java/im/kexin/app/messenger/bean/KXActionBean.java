/*
 * Carries an action code together with an app id, a package name, a result class name and a random
 * id. It is a plain holder with no logic, so the meaning of each action code is settled by
 * whatever code reads it.
 */
package im.kexin.app.messenger.bean;

public class KXActionBean {

    private int action;
    private String appId;
    private String package_name;
    private String resultClassName;

    private long randomId;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getResultClassName() {
        return resultClassName;
    }

    public void setResultClassName(String resultClassName) {
        this.resultClassName = resultClassName;
    }

    public long getRandomId() {
        return randomId;
    }

    public void setRandomId(long randomId) {
        this.randomId = randomId;
    }
}
