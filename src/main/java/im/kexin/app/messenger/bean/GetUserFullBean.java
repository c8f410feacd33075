/*
 * An event wrapping a TLRPC.User and a flag for whether contacts need updating. The one-argument
 * constructor sets the flag to false explicitly, the same as the no-arg default.
 */
package im.kexin.app.messenger.bean;

import org.telegram.tgnet.TLRPC;

/**
 * 通知上层更新好友UI
 */
public class GetUserFullBean {
    /**
     * Null after the no-arg constructor until setUser is called.
     */
    private TLRPC.User user;

    private boolean needUpdateContacts;//是否需要更新通讯录

    public GetUserFullBean() {
    }

    public GetUserFullBean(TLRPC.User user) {
        this.user = user;
        needUpdateContacts = false;
    }

    public GetUserFullBean(TLRPC.User user, boolean needUpdateContacts) {
        this.user = user;
        this.needUpdateContacts = needUpdateContacts;
    }

    public boolean isNeedUpdateContacts() {
        return needUpdateContacts;
    }

    public void setNeedUpdateContacts(boolean needUpdateContacts) {
        this.needUpdateContacts = needUpdateContacts;
    }

    public TLRPC.User getUser() {
        return user;
    }

    public void setUser(TLRPC.User user) {
        this.user = user;
    }
}
