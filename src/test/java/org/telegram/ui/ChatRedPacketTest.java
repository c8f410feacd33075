/*
 * Drives a one-to-one red packet through the UI. The sender opens the chat, types 12.34 on the
 * send screen, pays first with a wrong password and then with the right one, and the screen
 * finishes. The receiver's app taps the bubble, then the open button of OpenRpDialog, which starts
 * GroupRpDetailActivity, and the chat shows the opened tips. openChat, openSendScreen, pay,
 * bubble, dialog, find, text, richUser and balance come from the static import of RedPackets.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.RedPackets.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.project.zhwlrp.ui.activity.GroupRpDetailActivity;
import com.project.zhwlrp.ui.activity.SendSigleRpActivity;
import com.project.zhwlrp.ui.fragment.dialog.OpenRpDialog;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.tgnet.ConnectionsManager;

import stubserver.State;
import stubserver.TestServer;

/** Red packets in a chat: the entry of the attachment grid, the bubble, opening and its tip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatRedPacketTest {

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
        // Both the client's user id and the server login are reset for the next test.
        ConnectionsManager.getInstance().setUserId(0);
        TestServer.logout();
    }

    @Test
    public void singlePacketSentInChatIsOpenedByTheOther() throws Exception {
        State.Account a = richUser("8613900009001", "Ann");
        State.Account b = richUser("8613900009002", "Ben");
        LaunchActivity chat = openChat(a, "user_id", b.id, b);
        SendSigleRpActivity send = openSendScreen(chat, SendSigleRpActivity.class);
        ((EditText) send.findViewById(com.project.zhwlrp.R.id.et_single_amount)).setText("12.34");
        send.findViewById(com.project.zhwlrp.R.id.tv_send_rp).performClick();
        // A wrong password must bring up the error dialog before the correct attempt is made.
        pay(send, "654321");
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> text(v, "Wrong payment password. Please try again.")) != null);
        // Dismissed before paying again, so the next dialog checks see a fresh one.
        ShadowDialog.getLatestDialog().dismiss();
        pay(send, PAY_PASSWORD);
        TestServer.waitUntil(send::isFinishing);
        // 100.00 - 12.34 = 87.66.
        assertEquals(new BigDecimal("87.66"), balance(a));

        LaunchActivity chatOfB = openChat(b, "user_id", a.id, a);
        bubble(chatOfB).performClick();
        TestServer.waitUntil(() -> dialog(chatOfB) instanceof OpenRpDialog);
        dialog(chatOfB).getView().findViewById(com.project.zhwlrp.R.id.iv_open_rp).performClick();
        // The open button starts the detail screen only after the server answers, hence the wait.
        TestServer.waitUntil(() -> shadowOf(chatOfB).peekNextStartedActivity() != null);
        Intent detail = shadowOf(chatOfB).getNextStartedActivity();
        assertEquals(GroupRpDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 100.00 + 12.34 = 112.34.
        assertEquals(new BigDecimal("112.34"), balance(b));
        // The tip ends with the sender's first name as it was registered.
        TestServer.waitUntil(() -> find(chatOfB, v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().endsWith("opened the red packets from Ann")) != null);
        TestServer.waitUntil(() -> find(chatOfB, v -> text(v, "Red packet opened")) != null);
    }
}
