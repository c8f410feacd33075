package im.kexin.app.messenger.utils;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;

/**
 * Role checks for group members. The chat-id forms read the cached full chat info, so they answer
 * false until that info has been loaded.
 */
public class JudgeUtils {

    /**
     * Group id the message was sent to: the chat id, else the channel id, and 0 for a private
     * message.
     */
    public static int getGroupId(TLRPC.Message message) {
        if (message == null || message.to_id == null) {
            return 0;
        }
        if (message.to_id.chat_id != 0) {
            return message.to_id.chat_id;
        }
        return message.to_id.channel_id;
    }

    public static boolean isCreator(TLRPC.ChatParticipant participant) {
        return participant instanceof TLRPC.TL_chatParticipantCreator;
    }

    public static boolean isAdmin(TLRPC.ChatParticipant participant) {
        return participant instanceof TLRPC.TL_chatParticipantAdmin;
    }

    /**
     * Whether the own account created chat chatId.
     */
    public static boolean isCreator(int chatId) {
        return isCreator(getParticipant(chatId, UserConfig.getClientUserId()));
    }

    /**
     * Whether the own account is an admin (not the creator) of chat chatId.
     */
    public static boolean isAdmin(int chatId) {
        return isAdmin(getParticipant(chatId, UserConfig.getClientUserId()));
    }

    public static boolean isAdminOrCreator(int chatId) {
        return isAdminOrCreator(chatId, UserConfig.getClientUserId());
    }

    /**
     * Whether user userId is the creator or an admin of chat chatId.
     */
    public static boolean isAdminOrCreator(int chatId, int userId) {
        TLRPC.ChatParticipant participant = getParticipant(chatId, userId);
        return isCreator(participant) || isAdmin(participant);
    }

    /**
     * The user's entry in the cached participant list, or null when the chat info is not loaded or
     * the user is not a member.
     */
    private static TLRPC.ChatParticipant getParticipant(int chatId, int userId) {
        TLRPC.ChatFull chatFull = MessagesController.getInstance().getChatFull(chatId);
        if (chatFull == null || chatFull.participants == null || chatFull.participants.participants == null) {
            return null;
        }
        for (TLRPC.ChatParticipant participant : chatFull.participants.participants) {
            if (participant != null && participant.user_id == userId) {
                return participant;
            }
        }
        return null;
    }
}
