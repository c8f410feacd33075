package org.telegram.messenger;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import im.kexin.app.messenger.ApplicationLoader;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

/**
 * The notifications of dialogs: a dialog's notification has the dialog id (as int) for its id,
 * and a dialog's mute setting, kept in the "Notifications" preferences (notify2_did: 2 off for
 * good, 3 off until notifyuntil_did), is also told to the server.
 */
public class NotificationsController {

    /** Sets the notify settings of a peer on the server. */
    public static class TL_account_updateNotifySettings extends TLObject {
        public TLRPC.Peer peer;
        public TLRPC.PeerNotifySettings settings;
    }

    private static volatile NotificationsController Instance;

    public static NotificationsController getInstance() {
        NotificationsController localInstance = Instance;
        if (localInstance == null) {
            synchronized (NotificationsController.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new NotificationsController();
                }
            }
        }
        return localInstance;
    }

    public void removeNotificationsForDialog(long did) {
        NotificationManager manager = (NotificationManager) ApplicationLoader.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel((int) did);
        }
    }

    /**
     * Sends the dialog's stored mute setting: mute_until Integer.MAX_VALUE when off for good, the
     * stored time when off until then, 0 otherwise. Secret chats (no low 32 bits) stay local.
     */
    public static void updateServerNotificationsSettings(long dialogId) {
        int lowerId = (int) dialogId;
        if (lowerId == 0) {
            return;
        }
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("Notifications", Context.MODE_PRIVATE);
        TL_account_updateNotifySettings req = new TL_account_updateNotifySettings();
        req.settings = new TLRPC.TL_peerNotifySettings();
        int mute = preferences.getInt("notify2_" + dialogId, 0);
        if (mute == 2) {
            req.settings.mute_until = Integer.MAX_VALUE;
        } else if (mute == 3) {
            req.settings.mute_until = preferences.getInt("notifyuntil_" + dialogId, 0);
        }
        if (lowerId < 0) {
            req.peer = new TLRPC.TL_peerChat();
            req.peer.chat_id = -lowerId;
        } else {
            req.peer = new TLRPC.TL_peerUser();
            req.peer.user_id = lowerId;
        }
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error != null) {
                    FileLog.e("updateNotifySettings: " + error.text);
                }
            }
        });
    }
}
