// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Contacts and friends: finding users by phone or the app's id, friend requests (apply, accept,
 * ignore, delete, the inbox and its badge), the contact list with remarks, deleting and blocking,
 * a user's full info, the invite text and the friend-adding settings (API 10015, 10016, 10017).
 * A change of a friendship or a remark is pushed to the users it concerns as a
 * TL_updateContactLink.
 */
final class ContactsHandler {

    /** TL_ApplyAddFriend results (TL_IntResult state), as ApplyContactsActivity reads them. */
    private static final int SENT = 0, TO_SELF = 1, ALREADY_FRIENDS = 2, NO_USER = 3, BLOCKED = 4, WAY_CLOSED = 5, ADDED = 99;
    /** TL_AuditApply audits. */
    private static final int IGNORE = 1, ACCEPT = 2, DELETE = 99;

    private final State state;
    private final Friends friends;

    ContactsHandler(ServerMain server) {
        state = server.state;
        friends = server.state.friends;
        server.tl("TL_SearchUser", this::searchUser);
        server.tl("TL_GetUser", this::getUser);
        server.tl("TL_ApplyAddFriend", this::applyAddFriend);
        server.tl("TL_AuditApply", this::auditApply);
        server.tl("TL_GetApplyList", this::getApplyList);
        server.tl("TL_contacts_getContacts", this::getContacts);
        server.tl("TL_contacts_importContacts", this::importContacts);
        server.tl("TL_contacts_resolveUsername", this::resolveUsername);
        server.tl("TL_contacts_deleteContacts", this::deleteContacts);
        server.tl("TL_contacts_block", r -> block(r, true));
        server.tl("TL_contacts_unblock", r -> block(r, false));
        server.tl("TL_contacts_getBlocked", this::getBlocked);
        server.tl("TL_users_getFullUser", this::getFullUser);
        server.tl("TL_help_getInviteText", this::inviteText);
        server.api(10015, this::addDirectly);
        server.api(10016, this::addWays);
        server.api(10017, this::newFriendPoint);
    }

    /** The user as viewer sees it: the remark as its name, and whether it is viewer's friend. */
    private JSONObject user(State.Account viewer, State.Account account) {
        JSONObject user = AccountHandler.tlUser(account);
        JSONObject data = user.getJSONObject("data");
        String remark = friends.remarksOf(viewer.id).get(account.id);
        if (remark != null && !remark.isEmpty()) {
            data.put("first_name", remark);
            data.put("last_name", "");
        }
        boolean friend = friends.areFriends(viewer.id, account.id);
        data.put("contact", friend);
        data.put("mutual_contact", friend);
        return user;
    }

    /** The user as a UsersnewBean for viewer, with viewer's request from it when there is one. */
    private JSONObject bean(State.Account viewer, State.Account account) {
        JSONObject bean = new JSONObject();
        bean.put("peer_uid", account.id);
        bean.put("peer_first_name", account.first_name);
        bean.put("peer_last_name", account.last_name);
        bean.put("peer_user_name", account.username);
        bean.put("peer_photo", "");
        bean.put("is_friend", friends.areFriends(viewer.id, account.id));
        bean.put("is_blocked", friends.blocked.getOrDefault(viewer.id, Set.of()).contains(account.id));
        Friends.Apply apply = friends.apply(account.id, viewer.id);
        if (apply != null) {
            bean.put("apply_text", apply.text);
            bean.put("apply_time", apply.time);
            bean.put("show_state", apply.state);
            bean.put("source", wayName(apply.way));
        }
        return bean;
    }

    private static String wayName(int way) {
        switch (way) {
            case 2: return "Searched by phone number";
            case 3: return "Searched by ID";
            case 5: return "From a group chat";
            case 6: return "From a contact card";
            case 7: return "Scanned a QR code";
            case 8: return "From phone contacts";
            default: return "";
        }
    }

    private static JSONObject json(Object value) {
        return Tl.obj("TL_Json").put("json", com.alibaba.fastjson.JSON.toJSONString(value)).build();
    }

