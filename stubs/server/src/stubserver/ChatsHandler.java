// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chats: dialogs, history, sending (a photo's or document's file kept), reading, deleting and
 * revoking messages (State.chats), the nudge's reply and notification mode (10310, 10311) and the
 * sensitive words (10009, 10010).
 */
final class ChatsHandler {

    /** Push types of NewPushMessageImpl. */
    static final int PUSH_REVOKE = 20001, PUSH_CUSTOM = 20007;

    private final State state;
    /** The nudge notification mode per "user:peer" (10311). */
    private final Map<String, Integer> zhenNotify = new HashMap<>();

    ChatsHandler(ServerMain server) {
        state = server.state;
        server.tl("TL_messages_sendMessage", this::sendMessage);
        server.tl("TL_messages_getDialogs", this::getDialogs);
        server.tl("TL_messages_getHistory", this::getHistory);
        server.tl("TL_messages_readHistory", this::readHistory);
        server.tl("TL_messages_deleteMessages", this::deleteMessages);
        server.api(10009, this::sensitiveWords);
        server.api(10010, this::sensitiveRecord);
        server.api(10310, this::zhenReply);
        server.api(10311, this::zhenNotify);
    }

    private JSONObject sendMessage(Request request) {
        State.Account user = request.requireUser();
        int[] peer = peer(request, user);
        if (peer[1] != 0 && state.groups.containsKey(peer[1]) && !state.groups.get(peer[1]).mayPost(user.id)) {
            throw new ServerMain.Fail(400, "CHAT_WRITE_FORBIDDEN");
        }
        String text = request.string("message");
        Object media = request.data.get("media");
        if (text.trim().isEmpty() && media == null) {
            throw new ServerMain.Fail(400, "MESSAGE_EMPTY");
        }
        if (request.data.containsKey("file")) {
            keep(request.data.getJSONObject("file"), ((JSONObject) media).getJSONObject("data"));
        }
        Chats.Msg msg = state.chats.send(user.id, peer[0], peer[1], text, media, request.data.get("entities"), null, false);
        return Tl.obj("TL_updateShortSentMessage")
                .put("id", msg.id)
                .put("date", msg.date)
                .put("entities", msg.tl.getJSONObject("data").get("entities"))
                .build();
    }

    /**
     * A photo's or document's file: kept and served at file/key as profile photos and stickers are;
     * the media names it, a photo by the location of its one size, a document by its id.
     */
    private void keep(JSONObject file, JSONObject media) {
        byte[] bytes = MeHandler.fileBytes(file);
        long id = ++state.me.lastFileId;
        if (media.containsKey("photo")) {
            long secret = Long.parseLong(state.randomHex(7), 16);
            state.me.files.put("1_" + id + "_1_" + secret, bytes);
            JSONObject location = Tl.obj("TL_fileLocation").put("dc_id", 1).put("volume_id", id).put("local_id", 1).put("secret", secret).build();
            JSONArray sizes = new JSONArray().fluentAdd(Tl.obj("PhotoSize").put("location", location).build());
            media.put("photo", Tl.obj("Photo").put("id", id).put("sizes", sizes).build());
        } else {
            state.me.files.put(String.valueOf(id), bytes);
            media.getJSONObject("document").getJSONObject("data").put("id", id);
        }
    }

    /** {user id, group id} of the request's peer; a group only for its members. */
    private int[] peer(Request request, State.Account user) {
        JSONObject peer = request.data.getJSONObject("peer");
        JSONObject data = peer == null ? null : peer.getJSONObject("data");
        int userId = data == null ? 0 : data.getIntValue("user_id");
        int chatId = data == null ? 0 : data.getIntValue("chat_id") + data.getIntValue("channel_id");
        if (chatId != 0) {
            java.util.Collection<Integer> members = state.chats.groupMembers.apply(chatId);
            if (members == null || !members.contains(user.id)) {
                throw new ServerMain.Fail(400, "CHAT_WRITE_FORBIDDEN");
            }
            return new int[]{0, chatId};
        }
        if (!state.accounts.containsKey(userId)) {
            throw new ServerMain.Fail(400, "PEER_ID_INVALID");
        }
        return new int[]{userId, 0};
    }

