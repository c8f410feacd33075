/*
 * Holds a list of complaint categories, each with a name, an English name, an id and a local
 * checked flag. The class only carries data, and getComplain_type returns null until the list is
 * set.
 */
package im.kexin.app.messenger.bean;

import java.util.List;

public class ReportTypeBean {


    private List<ComplainTypeBean> complain_type;

    public List<ComplainTypeBean> getComplain_type() {
        return complain_type;
    }

    public void setComplain_type(List<ComplainTypeBean> complain_type) {
        this.complain_type = complain_type;
    }

    /**
     * One complaint category. The three string fields hold values supplied from outside, while
     * checked starts false on each new instance and is changed only through setChecked.
     */
    public static class ComplainTypeBean {
        private String complain_type_english_name;
        private String complain_type_name;
        private String id;
        private boolean checked = false;//本地私有，UI的选中状态

        public String getComplain_type_english_name() {
            return complain_type_english_name;
        }

        public void setComplain_type_english_name(String complain_type_english_name) {
            this.complain_type_english_name = complain_type_english_name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getComplain_type_name() {
            return complain_type_name;
        }

        public void setComplain_type_name(String complain_type_name) {
            this.complain_type_name = complain_type_name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
