/*
 * Data holder for six int values, from_id, peer_id, type, peer_type, reply and event, set together
 * by the six-argument constructor or one at a time by setters.
 */
package im.kexin.app.messenger.bean;

public class ZhenPushBean {

    private int from_id;
    private int peer_id;
    private int type;

    public ZhenPushBean() {
    }

    /**
     * Arguments follow the order listed; since all six are ints, a swapped pair still compiles, so
     * callers must keep this order.
     */
    public ZhenPushBean(int from_id, int peer_id, int type, int peer_type, int reply, int event) {
        this.from_id = from_id;
        this.peer_id = peer_id;
        this.type = type;
        this.peer_type = peer_type;
        this.reply = reply;
        this.event = event;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    /**
     * Declared after the constructor that assigns them; Java sets up fields before any constructor
     * body runs, so the order has no effect.
     */
    private int peer_type;
    private int reply;
    private int event;

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public int getFrom_id() {
        return from_id;
    }

    public void setFrom_id(int from_id) {
        this.from_id = from_id;
    }

    public int getPeer_id() {
        return peer_id;
    }

    public void setPeer_id(int peer_id) {
        this.peer_id = peer_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPeer_type() {
        return peer_type;
    }

    public void setPeer_type(int peer_type) {
        this.peer_type = peer_type;
    }


}
