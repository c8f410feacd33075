/*
 * Pairs a sensitive-word id with the word text, both as strings. SensiveWordsBean.getExist builds
 * these from stored rows, turning the integer m_id into a string.
 */
package im.kexin.app.messenger.bean;

public class SensiveKeyWordsBean {

    private String sensitive_id;
    private String sensitive_word;

    public SensiveKeyWordsBean() {
    }

    public SensiveKeyWordsBean(String sensitive_id, String sensitive_word) {
        this.sensitive_id = sensitive_id;
        this.sensitive_word = sensitive_word;
    }

    public String getSensitive_id() {
        return sensitive_id;
    }

    public void setSensitive_id(String sensitive_id) {
        this.sensitive_id = sensitive_id;
    }

    public String getSensitive_word() {
        return sensitive_word;
    }

    public void setSensitive_word(String sensitive_word) {
        this.sensitive_word = sensitive_word;
    }
}
