/*
 * Wraps one list of image URL strings with a getter and setter; the list is null until it is set.
 */
package im.kexin.app.messenger.bean;

public class ImageResponseBean {

    private java.util.List<String> image_url;

    public java.util.List<String> getImage_url() {
        return image_url;
    }

    public void setImage_url(java.util.List<String> image_url) {
        this.image_url = image_url;
    }
}
