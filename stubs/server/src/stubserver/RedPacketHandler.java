// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Red packets (State.redPackets). They travel in chat messages: a message whose first entity is
 * a TL_messageEntityTextUrl of length 0 sends one (its url the send's JSON: type, total points,
 * count, passwd, pay_type, card_num, msg), of length 1 grabs one (eid, access_hash). Before the
 * chats' handler keeps such a message, the packet is checked against the wallet (State.wallet)
 * and the pay password (refused for the day after too many wrong ones, State.payLocked), and
 * the entity's url becomes the server's answer. Also: a packet's state and detail
 * (TL_GetRedState, TL_GetRedGetedInfo), the red-envelope/* HTTP paths, and the Jrmf provider's
 * record of its sends (wallet/jrmf-send). Expired packets give what is left back.
 */
final class RedPacketHandler {

    /** TL_GetRedState: 0 can be grabbed, 1 grabbed by the user, 2 expired, 3 all grabbed. */
    private static final int CAN_GRAB = 0, GRABBED = 1, EXPIRED = 2, DONE = 3;

    private final State state;
    private final SecureRandom random = new SecureRandom();
    private final List<JSONObject> jrmfSends = new ArrayList<>();
    private long lastEid = 1000;

    RedPacketHandler(ServerMain server) {
        state = server.state;
        server.wrap("TL_messages_sendMessage", next -> request -> sendMessage(request, next));
        server.tl("TL_GetRedState", this::redState);
        server.tl("TL_GetRedGetedInfo", this::redInfo);
        server.form("red-envelope/rob-envelope", this::robEnvelope);
        server.form("red-envelope/receive-envelope", this::receiveEnvelope);
        server.form("red-envelope/record", this::detail);
        server.form("red-envelope/envelope-confirm", this::envelopeConfirm);
        server.form("wallet/jrmf-send", this::jrmfSend);
        Timer timer = new Timer("stubserver-redpackets", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (state) {
                    for (RedPacket packet : state.redPackets.values()) {
                        settle(packet);
                    }
                }
            }
        }, 60_000, 60_000);
    }

    /** A red packet's send or grab, checked and answered before the chats' handler keeps the message. */
    private JSONObject sendMessage(Request request, ServerMain.TlHandler next) {
        JSONArray entities = request.data.getJSONArray("entities");
        JSONObject entity = entities == null || entities.isEmpty() ? null : entities.getJSONObject(0);
        JSONObject data = entity == null ? null : entity.getJSONObject("data");
        JSONObject peer = request.data.getJSONObject("peer") == null ? null : request.data.getJSONObject("peer").getJSONObject("data");
        if (data == null || peer == null || !"TL_messageEntityTextUrl".equals(entity.getString("type"))
                || data.getIntValue("length") > 1 || !String.valueOf(data.getString("url")).trim().startsWith("{")) {
            return next.handle(request);
        }
        State.Account user = request.requireUser();
        JSONObject url = JSON.parseObject(data.getString("url"));
        Runnable commit = data.getIntValue("length") == 0
                ? send(user, peer.getIntValue("user_id"), peer.getIntValue("chat_id"), url)
                : grab(user, peer.getIntValue("user_id"), peer.getIntValue("chat_id"), url);
        data.put("url", url.toJSONString());
        JSONObject reply = next.handle(request);
        commit.run();
        return reply;
    }

    /** Checks a send; url becomes the packet's public part. The returned commit keeps it. */
    private Runnable send(State.Account user, int userId, int chatId, JSONObject url) {
        State.Wallet wallet = openWallet(user);
        if (user.passwords[2] == null) {
            throw new ServerMain.Fail(400, "ERR_NOT_PWD");
        }
        if (state.payLocked(user)) {
            throw new ServerMain.Fail(400, "ERR_PWD_COUNT");
        }
        if (!state.payPassword(user, url.getString("passwd"))) {
            throw new ServerMain.Fail(400, "ERR_PAY_PASSWD_WRONG");
        }
        long total = url.getLongValue("total");
        int count = url.getIntValue("count");
        if (total <= 0 || count <= 0 || total < count || url.getIntValue("type") == 0 && total % count != 0) {
            throw new ServerMain.Fail(400, "ERR_ENVELOPE_INVALID_DATA");
        }
        if (chatId != 0) {
            Group group = state.groups.get(chatId);
            if (group == null || !group.isMember(user.id)) {
                throw new ServerMain.Fail(400, "ERR_USER_PERMISSION");
            }
            if (count > WalletHandler.GROUP_ENVELOPE_NUM || count > group.members.size()) {
                throw new ServerMain.Fail(400, "ERR_GROUP_NUM");
            }
            if (total > WalletHandler.GROUP_ENVELOPE * 100L) {
                throw new ServerMain.Fail(400, "ERR_GROUP_AMOUNT");
            }
        } else if (count != 1 || userId == user.id || !state.accounts.containsKey(userId)) {
            throw new ServerMain.Fail(400, "ERR_ENVELOPE_INVALID_DATA");
        }
        if ((total + count - 1) / count > WalletHandler.SINGLE_ENVELOPE * 100L) {
            throw new ServerMain.Fail(400, "ERR_SINGLE_AMOUNT");
        }
        BigDecimal amount = BigDecimal.valueOf(total, 2);
        boolean byCard = url.getIntValue("pay_type") == 1;
        if (byCard && wallet.cards.stream().noneMatch(card -> card.getString("card_num").equals(url.getString("card_num")))) {
            throw new ServerMain.Fail(400, "ERR_CARD_NUM");
        }
        if (!byCard && wallet.balance.compareTo(amount) < 0) {
            throw new ServerMain.Fail(400, "ERR_POINTS_NOT_ENOUGH");
        }
        RedPacket packet = new RedPacket();
        packet.eid = ++lastEid;
        packet.accessHash = 1 + (random.nextLong() & Long.MAX_VALUE >> 1);
        packet.from = user.id;
        packet.userId = chatId != 0 ? 0 : userId;
        packet.chatId = chatId;
        packet.type = chatId != 0 && url.getIntValue("type") == 1 ? 1 : 0;
        packet.total = total;
        packet.msg = url.getString("msg") == null ? "" : url.getString("msg");
        packet.createdAt = now();
        packet.expiredAt = packet.createdAt + RedPacket.LIFETIME_S;
        packet.shares.addAll(RedPacket.split(total, count, packet.type == 1, random));
        long randomId = url.getLongValue("random_id");
        url.clear();
        url.put("eid", packet.eid);
        url.put("access_hash", packet.accessHash);
        url.put("from_uid", packet.from);
        url.put("type", packet.type);
        url.put("count", count);
        url.put("msg", packet.msg);
        url.put("random_id", randomId);
        return () -> {
            state.redPackets.put(packet.eid, packet);
            if (!byCard) {
                wallet.balance = wallet.balance.subtract(amount);
            }
            record(user.id, packet, "send", total, chatId != 0 ? 0 : userId);
        };
    }

    /** Checks a grab; url becomes its result. The returned commit pays the share. */
    private Runnable grab(State.Account user, int userId, int chatId, JSONObject url) {
        RedPacket packet = packet(url.getLongValue("eid"), url.getLongValue("access_hash"));
        if (packet.chatId != chatId || packet.chatId == 0 && userId != packet.from) {
            throw new ServerMain.Fail(400, "ERR_PARAM");
        }
        if (packet.chatId == 0 && user.id != packet.userId) {
            throw new ServerMain.Fail(400, "ERR_USER_PERMISSION");
        }
        State.Wallet wallet = state.wallet(user.id);
        int status = status(packet, user);
        if (status != CAN_GRAB) {
            throw new ServerMain.Fail(400, status == GRABBED ? "ERR_ENVELOPE_ALREADY_GRABED"
                    : status == EXPIRED ? "ERR_ENVELOPE_EXPIRED" : "ERR_ENVELOPE_GRAB_DONE");
        }
        long points = packet.shares.get(packet.grabs.size());
        boolean last = packet.remainCount() == 1;
        url.clear();
        url.put("eid", packet.eid);
        url.put("access_hash", packet.accessHash);
        url.put("type", packet.type);
        url.put("msg", packet.msg);
        url.put("points", points);
        url.put("from_uid", packet.from);
        url.put("grab_uid", user.id);
        url.put("is_last", last ? 1 : 0);
        return () -> take(packet, user, wallet, points);
    }

    private void take(RedPacket packet, State.Account user, State.Wallet wallet, long points) {
        packet.grabs.put(user.id, points);
        packet.grabTimes.put(user.id, now());
        packet.settled = packet.remainCount() == 0;
        wallet.balance = wallet.balance.add(BigDecimal.valueOf(points, 2));
        record(user.id, packet, "receive", points, packet.from);
    }

    /**
     * The user's view of the packet (after giving back an expired one's rest): a participant's
     * (the sender or addressee of a one-to-one packet, a group's member not banned from grabbing)
     * with an opened wallet, else a failure.
     */
    private int status(RedPacket packet, State.Account user) {
        if (packet.chatId == 0 ? user.id != packet.from && user.id != packet.userId
                : !state.groups.containsKey(packet.chatId) || !state.groups.get(packet.chatId).isMember(user.id)) {
            throw new ServerMain.Fail(400, "ERR_USER_PERMISSION");
        }
        if (packet.chatId != 0 && state.groups.get(packet.chatId).rpBans.contains(user.id)) {
            throw new ServerMain.Fail(400, "ERR_USER_FORBID");
        }
        openWallet(user);
        settle(packet);
        if (packet.grabs.containsKey(user.id)) {
            return GRABBED;
        }
        if (packet.remainCount() == 0) {
            return DONE;
        }
        return packet.expired(now()) ? EXPIRED : CAN_GRAB;
    }

    /** Gives an expired packet's rest back to its sender, once. */
    private void settle(RedPacket packet) {
        if (packet.settled || !packet.expired(now())) {
            return;
        }
        packet.settled = true;
        packet.returned = packet.remainPoints();
        if (packet.returned > 0) {
            State.Wallet wallet = state.wallet(packet.from);
            wallet.balance = wallet.balance.add(BigDecimal.valueOf(packet.returned, 2));
            record(packet.from, packet, "return", packet.returned, 0);
        }
    }

    private JSONObject redState(Request request) {
        State.Account user = request.requireUser();
        RedPacket packet = packet(request.data.getLongValue("eid"), request.data.getLongValue("access_hash"));
        return Tl.obj("TL_IntResult").put("state", status(packet, user)).build();
    }

    /** RedGetedInfo as TL_Json, for the packet's participants. */
    private JSONObject redInfo(Request request) {
        State.Account user = request.requireUser();
        RedPacket packet = packet(request.data.getLongValue("eid"), request.data.getLongValue("access_hash"));
        if (user.id != packet.from) {
            try {
                status(packet, user);
            } catch (ServerMain.Fail fail) {
                if (!fail.text.equals("ERR_ACCOUNT") && !fail.text.equals("ERR_USER_FORBID")) {
                    throw fail;
                }
            }
        }
        settle(packet);
        int best = best(packet);
        JSONObject info = new JSONObject();
        info.put("eid", packet.eid);
        info.put("type", packet.type);
        info.put("from_uid", packet.from);
        info.put("created_at", packet.createdAt);
        info.put("expired_at", packet.expiredAt);
        info.put("total_count", packet.shares.size());
        info.put("remain_count", packet.remainCount());
        info.put("total_points", packet.total);
        info.put("remain_points", packet.remainPoints());
        JSONArray grabs = new JSONArray();
        for (Map.Entry<Integer, Long> grab : packet.grabs.entrySet()) {
            JSONObject item = new JSONObject();
            item.put("user_id", grab.getKey());
            item.put("grab_points", grab.getValue());
            item.put("grab_time", packet.grabTimes.get(grab.getKey()));
            item.put("is_best", grab.getKey() == best ? 1 : 0);
            grabs.add(item);
        }
        info.put("grab_list", grabs);
        return Tl.obj("TL_Json").put("json", info.toJSONString()).build();
    }

    /** The grabber of the most in a finished lucky packet, or 0. */
    private static int best(RedPacket packet) {
        int best = 0;
        if (packet.type == 1 && packet.remainCount() == 0) {
            long most = 0;
            for (Map.Entry<Integer, Long> grab : packet.grabs.entrySet()) {
                if (grab.getValue() > most) {
                    most = grab.getValue();
                    best = grab.getKey();
                }
            }
        }
        return best;
    }

    /** HTTP status query: RPStatus (status 1 can grab, 2 grabbed, 3 expired, 4 done, 5 no wallet). */
    private Object robEnvelope(Request request) {
        State.Account user = request.requireUser();
        RedPacket packet = httpPacket(request);
        JSONObject reply = new JSONObject();
        State.Account from = state.accounts.get(packet.from);
        reply.put("envelope_type", envelopeType(packet));
        reply.put("send_user_id", packet.from);
        reply.put("envelope_wish", packet.msg);
        reply.put("first_name", from.first_name);
        reply.put("last_name", from.last_name);
        try {
            reply.put("status", status(packet, user) + 1);
        } catch (ServerMain.Fail fail) {
            reply.put("status", fail.text.equals("ERR_ACCOUNT") ? 5 : 0);
            reply.put("error", fail.text);
        }
        return reply;
    }

    /** HTTP grab: EnvelopeBean (status 1 grabbed now, 2 before, 3 expired, 4 done). */
    private Object receiveEnvelope(Request request) {
        State.Account user = request.requireUser();
        RedPacket packet = httpPacket(request);
        if (packet.chatId == 0 && user.id != packet.userId) {
            throw new ServerMain.Fail(-1, "ERR_USER_PERMISSION");
        }
        JSONObject reply = new JSONObject();
        try {
            int status = status(packet, user);
            if (status == CAN_GRAB) {
                take(packet, user, state.wallet(user.id), packet.shares.get(packet.grabs.size()));
            }
            reply.put("status", status + 1);
        } catch (ServerMain.Fail fail) {
            reply.put("status", 0);
            reply.put("error", fail.text);
        }
        Long points = packet.grabs.get(user.id);
        reply.put("receive_amount", BigDecimal.valueOf(points == null ? 0 : points, 2).toPlainString());
        reply.put("total_num", packet.shares.size());
        reply.put("total_amount", BigDecimal.valueOf(packet.total, 2).toPlainString());
        reply.put("remain_num", packet.remainCount());
        return reply;
    }

    /** HTTP detail: RPDetailBean. */
    private Object detail(Request request) {
        State.Account user = request.requireUser();
        RedPacket packet = httpPacket(request);
        JSONObject info = JSON.parseObject(redInfo(new Request(state, request.session, request.token, packetKey(packet)))
                .getJSONObject("data").getString("json"));
        State.Account from = state.accounts.get(packet.from);
        JSONObject reply = new JSONObject();
        reply.put("envelope_wish", packet.msg);
        reply.put("first_name", from.first_name);
        reply.put("last_name", from.last_name);
        reply.put("user_id", packet.from);
        reply.put("envelope_type", envelopeType(packet));
        reply.put("is_overdue", packet.expired(now()) && packet.remainCount() > 0 ? 1 : 0);
        reply.put("total_amount", BigDecimal.valueOf(packet.total, 2));
        reply.put("total_num", packet.shares.size());
        reply.put("tot_receive_amount", BigDecimal.valueOf(packet.total - packet.remainPoints(), 2));
        reply.put("tot_receive_num", packet.grabs.size());
        int lastGrab = packet.grabTimes.values().stream().mapToInt(Integer::intValue).max().orElse(packet.createdAt);
        reply.put("total_receive_time", packet.remainCount() == 0 ? lastGrab - packet.createdAt : 0);
        JSONArray users = new JSONArray();
        for (Object item : info.getJSONArray("grab_list")) {
            JSONObject grab = (JSONObject) item;
            State.Account grabber = state.accounts.get(grab.getIntValue("user_id"));
            JSONObject bean = new JSONObject();
            bean.put("red_envelope_id", packet.eid);
            bean.put("user_id", grabber.id);
            bean.put("first_name", grabber.first_name);
            bean.put("last_name", grabber.last_name);
            bean.put("receive_amount", BigDecimal.valueOf(grab.getLongValue("grab_points"), 2));
            bean.put("receive_time", grab.getLongValue("grab_time"));
            bean.put("best_luck", grab.getIntValue("is_best"));
            users.add(bean);
        }
        reply.put("receive_user", users);
        return reply;
    }

    /** Sends are paid at once (balance or card), so there is never an order waiting for a code. */
    private Object envelopeConfirm(Request request) {
        request.requireUser();
        throw new ServerMain.Fail(-1, "ERR_PARAM", "No payment is waiting for a code.");
    }

    /** The Jrmf provider pays its packets itself; the server keeps the record of each send. */
    private Object jrmfSend(Request request) {
        State.Account user = request.requireUser();
        if (!String.valueOf(user.id).equals(request.string("user_id")) || request.string("id").isEmpty()) {
            throw new ServerMain.Fail(-1, "ERR_PARAM");
        }
        jrmfSends.add(request.data);
        return null;
    }

    private RedPacket packet(long eid, long accessHash) {
        RedPacket packet = state.redPackets.get(eid);
        if (packet == null) {
            throw new ServerMain.Fail(400, "ERR_ENVELOPE_NOT_EXIST");
        }
        if (packet.accessHash != accessHash) {
            throw new ServerMain.Fail(400, "ERR_ENVELOPE_ACCESS_HASH");
        }
        return packet;
    }

    /** The packet of an HTTP call (red_envelope_id); user_id, when given, must be the caller. */
    private RedPacket httpPacket(Request request) {
        if (request.data.containsKey("user_id") && request.data.getIntValue("user_id") != request.requireUser().id) {
            throw new ServerMain.Fail(-1, "ERR_PARAM");
        }
        RedPacket packet = state.redPackets.get(request.data.getLongValue("red_envelope_id"));
        if (packet == null) {
            throw new ServerMain.Fail(-1, "ERR_ENVELOPE_NOT_EXIST");
        }
        return packet;
    }

    private static JSONObject packetKey(RedPacket packet) {
        JSONObject key = new JSONObject();
        key.put("eid", packet.eid);
        key.put("access_hash", packet.accessHash);
        return key;
    }

    /** 1 one-to-one, 2 equal group, 3 lucky group. */
    private static int envelopeType(RedPacket packet) {
        return packet.chatId == 0 ? 1 : packet.type == 1 ? 3 : 2;
    }

    private State.Wallet openWallet(State.Account user) {
        State.Wallet wallet = state.wallet(user.id);
        if (wallet.open_status != 1) {
            throw new ServerMain.Fail(400, "ERR_ACCOUNT");
        }
        return wallet;
    }

    /** A red-packet transaction (tra_type 2) of the user's wallet. */
    private void record(int userId, RedPacket packet, String type, long points, int otherId) {
        State.Account other = state.accounts.get(otherId);
        JSONObject record = new JSONObject();
        record.put("tra_type", 2);
        record.put("time", String.valueOf(now()));
        record.put("tra_time", String.valueOf(now()));
        record.put("transaction_id", state.randomHex(8));
        record.put("type", type);
        record.put("envelope_type", String.valueOf(envelopeType(packet)));
        record.put("amount", BigDecimal.valueOf(points, 2).toPlainString());
        record.put("first_name", other == null ? "" : other.first_name);
        record.put("last_name", other == null ? "" : other.last_name);
        state.wallet(userId).records.add(record);
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
