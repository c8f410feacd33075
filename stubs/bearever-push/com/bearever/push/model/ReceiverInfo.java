// Stand-in for the bearever multi-vendor push library: only the members this app calls, written from its callers.
// Vendor push (Xiaomi, Huawei, OPPO, vivo, JPush) cannot run here: no vendor service issues a push id or delivers
// pushes, so nothing arrives unless an intent is broadcast to the app's receiver (see BasePushBroadcastReceiver).
package com.bearever.push.model;

import java.io.Serializable;

/** One push event: registration id, alias, message or notification. */
public class ReceiverInfo implements Serializable {

    private PushTargetEnum pushTarget;
    private String title;
    private String content;
    private String extra;

    public PushTargetEnum getPushTarget() {
        return pushTarget;
    }

    public void setPushTarget(PushTargetEnum pushTarget) {
        this.pushTarget = pushTarget;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