    private long dialogId(Request request, State.Account user) {
        int[] peer = peer(request, user);
        return peer[1] != 0 ? -peer[1] : peer[0];
    }

    private JSONObject getDialogs(Request request) {
        State.Account user = request.requireUser();
        int offsetDate = request.data.getIntValue("offset_date");
        int limit = request.data.getIntValue("limit") > 0 ? request.data.getIntValue("limit") : 100;
        JSONArray dialogs = new JSONArray();
        JSONArray messages = new JSONArray();
        Set<Integer> userIds = new LinkedHashSet<>();
        JSONArray chats = new JSONArray();
        userIds.add(user.id);
        for (Chats.Dialog dialog : state.chats.dialogs(user.id)) {
            if (offsetDate != 0 && dialog.date >= offsetDate || dialogs.size() >= limit) {
                continue;
            }
            dialogs.add(Tl.obj("TL_dialog")
                    .put("id", dialog.id)
                    .put("top_message", dialog.top)
                    .put("last_message_date", dialog.date)
                    .put("unread_count", dialog.unread)
                    .build());
            Chats.Msg top = state.chats.messages.get(dialog.top);
            if (top != null && !top.deletedFor.contains(user.id)) {
                messages.add(state.chats.tlFor(top, user.id));
            }
            if (dialog.id > 0) {
                userIds.add((int) dialog.id);
            } else if (state.chats.groupChat.apply((int) -dialog.id) != null) {
                chats.add(state.chats.groupChatFor.apply((int) -dialog.id, user.id));
            }
        }
        return Tl.obj("TL_messages_dialogs")
                .put("dialogs", dialogs)
                .put("messages", messages)
                .put("users", users(user.id, userIds))
                .put("chats", chats)
                .build();
    }

    /** The newest limit messages older than offset_id (0: the newest), newest first. */
    private JSONObject getHistory(Request request) {
        State.Account user = request.requireUser();
        long dialogId = dialogId(request, user);
        int offsetId = request.data.getIntValue("offset_id");
        int limit = request.data.getIntValue("limit") > 0 ? request.data.getIntValue("limit") : 50;
        List<Chats.Msg> history = state.chats.history(user.id, dialogId);
        JSONArray messages = new JSONArray();
        Set<Integer> userIds = new LinkedHashSet<>();
        for (int i = history.size() - 1; i >= 0 && messages.size() < limit; i--) {
            Chats.Msg msg = history.get(i);
            if (offsetId == 0 || msg.id < offsetId) {
                messages.add(state.chats.tlFor(msg, user.id));
                userIds.add(msg.from);
            }
        }
        JSONArray chats = new JSONArray();
        if (dialogId < 0 && state.chats.groupChat.apply((int) -dialogId) != null) {
            chats.add(state.chats.groupChatFor.apply((int) -dialogId, user.id));
        } else if (dialogId > 0) {
            userIds.add((int) dialogId);
        }
        return Tl.obj("TL_messages_messages").put("messages", messages).put("users", users(user.id, userIds)).put("chats", chats).build();
    }

    private JSONObject readHistory(Request request) {
        State.Account user = request.requireUser();
        state.chats.dialog(user.id, dialogId(request, user)).unread = 0;
        return Tl.obj("TL_boolTrue").build();
    }