    private static JSONObject intResult(int value) {
        return Tl.obj("TL_IntResult").put("state", value).build();
    }

    private State.Account account(int id) {
        State.Account account = state.accounts.get(id);
        if (account == null) {
            throw new ServerMain.Fail(400, "USER_ID_INVALID");
        }
        return account;
    }

    /** Tells each user that its contacts changed, with the other one's user as it sees it. */
    private void pushLink(int a, int b) {
        for (int[] pair : new int[][]{{a, b}, {b, a}}) {
            JSONArray updates = new JSONArray();
            updates.add(Tl.obj("TL_updateContactLink").put("user_id", pair[1]).build());
            JSONArray users = new JSONArray();
            users.add(user(account(pair[0]), account(pair[1])));
            state.push(pair[0], Tl.obj("TL_updates").put("updates", updates).put("users", users).build());
        }
    }

    /**
     * The users whose phone number (with or without its country code) or the app's id (username,
     * any case) is the input.
     */
    private JSONObject searchUser(Request request) {
        State.Account me = request.requireUser();
        String input = request.string("input").trim();
        if (input.startsWith("+")) {
            input = input.substring(1);
        }
        JSONArray users = new JSONArray();
        if (!input.isEmpty()) {
            for (State.Account account : state.accounts.values()) {
                boolean phone = account.phone.equals(input) || input.matches("\\d{7,}") && account.phone.endsWith(input);
                if (phone || input.equalsIgnoreCase(account.username)) {
                    users.add(bean(me, account));
                }
            }
        }
        JSONObject result = new JSONObject();
        result.put("users", users);
        return json(result);
    }

    private JSONObject getUser(Request request) {
        State.Account me = request.requireUser();
        return json(bean(me, account(request.data.getIntValue("user_id"))));
    }

    private JSONObject applyAddFriend(Request request) {
        State.Account me = request.requireUser();
        State.Account peer = state.accounts.get(request.data.getIntValue("peer_uid"));
        int way = request.data.getIntValue("reason_type");
        if (peer == null) {
            return intResult(NO_USER);
        }
        if (peer.id == me.id) {
            return intResult(TO_SELF);
        }
        if (friends.areFriends(me.id, peer.id)) {
            return intResult(ALREADY_FRIENDS);
        }
        if (friends.blocked.getOrDefault(peer.id, Set.of()).contains(me.id)) {
            return intResult(BLOCKED);
        }
        if (friends.closedWays.getOrDefault(peer.id, Set.of()).contains(way)) {
            return intResult(WAY_CLOSED);
        }
        Friends.Apply apply = friends.apply(me.id, peer.id);
        if (apply == null) {
            apply = new Friends.Apply();
            apply.from = me.id;
            apply.to = peer.id;
        } else {
            friends.applies.remove(apply);
        }
        friends.applies.add(apply);
        apply.text = request.string("reason");
        apply.way = way;
        apply.time = System.currentTimeMillis() / 1000;
        apply.seen = false;
        apply.state = Friends.PENDING;
        if (friends.addDirectly.contains(peer.id)) {
            apply.state = Friends.ACCEPTED;
            friends.befriend(me.id, peer.id);
            pushLink(me.id, peer.id);
            return intResult(ADDED);
        }
        return intResult(SENT);
    }

    /** Acts on the request that peer_uid sent to the logged-in user. */
    private JSONObject auditApply(Request request) {
        State.Account me = request.requireUser();
        Friends.Apply apply = friends.apply(request.data.getIntValue("peer_uid"), me.id);
        if (apply == null) {
            throw new ServerMain.Fail(400, "APPLY_NOT_FOUND");
        }
        switch (request.data.getIntValue("audit")) {
            case ACCEPT:
                apply.state = Friends.ACCEPTED;
                if (!friends.areFriends(me.id, apply.from)) {
                    friends.befriend(me.id, apply.from);
                    pushLink(me.id, apply.from);
                }
                break;
            case IGNORE:
                if (apply.state == Friends.PENDING) {
                    apply.state = Friends.IGNORED;
                }
                break;
            case DELETE:
                friends.applies.remove(apply);
                break;
            default:
                throw new ServerMain.Fail(400, "AUDIT_INVALID");
        }
        return intResult(0);
    }

