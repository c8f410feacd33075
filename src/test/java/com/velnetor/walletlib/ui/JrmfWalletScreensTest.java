/*
 * Drives the Jrmf wallet screens under Robolectric against a local TestServer. Each test logs in
 * through user(), which seeds the server's wallet state and opens the wallet so that
 * AccountInfoActivity starts first. The test then launches a card or withdrawal screen and reads
 * the outcome back from server state or a toast. next() takes started activities off the queue in
 * order, dialog() and pinField() reach into dialog fragments, and withdraw() chains them for one
 * withdrawal. The server starts once per class, the click debounce is reset before each test, and
 * the token and session are dropped after it.
 */
package com.velnetor.walletlib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltarix.lib_rp.base.RedKeyValueBean;
import com.project.zhwlrp.ui.activity.AddBankCardActivity;
import com.quararia.base.BaseLibUtils;
import com.quararia.base.utils.encry.MD5Util;
import com.velnetor.tools.utils.NoDoubleClickUtils;
import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.velnetor.walletlib.R;

import im.kexin.app.messenger.utils.jrmf.JrmfPacketClient;
import im.kexin.app.messenger.utils.jrmf.JrmfSignUtil;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.TestServer;

/** The Jrmf provider's wallet screens (J43–J45) against the stand-in server (pay password 123456). */
@RunWith(RobolectricTestRunner.class)
public class JrmfWalletScreensTest {

    /**
     * PIN is stored on the server only as its MD5 and typed into the pin dialog. CARD is the
     * number of the one card user() binds.
     */
    static final String PIN = "123456", CARD = "6222021234567890128";
    /**
     * me and state are set by user() and read by balance(); state must be locked on every access
     * because server threads change it.
     */
    private State.Account me;
    private State state;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() throws Exception {
        TestServer.bindPermissionBridge();
        // the clock starts again in each test; the last accepted click of another test must not count
        java.lang.reflect.Field last = NoDoubleClickUtils.class.getDeclaredField("sLastClick");
        last.setAccessible(true);
        // The field is static, so the target is null; 0 means no earlier click, so the first tap
        // of this test passes the debounce.
        last.setLong(null, 0);
    }

    @After
    public void tearDown() {
        // Clearing the client token and the server session means the next test's login starts from
        // nothing.
        BaseLibUtils.setToken(null);
        TestServer.logout();
    }

    /**
     * Logs in as a user with an open, verified wallet (balance given, one card, pay password set) and
     * opens the wallet through the Jrmf provider as RedUtils.openWallet builds its call.
     */
    private Activity user(String phone, String balance, JSONObject cardRegion) throws Exception {
        me = TestServer.loginAs(phone, "Walt");
        state = TestServer.state();
        // The server's threads read and write this same State, so the wallet is seeded under its
        // lock.
        synchronized (state) {
            State.Wallet wallet = state.wallet(me.id);
            wallet.open_status = 1;
            wallet.user_name = "王小明";
            wallet.user_id_number = "110101199001011234";
            // setScale(2) makes the balance compare equal to values such as "100.00";
            // BigDecimal.equals counts scale, so 100 would not equal 100.00.
            wallet.balance = new BigDecimal(balance).setScale(2);
            me.passwords[2] = MD5Util.getMD5(PIN);
            wallet.cards.add(new JSONObject().fluentPut("bank_id", "1").fluentPut("bank_name", "ICBC").fluentPut("card_num", CARD)
                    .fluentPut("logo", "").fluentPutAll(cardRegion));
            // The same token string goes into the server's token map here and to the client below,
            // so the client's requests resolve to me.id.
            state.tokens.put("token-" + me.id, me.id);
        }
        BaseLibUtils.setToken("token-" + me.id);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String custUid = "" + me.id;
        // The sign is computed from the same custUid the bean carries. Opening the wallet starts
        // AccountInfoActivity, which each test takes off the queue with next() before starting
        // another screen.
        new JrmfPacketClient().openWallet(host, new RedKeyValueBean.Builder().custUid(custUid)
                .sign(JrmfSignUtil.getSign(custUid)).nameSelf("Walt").urlSelf("").build());
        return host;
    }

    private BigDecimal balance() {
        synchronized (state) {
            return state.wallet(me.id).balance;
        }
    }

