/*
 * Data holder for ten request values, among them a total, a count, a passwd string, a card_num
 * string and a device_id, filled either at once by the ten-argument constructor or one by one
 * through setters after the empty constructor.
 */
package im.kexin.app.messenger.bean;

public class WinkSendRpBean {
    private int type;
    private int total;
    private String passwd;
    /**
     * Only set from outside; this class neither generates nor checks the value.
     */
    private long random_id;
    private int count;
    private String msg;
    private int pay_type;
    private String card_num;
    private int verify_type;
    private String device_id;

    /**
     * Leaves every int and random_id at 0 and every string null, for callers that fill the fields
     * through setters.
     */
    public WinkSendRpBean() {
    }

    /**
     * Argument order differs from field order: device_id is the fifth argument, between random_id
     * and count, so callers must pass it there, and swapping two int arguments such as count and
     * pay_type still compiles.
     */
    public WinkSendRpBean(int type, int total, String passwd, long random_id, String device_id, int count, String msg, int pay_type, String card_num, int verify_type) {
        this.type = type;
        this.total = total;
        this.passwd = passwd;
        this.random_id = random_id;
        this.device_id = device_id;
        this.count = count;
        this.msg = msg;
        this.pay_type = pay_type;
        this.card_num = card_num;
        this.verify_type = verify_type;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public int getVerify_type() {
        return verify_type;
    }

    public void setVerify_type(int verify_type) {
        this.verify_type = verify_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public long getRandom_id() {
        return random_id;
    }

    public void setRandom_id(long random_id) {
        this.random_id = random_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }
}
