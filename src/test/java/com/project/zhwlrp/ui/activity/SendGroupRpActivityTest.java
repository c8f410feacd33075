/*
 * Exercises group red packets end to end. A sender in a group chat fills in the send screen and
 * pays with the pay password, and members then open the packet from the chat. The server is
 * started once for the class, the permission bridge is bound before each test, and tearDown clears
 * the user id and the server login. Each test creates its accounts with richUser under its own
 * phone numbers and builds the group with group(), so no test reuses another's accounts. grab()
 * performs one member's opening of the newest packet and returns the intent of the detail screen
 * it started.
 */
package com.project.zhwlrp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.RedPackets.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.project.zhwlrp.R;
import com.project.zhwlrp.ui.fragment.dialog.OpenRpDialog;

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

import stubserver.State;
import stubserver.TestServer;

/** A group red packet: sent lucky from the group's chat, grabbed by members, its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SendGroupRpActivityTest {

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
        TestServer.logout();
    }

    @Test
    public void luckyPacketOfThreeIsGrabbedByTwoAndTheDetailAddsUp() throws Exception {
        State.Account a = richUser("8613900009101", "Ada");
        State.Account b = richUser("8613900009102", "Bob");
        State.Account c = richUser("8613900009103", "Cid");
        int group = group(a, b, c);
        SendGroupRpActivity send = openSendScreen(openChat(a, "chat_id", group, b, c), SendGroupRpActivity.class);
        ((EditText) send.findViewById(R.id.et_input_rp_count)).setText("3");
        ((EditText) send.findViewById(R.id.et_amount)).setText("30");
        assertTrue(TestServer.reachable(send.findViewById(R.id.tv_send_group_rp)));
        send.findViewById(R.id.tv_send_group_rp).performClick();
        // The screen finishing signals that the send went through. 30 of the sender's 100 are
        // gone, leaving 70.00; the failed send in the next test leaves 100.00.
        pay(send, PAY_PASSWORD);
        TestServer.waitUntil(send::isFinishing);
        assertEquals(new BigDecimal("70.00"), balance(a));

        // b grabs first and c second. c's grab yields the detail intent, so that list shows both
        // grabs, while the third share of the three stays unopened.
        grab(b, group, a, c);
        GroupRpDetailActivity detail = Robolectric.buildActivity(GroupRpDetailActivity.class, grab(c, group, a, b)).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // Both the adapter count and the laid-out child count must reach 2, because getChildAt
        // below reads only laid-out rows.
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        BigDecimal listed = BigDecimal.ZERO;
        for (int i = 0; i < 2; i++) {
            String money = ((TextView) list.getChildAt(i).findViewById(R.id.tv_money)).getText().toString();
            // Everything but digits and dots is stripped, so a currency sign or unit in the label
            // doesn't break the BigDecimal parse.
            listed = listed.add(new BigDecimal(money.replaceAll("[^0-9.]", "")));
        }
        // Subtracting 200, the two grabbers' starting 100 each, leaves what they grabbed, and this
        // must equal the listed sum. compareTo ignores scale, so 5.0 and 5.00 count as equal.
        assertEquals(0, balance(b).add(balance(c)).subtract(new BigDecimal("200")).compareTo(listed));
    }

    @Test
    public void sixthWrongPayPasswordOfTheDayLocksRedPacketsUntilTomorrow() throws Exception {
        State.Account a = richUser("8613900009104", "Ada");
        State.Account b = richUser("8613900009105", "Bob");
        int group = group(a, b);
        SendGroupRpActivity send = openSendScreen(openChat(a, "chat_id", group, b), SendGroupRpActivity.class);
        ((EditText) send.findViewById(R.id.et_input_rp_count)).setText("2");
        ((EditText) send.findViewById(R.id.et_amount)).setText("10");
        send.findViewById(R.id.tv_send_group_rp).performClick();
        // Each wrong try waits until the server's payWrong count for a reaches i, so the tries are
        // counted one at a time. wrong copies i because the lambda needs an effectively final
        // value.
        for (int i = 1; i <= 5; i++) {
            pay(send, "111111");
            int wrong = i;
            TestServer.waitUntil(() -> a.payWrong == wrong);
        }
        // The sixth wrong password of the day is the one expected to bring up the lock notice.
        pay(send, "111111");
        TextView[] notice = new TextView[1];
        // The lambda can't assign a local, so the found view is kept in a one-element array. Every
        // fragment's view is searched for the notice text, and a fragment without it keeps the
        // earlier find.
        TestServer.waitUntil(() -> {
            for (Fragment fragment : send.getSupportFragmentManager().getFragments()) {
                notice[0] = fragment.getView() != null && fragment.getView().findViewById(R.id.tv_msg_info_one) != null
                        ? fragment.getView().findViewById(R.id.tv_msg_info_one) : notice[0];
            }
            return notice[0] != null;
        });
        assertEquals(send.getString(R.string.text_input_pwd_beyond_5), notice[0].getText().toString());
        // No packet was sent, so a's balance stays at 100.00.
        assertEquals(new BigDecimal("100.00"), balance(a));
    }

    @Test
    public void normalPacketsWhoseTotalPassesTheGroupLimitCannotBeSent() throws Exception {
        State.Account a = richUser("8613900009106", "Ada");
        State.Account[] others = new State.Account[5];
        for (int i = 0; i < others.length; i++) {
            others[i] = richUser("861390000911" + i, "Member" + i);
        }
        // Six members in all: the sender and five others.
        int group = group(a, others[0], others[1], others[2], others[3], others[4]);
        SendGroupRpActivity send = openSendScreen(openChat(a, "chat_id", group, others), SendGroupRpActivity.class);
        // tv_into_rp switches the form to normal packets before the count and amount are set.
        send.findViewById(R.id.tv_into_rp).performClick();
        ((EditText) send.findViewById(R.id.et_input_rp_count)).setText("6");
        ((EditText) send.findViewById(R.id.et_amount)).setText("200");
        // six packets of 200 make 1200, over the group limit of 1000
        assertEquals("1200.0", ((TextView) send.findViewById(R.id.tv_amount_money)).getText().toString());
        // The over-limit total is refused by making the send button unclickable, not by an answer
        // after a click.
        assertTrue(!send.findViewById(R.id.tv_send_group_rp).isClickable());
    }

    /** The user opens the newest red packet of the group's chat; the detail screen it starts. */
    private static Intent grab(State.Account user, int group, State.Account... others) throws Exception {
        LaunchActivity chat = openChat(user, "chat_id", group, others);
        // bubble(chat) is the newest packet in the chat. Its open dialog must appear before that
        // dialog's button can be clicked.
        bubble(chat).performClick();
        TestServer.waitUntil(() -> dialog(chat) instanceof OpenRpDialog);
        dialog(chat).getView().findViewById(R.id.iv_open_rp).performClick();
        TestServer.waitUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
        // Returns and removes the detail screen's intent; the caller builds it into a
        // GroupRpDetailActivity.
        return shadowOf(chat).getNextStartedActivity();
    }
}
