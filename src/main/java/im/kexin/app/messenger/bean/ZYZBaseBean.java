package im.kexin.app.messenger.bean;

import org.telegram.tgnet.TLRPC;

/** Posted on the event bus when a nudge message arrives; carries the message. */
public class ZYZBaseBean {

    private TLRPC.Message data;

    public TLRPC.Message getData() {
        return data;
    }

    public void setData(TLRPC.Message data) {
        this.data = data;
    }
}