    /** The screen the app started last, opened. */
    private static <T extends Activity> T next(Class<T> screen) throws Exception {
        // peek waits without consuming; get then removes the intent, so the next call sees the
        // following start.
        TestServer.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The dialog of the screen's dialog fragment with that tag, once it shows. */
    private static Dialog dialog(Activity screen, String tag) throws Exception {
        TestServer.waitUntil(() -> {
            // Polled until the fragment exists and its dialog is showing, because the fragment is
            // added and shown asynchronously.
            DialogFragment f = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        return ((DialogFragment) screen.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static GridPasswordView pinField(View view) {
        if (view instanceof GridPasswordView) {
            return (GridPasswordView) view;
        }
        // Searches depth-first through the children and returns the first match; a leaf, or a tree
        // without one, gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridPasswordView found = pinField(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the amount on a loaded withdrawal screen, taps next and gives the pin (after the fee, if asked). */
    private static void withdraw(Activity screen, String amount, String pin, boolean fee) throws Exception {
        TextView limit = screen.findViewById(R.id.tv_limit);
        // Waits for tv_limit to get text, the sign that the screen's data has loaded, before
        // typing the amount.
        TestServer.waitUntil(() -> limit.getText().length() > 0);
        ((TextView) screen.findViewById(R.id.cet_get_money)).setText(amount);
        // Runs main-looper work due within two seconds, so the screen reacts to the typed amount
        // before the button's reachability is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(TestServer.reachable(screen.findViewById(R.id.btn_next)));
        screen.findViewById(R.id.btn_next).performClick();
        if (fee) {
            AlertDialog confirm = (AlertDialog) dialog(screen, "LeftAndRightDialogFragment");
            // For 50 the confirmation must name a fee of 2.50; the positive button then leads on
            // to the pin dialog.
            assertEquals(screen.getString(R.string.jrmf_w_charge_tip_dialog, "2.50"), shadowOf(confirm).getMessage().toString());
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The grid field is found in the pin dialog's decor view and filled. The callers then wait
        // on server state or a toast for the result.
        pinField(dialog(screen, "PasswordDialogFragment").getWindow().getDecorView()).setText(pin);
    }

    @Test
    public void accountInfoShowsTheMaskedIdentity() throws Exception {
        user("8613800004301", "0", new JSONObject());
        AccountInfoActivity info = next(AccountInfoActivity.class);
        TextView name = info.findViewById(R.id.tv_name);
        // "王小明" shows as "**明", with only the last character kept. The 18-character ID keeps its
        // first and last characters: 1, then 16 stars, then 4.
        TestServer.waitUntil(() -> "**明".equals(name.getText().toString()));
        assertEquals("1****************4", ((TextView) info.findViewById(R.id.tv_idCardNum)).getText().toString());
    }

    @Test
    public void typedCardGoesOnToTheSecondStep() throws Exception {
        Activity host = user("8613800004401", "0", new JSONObject());
        next(AccountInfoActivity.class);
        AddCardFirstActivity.start(host);
        AddCardFirstActivity first = next(AddCardFirstActivity.class);
        ((TextView) first.findViewById(R.id.cet_bankCardNum)).setText("6228487654321012343");
        first.findViewById(R.id.btn_next).performClick();
        // The second step must receive the logged-in user's id as user_id.
        assertEquals(me.id, next(AddBankCardActivity.class).getIntent().getIntExtra("user_id", 0));
    }

    @Test
    public void withdrawalWithFeeMovesTheBalance() throws Exception {
        Activity host = user("8613800004501", "100", new JSONObject());
        next(AccountInfoActivity.class);
        // Launching with 1 brings up the fee confirmation that withdraw(..., true) expects; 100 -
        // 50 leaves 50.00 in the wallet.
        GetDepositActivity.launch(host, 1);
        withdraw(next(GetDepositActivity.class), "50", PIN, true);
        TestServer.waitUntil(() -> new BigDecimal("50.00").equals(balance()));
    }

    @Test
    public void wrongPayPasswordIsRefused() throws Exception {
        Activity host = user("8613800004502", "100", new JSONObject());
        next(AccountInfoActivity.class);
        GetDepositActivity.launch(host, 0);
        // With the wrong pin the server refuses, the screen shows a toast, and the balance stays
        // at 100.00.
        withdraw(next(GetDepositActivity.class), "50", "654321", false);
        TestServer.waitUntil(() -> "The payment password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new BigDecimal("100.00"), balance());
    }

    @Test
    public void fuminWithdrawalMovesTheBalance() throws Exception {
        Activity host = user("8613800004504", "100", new JSONObject());
        next(AccountInfoActivity.class);
        // The fumin screen withdraws without a fee dialog, so fee is false.
        GetDepositActivity_fumin.start(host, 0);
        withdraw(next(GetDepositActivity_fumin.class), "50", PIN, false);
        TestServer.waitUntil(() -> new BigDecimal("50.00").equals(balance()));
    }

    /** Two quick screens load the day's quick allowance (1000); the second withdrawal exceeds what is left. */
    @Test
    public void quickWithdrawalOverTheDayLimitFallsBackToTheRegularScreen() throws Exception {
        // This card carries province and city fields on top of the base ones the other tests use.
        Activity host = user("8613800004503", "1500", new JSONObject().fluentPut("province_code", "44").fluentPut("province_name", "广东省")
                .fluentPut("city_code", "4403").fluentPut("city_name", "深圳市"));
        next(AccountInfoActivity.class);
        GetDepositActivity_Quick.start(host, 0);
        GetDepositActivity_Quick first = next(GetDepositActivity_Quick.class);
        GetDepositActivity_Quick.start(host, 0);
        GetDepositActivity_Quick second = next(GetDepositActivity_Quick.class);
        // The second screen loads its limit before the first withdrawal, so it still holds the
        // full 1000 allowance.
        TestServer.waitUntil(() -> ((TextView) second.findViewById(R.id.tv_limit)).getText().length() > 0);
        withdraw(first, "600", PIN, false);
        // 1500 - 600 = 900.00 once the first withdrawal lands.
        TestServer.waitUntil(() -> new BigDecimal("900.00").equals(balance()));
        // Only 1000 - 600 = 400 of the allowance is left, so 600 is refused. The dialog's positive
        // button opens GetDepositActivity, and the balance stays at 900.00.
        withdraw(second, "600", PIN, false);
        ((AlertDialog) dialog(second, "LeftAndRightDialogFragment")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertEquals(GetDepositActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertEquals(new BigDecimal("900.00"), balance());
    }
}
