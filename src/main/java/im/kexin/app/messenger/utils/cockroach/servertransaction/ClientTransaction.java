/*
 * Exposes getActivityToken, which in this class always returns null.
 */
package im.kexin.app.messenger.utils.cockroach.servertransaction;

import android.os.IBinder;

public class ClientTransaction {
    public IBinder getActivityToken() {
        return null;
    }

}
