/*
 * Holds one version record: version and content strings, an app_url and two booleans, with plain
 * getters and setters. The getter for is_update is named isIs_update, following the bean pattern
 * for booleans.
 */
package im.kexin.app.messenger.bean;

public class VersionBean {

    private String version;
    private String content;
    private String app_url;
    private boolean is_update;
    /**
     * Independent of is_update; nothing here keeps the two flags consistent, and both default to
     * false.
     */
    private boolean force_update;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public boolean isIs_update() {
        return is_update;
    }

    public void setIs_update(boolean is_update) {
        this.is_update = is_update;
    }

    public boolean isForce_update() {
        return force_update;
    }

    public void setForce_update(boolean force_update) {
        this.force_update = force_update;
    }
}
