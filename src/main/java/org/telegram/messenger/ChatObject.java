package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class ChatObject {

    /** Supergroups are channels on the server side. */
    public static boolean isChannel(TLRPC.Chat chat) {
        return chat != null && chat.megagroup;
    }

    public static boolean isChannel(int chatId) {
        return isChannel(MessagesController.getInstance().getChat(chatId));
    }

    public static boolean isLeftFromChat(TLRPC.Chat chat) {
        return chat == null || chat.left || chat.kicked || chat.deactivated;
    }

    /** Only the creator and the admins may hand out the invite link. */
    public static boolean canAddViaLink(TLRPC.Chat chat) {
        return chat != null && (chat.creator || chat.admin);
    }
}
