/*
 * Tests red-packet sending and opening by posting RPActionBean events on the event bus, the way
 * the send screens and the chat post them, against TestServer. Balances and packet records are
 * then read back from the server state. send logs in as the sender, clears Results.last, posts
 * action 1 or 2, and waits until the subscriber records "sent" or the error. grab stores the
 * packet's parameters and a result listener in RpBridge under keys built from its eid, posts
 * action 5, and parses the JSON the listener receives. setUp registers the subscriber; tearDown
 * unregisters it and resets the user id and the login.
 */
package org.telegram.messenger.newapi.redapi;

import static org.junit.Assert.assertEquals;
import static stubserver.RedPackets.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.project.zhwlrp.rpclient.RpBridge;
import com.quararia.base.bean.RPActionBean;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.encry.MD5Util;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.tgnet.ConnectionsManager;

import stubserver.RedPacket;
import stubserver.State;
import stubserver.TestServer;

/**
 * The rules that sending and grabbing rest on, through the requests of the send screens
 * (RPActionBean 1, 2) and of opening (RPActionBean 5) that RedApiUtils turns into chat messages.
 */
@RunWith(RobolectricTestRunner.class)
public class RedApiUtilsTest {

    /** What the send screens get back: action 3, or 4 with the error. */
    public static final class Results {
        /**
         * Outcome of the latest send. Null means no reply yet, which is why send clears it before
         * each post.
         */
        public final AtomicReference<String> last = new AtomicReference<>();

        @Subscribe
        public void onEvent(RPActionBean bean) {
            // The subscriber also receives the events the tests post themselves (actions 1, 2 and
            // 5), so this filter keeps those from filling last.
            if (bean.getAction() == 3 || bean.getAction() == 4) {
                last.set(bean.getAction() == 3 ? "sent" : bean.getJsonObject().getString("error"));
            }
        }
    }

