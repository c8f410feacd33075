/*
 * Result record holding an eid and access_hash pair, a type, a msg string, a points count, two
 * user ids and an is_last value, each read and written through plain accessors with no checks or
 * links between fields.
 */
package im.kexin.app.messenger.bean;

public class WinkOpenRpResultBean {
    private long eid;

    public long getEid() {
        return eid;
    }

    public void setEid(long eid) {
        this.eid = eid;
    }

    public long getAccess_hash() {
        return access_hash;
    }

    public void setAccess_hash(long access_hash) {
        this.access_hash = access_hash;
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

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * Declared below the accessors that use it; field order has no effect on behaviour in this
     * class.
     */
    private long access_hash;
    private int type;
    private String msg;
    private int points;


    private int from_uid;
    private int grab_uid;
    /**
     * Kept as an int rather than a boolean, so any value, not only 0 or 1, is stored and read back
     * as given.
     */
    private int is_last;

    public int getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(int from_uid) {
        this.from_uid = from_uid;
    }

    public int getGrab_uid() {
        return grab_uid;
    }

    public void setGrab_uid(int grab_uid) {
        this.grab_uid = grab_uid;
    }

    public int getIs_last() {
        return is_last;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }
}
