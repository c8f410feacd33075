/*
 * Holds one result: an action number, an error code and message, a data string and a long
 * randomId, all through plain getters and setters.
 */
package im.kexin.app.messenger.bean;

public class KXResultBean {

    private int action;
    /**
     * Defaults to 0 when it is never set, so an unset code reads the same as a code of 0.
     */
    private int error_code;
    private String error_msg;
    /**
     * Kept as a raw string and not parsed here.
     */
    private String data;
    private long randomId;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getRandomId() {
        return randomId;
    }

    public void setRandomId(long randomId) {
        this.randomId = randomId;
    }
}
