/*
 * Walks the wallet's screens as a user would, checking each job's result both on screen and in the
 * test server's State. Each test first calls user(), which logs in, seeds the wallet under the
 * state lock and sets me. open(), wallet() and record() all read me, so they only work after that
 * call. next() takes each screen the app starts: it removes the application's latest started
 * intent, checks its class and builds it. dialogView(), row() and month() poll with
 * TestServer.waitLong until asynchronous content appears, and pin() types digits through an input
 * connection as a keyboard would.
 */
package com.project.zhwlrp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.project.zhwlrp.R;
import com.quararia.base.utils.encry.MD5Util;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.TestServer;

/** The wallet's jobs through its screens against the stand-in server (pay password 123456). */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * PIN is the pay password that user() stores as an MD5 digest. CARD ends in 0123, the tail
     * several tests wait for on screen before going on.
     */
    static final String PIN = "123456", CARD = "6222021234567890123";
    /**
     * Set by user(). A second call replaces it, so the helpers act for the last user logged in.
     */
    private State.Account me;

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
        TestServer.logout();
    }

    /** Logs in as a user whose wallet is open, with the pay password, card and balance given. */
    private void user(String phone, boolean pwd, String card, String balance) throws Exception {
        // loginAs returns the account whose id keys the wallet and whose passwords and payWrong
        // fields the tests later assert on.
        me = TestServer.loginAs(phone, "Walt");
        State state = TestServer.state();
        // The server state is shared with the server's request handling, so the seeding happens
        // under its lock.
        synchronized (state) {
            State.Wallet wallet = state.wallet(me.id);
            wallet.open_status = 1;
            // Slot 2 of passwords holds the pay password's MD5. null leaves the user without one,
            // which is the case where the wallet home prompts to set it.
            me.passwords[2] = pwd ? MD5Util.getMD5(PIN) : null;
            // setScale(2) lets assertions compare against values such as 0.00, because
            // BigDecimal.equals compares scale: 0 would not equal 0.00.
            wallet.balance = new BigDecimal(balance).setScale(2);
            if (card != null) {
                wallet.cards.add(new JSONObject().fluentPut("bank_id", "1").fluentPut("bank_name", "ICBC")
                        .fluentPut("card_num", card).fluentPut("charge_limit", "50000").fluentPut("charge_count_limit", "5000")
                        .fluentPut("logo", "").fluentPut("back_ground", ""));
            }
        }
    }

    /**
     * Read afresh from the server state on each call, so assertions see whatever the app's
     * requests changed.
     */
    private State.Wallet wallet() throws Exception {
        return TestServer.state().wallet(me.id);
    }

    /**
     * Every screen opened this way gets the user_id extra, and setup() takes it through creation
     * to resumed.
     */
    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("user_id", me.id)).setup().get();
    }

    /** The card form's bank, picked as the first of the supported banks. */
    private static void pickFirstBank(AddBankCardActivity add) throws Exception {
        add.findViewById(R.id.tv_bank).performClick();
        SupportBankActivity banks = next(SupportBankActivity.class);
        row(banks.findViewById(R.id.rv_bank_card_list), 0).performClick();
        // Robolectric doesn't hand a finished activity's result back on its own. The bank screen's
        // result code and intent are therefore delivered to the form by hand, matched to the
        // intent the form started it with.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
    }

    /** The card form filled in for the card and its phone, and the code sent to that phone. */
    private static void requestCardCode(AddBankCardActivity add, String card, String phone) throws Exception {
        pickFirstBank(add);
        type(add, R.id.et_input_name, "Walt");
        type(add, R.id.et_input_identity_num, "110101199001011234");
        type(add, R.id.et_input_card_num, card);
        type(add, R.id.et_reserve_phone_num, phone);
        add.findViewById(R.id.tv_get_phone_code).performClick();
        // Waiting for the success toast means the server has taken the request, so
        // TestServer.lastCode can then find the code for that phone.
        toast(add.getString(R.string.text_send_code_success));
    }

    /** The screen the app started last, opened and shown for a second (its delayed tasks run). */
    private static <T extends Activity> T next(Class<T> screen) throws Exception {
        // Watches the application's record of started activities, so a start from any screen or
        // context is seen. getNextStartedActivity then removes it, so the next call waits for a
        // new one.
        TestServer.waitLong(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A different screen here fails the test and shows both class names.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the main-thread work that falls due within one second of simulated time before the
        // screen is handed back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return opened;
    }

    /** A view of the screen's showing dialog fragment, once it shows. */
    private static View dialogView(FragmentActivity screen, int id) throws Exception {
        // A one-element array lets the polling lambda hand back the view. Only DialogFragments
        // that have a view are searched, and a later match overwrites an earlier one.
        View[] found = new View[1];
        TestServer.waitLong(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && fragment.getView() != null && fragment.getView().findViewById(id) != null) {
                    found[0] = fragment.getView().findViewById(id);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Row i of a list, once the list has it, laid out. */
    private static View row(RecyclerView list, int i) throws Exception {
        // The wait covers only the adapter count; the row's view exists once the list is measured
        // and laid out below.
        TestServer.waitLong(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > i);
        // The list gets a fixed 1080 by 1920 pixel size. findViewHolderForAdapterPosition returns
        // null for a row that falls outside the laid-out space.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void pin(View input, String pin) {
        // commitText goes through the view's input connection as a keyboard would, so the view's
        // own input handling sees every digit. The 1 puts the cursor after the text.
        input.onCreateInputConnection(new EditorInfo()).commitText(pin, 1);
    }

    /**
     * setText fires the field's text watchers, so checks that run while typing, such as the
     * over-balance line, run too.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void toast(String text) throws Exception {
        try {
            // On timeout, the assertion below turns the bare wait failure into one that shows the
            // expected text and the latest toast.
            TestServer.waitLong(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void payPasswordIsSetFromTheWalletsPrompt() throws Exception {
        // With no pay password and no card, the wallet home shows a prompt whose confirm button
        // leads to the security settings.
        user("8613800000811", false, null, "0");
        MyWalletActivity home = open(MyWalletActivity.class);
        dialogView(home, R.id.tv_confirm).performClick();
        next(SafeSetActivity.class).findViewById(R.id.ll_set_pay_pwd).performClick();
        // The same PIN goes into the set screen and then the confirm screen; after that the app
        // returns to the wallet home.
        pin(next(SetPayPwdActivity.class).findViewById(R.id.piv_set_pay_pwd), PIN);
        pin(next(ConfirmPayPwdActivity.class).findViewById(R.id.piv_confirm_pay_pwd), PIN);
        next(MyWalletActivity.class);
        // The server holds the MD5 of the new PIN in the account's pay-password slot.
        assertEquals(MD5Util.getMD5(PIN), me.passwords[2]);
        // the wallet's settings keep no password in plain text
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("zhwlrp_config", 0).getAll().containsValue(PIN));
    }

    @Test
    public void cardIsBoundWithTheCodeSentToItsPhone() throws Exception {
        user("8613800000812", true, null, "0");
        // Path: wallet home, then card list, then add-card form.
        open(MyWalletActivity.class).findViewById(R.id.ll_bank_card).performClick();
        next(BankCardActivity.class).findViewById(R.id.ll_add_bank_card_list).performClick();
        AddBankCardActivity add = next(AddBankCardActivity.class);
        requestCardCode(add, "6222020000000000812", "13800000812");
        // The code is the one the server recorded for the reserved phone, so the bind succeeds
        // only if the app sends it together with that card.
        type(add, R.id.et_msg_code, TestServer.lastCode("13800000812"));
        add.findViewById(R.id.cb_agree_protocol).performClick();
        assertTrue(TestServer.reachable(add.findViewById(R.id.tv_conform_bind_card)));
        add.findViewById(R.id.tv_conform_bind_card).performClick();
        next(BindCardSuccessActivity.class);
        // The new card is the wallet's first, since user() bound none.
        assertEquals("6222020000000000812", wallet().cards.get(0).getString("card_num"));
    }

    @Test
    public void cardNumberChangedAfterItsCodeIsNotBoundWithThatCode() throws Exception {
        user("8613800000824", true, null, "0");
        AddBankCardActivity add = open(AddBankCardActivity.class);
        requestCardCode(add, "6222020000000000824", "13800000824");
        // The card number changes from the one the code was sent for (…824) to …825 before the
        // code is typed.
        type(add, R.id.et_input_card_num, "6222020000000000825");
        type(add, R.id.et_msg_code, TestServer.lastCode("13800000824"));
        add.findViewById(R.id.cb_agree_protocol).performClick();
        add.findViewById(R.id.tv_conform_bind_card).performClick();
        // The bind is refused with the invalid-code text, and the wallet keeps no card.
        toast(add.getString(R.string.text_input_msg_code_num));
        assertEquals(0, wallet().cards.size());
    }

    @Test
    public void rechargeFromTheCardRaisesTheBalance() throws Exception {
        user("8613800000813", true, CARD, "0");
        open(MyWalletActivity.class).findViewById(R.id.tv_wallet_recharge).performClick();
        RechargeActivity recharge = next(RechargeActivity.class);
        // The card line shows the tail-number text once the bound card has loaded, and only then
        // is the amount typed.
        TestServer.waitLong(() -> ((TextView) recharge.findViewById(R.id.tv_add_card)).getText().toString()
                .contains(recharge.getString(R.string.text_tail_number)));
        type(recharge, R.id.et_input_money, "100");
        recharge.findViewById(R.id.tv_money_recharge).performClick();
        // The pay dialog's PIN input belongs to a dialog fragment, so dialogView waits for it to
        // appear.
        pin(dialogView(recharge, R.id.psw_input_pay_pwd), PIN);
        next(MyWalletActivity.class);
        // 0 plus the 100 recharged, at scale 2.
        assertEquals(new BigDecimal("100.00"), wallet().balance);
    }

    @Test
    public void withdrawalTakesTheFeeFromTheAmount() throws Exception {
        user("8613800000814", true, CARD, "100.00");
        MyWalletActivity home = open(MyWalletActivity.class);
        // The balance must have loaded before the withdraw button is used; it starts with 100, as
        // seeded.
        TestServer.waitLong(() -> ((TextView) home.findViewById(R.id.tv_my_balance)).getText().toString().startsWith("100"));
        home.findViewById(R.id.tv_wallet_withdraw).performClick();
        WithdrawActivity withdraw = next(WithdrawActivity.class);
        // 0123 is CARD's tail, which shows that the withdrawal card has loaded.
        TestServer.waitLong(() -> ((TextView) withdraw.findViewById(R.id.tv_add_new_withdraw_card)).getText().toString().contains("0123"));
        type(withdraw, R.id.et_input_withdraw_name, "30");
        assertTrue(TestServer.reachable(withdraw.findViewById(R.id.tv_withdraw_money)));
        withdraw.findViewById(R.id.tv_withdraw_money).performClick();
        pin(dialogView(withdraw, R.id.psw_input_pay_pwd_withdraw), PIN);
        WithdrawSuccessActivity done = next(WithdrawSuccessActivity.class);
        assertEquals(new BigDecimal("70.00"), wallet().balance);
        // fee: 30 × 10‰ = 0.30, + 2 fixed
        assertTrue(((TextView) done.findViewById(R.id.tv_service_fee)).getText().toString().startsWith("2.30"));
        // 27.7 is the 30 requested less the 2.30 fee. The full 30 leaves the balance: 100 − 30 =
        // 70.00.
        assertEquals("27.7", ((TextView) done.findViewById(R.id.tv_amount_withdraw)).getText().toString());
    }

    @Test
    public void monthsTransactionsShowPerKindWithTheirTotals() throws Exception {
        user("8613800000815", true, CARD, "0");
        // Two top-ups of 100.00 and 20.50 and one withdrawal of 30.00, all stamped now, so all
        // fall in the current month.
        record("1", "100.00");
        record("1", "20.50");
        record("3", "30.00");
        open(MyWalletActivity.class).findViewById(R.id.ll_deal_detail).performClick();
        DealFlowMainActivity flow = next(DealFlowMainActivity.class);
        // The transactions screen hosts its tabs as child fragments of the fragment tagged
        // DEAL_FLOW.
        Fragment main = flow.getSupportFragmentManager().findFragmentByTag("DEAL_FLOW");
        View topUps = month(main, com.project.zhwlrp.ui.fragment.dealflow.flow.TopUpFragment.class);
        // The top-up month's total is 100.00 + 20.50 = 120.50.
        assertTrue(((TextView) topUps.findViewById(R.id.tv_recharge_value_)).getText().toString().endsWith("120.50"));
        // Switching to the withdrawal tab lets that tab's fragment load its own month.
        flow.findViewById(R.id.rb_withdraw).performClick();
        View withdrawals = month(main, com.project.zhwlrp.ui.fragment.dealflow.flow.WithdrawalFragment.class);
        assertTrue(((TextView) withdrawals.findViewById(R.id.tv_recharge_value_)).getText().toString().endsWith("30.00"));
        // Row 1 of the month's records is expected to be the first recorded top-up, whose detail
        // shows 100.00.
        row(topUps.findViewById(R.id.recyclerview_flow), 1).performClick();
        DealFlowDetailActivity detail = next(DealFlowDetailActivity.class);
        assertEquals("100.00", ((TextView) detail.findViewById(R.id.tv_deal_money)).getText().toString());
        row(withdrawals.findViewById(R.id.recyclerview_flow), 0).performClick();
        assertEquals("30.00", ((TextView) next(DealFlowDetailActivity.class).findViewById(R.id.tv_deal_money)).getText().toString());
    }

    /** The first month of a tab of the transactions screen, once loaded. */
    private static View month(Fragment main, Class<?> tab) throws Exception {
        // found[0] is reset to null while the tab's list is still empty, so the wait ends only
        // once a fragment of that tab has at least one month row.
        Fragment[] found = new Fragment[1];
        TestServer.waitLong(() -> {
            for (Fragment fragment : main.getChildFragmentManager().getFragments()) {
                if (tab.isInstance(fragment) && fragment.getView() != null) {
                    RecyclerView list = fragment.getView().findViewById(R.id.deal_flow_recyclerview);
                    found[0] = list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? fragment : null;
                }
            }
            return found[0] != null;
        });
        // row() lays out the month list and returns month row 0, whose views hold the month's
        // total and its own list of records.
        return row(found[0].getView().findViewById(R.id.deal_flow_recyclerview), 0);
    }

    /** A top-up (1) or withdrawal (3) made on the server, as another device of the user would. */
    private void record(String type, String amount) throws Exception {
        State state = TestServer.state();
        synchronized (state) {
            // Seconds since the epoch, the unit the records' time fields use.
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            // transaction_id is t plus the count before adding, so successive records get t0, t1,
            // t2. The time key is recharge_time for type 1 and withdrawal_time for any other type.
            state.wallet(me.id).records.add(new JSONObject().fluentPut("tra_type", type).fluentPut("time", now)
                    .fluentPut("transaction_id", "t" + state.wallet(me.id).records.size()).fluentPut("bank_id", "1")
                    .fluentPut("bank_name", "ICBC").fluentPut("card_num", CARD).fluentPut("recharge_amount", amount)
                    .fluentPut("account_amount", amount).fluentPut(type.equals("1") ? "recharge_time" : "withdrawal_time", now));
        }
    }

    @Test
    public void cardIsUnboundWithThePayPassword() throws Exception {
        user("8613800000816", true, CARD, "0");
        // Path: wallet home, then card list, then row 0's card detail.
        open(MyWalletActivity.class).findViewById(R.id.ll_bank_card).performClick();
        BankCardActivity cards = next(BankCardActivity.class);
        row(cards.findViewById(R.id.rv_user_band_bank_card), 0).performClick();
        BankCardDetailActivity detail = next(BankCardDetailActivity.class);
        detail.findViewById(R.id.ll_more_info).performClick();
        // The more-info menu offers unbind, followed by a confirm dialog; both are dialog
        // fragments of the detail screen.
        dialogView(detail, R.id.tv_unbind).performClick();
        dialogView(detail, R.id.tv_confirm).performClick();
        ConfirmPayPwdActivity confirm = next(ConfirmPayPwdActivity.class);
        pin(confirm.findViewById(R.id.piv_confirm_pay_pwd), PIN);
        // After the right PIN the confirm screen finishes, and the card detail screen is expected
        // to have finished along with it.
        TestServer.waitLong(confirm::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals(0, wallet().cards.size());
    }

    @Test
    public void anotherDeviceMustPassTheFaceCheckAgainBeforeARecharge() throws Exception {
        user("8613800000817", true, CARD, "0");
        // The wallet is marked with another device id, so the recharge is expected to be routed
        // through the face check.
        TestServer.state().wallet(me.id).device_id = "old-phone";
        RechargeActivity recharge = open(RechargeActivity.class);
        TestServer.waitLong(() -> ((TextView) recharge.findViewById(R.id.tv_add_card)).getText().toString()
                .contains(recharge.getString(R.string.text_tail_number)));
        type(recharge, R.id.et_input_money, "10");
        recharge.findViewById(R.id.tv_money_recharge).performClick();
        pin(dialogView(recharge, R.id.psw_input_pay_pwd), PIN);
        // The check-in screen's button, and then the activation screen's success button, lead back
        // to the recharge screen.
        next(CheckInActivity.class).findViewById(R.id.sb_check_in).performClick();
        next(WalletActiveActivity.class).findViewById(R.id.btn_open_wallet_success).performClick();
        next(RechargeActivity.class);
        // The server is expected to have replaced the stored device id.
        assertTrue(!"old-phone".equals(wallet().device_id));
    }

    @Test
    public void accountInfoShowsTheMaskedIdentityOrAsksForCertification() throws Exception {
        user("8613800000818", true, null, "0");
        // Walt Kim is expected to show as W*m: the first and last characters are kept, and the six
        // between them become a single asterisk.
        TestServer.state().wallet(me.id).user_name = "Walt Kim";
        open(MyWalletActivity.class).findViewById(R.id.ll_account_info).performClick();
        AccountInfoActivity info = next(AccountInfoActivity.class);
        TestServer.waitLong(() -> ((TextView) info.findViewById(R.id.tv_phone_num)).getText().toString().endsWith("0818"));
        assertEquals("W*m", ((TextView) info.findViewById(R.id.tv_account_name)).getText().toString());

        // With open_status at 0, opening account info is expected to show an alert whose positive
        // button leads to certification.
        TestServer.state().wallet(me.id).open_status = 0;
        open(AccountInfoActivity.class);
        TestServer.waitLong(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CertificationActivity certification = next(CertificationActivity.class);
        certification.findViewById(R.id.tv_submit).performClick();
        // Submitting the empty certification form shows the text that asks for the real name.
        toast(certification.getString(R.string.text_input_true_name));
    }

    @Test
    public void forgottenPayPasswordIsResetWithTheSmsCode() throws Exception {
        user("8613800000819", true, null, "0");
        open(SafeSetActivity.class).findViewById(R.id.ll_modify_pay_psd).performClick();
        ModifyPayPwdActivity forgot = next(ModifyPayPwdActivity.class);
        forgot.findViewById(R.id.tv_forget_phone_code).performClick();
        // The wait's condition wraps lastCode's checked exception in a RuntimeException.
        TestServer.waitLong(() -> {
            try {
                return TestServer.lastCode(me.phone) != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        type(forgot, R.id.et_input_msg_cell_code, TestServer.lastCode(me.phone));
        forgot.findViewById(R.id.cb_right).performClick();
        // The new PIN 654321 is set and confirmed, and then the wallet home opens again.
        pin(next(SetPayPwdActivity.class).findViewById(R.id.piv_set_pay_pwd), "654321");
        pin(next(ConfirmPayPwdActivity.class).findViewById(R.id.piv_confirm_pay_pwd), "654321");
        next(MyWalletActivity.class);
        assertEquals(MD5Util.getMD5("654321"), me.passwords[2]);
    }

    @Test
    public void fingerprintPaymentIsAllowedOnlyAfterThePayPassword() throws Exception {
        user("8613800000820", true, null, "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SafeSetActivity.class).putExtra("user_id", me.id).putExtra("pwdStatus", 1);
        Robolectric.buildActivity(SafeSetActivity.class, intent).setup().get().findViewById(R.id.ll_finger_pay_set).performClick();
        FingerAuthActivity finger = next(FingerAuthActivity.class);
        // A wrong PIN shows the pay-password error and leaves the screen open, so the right PIN
        // can be typed into the same view.
        pin(finger.findViewById(R.id.piv_finger_set), "111111");
        toast(finger.getString(R.string.text_pay_pwd_error));
        pin(finger.findViewById(R.id.piv_finger_set), PIN);
        TestServer.waitLong(finger::isFinishing);
        // FingerUtils keeps a per-user setting, which now has fingerprint payment switched on.
        assertTrue(utils.FingerUtils.getFingerBean(me.id).isUseFinger());
    }

    @Test
    public void rulesAndAgreementPagesOpenTheirAddresses() throws Exception {
        user("8613800000821", true, CARD, "100");
        // cb_right on the card list opens the card rules. tv_user_protocol on the add-card form
        // opens the agreement, whose WebView must have loaded the payment-rules address.
        open(BankCardActivity.class).findViewById(R.id.cb_right).performClick();
        next(BankCardRulesActivity.class);
        open(AddBankCardActivity.class).findViewById(R.id.tv_user_protocol).performClick();
        UserProtocolActivity agreement = next(UserProtocolActivity.class);
        assertEquals("http://rules.example/payment", shadowOf((android.webkit.WebView) agreement.findViewById(R.id.ll_h5)).getLastLoadedUrl());
    }

    // The rules the jobs rest on.

    @Test
    public void wrongPayPasswordOrEmptyAmountMovesNoMoney() throws Exception {
        user("8613800000822", true, CARD, "0");
        RechargeActivity recharge = open(RechargeActivity.class);
        TestServer.waitLong(() -> ((TextView) recharge.findViewById(R.id.tv_add_card)).getText().toString()
                .contains(recharge.getString(R.string.text_tail_number)));
        // A click with no amount is refused with a toast before any PIN dialog appears.
        recharge.findViewById(R.id.tv_money_recharge).performClick();
        toast(recharge.getString(R.string.text_please_enter_the_recharge_amount));
        type(recharge, R.id.et_input_money, "100");
        recharge.findViewById(R.id.tv_money_recharge).performClick();
        pin(dialogView(recharge, R.id.psw_input_pay_pwd), "111111");
        toast("The payment password is wrong.");
        // Scale 2 from user() lets 0.00 match, and no money moved on either try.
        assertEquals(new BigDecimal("0.00"), wallet().balance);
    }

    @Test
    public void withdrawalOverTheBalanceOrUnderTheMinimumIsRefused() throws Exception {
        user("8613800000823", true, CARD, "100.00");
        // The screen is built directly with the balance as an extra, without going through the
        // wallet home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("user_id", me.id).putExtra("balance_money", 100.0);
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        TestServer.waitLong(() -> ((TextView) withdraw.findViewById(R.id.tv_add_new_withdraw_card)).getText().toString().contains("0123"));
        type(withdraw, R.id.et_input_withdraw_name, "150");
        // 150 is over the 100 balance, so the balance line shows the over-balance text and the
        // button stops taking clicks.
        assertEquals(withdraw.getString(R.string.text_input_money_byond_balance), ((TextView) withdraw.findViewById(R.id.tv_all_balance)).getText().toString());
        assertTrue(!withdraw.findViewById(R.id.tv_withdraw_money).isClickable());
        type(withdraw, R.id.et_input_withdraw_name, "5");
        withdraw.findViewById(R.id.tv_withdraw_money).performClick();
        // 5 passes the balance check but falls below the minimum, and the refusing toast is
        // matched word for word.
        toast("提现金额至少10.0元");
        assertEquals(new BigDecimal("100.00"), wallet().balance);
    }

    @Test
    public void sixthWrongPayPasswordOfTheDayLocksWithdrawalsUntilTomorrow() throws Exception {
        user("8613800000828", true, CARD, "100.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("user_id", me.id).putExtra("balance_money", 100.0);
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        TestServer.waitLong(() -> ((TextView) withdraw.findViewById(R.id.tv_add_new_withdraw_card)).getText().toString().contains("0123"));
        type(withdraw, R.id.et_input_withdraw_name, "30");
        withdraw.findViewById(R.id.tv_withdraw_money).performClick();
        View input = dialogView(withdraw, R.id.psw_input_pay_pwd_withdraw);
        // The PIN dialog stays open across wrong tries, so the same input view takes all six. Each
        // try waits for the server's payWrong to reach i before the next one.
        for (int i = 1; i <= 5; i++) {
            pin(input, "111111");
            int wrong = i;
            TestServer.waitLong(() -> me.payWrong == wrong);
        }
        pin(input, "111111");
        assertEquals(withdraw.getString(R.string.text_withdraw_input_pwd_beyond_5),
                ((TextView) dialogView(withdraw, R.id.tv_msg_info_one)).getText().toString());
        // Nothing is withdrawn once the lock is shown.
        assertEquals(new BigDecimal("100.00"), wallet().balance);
    }

    @Test
    public void sixthWrongPayPasswordOfTheDayLocksTopUpsUntilTomorrow() throws Exception {
        user("8613800000829", true, CARD, "0");
        RechargeActivity recharge = open(RechargeActivity.class);
        TestServer.waitLong(() -> ((TextView) recharge.findViewById(R.id.tv_add_card)).getText().toString()
                .contains(recharge.getString(R.string.text_tail_number)));
        type(recharge, R.id.et_input_money, "100");
        recharge.findViewById(R.id.tv_money_recharge).performClick();
        View input = dialogView(recharge, R.id.psw_input_pay_pwd);
        for (int i = 1; i <= 5; i++) {
            pin(input, "111111");
            int wrong = i;
            TestServer.waitLong(() -> me.payWrong == wrong);
        }
        pin(input, "111111");
        // The top-up lock is expected to show the same over-five text resource that the withdrawal
        // test checks.
        assertEquals(recharge.getString(R.string.text_withdraw_input_pwd_beyond_5),
                ((TextView) dialogView(recharge, R.id.tv_msg_info_one)).getText().toString());
        assertEquals(new BigDecimal("0.00"), wallet().balance);
    }

    @Test
    public void cardBoundToAnotherUserCannotBeBoundAgain() throws Exception {
        // The first user owns CARD. The second call makes me the user who tries to bind it.
        user("8613800000824", true, CARD, "0");
        user("8613800000825", true, null, "0");
        AddBankCardActivity add = open(AddBankCardActivity.class);
        pickFirstBank(add);
        type(add, R.id.et_input_card_num, CARD);
        type(add, R.id.et_reserve_phone_num, "13800000825");
        add.findViewById(R.id.tv_get_phone_code).performClick();
        toast("This card is already bound to a wallet.");
        // The server refused before sending, so no code was recorded for the second user's phone.
        assertEquals(null, TestServer.lastCode("13800000825"));
    }

    @Test
    public void rechargeCardIsPickedFromTheBoundCards() throws Exception {
        user("8613800000826", true, CARD, "0");
        // This card is added after user(), so the wallet lists CARD first and this one second.
        TestServer.state().wallet(me.id).cards.add(new JSONObject().fluentPut("bank_id", "4").fluentPut("bank_name", "CMB")
                .fluentPut("card_num", "6225880000000000826").fluentPut("charge_limit", "50000").fluentPut("charge_count_limit", "5000"));
        RechargeActivity recharge = open(RechargeActivity.class);
        TextView card = recharge.findViewById(R.id.tv_add_card);
        // The recharge screen starts on the first card, whose line ends with the tail 0123.
        TestServer.waitLong(() -> card.getText().toString().endsWith("0123)"));
        recharge.findViewById(R.id.ll_add_recharge_bank_card).performClick();
        // Row 1 of the card dialog's list picks the second card, and the card line then shows its
        // bank name and the tail 0826.
        row((RecyclerView) dialogView(recharge, R.id.rv_band_bank_card), 1).performClick();
        assertTrue(card.getText().toString().startsWith("CMB") && card.getText().toString().endsWith("0826)"));
    }

    @Test
    public void transactionsOfTheChosenMonthAreListed() throws Exception {
        user("8613800000827", true, CARD, "0");
        record("1", "40.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealFlowMainActivity.class).putExtra("user_id", me.id);
        DealFlowMainActivity flow = Robolectric.buildActivity(DealFlowMainActivity.class, intent).setup().get();
        Fragment main = flow.getSupportFragmentManager().findFragmentByTag("DEAL_FLOW");
        month(main, com.project.zhwlrp.ui.fragment.dealflow.flow.TopUpFragment.class);
        Fragment topUps = main.getChildFragmentManager().getFragments().get(0);
        // The picker is opened for the month already shown. A second 40.00 top-up is recorded
        // before OK, so 80.00 can appear only if choosing the month asks the server again.
        View ok = openMonthPicker(topUps);
        record("1", "40.00");
        ok.performClick();
        TestServer.waitLong(() -> {
            try {
                // month() declares checked exceptions, so the wait's condition wraps them.
                View month = month(main, com.project.zhwlrp.ui.fragment.dealflow.flow.TopUpFragment.class);
                return ((TextView) month.findViewById(R.id.tv_recharge_value_)).getText().toString().endsWith("80.00");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The transactions screen, re-created by the system (as after a rotation), lists the user's records again. */
    @Test
    public void transactionsScreenReCreatedListsTheRecordsAgain() throws Exception {
        user("8613800000831", true, CARD, "0");
        record("1", "40.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealFlowMainActivity.class).putExtra("user_id", me.id);
        // recreate() destroys the activity and builds a new one from its saved state. get()
        // returns that new instance, whose tagged fragment is looked up afresh.
        DealFlowMainActivity flow = Robolectric.buildActivity(DealFlowMainActivity.class, intent).setup().recreate().get();
        View month = month(flow.getSupportFragmentManager().findFragmentByTag("DEAL_FLOW"), com.project.zhwlrp.ui.fragment.dealflow.flow.TopUpFragment.class);
        assertTrue(((TextView) month.findViewById(R.id.tv_recharge_value_)).getText().toString().endsWith("40.00"));
    }

    /** Loading more after a month is chosen brings that month's next rows, not an earlier month's. */
    @Test
    public void loadingMoreAfterChoosingAMonthKeepsToThatMonth() throws Exception {
        user("8613800000830", true, CARD, "0");
        // Fifteen top-ups of 1.00. The first five are then moved 40 days back (40 × 24 × 3600 =
        // 3,456,000 seconds), which always lands in an earlier calendar month and leaves ten in
        // the current month.
        for (int i = 0; i < 15; i++) {
            record("1", "1.00");
        }
        State state = TestServer.state();
        synchronized (state) {
            // all but the last ten lie in an earlier month
            List<JSONObject> records = state.wallet(me.id).records;
            for (JSONObject record : records.subList(0, records.size() - 10)) {
                record.put("time", String.valueOf(System.currentTimeMillis() / 1000 - 40 * 24 * 3600));
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealFlowMainActivity.class).putExtra("user_id", me.id);
        DealFlowMainActivity flow = Robolectric.buildActivity(DealFlowMainActivity.class, intent).setup().get();
        Fragment main = flow.getSupportFragmentManager().findFragmentByTag("DEAL_FLOW");
        month(main, com.project.zhwlrp.ui.fragment.dealflow.flow.TopUpFragment.class);
        Fragment topUps = main.getChildFragmentManager().getFragments().get(0);
        View ok = openMonthPicker(topUps);
        ok.performClick();
        // TestServer.settle() followed by an idle of the main looper lets the reload after OK
        // finish before the list is sized.
        TestServer.settle();
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = topUps.getView().findViewById(R.id.srl_flow_deal);
        RecyclerView list = topUps.getView().findViewById(R.id.deal_flow_recyclerview);
        // The refresh layout is measured and laid out together with its list, so the list has a
        // height to scroll in.
        refresh.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 1080, 1920);
        // scrolling to the end loads more
        list.scrollBy(0, 100_000);
        TestServer.settle();
        shadowOf(Looper.getMainLooper()).idle();
        // The list holds one row per month, so a single row after loading more means the earlier
        // month was not appended.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Opens the month picker of a flow tab; its OK button. */
    private static View openMonthPicker(Fragment tab) throws Exception {
        // Clicking the tab's header opens the picker as a child fragment of the tab.
        tab.getView().findViewById(R.id.ll_header_item).performClick();
        View[] ok = new View[1];
        TestServer.waitLong(() -> {
            for (Fragment dialog : tab.getChildFragmentManager().getFragments()) {
                // Each child fragment that has a view overwrites the result, so the last such
                // fragment's OK button is returned, and the wait goes on while it has none.
                ok[0] = dialog.getView() != null ? dialog.getView().findViewById(R.id.tv_positive_btn) : ok[0];
            }
            return ok[0] != null;
        });
        return ok[0];
    }
}
