package im.kexin.app.messenger.bean;

/** Posted when the chat background of a user or group chat changes. */
public class ChatBgChangeEvent {

    private int userId;
    private int chatId;
    private String path;

    public ChatBgChangeEvent(int userId, int chatId, String path) {
        this.userId = userId;
        this.chatId = chatId;
        this.path = path;
    }

    public int getUserId() {
        return userId;
    }

    public int getChatId() {
        return chatId;
    }

    public String getPath() {
        return path;
    }
}
