/*
 * Checks that a red packet can be opened and its detail shown when the app is handed only the
 * packet's ids, without a chat's parameters. The server starts once for the class, and the
 * permission bridge is bound before the test. tearDown clears the connection's user id, the stored
 * token and the server login, so a later test starts signed out. The test seeds two accounts and a
 * packet from a to b, then logs in as b and registers b's token with the server state. It opens
 * the packet through KXRedPacketClient, then builds the detail activity from the intent the launch
 * screen started.
 */
package com.project.zhwlrp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.RedPackets.*;

import android.content.Intent;
import android.widget.TextView;

import com.project.zhwlrp.R;
import com.project.zhwlrp.rpclient.KXRedPacketClient;
import com.project.zhwlrp.ui.fragment.dialog.OpenRpDialog;
import com.quararia.base.BaseLibUtils;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.LaunchActivity;

import stubserver.RedPacket;
import stubserver.State;
import stubserver.TestServer;

/** A packet whose chat parameters the app doesn't hold: its state, grab and detail over HTTP. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GroupRpDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.bindPermissionBridge();
    }

    @After
    public void tearDown() {
        ConnectionsManager.getInstance().setUserId(0);
        BaseLibUtils.setToken(null);
        TestServer.logout();
    }

    @Test
    public void packetWithoutChatParametersIsOpenedAndDetailedOverHttp() throws Exception {
        State.Account a = richUser("8613900009301", "Abe");
        State.Account b = richUser("8613900009302", "Bill");
        RedPacket packet = sendPacket(a, b.id, 0, 250, 1);
        TestServer.loginAs(b.phone, b.first_name);
        synchronized (TestServer.state()) {
            // The server maps this token to b's id. The same string is set on the client next, so
            // HTTP calls made with it act for b.
            TestServer.state().tokens.put("token-" + b.id, b.id);
        }
        BaseLibUtils.setToken("token-" + b.id);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        KXRedPacketClient.openSingleRp(launch, "" + b.id, "" + packet.eid, "" + a.id, null);
        // openSingleRp answers asynchronously, so the open dialog must be showing before its open
        // button can be clicked.
        TestServer.waitUntil(() -> dialog(launch) instanceof OpenRpDialog);
        dialog(launch).getView().findViewById(R.id.iv_open_rp).performClick();
        // peek leaves the intent queued, so it can still be taken below to build the detail
        // screen.
        TestServer.waitUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        // b's balance of 102.50 and the 2.5 awaited on the detail screen both come from the single
        // packet b grabbed.
        assertEquals(new BigDecimal("102.50"), balance(b));

        Intent intent = shadowOf(launch).getNextStartedActivity();
        GroupRpDetailActivity detail = Robolectric.buildActivity(GroupRpDetailActivity.class, intent).setup().get();
        TextView amount = detail.findViewById(R.id.tv_amount);
        // The amount arrives over HTTP after setup, so the test waits for it instead of reading it
        // at once.
        TestServer.waitUntil(() -> amount.getText().toString().contains("2.5"));
        // The name line is the sender's first name followed by the text_red_packet2 string.
        assertEquals("Abe" + detail.getString(R.string.text_red_packet2), ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
    }
}
