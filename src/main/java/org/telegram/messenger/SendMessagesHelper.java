/*
 * Turns text, contact cards, stickers, photos and documents into outgoing messages. Each public
 * method fills a TL_message and a TL_messages_sendMessage, and send stores the message, registers
 * it with RedApiUtils, shows it, then sends the request. The reply handler runs on the UI thread,
 * updates that same message object, stores it again, posts dialogsNeedReload and passes the result
 * to RedApiUtils. Local ids come from a counter kept in SharedPreferences.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.bean.MessageSend;

import org.telegram.messenger.newapi.redapi.RedApiUtils;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

/**
 * Sends messages: each is first stored and shown with a local (negative) id and send_state 1,
 * then sent; the server's TL_updateShortSentMessage gives it its id (send_state 0), an error marks
 * it failed (send_state 2). Red packet results are handed to RedApiUtils as MessageSend.
 */
public class SendMessagesHelper {

    /** A photo picked to be sent. */
    public static class SendingMediaInfo {
        public String path;
    }

    /**
     * The message request: text with entities, or media (a contact card, a sticker, a photo or a
     * document) with empty text; a photo's or document's file goes with it.
     */
    public static class TL_messages_sendMessage extends TLRPC.TL_messages_sendMessage {
        public TLRPC.Peer peer;
        public String message;
        public TLRPC.MessageMedia media;
        public long random_id;
        public int reply_to_msg_id;
        public boolean no_webpage;
        public TLRPC.InputFile file;
    }

    private static volatile SendMessagesHelper Instance;