    /**
     * JUnit makes a new instance for each test, so each test registers its own subscriber in setUp
     * and drops it in tearDown.
     */
    private final Results results = new Results();

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; each test logs in to the accounts it needs.
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.bindPermissionBridge();
        EventBusUtils.register(results);
    }

    @After
    public void tearDown() {
        EventBusUtils.unregister(results);
        // Both the client's user id and the server login are reset, so one test's account does not
        // carry into the next.
        ConnectionsManager.getInstance().setUserId(0);
        TestServer.logout();
    }

    @Test
    public void luckySharesAddUpAndEachMemberGrabsOnceUnlessBanned() throws Exception {
        State.Account a = richUser("8613900009201", "Amy");
        State.Account b = richUser("8613900009202", "Bo");
        State.Account c = richUser("8613900009203", "Cal");
        State.Account d = richUser("8613900009204", "Dee");
        State.Account e = richUser("8613900009205", "Eve");
        int group = group(a, b, c, d, e);
        // The group's id is sent as a string, with the last account listed under add_user_ids;
        // that account's grab later fails with ERR_USER_FORBID.
        JSONObject ban = new JSONObject().fluentPut("peer_id", "" + group).fluentPut("add_user_ids", new String[]{"" + e.id});
        TestServer.send(TestServer.otherDevice(a.phone, a.first_name), "TL_NewApiObject",
                new JSONObject().fluentPut("api_name", 10113).fluentPut("json", ban.toJSONString()));
        // A lucky packet of 10 split into 3 shares. Its dialog_id is the negated group id and
        // chat_id is the group itself; is_rand asks for random shares.
        assertEquals("sent", send(a, 2, params(-group, PAY_PASSWORD, "10").fluentPut("chat_id", group).fluentPut("count", 3).fluentPut("is_rand", true)));
        RedPacket packet = newest();

        BigDecimal grabbed = BigDecimal.ZERO;
        // Three grabbers match the count of 3, and the sender grabs a share too.
        for (State.Account user : new State.Account[]{b, c, a}) {
            JSONObject result = grab(user, packet, -group, 0, group);
            assertEquals(1, result.getIntValue("status"));
            grabbed = grabbed.add(result.getBigDecimal("receive_amount"));
        }
        // However the random split falls, the three shares must add up to exactly 10.00.
        assertEquals(new BigDecimal("10.00"), grabbed);
        // packet.grabs holds the sender's share in cents, so valueOf(337, 2) gives 3.37 and the
        // balance must be 90.00 + 3.37 = 93.37.
        assertEquals(new BigDecimal("90.00").add(BigDecimal.valueOf(packet.grabs.get(a.id), 2)), balance(a));
        // A second grab by the same member returns status 2. A member arriving after all 3 shares
        // are taken gets 4.
        assertEquals(2, grab(b, packet, -group, 0, group).getIntValue("status"));
        assertEquals(4, grab(d, packet, -group, 0, group).getIntValue("status"));
        assertEquals("ERR_USER_FORBID", grab(e, packet, -group, 0, group).getString("error"));
    }

    @Test
    public void sendingNeedsTheBalanceAndThePayPasswordAndAnExpiredPacketGoesBack() throws Exception {
        State.Account a = richUser("8613900009211", "Al");
        State.Account b = richUser("8613900009212", "Bea");
        // 100.01 is one cent over the 100.00 balance. Neither refused send may take anything, as
        // the balance check below confirms.
        assertEquals("ERR_POINTS_NOT_ENOUGH", send(a, 1, params(b.id, PAY_PASSWORD, "100.01").fluentPut("user_id", b.id)));
        // Any password other than PAY_PASSWORD is refused with its own error.
        assertEquals("ERR_PAY_PASSWD_WRONG", send(a, 1, params(b.id, "654321", "1").fluentPut("user_id", b.id)));
        assertEquals(new BigDecimal("100.00"), balance(a));

        assertEquals("sent", send(a, 1, params(b.id, PAY_PASSWORD, "5.5").fluentPut("user_id", b.id)));
        RedPacket packet = newest();
        // 100.00 - 5.50 = 94.50 once the packet is out.
        assertEquals(new BigDecimal("94.50"), balance(a));
        // The packet is shared with the server's thread, so it is changed under the state lock. An
        // expiry before the creation time makes it already expired.
        synchronized (TestServer.state()) {
            packet.expiredAt = packet.createdAt - 1;
        }
        // For a one-to-one packet, the dialog and user id are the sender's and chat_id is 0.
        JSONObject result = grab(b, packet, a.id, a.id, 0);
        // The expired packet returns status 3, its 5.50 goes back to the sender, and the receiver
        // gets nothing.
        assertEquals(3, result.getIntValue("status"));
        assertEquals(new BigDecimal("100.00"), balance(a));
        assertEquals(new BigDecimal("100.00"), balance(b));
    }

    @Test
    public void theAmountTypedIsTheAmountSent() throws Exception {
        State.Account a = richUser("8613900009213", "Ada");
        State.Account b = richUser("8613900009214", "Ben");
        assertEquals("sent", send(a, 1, params(b.id, PAY_PASSWORD, "0.29").fluentPut("user_id", b.id)));
        // The stored total is in cents: 0.29 typed becomes 29, and 100.00 - 0.29 leaves 99.71.
        assertEquals(29, newest().total);
        assertEquals(new BigDecimal("99.71"), balance(a));
    }

    /** What a send screen posts, for the dialog, with the password as it sends it. */
    private static JSONObject params(long dialogId, String password, String money) {
        // The amount travels as a double parsed from the text, and the password as its MD5 hash.
        // The remaining fields are the same for every test.
        return new JSONObject().fluentPut("dialog_id", dialogId).fluentPut("money", Double.parseDouble(money))
                .fluentPut("pwd", MD5Util.getMD5(password)).fluentPut("msg", "Best wishes").fluentPut("pay_type", 0)
                .fluentPut("verify_type", 0).fluentPut("card_num", "");
    }

    private String send(State.Account user, int action, JSONObject params) throws Exception {
        TestServer.loginAs(user.phone, user.first_name);
        // Cleared before posting so the wait below sees only this send's reply.
        results.last.set(null);
        EventBusUtils.post(new RPActionBean(action, params));
        // The reply arrives as a later bus event, so the method polls until the subscriber has set
        // it.
        TestServer.waitUntil(() -> results.last.get() != null);
        return results.last.get();
    }

    private static RedPacket newest() throws Exception {
        synchronized (TestServer.state()) {
            RedPacket newest = null;
            for (RedPacket packet : TestServer.state().redPackets.values()) {
                // Keeps the packet with the largest eid; returns null when the server holds no
                // packets.
                newest = newest == null || packet.eid > newest.eid ? packet : newest;
            }
            return newest;
        }
    }

    /** Opens the packet as the chat does (its rpid_param_ entry, RPActionBean 5); the result. */
    private static JSONObject grab(State.Account user, RedPacket packet, long dialogId, int userId, int chatId) throws Exception {
        TestServer.loginAs(user.phone, user.first_name);
        String eid = "" + packet.eid;
        // Both entries are keyed by the eid that the action-5 event carries. The listener entry
        // receives the JSON result.
        RpBridge.addRp("rpid_param_" + eid, new JSONObject().fluentPut("dialog_id", dialogId).fluentPut("user_id", userId)
                .fluentPut("chat_id", chatId).fluentPut("from_id", packet.from).fluentPut("access_hash", packet.accessHash));
        AtomicReference<String> result = new AtomicReference<>();
        RpBridge.addRp("rpid_open_listener_" + eid, new OnResultListener() {
            @Override
            public void onSuccess(String json) {
                result.set(json);
            }
        });
        EventBusUtils.post(new RPActionBean(5, eid, false));
        // The result comes back through the listener after the server answers, hence the wait.
        TestServer.waitUntil(() -> result.get() != null);
        return JSON.parseObject(result.get());
    }
}
