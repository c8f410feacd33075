/*
 * Wraps one server message and works out in its constructor a display type, a content type and the
 * text shown in lists. getDialogId maps the message to the signed dialog id that
 * MessagesController's dialog maps are keyed by. The checked flag is local selection state and is
 * never sent anywhere.
 */
package org.telegram.messenger;

import im.kexin.app.messenger.R;

import java.util.ArrayList;

import org.telegram.tgnet.TLRPC;

/** A message as the chat screens show it. */
public class MessageObject {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_DOCUMENT = 9;
    public static final int TYPE_SERVICE = 10;
    public static final int TYPE_CONTACT = 12;
    public static final int TYPE_STICKER = 13;

    public TLRPC.Message messageOwner;
    public CharSequence messageText;
    /** 0 text, 1 photo, 9 document, 10 service message, 12 contact card, 13 sticker. */
    public int type;
    /** 0 a bubble, 1 a centred service line. */
    public int contentType;
    private boolean checked;

    public MessageObject(TLRPC.Message message) {
        messageOwner = message;
        // Branch order sets the type: an action wins over any media, a contact card (user id or
        // phone) over a photo, and a document with a file name over one without, which is taken as
        // a sticker.
        if (message.action != null) {
            type = TYPE_SERVICE;
            // contentType is set only here, so every non-service type keeps 0.
            contentType = 1;
            // A push's service line holds its tip in message (ConnectionsManager).
            messageText = message.message != null && !message.message.isEmpty() ? message.message
                    : message.action.message != null ? message.action.message : "";
        } else if (message.media != null && (message.media.user_id != 0 || message.media.phone_number != null)) {
            type = TYPE_CONTACT;
            messageText = UserObject.getUserName(message.media.first_name, message.media.last_name);
        } else if (message.media != null && message.media.photo != null) {
            type = TYPE_PHOTO;
            messageText = LocaleController.getString("AttachPhoto", R.string.AttachPhoto);
        } else if (message.media != null && message.media.document != null && message.media.document.file_name != null) {
            type = TYPE_DOCUMENT;
            messageText = message.media.document.file_name;
        } else if (message.media != null && message.media.document != null) {
            type = TYPE_STICKER;
            messageText = LocaleController.getString("AttachSticker", R.string.AttachSticker);
        } else {
            type = TYPE_TEXT;
            // A null body becomes the empty string, so this branch never leaves messageText null.
            messageText = message.message != null ? message.message : "";
        }
    }

    public int getId() {
        return messageOwner.id;
    }

    public int getFromId() {
        return messageOwner.from_id;
    }

    /**
     * The dialog of the message: its dialog_id when set, else the other user's id, or minus the
     * group's id.
     */
    public long getDialogId() {
        // A nonzero dialog_id, as locally made service lines carry, wins over the peer.
        if (messageOwner.dialog_id != 0) {
            return messageOwner.dialog_id;
        }
        TLRPC.Peer peer = messageOwner.to_id;
        if (peer == null) {
            // No peer gives 0, which matches no dialog.
            return 0;
        }
        if (peer.chat_id != 0) {
            // Groups and channels are keyed by the negated id, e.g. chat_id 42 gives -42;
            // MessagesController.getPeer turns a negative id back into a chat peer.
            return -peer.chat_id;
        }
        if (peer.channel_id != 0) {
            return -peer.channel_id;
        }
        // A message addressed to the own account belongs to its sender's dialog, e.g. from user 5
        // to self gives 5, while one sent by self to user 7 gives 7.
        if (peer.user_id == UserConfig.getClientUserId()) {
            return messageOwner.from_id;
        }
        return peer.user_id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Messages sent together as one album. */
    public static class GroupedMessages {
        public long groupId;
        public ArrayList<MessageObject> messages = new ArrayList<>();
    }
}