    public static SendMessagesHelper getInstance() {
        SendMessagesHelper localInstance = Instance;
        if (localInstance == null) {
            synchronized (SendMessagesHelper.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new SendMessagesHelper();
                }
            }
        }
        return localInstance;
    }

    /**
     * Supplies the 64-bit random_id of each request.
     */
    private final SecureRandom random = new SecureRandom();

    public void sendMessage(String message, long peer) {
        sendMessage(message, peer, null, null, true, null, null, null);
    }

    /**
     * webPage, replyMarkup and params are not sent by this app; searchLinks false asks the server
     * for no link preview.
     */
    public void sendMessage(String message, long peer, MessageObject replyToMsg, TLObject webPage, boolean searchLinks,
                            ArrayList<TLRPC.MessageEntity> entities, TLObject replyMarkup, HashMap<String, String> params) {
        // Empty text or peer 0 sends nothing and consumes no local id.
        if (TextUtils.isEmpty(message) || peer == 0) {
            return;
        }
        TLRPC.TL_message newMsg = newMessage(peer);
        newMsg.message = message;
        if (entities != null) {
            // The stored message and the request share the same entities list.
            newMsg.entities = entities;
        }
        TL_messages_sendMessage req = new TL_messages_sendMessage();
        req.message = message;
        req.no_webpage = !searchLinks;
        if (entities != null) {
            req.entities = entities;
        }
        send(newMsg, req, replyToMsg);
    }

    /** Sends the user as a contact card. */
    public void sendMessage(TLRPC.User user, long peer, MessageObject replyToMsg, TLObject replyMarkup, HashMap<String, String> params) {
        if (user == null || peer == 0) {
            return;
        }
        TLRPC.MessageMedia media = new TLRPC.MessageMedia();
        media.user_id = user.id;
        media.first_name = user.first_name;
        media.last_name = user.last_name;
        // A user with no phone gets an empty string in the card.
        media.phone_number = user.phone != null ? user.phone : "";
        sendMedia(media, null, peer, replyToMsg);
    }

    /** Sends a sticker picked in the sticker search. */
    public void sendSticker(TLRPC.Document document, long peer) {
        if (document == null || peer == 0) {
            return;
        }
        TLRPC.MessageMedia media = new TLRPC.MessageMedia();
        media.document = document;
        sendMedia(media, null, peer, null);
    }

    /** Sends an uploaded photo; here it shows from its big size until the server's copy is loaded. */
    public void sendPhoto(TLRPC.InputFile file, TLRPC.PhotoSize big, long peer) {
        TLRPC.MessageMedia media = new TLRPC.MessageMedia();
        media.photo = new TLRPC.Photo();
        // The photo starts with the big size as its only size.
        media.photo.sizes.add(big);
        sendMedia(media, file, peer, null);
    }

    /** Sends a file as a document under its name. */
    public void sendDocument(TLRPC.InputFile file, String name, long peer) {
        TLRPC.MessageMedia media = new TLRPC.MessageMedia();
        media.document = new TLRPC.Document();
        media.document.file_name = name;
        sendMedia(media, file, peer, null);
    }

    private void sendMedia(TLRPC.MessageMedia media, TLRPC.InputFile file, long peer, MessageObject replyToMsg) {
        TLRPC.TL_message newMsg = newMessage(peer);
        // Media messages carry empty text in both the local message and the request.
        newMsg.message = "";
        newMsg.media = media;
        TL_messages_sendMessage req = new TL_messages_sendMessage();
        req.message = "";
        req.media = media;
        req.file = file;
        send(newMsg, req, replyToMsg);
    }

    /**
     * Each new message gets the next negative local id, the client user as sender, the current
     * time from ConnectionsManager as its date, and send_state 1.
     */
    private TLRPC.TL_message newMessage(long peer) {
        TLRPC.TL_message newMsg = new TLRPC.TL_message();
        newMsg.id = nextLocalId();
        newMsg.from_id = UserConfig.getClientUserId();
        newMsg.date = ConnectionsManager.getInstance().getCurrentTime();
        newMsg.to_id = getPeer(peer);
        newMsg.send_state = 1;
        return newMsg;
    }

    private static TLRPC.Peer getPeer(long dialogId) {
        TLRPC.Peer peer;
        // Negative dialog ids are chats and others are users. For example, -123 gives TL_peerChat
        // 123 and 456 gives TL_peerUser 456; the int cast keeps the low 32 bits.
        if (dialogId < 0) {
            peer = new TLRPC.TL_peerChat();
            peer.chat_id = (int) -dialogId;
        } else {
            peer = new TLRPC.TL_peerUser();
            peer.user_id = (int) dialogId;
        }
        return peer;
    }

    /** Local ids count down from -1 and survive restarts, so stored unsent messages keep theirs. */
    private synchronized int nextLocalId() {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("sendmessages", Context.MODE_PRIVATE);
        // Stores one less than the last id: the first call yields -1, the next -2. Because the
        // method is synchronized, two threads never read the same value, and the preferences
        // object already holds the new value for the next call even though apply writes it to disk
        // later.
        int id = preferences.getInt("lastLocalId", 0) - 1;
        preferences.edit().putInt("lastLocalId", id).apply();
        return id;
    }

    private void send(final TLRPC.TL_message newMsg, final TL_messages_sendMessage req, MessageObject replyToMsg) {
        // The dialog id is derived from to_id and reused for storage, RedApiUtils and the
        // interface update.
        final long dialogId = new MessageObject(newMsg).getDialogId();
        final int localId = newMsg.id;
        req.peer = newMsg.to_id;
        // local_id ties the request to the message stored under the same local id.
        req.local_id = localId;
        req.random_id = random.nextLong();
        if (replyToMsg != null) {
            req.reply_to_msg_id = replyToMsg.getId();
        }

        final ArrayList<TLRPC.Message> messages = new ArrayList<>();
        messages.add(newMsg);
        final ArrayList<MessageObject> objects = new ArrayList<>();
        objects.add(new MessageObject(newMsg));
        // Stored before the request goes out, so the unsent message is already in the cache if the
        // app stops before a reply.
        MessagesStorage.getInstance().putMessages(messages, false, true, false, 0);
        // RedApiUtils receives the message objects, the message list and the dialog, all keyed by
        // the local id.
        RedApiUtils.addMOBJ(localId, objects);
        RedApiUtils.addMessageArrr(localId, messages);
        RedApiUtils.addPeer(localId, dialogId);
        // The interface update runs on the UI thread with the message still under its local id.
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                MessagesController.getInstance().updateInterfaceWithMessages(dialogId, objects);
            }
        });

        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(final TLObject response, final TLRPC.TL_error error) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Holds the local id, so the row stored under it can be deleted when the
                        // server assigns another id.
                        ArrayList<Integer> oldIds = new ArrayList<>();
                        oldIds.add(localId);
                        if (error == null) {
                            newMsg.send_state = 0;
                            if (response instanceof TLRPC.TL_updateShortSentMessage) {
                                TLRPC.TL_updateShortSentMessage sent = (TLRPC.TL_updateShortSentMessage) response;
                                // Rows are keyed by (mid, uid), so after the id changes the old
                                // row would stay beside the new one. The delete is posted before
                                // the put below on the same queue, which removes the local row
                                // first. A sent.id of 0 keeps the local id.
                                if (sent.id != 0) {
                                    newMsg.id = sent.id;
                                    MessagesStorage.getInstance().deleteMessages(dialogId, oldIds);
                                }
                                if (sent.entities != null && !sent.entities.isEmpty()) {
                                    newMsg.entities = sent.entities;
                                }
                            }
                        } else {
                            FileLog.e("sendMessage: " + error.text);
                            // Marks the message failed but keeps its local id.
                            newMsg.send_state = 2;
                        }
                        // The same list and message object as the first put, so the row is
                        // rewritten with the new state and, on success, the server id.
                        MessagesStorage.getInstance().putMessages(messages, false, true, false, 0);
                        NotificationCenter.getInstance().postNotificationName(NotificationCenter.dialogsNeedReload);
                        // Failures go to RedApiUtils as an error MessageSend; a success goes as
                        // one only when the response is a TL_updateShortSentMessage.
                        if (error != null) {
                            RedApiUtils.onEvent(new MessageSend(error, req));
                        } else if (response instanceof TLRPC.TL_updateShortSentMessage) {
                            RedApiUtils.onEvent(new MessageSend(req, (TLRPC.TL_updateShortSentMessage) response));
                        }
                    }
                });
            }
        });
    }
}
