/*
 * Asks the server to open a secret chat with a user and handles the reply on the UI thread. A
 * created EncryptedChat is broadcast through NotificationCenter as encryptedChatCreated, and any
 * other outcome becomes a toast on the calling activity. A flag keeps a second request from being
 * sent while one is pending.
 */
package org.telegram.messenger;

import android.app.Activity;

import com.quararia.base.utils.Toasts;

import java.security.SecureRandom;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

/** Secret chats: asks the server for one with a user. */
public class SecretChatHelper {

    /** Answered with the new EncryptedChat. */
    public static class TL_messages_requestEncryption extends TLObject {
        public TLRPC.InputUser user_id;
        /**
         * A fresh SecureRandom int for each request.
         */
        public int random_id;
    }

    private static volatile SecretChatHelper Instance;

    public static SecretChatHelper getInstance() {
        SecretChatHelper localInstance = Instance;
        if (localInstance == null) {
            synchronized (SecretChatHelper.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new SecretChatHelper();
                }
            }
        }
        return localInstance;
    }

    private final SecureRandom random = new SecureRandom();
    /**
     * Set when a request is sent and cleared in the reply handler; calls made in between return
     * without sending.
     */
    private boolean startingSecretChat;

    /**
     * One request at a time. The new chat is posted as encryptedChatCreated(chat); a failure is
     * shown on the activity.
     */
    public void startSecretChat(final Activity context, TLRPC.User user) {
        if (user == null || context == null || startingSecretChat) {
            return;
        }
        startingSecretChat = true;
        TL_messages_requestEncryption req = new TL_messages_requestEncryption();
        req.user_id = MessagesController.getInputUser(user);
        req.random_id = random.nextInt();
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(final TLObject response, final TLRPC.TL_error error) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the outcome is checked, so any reply, success or error,
                        // allows the next request.
                        startingSecretChat = false;
                        if (error == null && response instanceof TLRPC.EncryptedChat) {
                            NotificationCenter.getInstance().postNotificationName(NotificationCenter.encryptedChatCreated, response);
                        } else if (!context.isFinishing()) {
                            Toasts.show(context, ErrorMessageUtils.get(error != null ? error.text : ""));
                        }
                    }
                });
            }
        });
    }
}
