// Stand-in for the bearever multi-vendor push library: only the members this app calls, written from its callers.
// Vendor push (Xiaomi, Huawei, OPPO, vivo, JPush) cannot run here: no vendor service issues a push id or delivers
// pushes, so nothing arrives unless an intent is broadcast to the app's receiver (see BasePushBroadcastReceiver).
package com.bearever.push.model;

/** Push provider, by phone brand. */
public enum PushTargetEnum {
    XIAOMI("xiaomi"),
    HUAWEI("huawei"),
    OPPO("oppo"),
    VIVO("vivo"),
    JPUSH("jpush");

    public final String brand;

    PushTargetEnum(String brand) {
        this.brand = brand;
    }
}
