/*
 * Checks the screen that a third-party app opens with a JSON request to get an auth code. setUp
 * logs out and installs a partner package whose signature is the CERT bytes. register stores an
 * app record on the server with the MD5 of a given certificate, and request builds the intent the
 * screen starts with. When the stored digest matches the installed signature, agreeing sends a
 * code to the partner's result activity, and the server maps that code to the app and account. On
 * a mismatch the screen answers with an error and no data, and with no logged-in account it starts
 * the launch activity instead.
 */
package org.telegram.ui.ui_v3.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.kexin.app.messenger.R;

import java.security.MessageDigest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.ui.LaunchActivity;

import stubserver.Devices;
import stubserver.State;
import stubserver.TestServer;

/** "Log in with the app": a third-party app asks for an auth code, checked by its package and signature. */
@RunWith(RobolectricTestRunner.class)
public class AuthInfoActivityTest {

    /**
     * The same package name is used for the installed package, the server record and the request's
     * package_name and result class.
     */
    private static final String PARTNER = "com.example.partner";
    /**
     * These bytes are installed as the partner's signature; only a registration made with the same
     * bytes yields a matching digest.
     */
    private static final byte[] CERT = "partner certificate".getBytes();

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.bindPermissionBridge();
        // Each test starts logged out and logs in on its own, since this class has no @After.
        TestServer.logout();
        app = RuntimeEnvironment.getApplication();
        PackageInfo partner = new PackageInfo();
        partner.packageName = PARTNER;
        partner.signatures = new Signature[]{new Signature(CERT)};
        // Installing it lets the screen read the partner's signature through the package manager.
        shadowOf(app.getPackageManager()).installPackage(partner);
    }

    /** Registers the app on the server with the MD5 of certificate, as AB:01:… */
    private static void register(String appId, byte[] certificate) throws Exception {
        StringBuilder sign = new StringBuilder();
        // The first byte gets no separator because sign is still empty, and every later byte gets
        // a leading colon. %02X gives two upper-case hex digits, so 0x0A, 0xFF gives 0A:FF, and
        // the 16 MD5 bytes make 47 characters.
        for (byte b : MessageDigest.getInstance("MD5").digest(certificate)) {
            sign.append(sign.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        Devices.App partner = new Devices.App();
        partner.appId = appId;
        partner.name = "Partner";
        partner.packageName = PARTNER;
        partner.sign = sign.toString();
        State state = TestServer.state();
        // Server state is read and written under its own monitor throughout these tests.
        synchronized (state) {
            state.devices.apps.put(appId, partner);
        }
    }

    /** The request that the partner's SDK starts this screen with. */
    private static Intent request(String appId) {
        // randomId 77 must come back unchanged in the result, and resultClassName names the
        // activity the screen starts with its answer.
        String req = new JSONObject().fluentPut("action", 1).fluentPut("appId", appId).fluentPut("package_name", PARTNER)
                .fluentPut("resultClassName", PARTNER + ".AuthResultActivity").fluentPut("randomId", 77).toJSONString();
        return new Intent(RuntimeEnvironment.getApplication(), AuthInfoActivity.class).putExtra(KXAuthClient.KEY_REQEST_PARAM, req);
    }

    private JSONObject result() throws InterruptedException {
        // The reply intent is looked for on the application's shadow, and get removes it so the
        // next call sees only a later start.
        TestServer.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(PARTNER + ".AuthResultActivity", back.getComponent().getClassName());
        return JSON.parseObject(back.getStringExtra(KXAuthClient.KEY_RESULT_PARAM));
    }

    @Test
    public void aMatchingAppGetsItsCode() throws Exception {
        State.Account me = TestServer.loginAs("8613911000031", "Auth");
        register("app-ok", CERT);
        AuthInfoActivity screen = Robolectric.buildActivity(AuthInfoActivity.class, request("app-ok")).setup().get();
        // Waits for the container to show before reading the app name, which must begin with the
        // registered name.
        TestServer.waitUntil(() -> screen.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) screen.findViewById(R.id.tv_app_name)).getText().toString().startsWith("Partner"));

        screen.findViewById(R.id.btn_agree).performClick();
        JSONObject result = result();
        assertEquals(0, result.getIntValue("error_code"));
        assertEquals(77, result.getLongValue("randomId"));
        State state = TestServer.state();
        synchronized (state) {
            // The returned data is the code, which the server stores against the app id and the
            // account id joined by a colon, as app-ok:<id>.
            assertEquals("app-ok:" + me.id, state.devices.authCodes.get(result.getString("data")));
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAppWhoseSignatureDoesNotMatchIsRefused() throws Exception {
        TestServer.loginAs("8613911000032", "Auth");
        // Registered with other bytes, so the server's digest differs from the installed
        // signature.
        register("app-other", "another certificate".getBytes());
        AuthInfoActivity screen = Robolectric.buildActivity(AuthInfoActivity.class, request("app-other")).setup().get();
        // Nothing is clicked: the refusal arrives just from starting the screen.
        JSONObject result = result();
        assertEquals(KXAuthClient.ERROR_PARAM, result.getIntValue("error_code"));
        assertTrue(result.getString("error_msg").contains("sign"));
        assertTrue(result.getString("data") == null && screen.isFinishing());

        TestServer.logout();
        // When logged out, the same request sends the user to the launch activity instead of
        // answering the partner, and the screen finishes.
        AuthInfoActivity loggedOut = Robolectric.buildActivity(AuthInfoActivity.class, request("app-other")).setup().get();
        assertEquals(LaunchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loggedOut.isFinishing());
    }
}