    /**
     * Deletes the messages for the user; with revoke, the user's own messages are revoked: the
     * other participants get a revoke push (20001) in the dialog.
     */
    private JSONObject deleteMessages(Request request) {
        State.Account user = request.requireUser();
        JSONArray ids = request.data.getJSONArray("id");
        boolean revoke = request.data.getBooleanValue("revoke");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            Chats.Msg msg = state.chats.messages.get(ids.getIntValue(i));
            if (msg == null || !state.chats.participants(msg).contains(user.id)) {
                continue;
            }
            msg.deletedFor.add(user.id);
            if (revoke && msg.from == user.id && msg.tl.getJSONObject("data").get("action") == null) {
                JSONObject info = new JSONObject();
                info.put("msg_id", msg.id);
                info.put("from_id", msg.from);
                JSONObject data = new JSONObject(new HashMap<>(info));
                data.put("opera_id", user.id);
                data.put("first_name", user.first_name);
                data.put("last_name", user.last_name);
                data.put("opera_info", new JSONArray(java.util.Collections.singletonList(info)));
                data.put("timestamp", (int) (System.currentTimeMillis() / 1000));
                state.chats.sendPush(user.id, msg.toUser, msg.toChat, PUSH_REVOKE, data, false);
            }
        }
        return Tl.obj("TL_boolTrue").build();
    }

    /** The users with whether each is the viewer's contact (mutual, as friends always are). */
    private JSONArray users(int viewer, Set<Integer> ids) {
        JSONArray users = new JSONArray();
        for (int id : ids) {
            State.Account account = state.accounts.get(id);
            if (account != null) {
                users.add(AccountHandler.tlUser(account));
                users.getJSONObject(users.size() - 1).getJSONObject("data").fluentPut("contact", state.friends.areFriends(viewer, id))
                        .put("mutual_contact", state.friends.areFriends(viewer, id));
            }
        }
        return users;
    }

    /** Words added or deleted since per_time (or added after max_id), and the server's time. */
    private Object sensitiveWords(Request request) {
        request.requireUser();
        long perTime = request.data.getLongValue("per_time");
        int maxId = request.data.getIntValue("max_id");
        JSONArray add = new JSONArray();
        JSONArray del = new JSONArray();
        for (Chats.Word word : state.chats.words) {
            JSONObject json = new JSONObject();
            json.put("id", word.id);
            json.put("content", word.content);
            if (word.deleted && word.time >= perTime) {
                del.add(json);
            } else if (!word.deleted && (word.id > maxId || word.time >= perTime)) {
                add.add(json);
            }
        }
        JSONObject data = new JSONObject();
        data.put("add_sensitive", add);
        data.put("del_sensitive", del);
        data.put("now", System.currentTimeMillis() / 1000);
        return data;
    }

    private Object sensitiveRecord(Request request) {
        State.Account user = request.requireUser();
        if (!String.valueOf(user.id).equals(request.string("user_id"))) {
            throw new ServerMain.Fail(-1, "user_id_error");
        }
        JSONArray words = request.data.getJSONArray("sensitive_word");
        if (words == null || words.isEmpty()) {
            throw new ServerMain.Fail(-1, "sensitive_word_empty");
        }
        state.chats.wordRecords.add(request.data);
        return null;
    }

    /**
     * The nudged user answers (reply 1: online, else ignored): both sides get a custom push
     * (20007) in the dialog with the nudger, or in the group.
     */
    private Object zhenReply(Request request) {
        State.Account user = request.requireUser();
        int peerType = request.data.getIntValue("peer_type");
        int chatId = request.data.getIntValue("chat_id");
        int fromId = request.data.getIntValue("from_id");
        if (!state.accounts.containsKey(fromId) || chatId != 0 && state.chats.groupMembers.apply(chatId) == null) {
            throw new ServerMain.Fail(-1, "peer_invalid");
        }
        JSONObject push = new JSONObject();
        push.put("from_id", fromId);
        push.put("peer_id", user.id);
        push.put("peer_type", peerType);
        push.put("reply", request.data.getIntValue("reply"));
        push.put("event", PUSH_CUSTOM);
        state.chats.sendPush(user.id, chatId != 0 ? 0 : fromId, chatId, PUSH_CUSTOM, push, true);
        return null;
    }

    /** notify -1 reads the mode (0 sound and vibration by default), else sets it. */
    private Object zhenNotify(Request request) {
        State.Account user = request.requireUser();
        String key = user.id + ":" + request.data.getIntValue("chat_id");
        int notify = request.data.getIntValue("notify");
        if (notify != -1) {
            zhenNotify.put(key, notify);
        }
        JSONObject data = new JSONObject();
        data.put("notify", zhenNotify.getOrDefault(key, 0));
        return data;
    }
}
