// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Groups: creation, members, admins, title, photo, invite link, supergroups (TL requests), and the
 * numbered calls 10001-10002, 10113, 10300-10309: notice, group info, mutes, red-packet bans, join
 * verification, join requests and their approval, transfer of ownership, dissolving. The owner
 * and admins manage; changes reach every member as updates (a group message to their dialog).
 */
final class GroupsHandler {

    private static final int DAY = 24 * 60 * 60;

    private final State state;
    private int lastChatId = 500000;

    GroupsHandler(ServerMain server) {
        state = server.state;
        state.chats.groupMembers = id -> state.groups.containsKey(id) ? new ArrayList<>(state.groups.get(id).members.keySet()) : null;
        state.chats.groupChat = id -> state.groups.containsKey(id) ? tlChat(state.groups.get(id), 0) : null;
        state.chats.groupChatFor = (id, viewer) -> state.groups.containsKey(id) ? tlChat(state.groups.get(id), viewer) : null;
        server.tl("TL_messages_createChat", this::createChat);
        server.tl("TL_messages_getFullChat", this::getFullChat);
        server.tl("TL_messages_addChatUser", r -> addUsers(r, r.data.getIntValue("chat_id"), List.of(inputUser(r.data.getJSONObject("user_id")))));
        server.tl("TL_channels_inviteToChannel", r -> addUsers(r, r.data.getIntValue("channel_id"), inputUsers(r.data.getJSONArray("users"))));
        server.tl("TL_messages_deleteChatUser", this::deleteChatUser);
        server.tl("TL_messages_editChatAdmin", this::editChatAdmin);
        server.tl("TL_messages_editChatTitle", this::editChatTitle);
        server.tl("TL_messages_editChatPhoto", this::editChatPhoto);
        server.tl("TL_messages_exportChatInvite", this::exportChatInvite);
        server.tl("TL_messages_migrateChat", this::migrateChat);
        server.tl("TL_channels_togglePreHistoryHidden", this::togglePreHistoryHidden);
        server.tl("TL_channels_getParticipants", this::getParticipants);
        server.api(10001, this::setAddFriend);
        server.api(10002, r -> flag("is_add_friend", member(r, "chat_id").addFriend));
        server.api(10113, this::rpBans);
        server.api(10300, this::setNotice);
        server.api(10301, this::groupInfo);
        server.api(10302, this::mutes);
        server.api(10303, this::inviteConfirm);
        server.api(10304, this::inviteApply);
        server.api(10305, this::inviteDetail);
        server.api(10306, this::inviteList);
        server.api(10307, this::passInvite);
        server.api(10308, this::transfer);
        server.api(10309, this::dissolve);
    }

    // ---- lookups and rules ----

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static ServerMain.Fail fail(String text) {
        return new ServerMain.Fail(400, text);
    }

    private Group group(int id) {
        Group group = state.groups.get(id);
        if (group == null) {
            throw fail("CHAT_ID_INVALID");
        }
        return group;
    }

    /** The group under key (an int or its text), which the caller must be a member of. */
    private Group member(Request request, String key) {
        Group group = group(request.data.getIntValue(key));
        if (!group.isMember(request.requireUser().id)) {
            throw new ServerMain.Fail(403, "CHAT_WRITE_FORBIDDEN");
        }
        return group;
    }

    /** As member, and the caller must be the owner or an admin. */
    private Group manager(Request request, String key) {
        Group group = member(request, key);
        if (!group.isAdminOrCreator(request.requireUser().id)) {
            throw new ServerMain.Fail(403, "CHAT_ADMIN_REQUIRED");
        }
        return group;
    }

    private Group owner(Request request, String key) {
        Group group = member(request, key);
        if (group.creator != request.requireUser().id) {
            throw new ServerMain.Fail(403, "CHAT_ADMIN_REQUIRED");
        }
        return group;
    }

