/*
 * Holds three strings about an app, app_id, app_name and app_icon, each with a plain getter and
 * setter and no checks, so every field stays null until it is set.
 */
package im.kexin.app.messenger.bean;

public class AppAuthInfoBean {

    private String app_id;
    private String app_name;
    private String app_icon;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }
}
