package im.kexin.app.messenger.bean;

/** The envelope of a red-packet message: type 1 sent packet, 2 opened packet; data holds the packet. */
public class RedPacketBaseBean {

    private int type;
    private String msg;
    private Object data;

    /** Resets the envelope to an empty one. */
    public void setDefault() {
        type = 0;
        msg = "";
        data = null;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
