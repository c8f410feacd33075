// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Calls and video meetings: one-to-one calls (TL_phone_requestCall, the WebRTC offer, answer and
 * candidates of a call, TL_phone_discardCall), the meeting signalling to one user (numbered API 2,
 * handed on as a push of event 2 through the chats) and the list of users online who share a group
 * with the caller (api/test/getUserList). A user is online while a session is logged in as them.
 */
final class CallsHandler {

    /** A running call. */
    private static final class Call {
        long id;
        long accessHash;
        int adminId;
        int participantId;
    }

    private final State state;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Call> calls = new HashMap<>();

    CallsHandler(ServerMain server) {
        state = server.state;
        server.tl("TL_phone_requestCall", this::requestCall);
        server.tl("TL_phone_discardCall", this::discardCall);
        server.tl("TL_phone_webRTCCreateOffer", r -> relay(r, 1));
        server.tl("TL_phone_webRTCCreateAnswer", r -> relay(r, 2));
        server.tl("TL_phone_webRTCAddCandidate", r -> relay(r, 3));
        server.api(2, this::meetingSignal);
        server.form("api/test/getUserList", this::userList);
    }

    private boolean online(int userId) {
        return state.sessions.containsValue(userId);
    }

    private boolean inCall(int userId) {
        for (Call call : calls.values()) {
            if (call.adminId == userId || call.participantId == userId) {
                return true;
            }
        }
        return false;
    }

    private JSONObject requestCall(Request request) {
        State.Account me = request.requireUser();
        JSONObject user = request.data.getJSONObject("user_id");
        int userId = user == null ? 0 : user.getJSONObject("data").getIntValue("user_id");
        State.Account other = state.accounts.get(userId);
        if (other == null || other == me) {
            // the call screen shows this text (it tests USER_BUSY and USER_OFFLINE only)
            throw new ServerMain.Fail(400, "This user can't be called.");
        }
        if (!online(other.id)) {
            throw new ServerMain.Fail(400, "USER_OFFLINE");
        }
        if (inCall(me.id) || inCall(other.id)) {
            throw new ServerMain.Fail(400, "USER_BUSY");
        }
        Call call = new Call();
        call.id = random.nextLong() & Long.MAX_VALUE;
        call.accessHash = random.nextLong();
        call.adminId = me.id;
        call.participantId = other.id;
        calls.put(call.id, call);
        JSONObject update = Tl.obj("TL_updatePhoneCall").put("phone_call", phoneCall("TL_phoneCallRequested", call)).build();
        JSONArray users = new JSONArray();
        users.add(AccountHandler.tlUser(me));
        state.push(other.id, updates(update, users));
        return phoneCall("TL_phoneCallWaiting", call);
    }

    private JSONObject discardCall(Request request) {
        State.Account me = request.requireUser();
        Call call = call(request, me);
        if (call == null) {
            return Tl.obj("TL_boolFalse").build();
        }
        calls.remove(call.id);
        JSONObject update = Tl.obj("TL_updatePhoneCall").put("phone_call", phoneCall("TL_phoneCallDiscarded", call)).build();
        state.push(other(call, me), updates(update, new JSONArray()));
        return Tl.obj("TL_boolTrue").build();
    }

    /** Hands an offer (1), answer (2) or candidate (3) to the call's other side. */
    private JSONObject relay(Request request, int sdpType) {
        State.Account me = request.requireUser();
        Call call = call(request, me);
        if (call == null) {
            return Tl.obj("TL_boolFalse").build();
        }
        JSONObject update = Tl.obj("TL_updateWebRTC")
                .put("call_id", call.id)
                .put("sdp_type", sdpType)
                .put("sdp", request.string("sdp"))
                .put("sdp_id", request.data.getString("sdp_id"))
                .put("sdp_index", request.data.getIntValue("sdp_index"))
                .build();
        state.push(other(call, me), updates(update, new JSONArray()));
        return Tl.obj("TL_boolTrue").build();
    }

    /** The caller's running call named by peer {id, access_hash}, or null. */
    private Call call(Request request, State.Account me) {
        JSONObject peer = request.data.getJSONObject("peer");
        JSONObject data = peer == null ? null : peer.getJSONObject("data");
        Call call = data == null ? null : calls.get(data.getLongValue("id"));
        if (call == null || call.accessHash != data.getLongValue("access_hash")
                || call.adminId != me.id && call.participantId != me.id) {
            return null;
        }
        return call;
    }

    private static int other(Call call, State.Account me) {
        return call.adminId == me.id ? call.participantId : call.adminId;
    }

    /** API 2: a meeting message (TestSdp) to user to_id, sent on as a push of event 2 from the caller. */
    private Object meetingSignal(Request request) {
        State.Account me = request.requireUser();
        State.Account to = state.accounts.get(request.data.getIntValue("to_id"));
        if (to == null) {
            throw new ServerMain.Fail(-1, "user_not_found");
        }
        JSONObject sdp = (JSONObject) request.data.clone();
        sdp.put("user_id", me.id);
        state.chats.sendPush(me.id, to.id, 0, 2, sdp, false);
        return null;
    }

    /**
     * The ids of the users online who share a group with the caller (token) and the caller's, and
     * those users beside them ("users"), as the TL answers carry theirs.
     */
    private Object userList(Request request) {
        State.Account me = request.requireUser();
        TreeSet<Integer> ids = new TreeSet<>();
        ids.add(me.id);
        for (Group group : state.groups.values()) {
            if (group.isMember(me.id)) {
                for (int id : group.members.keySet()) {
                    if (online(id)) {
                        ids.add(id);
                    }
                }
            }
        }
        JSONArray users = new JSONArray();
        for (int id : ids) {
            users.add(fields(AccountHandler.tlUser(state.accounts.get(id))));
        }
        ServerMain.Reply reply = new ServerMain.Reply();
        reply.put("data", JSON.toJSON(ids));
        reply.put("users", users);
        return reply;
    }

    /** A TL object as an HTTP answer gives it: its fields, those of nested objects too, with no type names. */
    private static Object fields(Object tl) {
        if (!(tl instanceof JSONObject)) {
            return tl;
        }
        JSONObject plain = new JSONObject();
        ((JSONObject) tl).getJSONObject("data").forEach((name, value) -> plain.put(name, fields(value)));
        return plain;
    }

    private static JSONObject phoneCall(String type, Call call) {
        return Tl.obj(type)
                .put("id", call.id)
                .put("access_hash", call.accessHash)
                .put("admin_id", call.adminId)
                .put("participant_id", call.participantId)
                .build();
    }

    private static JSONObject updates(JSONObject update, JSONArray users) {
        JSONArray list = new JSONArray();
        list.add(update);
        return Tl.obj("TL_updates").put("updates", list).put("users", users).build();
    }
}
