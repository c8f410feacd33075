/*
 * Firebase messaging service that passes each new registration token to the server through
 * MessagesController and only logs received messages.
 */
package im.kexin.app.messenger.push;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.telegram.messenger.MessagesController;

public class PushFirebaseService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessages) {
        Log.e("PushFirebaseReceiver", "remoteMessages: " + remoteMessages);
    }

    @Override
    public void onNewToken(String s) {
    // Firebase calls this whenever a new token is generated, so each new value reaches the server.
    String id_push=s;
        MessagesController.sendRegistrationToServer(id_push);
    }
}
