/*
 * Holds two long values, eid and access_hash, with plain getters and setters; both read 0 until
 * they are set.
 */
package im.kexin.app.messenger.bean;

public class WinkOpenRpBean {

    private long eid;
    private long access_hash;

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
}
