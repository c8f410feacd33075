/*
 * Runs account flows through the login fragments of a launch activity: registering, resetting a
 * forgotten password, logging out, error messages, starting with a saved account, picking a
 * country, and registering a number that already has an account. Before each test the session is
 * logged out and a fresh launch activity is built. view and type act on the top fragment's view
 * tree, so each lookup follows whichever fragment was presented last. Codes are read back with
 * lastCode once waitForCode sees them, and error dialogs are matched by searching their view tree
 * for the expected text.
 */
package org.telegram.ui.ui_v3.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import im.kexin.app.messenger.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.quararia.base.BaseLibUtils;

import im.kexin.app.messenger.utils.http.HttpModle;

import org.telegram.messenger.ErrorMessageUtils;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.MainTabsActivity;
import org.telegram.ui.ui_v3.login.login_new.ForgetPwdActivity;
import org.telegram.ui.ui_v3.login.login_new.Login2Activity;
import org.telegram.ui.ui_v3.login.login_new.Register2Activity;
import org.telegram.ui.ui_v3.yalong.SettingNew2Activity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.TestServer;

/** Register, log out and log in again through the login screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Rebuilt after a test changes the login state, because the start fragment depends on that
     * state at setup, as aSavedAccountStartsInTheMainTabsWithItsLoginToken shows.
     */
    private LaunchActivity launch;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void openLogin() {
        TestServer.bindPermissionBridge();
        TestServer.logout();
        launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    private View view(int id) {
        // Only the top fragment's view is searched, so an id that also exists in a fragment lower
        // in the stack resolves to the one on top.
        return launch.getLastFragment().getFragmentView().findViewById(id);
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    @Test
    public void registerWithTheServersCodeOpensTheMainTabs() throws Exception {
        // The login page's right-hand header button opens registration.
        view(R.id.base_ll_right2).performClick();
        assertTrue(launch.getLastFragment() instanceof Register2Activity);
        type(R.id.et_phone, "2025550101");
        view(R.id.tv_get_code).performClick();
        // The number is typed without a country code and is known to the server with a leading 1,
        // so 2025550101 is looked up as 12025550101.
        waitForCode("12025550101");
        type(R.id.et_code, TestServer.lastCode("12025550101"));
        type(R.id.et_nick_name, "Alice");
        type(R.id.et_pwd, "abc12345");
        view(R.id.ll_check).performClick();
        view(R.id.tv_next).performClick();
        TestServer.waitUntil(() -> launch.getLastFragment() instanceof MainTabsActivity);
        assertEquals("Alice", UserConfig.getCurrentUser().first_name);
    }

    /**
     * Depth-first pre-order search: it returns the view itself if it matches, else the first match
     * among the children in order, else null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same walk as find. contentEquals compares the string with any CharSequence, so styled text
     * matches as well.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void waitForCode(String phone) throws Exception {
        TestServer.waitUntil(() -> {
            try {
                // the screen has the server's answer once its countdown disables the button
                return TestServer.lastCode(phone) != null && !view(R.id.tv_get_code).isEnabled();
            } catch (Exception e) {
                // waitUntil's condition cannot throw checked exceptions, so a failure from
                // lastCode is rethrown unchecked.
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void forgottenPasswordIsResetByCodeThenLogOutShowsTheLogin() throws Exception {
        // Logging in once creates the account on the server; logging out makes the reset start
        // from the login page.
        TestServer.loginAs("12025550102", "Bob");
        TestServer.logout();
        launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        view(R.id.tv_pwd_forget).performClick();
        assertTrue(launch.getLastFragment() instanceof ForgetPwdActivity);
        type(R.id.et_phone, "2025550102");
        view(R.id.tv_get_code).performClick();
        waitForCode("12025550102");
        type(R.id.et_code, TestServer.lastCode("12025550102"));
        type(R.id.et_pwd, "abc12345");
        type(R.id.et_pwd2, "abc12345");
        view(R.id.tv_next).performClick();
        TestServer.waitUntil(() -> launch.getLastFragment() instanceof MainTabsActivity);
        assertEquals("Bob", UserConfig.getCurrentUser().first_name);

        // Settings is presented directly rather than reached through the tabs.
        launch.presentFragment(new SettingNew2Activity());
        view(R.id.ll_login_out).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm dialog's positive button logs out; the login page on top and a client user
        // id of 0 show the session is gone.
        TestServer.waitUntil(() -> launch.getLastFragment() instanceof Login2Activity);
        assertEquals(0, UserConfig.getClientUserId());
    }

    @Test
    public void aWrongCodeAndAnEmptyFieldEachShowTheirMessage() throws Exception {
        TestServer.loginAs("12025550103", "Carol");
        TestServer.logout();
        launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        view(R.id.tv_next).performClick();
        // Next with an empty phone field shows a toast equal to that field's hint.
        assertEquals(((TextView) view(R.id.et_phone)).getHint().toString(), ShadowToast.getTextOfLatestToast());

        type(R.id.et_phone, "2025550103");
        view(R.id.tv_get_code).performClick();
        waitForCode("12025550103");
        // Picks a code that differs from the real one: 00000, unless the server sent 00000, then
        // 11111.
        String wrong = TestServer.lastCode("12025550103").equals("00000") ? "11111" : "00000";
        type(R.id.et_code, wrong);
        view(R.id.ll_check).performClick();
        view(R.id.tv_next).performClick();
        String message = ErrorMessageUtils.get("PHONE_CODE_INVALID");
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message));
        // A refused code leaves the login page on top.
        assertTrue(launch.getLastFragment() instanceof Login2Activity);
    }

    @Test
    public void aSavedAccountStartsInTheMainTabsWithItsLoginToken() throws Exception {
        TestServer.loginAs("12025550104", "Dave");
        // Static fields outlive earlier tests in the same JVM, so the flag is reset to false
        // before the launch activity is built.
        HttpModle.isLogin_ing = false;
        launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(launch.getLastFragment() instanceof MainTabsActivity);
        // The token arrives after start, so it is polled until non-empty; it must then map on the
        // server to the client user id.
        TestServer.waitUntil(() -> BaseLibUtils.getToken() != null && !BaseLibUtils.getToken().isEmpty());
        synchronized (TestServer.state()) {
            assertEquals(UserConfig.getClientUserId(), (int) TestServer.state().tokens.get(BaseLibUtils.getToken()));
        }
        android.view.ViewGroup tabs = find(launch.getLastFragment().getFragmentView(), android.widget.RadioGroup.class);
        // Index 2 is the third tab, and its radio button is the first one found inside that child.
        find(tabs.getChildAt(2), android.widget.RadioButton.class).performClick();
        assertTrue(launch.findViewById(R.id.tv_full_name).isShown());

        // logged out, then in as another account: the token is the new account's
        launch.presentFragment(new SettingNew2Activity());
        view(R.id.ll_login_out).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> launch.getLastFragment() instanceof Login2Activity);
        // A new launch activity is built after Fay logs in, and the poll passes only once the
        // current token maps to Fay's id on the server.
        State.Account fay = TestServer.loginAs("12025550106", "Fay");
        launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        State state = TestServer.state();
        TestServer.waitUntil(() -> {
            synchronized (state) {
                return Integer.valueOf(fay.id).equals(state.tokens.get(BaseLibUtils.getToken()));
            }
        });
    }

    @Test
    public void theCountryPickerSetsTheDialingCode() throws Exception {
        view(R.id.ll_select_country).performClick();
        type(R.id.et_ll_search, "China");
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) view(R.id.recyclerView);
        // Measuring with unspecified specs and laying out in a 1000 by 2000 box makes the list
        // create rows, so getChildAt returns views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Child 1 of the filtered list is picked, and the assertion below expects it to set +86.
        list.getChildAt(1).performClick();
        assertTrue(launch.getLastFragment() instanceof Login2Activity);
        assertEquals("+86", ((TextView) view(R.id.tv_country)).getText().toString());
    }

    @Test
    public void aWrongPasswordAndATakenNumberFollowTheServersAnswer() throws Exception {
        State.Account erin = TestServer.loginAs("12025550105", "Erin");
        synchronized (TestServer.state()) {
            // Sets the account's password at index 1 to a value other than the typed xyz98765, so
            // the password login must fail.
            erin.passwords[1] = "abc12345";
        }
        TestServer.logout();
        launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        view(R.id.tv_pwd_or_code_login).performClick();
        type(R.id.et_phone, "2025550105");
        type(R.id.et_pwd, "xyz98765");
        view(R.id.ll_check).performClick();
        view(R.id.tv_next).performClick();
        String message = ErrorMessageUtils.get("PASSWORD_CHECK_FAILED");
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message));
        // The refusal leaves no user logged in, with a client id of 0.
        assertEquals(0, UserConfig.getClientUserId());

        // registering a number that has an account logs in to that account with the code
        ShadowDialog.getLatestDialog().dismiss();
        // Registering the existing number with its code logs in to that same account: the client
        // id becomes erin's, and the typed nickname does not create a new account.
        view(R.id.base_ll_right2).performClick();
        type(R.id.et_phone, "2025550105");
        view(R.id.tv_get_code).performClick();
        waitForCode("12025550105");
        type(R.id.et_code, TestServer.lastCode("12025550105"));
        type(R.id.et_nick_name, "Someone else");
        view(R.id.ll_check).performClick();
        view(R.id.tv_next).performClick();
        TestServer.waitUntil(() -> launch.getLastFragment() instanceof MainTabsActivity);
        assertEquals(erin.id, UserConfig.getClientUserId());
    }
}
