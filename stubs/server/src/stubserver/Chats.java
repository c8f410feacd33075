// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntFunction;

/**
 * Messages and each user's dialogs (State.chats, ChatsHandler). A message is kept once; every
 * participant sees it under the same id in a dialog of its own (the other user's id, or minus the
 * group's id), with its own unread count. New messages reach the other participants as a
 * TL_updates of TL_updateNewMessage in their update queue.
 */
public final class Chats {

    public static final class Msg {
        public int id;
        public int from;
        /** A private message's addressee, or 0. */
        public int toUser;
        /** A group message's group, or 0. */
        public int toChat;
        public int date;
        /** The message as TL_message JSON. */
        public JSONObject tl;
        /** Users who deleted it for themselves. */
        public final Set<Integer> deletedFor = new HashSet<>();
    }

    public static final class Dialog {
        public long id;
        public int top;
        public int date;
        public int unread;
    }

    /** Members of a group, or null for no such group (set by the groups' handler). */
    public IntFunction<Collection<Integer>> groupMembers = id -> null;
    /** A group as TL_chat JSON (set by the groups' handler). */
    public IntFunction<JSONObject> groupChat = id -> null;
    /** A group as TL_chat JSON as one user sees it (its role; set by the groups' handler). */
    public java.util.function.BiFunction<Integer, Integer, JSONObject> groupChatFor = (id, viewer) -> groupChat.apply(id);

    /** A sensitive word (10009); deleted words stay listed so that clients learn of it. */
    public static final class Word {
        public int id;
        public String content;
        /** When it was added or deleted (epoch seconds). */
        public long time;
        public boolean deleted;
    }

    public final Map<Integer, Msg> messages = new LinkedHashMap<>();
    public final List<Word> words = new ArrayList<>();
    /** Reported hits (10010): {user_id, sensitive_word, record}. */
    public final List<JSONObject> wordRecords = new ArrayList<>();
    private final Map<Integer, Map<Long, Dialog>> dialogs = new HashMap<>();
    private final State state;
    private int lastId;

    Chats(State state) {
        this.state = state;
    }

    public Word addWord(String content) {
        Word word = new Word();
        word.id = words.size() + 1;
        word.content = content;
        word.time = System.currentTimeMillis() / 1000;
        words.add(word);
        return word;
    }

    /** Who takes part in the message's dialog. */
    public Collection<Integer> participants(Msg msg) {
        if (msg.toChat != 0) {
            Collection<Integer> members = groupMembers.apply(msg.toChat);
            return members == null ? Collections.emptyList() : members;
        }
        List<Integer> list = new ArrayList<>();
        list.add(msg.from);
        if (msg.toUser != msg.from) {
            list.add(msg.toUser);
        }
        return list;
    }

    /** The dialog id of the message for one participant. */
    public static long dialogOf(Msg msg, int userId) {
        if (msg.toChat != 0) {
            return -msg.toChat;
        }
        return msg.from == userId ? msg.toUser : msg.from;
    }

    /**
     * Stores a message from a user to a user (toUser) or a group (toChat) and hands it to the
     * participants: all of them with toSender, else all but the sender.
     */
    public Msg send(int from, int toUser, int toChat, String text, Object media, Object entities, Object action, boolean toSender) {
        Msg msg = new Msg();
        msg.id = ++lastId;
        msg.from = from;
        msg.toUser = toUser;
        msg.toChat = toChat;
        msg.date = (int) (System.currentTimeMillis() / 1000);
        Tl peer = toChat != 0 ? Tl.obj("TL_peerChat").put("chat_id", toChat) : Tl.obj("TL_peerUser").put("user_id", toUser);
        msg.tl = Tl.obj("TL_message")
                .put("id", msg.id)
                .put("from_id", from)
                .put("to_id", peer.build())
                .put("date", msg.date)
                .put("message", text == null ? "" : text)
                .put("media", media)
                .put("entities", entities == null ? new JSONArray() : entities)
                .put("action", action)
                .build();
        messages.put(msg.id, msg);
        for (int userId : participants(msg)) {
            Dialog dialog = dialog(userId, dialogOf(msg, userId));
            dialog.top = msg.id;
            dialog.date = msg.date;
            if (userId != from) {
                dialog.unread++;
            }
            if (userId != from || toSender) {
                state.push(userId, updates(msg, userId));
            }
        }
        return msg;
    }

    /** A service message carrying a push ({"event": type, "data": json text}) from a user. */
    public Msg sendPush(int from, int toUser, int toChat, int event, JSONObject data, boolean toSender) {
        JSONObject push = new JSONObject();
        push.put("event", event);
        push.put("data", data.toJSONString());
        JSONObject action = Tl.obj("TL_messageActionCustomAction").put("message", push.toJSONString()).build();
        return send(from, toUser, toChat, "", null, null, action, toSender);
    }

    /**
     * The message as the viewer gets it: a private message's to_id names the dialog's peer from
     * the viewer's side, so a received one carries its sender there.
     */
    public JSONObject tlFor(Msg msg, int viewer) {
        if (msg.toChat != 0 || viewer != msg.toUser || msg.from == viewer) {
            return msg.tl;
        }
        JSONObject tl = com.alibaba.fastjson.JSON.parseObject(msg.tl.toJSONString());
        tl.getJSONObject("data").put("to_id", Tl.obj("TL_peerUser").put("user_id", msg.from).build());
        return tl;
    }

    private JSONObject updates(Msg msg, int viewer) {
        JSONArray users = new JSONArray();
        for (int id : new int[]{msg.from, msg.toUser}) {
            State.Account account = state.accounts.get(id);
            if (account != null) {
                users.add(AccountHandler.tlUser(account));
                users.getJSONObject(users.size() - 1).getJSONObject("data").fluentPut("contact", state.friends.areFriends(viewer, id))
                        .put("mutual_contact", state.friends.areFriends(viewer, id));
            }
        }
        JSONArray chats = new JSONArray();
        if (msg.toChat != 0 && groupChat.apply(msg.toChat) != null) {
            chats.add(groupChatFor.apply(msg.toChat, viewer));
        }
        JSONArray list = new JSONArray();
        list.add(Tl.obj("TL_updateNewMessage").put("message", tlFor(msg, viewer)).build());
        return Tl.obj("TL_updates").put("updates", list).put("users", users).put("chats", chats).build();
    }

    public Dialog dialog(int userId, long dialogId) {
        return dialogs.computeIfAbsent(userId, k -> new LinkedHashMap<>()).computeIfAbsent(dialogId, k -> {
            Dialog dialog = new Dialog();
            dialog.id = dialogId;
            return dialog;
        });
    }

    /** The user's dialogs, newest first. */
    public List<Dialog> dialogs(int userId) {
        List<Dialog> list = new ArrayList<>(dialogs.getOrDefault(userId, Collections.emptyMap()).values());
        list.sort((a, b) -> Integer.compare(b.date, a.date));
        return list;
    }

    /** The messages of one of the user's dialogs that it still sees, oldest first. */
    public List<Msg> history(int userId, long dialogId) {
        List<Msg> list = new ArrayList<>();
        for (Msg msg : messages.values()) {
            if (!msg.deletedFor.contains(userId) && participants(msg).contains(userId) && dialogOf(msg, userId) == dialogId) {
                list.add(msg);
            }
        }
        return list;
    }
}
