/*
 * Holds a list of FAQInfo entries under common_problem; the list stays null until its setter is
 * called.
 */
package im.kexin.app.messenger.bean;

import java.util.List;

/**
 * 常见问题
 */
public class FAQBean {
    private List<FAQInfo> common_problem;

    public List<FAQInfo> getCommon_problem() {
        return common_problem;
    }

    public void setCommon_problem(List<FAQInfo> common_problem) {
        this.common_problem = common_problem;
    }
}
