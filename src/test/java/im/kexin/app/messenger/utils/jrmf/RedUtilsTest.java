/*
 * Calls RedUtils' static entry points with the app's own provider and checks each outcome
 * directly: the profile sync callback, which activities a transfer or a wallet call starts, how
 * activity results map to an EnvelopeBean, and which packet ids reach the Jrmf provider. Each test
 * logs in first and logs out after.
 */
package im.kexin.app.messenger.utils.jrmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beltarix.lib_rp.bean.EnvelopeBean;
import com.project.zhwlrp.ui.activity.MyWalletActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.telegram.ui.LaunchActivity;

import stubserver.State;
import stubserver.TestServer;

/**
 * The provider contract as the app's own provider (KxRPClient) fills it: a profile sync that
 * succeeds at once, a transfer that does nothing, send results as the shared EnvelopeBean, the
 * wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class RedUtilsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.logout();
    }

    @Test
    public void kxProviderSyncsAtOnceTransfersNothingAndReturnsSendResults() throws Exception {
        State.Account me = TestServer.loginAs("8613900009401", "Kim");
        // The no-argument sync runs first; the callback overload is then expected to answer before
        // it returns.
        RedUtils.updateUserInfo();
        List<String> synced = new ArrayList<>();
        RedUtils.updateUserInfo(null, (success, name, url) -> synced.add(success + name + url));
        // "true" alone means success was true and name and url were both empty strings; a null
        // would have added the text "null".
        assertEquals("true", synced.get(0));

        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        RedUtils.transAccount(activity, "8", "" + me.id);
        // The transfer must start no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        RedUtils.openWallet(activity);
        Intent wallet = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals(me.id, wallet.getIntExtra("user_id", 0));

        // The extras the send screen returns. Only request 6001 with RESULT_OK yields a bean; 6002
        // and a cancelled 6000 both give null.
        Intent result = new Intent().putExtra("envelopesID", "77").putExtra("envelopeAmount", "1.50");
        EnvelopeBean bean = (EnvelopeBean) RedUtils.onActivityResult(6001, Activity.RESULT_OK, result);
        assertEquals("77", bean.getEnvelopesID());
        assertEquals("1.50", bean.getEnvelopeAmount());
        assertNull(RedUtils.onActivityResult(6002, Activity.RESULT_OK, result));
        assertNull(RedUtils.onActivityResult(6000, Activity.RESULT_CANCELED, result));
    }

    @Test
    public void onlyANonNumericPacketIdGoesToTheJrmfProvider() throws Exception {
        TestServer.loginAs("8613900009402", "Kim");
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        org.telegram.tgnet.TLRPC.Chat chat = new org.telegram.tgnet.TLRPC.TL_chat();
        chat.id = 5;
        RedUtils.open(activity, chat, null, "a1b2", "7", null);
        // Idling the main looper runs the posted toast.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Jrmf red-packet service is not available", ShadowToast.getTextOfLatestToast());
        // The reset keeps the second check from seeing the first toast.
        ShadowToast.reset();
        // The numeric id "12" takes another path, so the Jrmf message must not be the latest
        // toast.
        RedUtils.open(activity, chat, null, "12", "7", null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.junit.Assert.assertNotEquals("Jrmf red-packet service is not available", ShadowToast.getTextOfLatestToast());
    }
}
