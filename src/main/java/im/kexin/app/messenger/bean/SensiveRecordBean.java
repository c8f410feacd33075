/*
 * Groups a user id, a list of SensiveKeyWordsBean entries and a record string. The class only
 * carries data. The list reference is stored as passed, so later changes the caller makes to that
 * list show through getSensitive_word.
 */
package im.kexin.app.messenger.bean;

import java.util.List;

public class SensiveRecordBean {

    private String user_id;
    private List<SensiveKeyWordsBean> sensitive_word;//列表
    private String record;

    public SensiveRecordBean() {
    }

    public SensiveRecordBean(String user_id, List<SensiveKeyWordsBean> sensitive_word, String record) {
        this.user_id = user_id;
        this.sensitive_word = sensitive_word;
        this.record = record;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List<SensiveKeyWordsBean> getSensitive_word() {
        return sensitive_word;
    }

    public void setSensitive_word(List<SensiveKeyWordsBean> sensitive_word) {
        this.sensitive_word = sensitive_word;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
