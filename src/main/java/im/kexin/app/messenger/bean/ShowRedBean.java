package im.kexin.app.messenger.bean;

/** Posted when the red-dot on the "me" tab should be shown or hidden. */
public class ShowRedBean {

    private boolean show;

    public ShowRedBean(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
