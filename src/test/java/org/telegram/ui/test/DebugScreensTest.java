/*
 * Opens the debug screens through LaunchActivity with an intent action that carries a screen
 * number, and drives each screen against the test server. open returns the screen's view only when
 * the top fragment is one of the three debug fragments, so null means the build refused to show
 * it. BaseLibUtils.init decides whether the build counts as debuggable; each test sets it to true
 * once it is logged in, and releaseBuild sets it back to false after every test so the next one
 * starts non-debuggable. The later checks read the screens' tips and toasts, and read server state
 * such as an account's passwords and bannedUntil.
 */
package org.telegram.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quararia.base.BaseLibUtils;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.telegram.ui.LaunchActivity;

import stubserver.State;
import stubserver.TestServer;

/** Job 57: the debug screens, opened by a debuggable build's intent, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void bindPermissionBridge() {
        TestServer.bindPermissionBridge();
    }

    @After
    public void releaseBuild() {
        BaseLibUtils.init(ApplicationLoader.applicationContext, false);
    }

    /**
     * Any other fragment on top, such as the main tabs after a refused request, gives null rather
     * than a view.
     */
    static View open(int screen) {
        Intent intent = new Intent("im.kexin.app.messenger.DEBUG_SCREEN").putExtra("screen", screen);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        return launch.getLastFragment() instanceof Test1Activity || launch.getLastFragment() instanceof Test2Activity
                || launch.getLastFragment() instanceof Test3Activity ? launch.getLastFragment().getFragmentView() : null;
    }

    @Test
    public void onlyADebuggableBuildOpensTheColourScreen() throws Exception {
        TestServer.loginAs("8613900005701", "Dev");
        // With the flag still false from releaseBuild, the same intent must not open screen 1.
        assertEquals(null, open(1));

        BaseLibUtils.init(ApplicationLoader.applicationContext, true);
        View screen = open(1);
        ((EditText) screen.findViewById(R.id.et_input)).setText("1193046");
        screen.findViewById(R.id.btn1).performClick();
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("rgb为：18,52,86"));
    }

    @Test
    public void payPasswordSetAndCheckedThroughTheNumberedCalls() throws Exception {
        State.Account dev = TestServer.loginAs("8613900005702", "Dev");
        BaseLibUtils.init(ApplicationLoader.applicationContext, true);
        View screen = open(3);
        TextView tips = screen.findViewById(R.id.tv_tips);
        // The test checks that the md5 option can be reached before it relies on the screen's
        // defaults.
        assertTrue(TestServer.reachable(screen.findViewById(R.id.rb_enercy_md5)));

        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText("135790");
        screen.findViewById(R.id.btn_set_pwd).performClick();
        // The tip text changes when the server answers the set call, and the stored password is
        // then checked under the state's lock.
        TestServer.waitUntil(() -> "设置密码成功".contentEquals(tips.getText()));
        synchronized (TestServer.state()) {
            assertEquals("135790", dev.passwords[2]);
        }
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText("000000");
        screen.findViewById(R.id.btn_check_pwd).performClick();
        TestServer.waitUntil(() -> "验证密码失败".contentEquals(tips.getText()));
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText("135790");
        screen.findViewById(R.id.btn_check_pwd).performClick();
        TestServer.waitUntil(() -> "验证密码成功".contentEquals(tips.getText()));
    }

    @Test
    public void bannedNumberCantAskForALoginCode() throws Exception {
        // The number to ban gets a session of its own, so it can later ask for a login code from
        // the server side.
        String session = TestServer.otherDevice("8613900005703", "Spam");
        State.Account spam;
        synchronized (TestServer.state()) {
            spam = TestServer.state().accountsByPhone.get("8613900005703");
        }
        // The app is logged in as a separate admin account, which performs the ban from screen 2.
        TestServer.loginAs("8613900005704", "Admin");
        BaseLibUtils.init(ApplicationLoader.applicationContext, true);
        View screen = open(2);

        ((EditText) screen.findViewById(R.id.et_user_id)).setText(String.valueOf(spam.id));
        assertTrue(TestServer.reachable(screen.findViewById(R.id.btn_ban_number)));
        screen.findViewById(R.id.btn_ban_number).performClick();
        // bannedUntil turns non-zero once the server has applied the ban, and only then is a code
        // requested.
        TestServer.waitUntil(() -> spam.bannedUntil != 0);
        JSONObject reply = TestServer.send(session, "TL_auth_sendCode", new JSONObject().fluentPut("phone_number", spam.phone));
        assertTrue(reply.toJSONString().contains("PHONE_NUMBER_BANNED"));
        // A number that was never banned still gets a reply without a BANNED error, so the ban
        // applies to one number only.
        assertFalse(TestServer.send(session, "TL_auth_sendCode", new JSONObject().fluentPut("phone_number", "8613900005705"))
                .toJSONString().contains("BANNED"));
    }
}