    /** The requests to the logged-in user, newest first; offset is a page from 1. */
    private JSONObject getApplyList(Request request) {
        State.Account me = request.requireUser();
        int limit = Math.max(1, request.data.getIntValue("limit"));
        int skip = Math.max(0, request.data.getIntValue("offset") - 1) * limit;
        JSONArray list = new JSONArray();
        List<Friends.Apply> newestFirst = new ArrayList<>(friends.applies);
        java.util.Collections.reverse(newestFirst);
        newestFirst.sort((a, b) -> Long.compare(b.time, a.time));
        for (Friends.Apply apply : newestFirst) {
            if (apply.to != me.id) {
                continue;
            }
            apply.seen = true;
            if (skip > 0) {
                skip--;
            } else if (list.size() < limit) {
                list.add(bean(me, account(apply.from)));
            }
        }
        JSONObject result = new JSONObject();
        result.put("list", list);
        return json(result);
    }

    /** red_tip_type 1: the requests not yet seen in the inbox. */
    private Object newFriendPoint(Request request) {
        State.Account me = request.requireUser();
        int count = 0;
        for (Friends.Apply apply : friends.applies) {
            if (apply.to == me.id && !apply.seen && apply.state == Friends.PENDING) {
                count++;
            }
        }
        JSONObject result = new JSONObject();
        result.put("show_num", count);
        return result;
    }

    private JSONObject getContacts(Request request) {
        State.Account me = request.requireUser();
        JSONArray contacts = new JSONArray();
        JSONArray users = new JSONArray();
        for (int id : friends.of(me.id)) {
            contacts.add(Tl.obj("TL_contact").put("user_id", id).put("mutual", true).build());
            users.add(user(me, account(id)));
        }
        return Tl.obj("TL_contacts_contacts").put("contacts", contacts).put("users", users).build();
    }

    /**
     * Each contact names a user by phone, or by id as "uid:N"; its name becomes the logged-in
     * user's remark for that user (an empty one clears it).
     */
    private JSONObject importContacts(Request request) {
        State.Account me = request.requireUser();
        JSONArray users = new JSONArray();
        JSONArray contacts = request.data.getJSONArray("contacts");
        for (int i = 0; contacts != null && i < contacts.size(); i++) {
            JSONObject contact = contacts.getJSONObject(i).getJSONObject("data");
            String phone = contact.getString("phone") == null ? "" : contact.getString("phone").trim();
            State.Account account = null;
            if (phone.startsWith("uid:") && phone.substring(4).matches("\\d+")) {
                account = state.accounts.get(Integer.parseInt(phone.substring(4)));
            } else {
                account = state.accountsByPhone.get(phone.startsWith("+") ? phone.substring(1) : phone);
            }
            if (account == null || account.id == me.id) {
                continue;
            }
            String remark = ((contact.getString("first_name") == null ? "" : contact.getString("first_name")) + " "
                    + (contact.getString("last_name") == null ? "" : contact.getString("last_name"))).trim();
            if (remark.isEmpty()) {
                friends.remarksOf(me.id).remove(account.id);
            } else {
                friends.remarksOf(me.id).put(account.id, remark);
            }
            users.add(user(me, account));
            if (friends.areFriends(me.id, account.id)) {
                JSONArray updates = new JSONArray();
                updates.add(Tl.obj("TL_updateContactLink").put("user_id", account.id).build());
                JSONArray pushed = new JSONArray();
                pushed.add(user(me, account));
                state.push(me.id, Tl.obj("TL_updates").put("updates", updates).put("users", pushed).build());
            }
        }
        return Tl.obj("TL_contacts_importedContacts").put("users", users).build();
    }

    private JSONObject resolveUsername(Request request) {
        State.Account me = request.requireUser();
        String username = request.string("username").trim();
        for (State.Account account : state.accounts.values()) {
            if (!username.isEmpty() && username.equalsIgnoreCase(account.username)) {
                JSONArray users = new JSONArray();
                users.add(user(me, account));
                return Tl.obj("TL_contacts_resolvedPeer").put("users", users).build();
            }
        }
        throw new ServerMain.Fail(400, "USERNAME_NOT_OCCUPIED");
    }