    /** Managers act on plain members only; the owner on anyone but itself. */
    private static void checkTarget(Group group, int actor, int target) {
        if (!group.isMember(target) || target == actor || target == group.creator
                || actor != group.creator && group.admins.contains(target)) {
            throw fail("USER_ID_INVALID");
        }
    }

    private State.Account account(int id) {
        State.Account account = state.accounts.get(id);
        if (account == null) {
            throw fail("USER_ID_INVALID");
        }
        return account;
    }

    private static int inputUser(JSONObject input) {
        return input == null || input.getJSONObject("data") == null ? 0 : input.getJSONObject("data").getIntValue("user_id");
    }

    private static List<Integer> inputUsers(JSONArray list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            ids.add(inputUser(list.getJSONObject(i)));
        }
        return ids;
    }

    private static List<Integer> ids(JSONArray list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            ids.add(list.getIntValue(i));
        }
        return ids;
    }

    private static JSONObject flag(String key, boolean value) {
        JSONObject json = new JSONObject();
        json.put(key, value ? 1 : 0);
        return json;
    }

    // ---- TL forms ----

    /** The group as the user sees it (its role, whether it is still in); viewer 0: as anyone. */
    private JSONObject tlChat(Group group, int viewer) {
        Tl chat = Tl.obj("TL_chat")
                .put("id", group.id)
                .put("title", group.title)
                .put("creator", viewer == group.creator)
                .put("admin", group.admins.contains(viewer))
                .put("megagroup", group.megagroup)
                .put("left", viewer != 0 && !group.members.containsKey(viewer))
                .put("deactivated", group.deactivated)
                .put("participants_count", group.members.size());
        if (group.photoId != 0) {
            JSONObject location = Tl.obj("TL_fileLocation").put("dc_id", 1).put("volume_id", group.photoId).put("local_id", 1).put("secret", group.photoId).build();
            chat.put("photo", Tl.obj("TL_chatPhoto").put("photo_small", location).put("photo_big", location).build());
        }
        return chat.build();
    }

    private JSONArray tlUsers(Collection<Integer> ids) {
        JSONArray users = new JSONArray();
        for (Integer id : new LinkedHashSet<>(ids)) {
            State.Account account = state.accounts.get(id);
            if (account != null) {
                users.add(AccountHandler.tlUser(account));
            }
        }
        return users;
    }

    /** opera_iden: the app reads "manager" as the group's owner (NewPushMessageImpl, NoSpeakActivity). */
    private String role(Group group, int userId) {
        return userId == group.creator ? "manager" : group.admins.contains(userId) ? "admin" : "member";
    }

    /**
     * Tells every member of a change: an update carrying the group as each member sees it, and with
     * actionType a group message of that action, kept in the group's dialog (State.chats). With
     * reply the actor's update (with the message) is answered instead of queued for it.
     */
    private JSONObject post(Group group, int fromId, String actionType, String text, boolean reply) {
        JSONArray updates = new JSONArray();
        if (actionType != null) {
            Chats.Msg msg = state.chats.send(fromId, 0, group.id, "", null, null,
                    Tl.obj(actionType).put("message", text).build(), !reply);
            updates.add(Tl.obj("TL_updateNewMessage").put("message", msg.tl).build());
        }
        JSONObject mine = null;
        for (Integer userId : new ArrayList<>(group.members.keySet())) {
            JSONArray chats = new JSONArray();
            chats.add(tlChat(group, userId));
            JSONObject update = Tl.obj("TL_updates")
                    .put("updates", userId == fromId && reply ? updates : new JSONArray())
                    .put("users", tlUsers(group.members.keySet()))
                    .put("chats", chats)
                    .build();
            if (userId == fromId && reply) {
                mine = update;
            } else {
                state.push(userId, update);
            }
        }
        return mine;
    }

    private String names(Collection<Integer> ids) {
        StringBuilder text = new StringBuilder();
        for (Integer id : ids) {
            State.Account account = state.accounts.get(id);
            if (account != null) {
                text.append(text.length() == 0 ? "" : ", ").append(account.first_name);
            }
        }
        return text.toString();
    }

    // ---- TL requests ----

    private JSONObject createChat(Request request) {
        State.Account user = request.requireUser();
        String title = request.string("title").trim();
        if (title.isEmpty()) {
            throw fail("CHAT_TITLE_EMPTY");
        }
        List<Integer> ids = inputUsers(request.data.getJSONArray("users"));
        ids.remove(Integer.valueOf(user.id));
        if (ids.isEmpty()) {
            throw fail("USERS_TOO_FEW");
        }
        for (Integer id : ids) {
            account(id);
        }
        Group group = new Group();
        group.id = ++lastChatId;
        group.title = title;
        group.creator = user.id;
        group.members.put(user.id, user.id);
        group.joined.put(user.id, now());
        for (Integer id : ids) {
            group.members.put(id, user.id);
            group.joined.put(id, now());
        }
        state.groups.put(group.id, group);
        return post(group, user.id, "TL_messageActionChatAddUser", names(ids), true);
    }

    private JSONObject getFullChat(Request request) {
        Group group = member(request, "chat_id");
        int viewer = request.requireUser().id;
        JSONArray participants = new JSONArray();
        for (Map.Entry<Integer, Integer> member : group.members.entrySet()) {
            int id = member.getKey();
            String type = id == group.creator ? "TL_chatParticipantCreator" : group.admins.contains(id) ? "TL_chatParticipantAdmin" : "TL_chatParticipant";
            participants.add(Tl.obj(type).put("user_id", id).put("inviter_id", member.getValue()).put("date", group.joined.get(id)).build());
        }
        Tl full = Tl.obj("ChatFull")
                .put("id", group.id)
                .put("participants", Tl.obj("ChatParticipants").put("participants", participants).build())
                .put("participants_count", group.members.size())
                .put("hidden_prehistory", group.hiddenPrehistory);
        if (group.inviteCode != null && group.isAdminOrCreator(viewer)) {
            full.put("exported_invite", invite(group));
        }
        JSONArray chats = new JSONArray();
        chats.add(tlChat(group, viewer));
        return Tl.obj("TL_messages_chatFull")
                .put("full_chat", full.build())
                .put("chats", chats)
                .put("users", tlUsers(group.members.keySet()))
                .build();
    }

    /** Adds users: any member may, unless joining needs approval, then only the owner and admins. */
    private JSONObject addUsers(Request request, int chatId, List<Integer> ids) {
        Group group = group(chatId);
        int actor = request.requireUser().id;
        if (!group.isMember(actor)) {
            throw new ServerMain.Fail(403, "CHAT_WRITE_FORBIDDEN");
        }
        if (group.inviteConfirm && !group.isAdminOrCreator(actor)) {
            throw new ServerMain.Fail(403, "CHAT_ADMIN_REQUIRED");
        }
        List<Integer> added = new ArrayList<>();
        for (Integer id : ids) {
            account(id);
            if (group.members.containsKey(id)) {
                throw fail("USER_ALREADY_PARTICIPANT");
            }
            added.add(id);
        }
        return join(group, actor, added, true);
    }

    private JSONObject join(Group group, int actor, List<Integer> ids, boolean reply) {
        for (Integer id : ids) {
            group.members.put(id, actor);
            group.joined.put(id, now());
        }
        return post(group, actor, "TL_messageActionChatAddUser", names(ids), reply);
    }

    /** Removing oneself leaves (the owner only once dissolved); others are removed by managers. */
    private JSONObject deleteChatUser(Request request) {
        Group group = group(request.data.getIntValue("chat_id"));
        int actor = request.requireUser().id;
        int target = inputUser(request.data.getJSONObject("user_id"));
        if (!group.members.containsKey(actor)) {
            throw new ServerMain.Fail(403, "CHAT_WRITE_FORBIDDEN");
        }
        if (target == actor) {
            if (actor == group.creator && !group.deactivated) {
                throw fail("CHAT_CREATOR_LEAVE");
            }
        } else {
            if (!group.isAdminOrCreator(actor)) {
                throw new ServerMain.Fail(403, "CHAT_ADMIN_REQUIRED");
            }
            checkTarget(group, actor, target);
        }
        JSONObject update = post(group, actor, "TL_messageActionChatDeleteUser", names(List.of(target)), true);
        group.members.remove(target);
        group.admins.remove(target);
        group.mutes.remove(target);
        group.rpBans.remove(target);
        if (target != actor) {
            JSONArray chats = new JSONArray();
            chats.add(tlChat(group, target));
            state.push(target, Tl.obj("TL_updates").put("updates", new JSONArray()).put("users", new JSONArray()).put("chats", chats).build());
        }
        return update;
    }

    private JSONObject editChatAdmin(Request request) {
        Group group = owner(request, "chat_id");
        int target = inputUser(request.data.getJSONObject("user_id"));
        checkTarget(group, group.creator, target);
        if (request.data.getBooleanValue("is_admin")) {
            group.admins.add(target);
            group.mutes.remove(target);
        } else {
            group.admins.remove(target);
        }
        post(group, group.creator, null, null, false);
        return Tl.obj("TL_boolTrue").build();
    }

    private JSONObject editChatTitle(Request request) {
        Group group = manager(request, "chat_id");
        String title = request.string("title").trim();
        if (title.isEmpty()) {
            throw fail("CHAT_TITLE_EMPTY");
        }
        group.title = title;
        return post(group, request.requireUser().id, null, null, true);
    }

    private JSONObject editChatPhoto(Request request) {
        Group group = manager(request, "chat_id");
        group.photoId = request.data.get("photo") == null ? 0 : System.nanoTime();
        return post(group, request.requireUser().id, null, null, true);
    }

    private JSONObject invite(Group group) {
        return Tl.obj("TL_chatInviteExported").put("link", "https://chat.example/joinchat/" + group.inviteCode).build();
    }

    private JSONObject exportChatInvite(Request request) {
        Group group = manager(request, "chat_id");
        group.inviteCode = state.randomHex(8);
        return invite(group);
    }

    private JSONObject migrateChat(Request request) {
        Group group = owner(request, "chat_id");
        if (group.megagroup) {
            throw fail("CHAT_ALREADY_MIGRATED");
        }
        group.megagroup = true;
        return post(group, group.creator, null, null, true);
    }

    private JSONObject togglePreHistoryHidden(Request request) {
        Group group = manager(request, "channel_id");
        if (!group.megagroup) {
            throw fail("CHANNEL_INVALID");
        }
        group.hiddenPrehistory = request.data.getBooleanValue("enabled");
        return post(group, request.requireUser().id, null, null, true);
    }

    /** Members whose name holds q, a page of them; count is of all that match. */
    private JSONObject getParticipants(Request request) {
        Group group = member(request, "channel_id");
        String q = request.string("q").toLowerCase();
        List<Integer> found = new ArrayList<>();
        for (Integer id : group.members.keySet()) {
            State.Account account = state.accounts.get(id);
            if (account != null && (account.first_name + " " + account.last_name).toLowerCase().contains(q)) {
                found.add(id);
            }
        }
        int offset = Math.max(0, request.data.getIntValue("offset"));
        int limit = request.data.getIntValue("limit") <= 0 ? 100 : request.data.getIntValue("limit");
        List<Integer> page = found.subList(Math.min(offset, found.size()), Math.min(found.size(), offset + limit));
        JSONArray participants = new JSONArray();
        for (Integer id : page) {
            String type = id == group.creator ? "TL_channelParticipantCreator" : group.admins.contains(id) ? "TL_channelParticipantAdmin" : "TL_channelParticipant";
            participants.add(Tl.obj(type).put("user_id", id).put("inviter_id", group.members.get(id)).put("date", group.joined.get(id)).build());
        }
        return Tl.obj("TL_channels_channelParticipants")
                .put("count", found.size())
                .put("participants", participants)
                .put("users", tlUsers(page))
                .build();
    }

    // ---- numbered calls ----

    private Object setAddFriend(Request request) {
        Group group = manager(request, "chat_id");
        group.addFriend = request.data.getIntValue("is_add_friend") == 1;
        return flag("is_add_friend", group.addFriend);
    }

    /** Reads the banned list; add_user_ids / del_user_ids change it (managers). */
    private Object rpBans(Request request) {
        Group group = manager(request, "peer_id");
        int actor = request.requireUser().id;
        for (Integer id : ids(request.data.getJSONArray("add_user_ids"))) {
            checkTarget(group, actor, id);
            group.rpBans.add(id);
        }
        for (Integer id : ids(request.data.getJSONArray("del_user_ids"))) {
            group.rpBans.remove(id);
        }
        return new JSONArray(new ArrayList<>(group.rpBans));
    }

    private Object setNotice(Request request) {
        Group group = manager(request, "peer_id");
        group.notice = request.string("notice");
        post(group, request.requireUser().id, null, null, false);
        return groupInfo(request);
    }

    /** The group's notice and the caller's mute state (GroupInfoBean). */
    private Object groupInfo(Request request) {
        Group group = member(request, "peer_id");
        int userId = request.requireUser().id;
        long now = now();
        Long until = group.isAdminOrCreator(userId) ? null
                : Group.active(group.chatBannedUntil, now) ? Long.valueOf(group.chatBannedUntil) : group.mutes.get(userId);
        boolean banned = until != null && Group.active(until, now);
        JSONObject info = new JSONObject();
        info.put("user_id", userId);
        info.put("peer_id", group.id);
        info.put("notice", group.notice);
        info.put("is_banned", banned ? 1 : 0);
        info.put("banned_time", banned ? until : 0);
        info.put("zhen_notify", 0);
        info.put("show_up_mege", group.megagroup ? 0 : 1);
        return info;
    }

    static long until(int bannedTimeType) {
        return bannedTimeType == 3 ? -1 : now() + (bannedTimeType == 2 ? 3 * DAY : DAY);
    }

    /**
     * Mutes: chat_opera {opera 1 on / 2 off, banned_time_type} for the whole group, user_opera
     * {add_user_ids | del_user_ids, banned_time_type} for members (1 one day, 2 three days, 3 for
     * ever). Answers the state (NoSpeakBean); who acted is told to the group (push 20002).
     */
    private Object mutes(Request request) {
        Group group = manager(request, "peer_id");
        int actor = request.requireUser().id;
        JSONObject chatOpera = request.data.getJSONObject("chat_opera");
        JSONObject userOpera = request.data.getJSONObject("user_opera");
        JSONObject note = new JSONObject();
        note.put("chat_id", group.id);
        note.put("opera_user_id", actor);
        note.put("opera_iden", role(group, actor));
        note.put("timestamp", now());
        if (chatOpera != null) {
            boolean on = chatOpera.getIntValue("opera") == 1;
            group.chatBannedUntil = on ? until(chatOpera.getIntValue("banned_time_type")) : 0;
            group.chatBannedBy = on ? role(group, actor) : "";
            note.put("opera_type", on ? 1 : 2);
            note.put("banned_type", 1);
            note.put("banned_time_type", chatOpera.getIntValue("banned_time_type"));
            state.chats.sendPush(actor, 0, group.id, 20002, note, true);
        } else if (userOpera != null) {
            List<Integer> add = ids(userOpera.getJSONArray("add_user_ids"));
            List<Integer> del = ids(userOpera.getJSONArray("del_user_ids"));
            for (Integer id : add) {
                checkTarget(group, actor, id);
                group.mutes.put(id, until(userOpera.getIntValue("banned_time_type")));
            }
            for (Integer id : del) {
                group.mutes.remove(id);
            }
            note.put("opera_type", add.isEmpty() ? 2 : 1);
            note.put("banned_type", 2);
            note.put("banned_time_type", userOpera.getIntValue("banned_time_type"));
            note.put("users", add.isEmpty() ? del : add);
            state.chats.sendPush(actor, 0, group.id, 20002, note, true);
        }
        long now = now();
        JSONObject chat = new JSONObject();
        boolean chatBanned = Group.active(group.chatBannedUntil, now);
        chat.put("is_chat_banned", chatBanned ? 1 : 0);
        chat.put("opera_iden", chatBanned ? group.chatBannedBy : "");
        JSONArray users = new JSONArray();
        for (Map.Entry<Integer, Long> mute : group.mutes.entrySet()) {
            if (Group.active(mute.getValue(), now)) {
                JSONObject user = new JSONObject();
                user.put("user_id", mute.getKey());
                user.put("time", mute.getValue());
                users.add(user);
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("chat", chat);
        reply.put("users", users);
        return reply;
    }

    /**
     * Join verification: the group by peer_id or by its invite code; invite_confirm "1" / "0"
     * sets it (managers), none reads it.
     */
    private Object inviteConfirm(Request request) {
        Group group = byIdOrCode(request);
        String value = request.data.getString("invite_confirm");
        if (value != null) {
            group = manager(request, "peer_id");
            group.inviteConfirm = "1".equals(value);
        }
        return flag("invite_confirm", group.inviteConfirm);
    }

    private Group byIdOrCode(Request request) {
        String code = request.data.getString("invita_code");
        if (request.data.getIntValue("peer_id") == 0 && code != null) {
            request.requireUser();
            for (Group group : state.groups.values()) {
                if (code.equals(group.inviteCode) && !group.deactivated) {
                    return group;
                }
            }
            throw fail("INVITE_HASH_INVALID");
        }
        return member(request, "peer_id");
    }

    /**
     * Asks to join (intive_type 2, by invite code: user_ids holds the caller) or to invite users
     * (1, a member). Without verification, or asked by a manager, they join at once; else a
     * request waits for the owner and admins, and the group gets its notice (push 20003), which
     * links the owner and admins to the request.
     */
    private Object inviteApply(Request request) {
        Group group = byIdOrCode(request);
        int actor = request.requireUser().id;
        int type = request.data.getIntValue("intive_type");
        List<Integer> ids = type == 2 ? List.of(actor) : ids(request.data.getJSONArray("user_ids"));
        List<Integer> wanted = new ArrayList<>();
        for (Integer id : ids) {
            account(id);
            if (!group.members.containsKey(id)) {
                wanted.add(id);
            }
        }
        if (wanted.isEmpty()) {
            throw fail("USER_ALREADY_PARTICIPANT");
        }
        JSONObject reply = new JSONObject();
        if (!group.inviteConfirm || group.isAdminOrCreator(actor)) {
            join(group, actor, wanted, false);
            reply.put("joined", 1);
            return reply;
        }
        Group.JoinRequest join = new Group.JoinRequest();
        join.id = state.randomHex(6);
        join.from = actor;
        join.type = type;
        join.reason = request.string("reason");
        join.date = now();
        for (Integer id : wanted) {
            join.users.put(id, 0);
        }
        group.requests.add(join);
        JSONObject note = new JSONObject();
        note.put("chat_id", group.id);
        note.put("invite_id", join.id);
        note.put("invite_type", type);
        note.put("user_id", actor);
        note.put("user_num", wanted.size());
        note.put("user", AccountHandler.tlUser(account(actor)).getJSONObject("data"));
        state.chats.sendPush(actor, 0, group.id, 20003, note, false);
        reply.put("joined", 0);
        reply.put("invite_id", join.id);
        return reply;
    }

    private JSONObject person(String prefix, int id, JSONObject into) {
        State.Account account = account(id);
        into.put(prefix, id);
        into.put("first_name", account.first_name);
        into.put("last_name", account.last_name);
        into.put("user_head", "");
        return into;
    }

    /** A request as GroupInviteDetailBean. */
    private JSONObject detail(Group group, Group.JoinRequest join) {
        JSONObject detail = person("user_id", join.from, new JSONObject());
        detail.put("invite_id", join.id);
        detail.put("peer_id", group.id);
        detail.put("reason", join.reason);
        detail.put("invite_time", join.date);
        detail.put("invite_type", join.type);
        JSONArray users = new JSONArray();
        for (Map.Entry<Integer, Integer> user : join.users.entrySet()) {
            JSONObject item = person("invite_user_id", user.getKey(), new JSONObject());
            item.put("invite_id", join.id);
            item.put("reason", join.reason);
            item.put("invite_result", group.members.containsKey(user.getKey()) ? 1 : user.getValue());
            users.add(item);
        }
        detail.put("be_invite_users", users);
        return detail;
    }

    private Object inviteDetail(Request request) {
        int actor = request.requireUser().id;
        String id = request.string("invite_id");
        for (Group group : state.groups.values()) {
            for (Group.JoinRequest join : group.requests) {
                if (join.id.equals(id)) {
                    if (!group.isAdminOrCreator(actor)) {
                        throw new ServerMain.Fail(403, "CHAT_ADMIN_REQUIRED");
                    }
                    return detail(group, join);
                }
            }
        }
        throw fail("INVITE_ID_INVALID");
    }

    /** The requests by day (time: days ago, 0 today), newest first (GroupJoinCheckBean list). */
    private Object inviteList(Request request) {
        Group group = manager(request, "peer_id");
        Map<Integer, JSONArray> days = new LinkedHashMap<>();
        for (int i = group.requests.size() - 1; i >= 0; i--) {
            Group.JoinRequest join = group.requests.get(i);
            days.computeIfAbsent(now() / DAY - join.date / DAY, k -> new JSONArray()).add(detail(group, join));
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, JSONArray> day : days.entrySet()) {
            JSONObject item = new JSONObject();
            item.put("time", day.getKey());
            item.put("user", day.getValue());
            list.add(item);
        }
        return list;
    }

    /** Approves requests (GroupInviteConfirmBean): the users named join. */
    private Object passInvite(Request request) {
        Group group = manager(request, "peer_id");
        int actor = request.requireUser().id;
        JSONArray confirms = request.data.getJSONArray("confirm_user_info");
        List<Integer> joining = new ArrayList<>();
        for (int i = 0; confirms != null && i < confirms.size(); i++) {
            JSONObject confirm = confirms.getJSONObject(i);
            Group.JoinRequest join = null;
            for (Group.JoinRequest candidate : group.requests) {
                if (candidate.id.equals(confirm.getString("invite_id"))) {
                    join = candidate;
                }
            }
            if (join == null) {
                throw fail("INVITE_ID_INVALID");
            }
            for (Integer id : ids(confirm.getJSONArray("user_ids"))) {
                if (!join.users.containsKey(id)) {
                    throw fail("USER_ID_INVALID");
                }
                join.users.put(id, 1);
                if (!group.members.containsKey(id) && !joining.contains(id)) {
                    joining.add(id);
                }
            }
        }
        if (!joining.isEmpty()) {
            join(group, actor, joining, false);
        }
        return new JSONObject();
    }

    /** The owner hands the group to a member, who stops being an admin; all are told (20004). */
    private Object transfer(Request request) {
        Group group = owner(request, "peer_id");
        int target = request.data.getIntValue("user_id");
        checkTarget(group, group.creator, target);
        int old = group.creator;
        group.creator = target;
        group.admins.remove(target);
        group.mutes.remove(target);
        JSONObject note = new JSONObject();
        note.put("timestamp", now());
        note.put("old_manager", old);
        note.put("new_manager", target);
        note.put("peer_id", group.id);
        state.chats.sendPush(old, 0, group.id, 20004, note, true);
        post(group, old, null, null, false);
        return note;
    }

    /** The owner ends the group: it stays in the members' lists, deactivated. */
    private Object dissolve(Request request) {
        Group group = owner(request, "chat_id");
        group.deactivated = true;
        post(group, group.creator, null, null, false);
        return new JSONObject();
    }
}
