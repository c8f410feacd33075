package im.kexin.app.messenger.bean;

/** One picked image (its local path) in the report / feedback forms. */
public class ReportBean {

    private String image;

    public ReportBean(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
