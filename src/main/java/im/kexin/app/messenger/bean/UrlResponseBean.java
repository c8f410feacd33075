/*
 * Holds two URL strings, head_url and url, as plain fields; both are null until set.
 */
package im.kexin.app.messenger.bean;

public class UrlResponseBean {

    private String head_url;

    private String url;

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
