/*
 * One entry of a popup list: its display text, a tag string and an image resource id. Constructors
 * either take the text as given or resolve it through LocaleController.formatString from a key and
 * a resource id. image stays -1 unless a constructor that takes an image is used.
 */
package im.kexin.app.messenger.bean;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.popwindow.PopListObject;

public class PopListBean implements PopListObject {


    private String text;

    private String tag;

    private int image = -1;

    public PopListBean(String text, String tag) {
        this.text = text;
        this.tag = tag;
    }


    public PopListBean(String name, int resName, String tag) {
        this.text = LocaleController.formatString(name, resName);
        this.tag = tag;
    }

    public PopListBean(String text, String tag, int image) {
        this.text = text;
        this.tag = tag;
        this.image = image;
    }

    public PopListBean(String name, int resName, String tag, int image) {
        this.text = LocaleController.formatString(name, resName);
        this.tag = tag;
        this.image = image;
    }

    /**
     * Here the tag also serves as the localization key passed to formatString.
     */
    public PopListBean(int resName, String tag, int image) {
        this.text = LocaleController.formatString(tag, resName);
        this.tag = tag;
        this.image = image;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public int getImage() {
        return image;
    }

}
