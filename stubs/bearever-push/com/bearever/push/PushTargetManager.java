// Stand-in for the bearever multi-vendor push library: only the members this app calls, written from its callers.
// Vendor push (Xiaomi, Huawei, OPPO, vivo, JPush) cannot run here: no vendor service issues a push id or delivers
// pushes, so nothing arrives unless an intent is broadcast to the app's receiver (see BasePushBroadcastReceiver).
package com.bearever.push;

import android.app.Application;
import android.os.Build;

import com.bearever.push.model.PushTargetEnum;

/** Picks the push provider for this phone's brand (JPush for other brands). */
public class PushTargetManager {

    private static final PushTargetManager INSTANCE = new PushTargetManager();

    private PushTargetEnum mTarget = PushTargetEnum.JPUSH;

    public static PushTargetManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        mTarget = PushTargetEnum.JPUSH;
        for (PushTargetEnum target : PushTargetEnum.values()) {
            if (maker.contains(target.brand)) {
                mTarget = target;
            }
        }
    }

    public PushTargetEnum getPushTarget() {
        return mTarget;
    }

    /**
     * Asks the provider for this device's push id, which it would deliver as a TYPE_REGISTER event.
     * No provider service runs here, so no id is issued and no event follows.
     */
    public void getRegId() {
    }
}
