/*
 * Holds a group's mute state, an is_chat_banned int with an opera_iden string, and a list of
 * per-user entries. Each entry pairs a user id with a time. All of it goes through plain getters
 * and setters.
 */
package im.kexin.app.messenger.bean;

import java.util.List;

/** API 10302: the mute state of a group and its muted members. */
public class NoSpeakBean {

    private ChatBean chat;
    private List<UsersBean> users;

    public ChatBean getChat() {
        return chat;
    }

    public void setChat(ChatBean chat) {
        this.chat = chat;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    public static class ChatBean {

        /**
         * Kept as an int rather than a boolean, so callers compare it with numbers; it reads 0
         * when it is absent.
         */
        private int is_chat_banned;
        private String opera_iden;

        public int getIs_chat_banned() {
            return is_chat_banned;
        }

        public void setIs_chat_banned(int is_chat_banned) {
            this.is_chat_banned = is_chat_banned;
        }

        public String getOpera_iden() {
            return opera_iden;
        }

        public void setOpera_iden(String opera_iden) {
            this.opera_iden = opera_iden;
        }
    }

    public static class UsersBean {

        /**
         * Boxed Integer, so it can be null when the entry has no id; unboxing a null into an int
         * throws NullPointerException.
         */
        private Integer user_id;
        /** Unix time the mute ends, -1 for ever. */
        private long time;

        public Integer getUser_id() {
            return user_id;
        }

        public void setUser_id(Integer user_id) {
            this.user_id = user_id;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