    /** Ends the friendships both ways. */
    private JSONObject deleteContacts(Request request) {
        State.Account me = request.requireUser();
        JSONArray ids = request.data.getJSONArray("id");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            int id = ids.getJSONObject(i).getJSONObject("data").getIntValue("user_id");
            if (friends.areFriends(me.id, id)) {
                friends.unfriend(me.id, id);
                pushLink(me.id, id);
            }
        }
        return Tl.obj("TL_boolTrue").build();
    }

    private JSONObject block(Request request, boolean block) {
        State.Account me = request.requireUser();
        int id = account(request.data.getJSONObject("id").getJSONObject("data").getIntValue("user_id")).id;
        Set<Integer> set = friends.blocked.computeIfAbsent(me.id, k -> new java.util.LinkedHashSet<>());
        if (block) {
            set.add(id);
        } else {
            set.remove(id);
        }
        return Tl.obj("TL_boolTrue").build();
    }

    private JSONObject getBlocked(Request request) {
        State.Account me = request.requireUser();
        JSONArray blocked = new JSONArray();
        JSONArray users = new JSONArray();
        for (int id : friends.blocked.getOrDefault(me.id, Set.of())) {
            blocked.add(Tl.obj("TL_contactBlocked").put("user_id", id).build());
            users.add(user(me, account(id)));
        }
        return Tl.obj("TL_contacts_blocked").put("blocked", blocked).put("users", users).build();
    }

    private JSONObject getFullUser(Request request) {
        State.Account me = request.requireUser();
        JSONObject id = request.data.getJSONObject("id");
        State.Account account = account(id == null ? 0 : id.getJSONObject("data").getIntValue("user_id"));
        return Tl.obj("TL_userFull")
                .put("user", user(me, account))
                .put("about", account.about)
                .put("notify_settings", Tl.obj("TL_peerNotifySettings").build())
                .build();
    }

    /** The text a user sends to invite others: who they are and how to find them. */
    private JSONObject inviteText(Request request) {
        State.Account me = request.requireUser();
        String name = (me.first_name + " " + me.last_name).trim();
        String find = me.username.isEmpty() ? "my phone number " + me.phone : "my id " + me.username;
        return Tl.obj("TL_help_inviteText")
                .put("message", name + " invites you to chat. Install the app and search " + find + " to add me.")
                .build();
    }

    /** With add_friend_directly: sets it (1: no request needed); answers the setting. */
    private Object addDirectly(Request request) {
        State.Account me = request.requireUser();
        if (request.data.containsKey("add_friend_directly")) {
            if (request.data.getIntValue("add_friend_directly") == 1) {
                friends.addDirectly.add(me.id);
            } else {
                friends.addDirectly.remove(me.id);
            }
        }
        JSONObject result = new JSONObject();
        result.put("add_friend_directly", friends.addDirectly.contains(me.id) ? 1 : 0);
        return result;
    }

    /** add_type opens ways, del_type closes them; answers the open ones as source_id. */
    private Object addWays(Request request) {
        State.Account me = request.requireUser();
        Set<Integer> closed = friends.closedWays.computeIfAbsent(me.id, k -> new java.util.HashSet<>());
        for (Object way : list(request.data.getJSONArray("add_type"))) {
            closed.remove(Integer.parseInt(String.valueOf(way)));
        }
        for (Object way : list(request.data.getJSONArray("del_type"))) {
            closed.add(Integer.parseInt(String.valueOf(way)));
        }
        List<Integer> open = new ArrayList<>();
        for (int way : Friends.WAYS) {
            if (!closed.contains(way)) {
                open.add(way);
            }
        }
        JSONObject result = new JSONObject();
        result.put("source_id", open);
        return result;
    }

    private static List<Object> list(JSONArray array) {
        return array == null ? new ArrayList<>() : array;
    }
}
