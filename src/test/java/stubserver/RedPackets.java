/*
 * Helpers that red packet tests share, acting on both sides of the stub server. richUser, balance,
 * sendPacket and group read or change State only inside synchronized(state), and sendPacket and
 * group send as the first user's other device. openChat logs the app in and opens a ChatActivity,
 * openSendScreen and pay drive the send flow, and bubble, dialog and find search the view tree
 * depth first through all. openChat, or another setup of a LaunchActivity, has to come before the
 * view helpers that look inside it.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quararia.base.utils.encry.MD5Util;

import im.kexin.app.messenger.utils.redpacket.RedPacketUtils;

import java.math.BigDecimal;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.LaunchActivity;

import custom.view.PswInputView;

/** What the red packet tests share: wallets with money, the chat's screens, the pay password. */
public final class RedPackets {

    /**
     * Digits only, because pay types each character as a key code counted from '0'. richUser
     * stores its MD5, and sendPacket sends the same hash.
     */
    public static final String PAY_PASSWORD = "123456";

    private RedPackets() {
    }

    /** An account whose wallet is open, holds 100.00 and a card, with the pay password set. */
    public static State.Account richUser(String phone, String name) throws Exception {
        State state = TestServer.state();
        synchronized (state) {
            // An account already held for the phone is reused, and only a new one gets the name.
            // In both cases the pay password, wallet fields and a card are written on every call.
            State.Account account = state.accountsByPhone.get(phone);
            if (account == null) {
                account = state.newAccount(phone);
                account.first_name = name;
            }
            account.passwords[2] = MD5Util.getMD5(PAY_PASSWORD);
            State.Wallet wallet = state.wallet(account.id);
            wallet.open_status = 1;
            wallet.balance = new BigDecimal("100.00");
            JSONObject card = new JSONObject();
            card.put("bank_id", "1");
            card.put("bank_name", "bank");
            // The card number ends in the account id, so each account's card differs; id 42 gives
            // 622202000000042.
            card.put("card_num", "6222020000000" + account.id);
            wallet.cards.add(card);
            return account;
        }
    }

    public static BigDecimal balance(State.Account account) throws Exception {
        State state = TestServer.state();
        synchronized (state) {
            return state.wallet(account.id).balance;
        }
    }

    /**
     * A red packet of total points in count shares sent from the sender's other phone to a user
     * or (userId 0) a group, as its chat would; the packet.
     */
    public static RedPacket sendPacket(State.Account from, int userId, int chatId, long total, int count) throws Exception {
        // The packet travels as a JSON string in the url of a text-url entity, holding the type,
        // the total in points, the share count, the pay password hash, a message and pay_type.
        JSONObject url = new JSONObject().fluentPut("type", 1).fluentPut("total", total).fluentPut("count", count)
                .fluentPut("passwd", MD5Util.getMD5(PAY_PASSWORD)).fluentPut("msg", "Best wishes").fluentPut("pay_type", 0);
        JSONObject entity = new JSONObject().fluentPut("type", "TL_messageEntityTextUrl")
                .fluentPut("data", new JSONObject().fluentPut("offset", 1).fluentPut("length", 0).fluentPut("url", url.toJSONString()));
        // A non-zero chatId makes a group message; with chatId 0 the peer is a user, and both ids
        // are sent either way.
        JSONObject peer = new JSONObject().fluentPut("type", chatId != 0 ? "TL_peerChat" : "TL_peerUser")
                .fluentPut("data", new JSONObject().fluentPut("user_id", userId).fluentPut("chat_id", chatId));
        JSONObject reply = TestServer.send(TestServer.otherDevice(from.phone, from.first_name), "TL_messages_sendMessage",
                new JSONObject().fluentPut("peer", peer).fluentPut("message", "[red packet]")
                        .fluentPut("entities", new com.alibaba.fastjson.JSONArray().fluentAdd(entity)));
        // The eid is read from the url JSON of the first entity in the reply and used as the key
        // into state.redPackets; the result is null if nothing is stored under it.
        long eid = com.alibaba.fastjson.JSON.parseObject(reply.getJSONObject("data").getJSONArray("entities")
                .getJSONObject(0).getJSONObject("data").getString("url")).getLongValue("eid");
        State state = TestServer.state();
        synchronized (state) {
            return state.redPackets.get(eid);
        }
    }

    /** A group of the users made by the first one, as its app would; the app knows the chat. */
    public static int group(State.Account... users) throws Exception {
        com.alibaba.fastjson.JSONArray ids = new com.alibaba.fastjson.JSONArray();
        // The loop starts at 1 because users[0] creates the chat and is not added as a member.
        for (int i = 1; i < users.length; i++) {
            ids.add(new JSONObject().fluentPut("type", "TL_inputUser").fluentPut("data", new JSONObject().fluentPut("user_id", users[i].id)));
        }
        TestServer.send(TestServer.otherDevice(users[0].phone, users[0].first_name), "TL_messages_createChat", new JSONObject().fluentPut("title", "Lucky").fluentPut("users", ids));
        State state = TestServer.state();
        synchronized (state) {
            int id = 0;
            // Takes the largest id among groups whose creator is users[0], or 0 if that user made
            // none; with groups 4 and 7 by that user and 9 by another, the result is 7.
            for (Group group : state.groups.values()) {
                id = Math.max(id, group.creator == users[0].id ? group.id : 0);
            }
            return id;
        }
    }

    /**
     * Logs the app in as the user and opens the chat (user_id or chat_id) from the main tabs as
     * the app does, with the others its friends, whom the app knows.
     */
    public static LaunchActivity openChat(State.Account me, String key, int id, State.Account... others) throws Exception {
        TestServer.loginAs(me.phone, me.first_name);
        State state = TestServer.state();
        // Each friendship is written on the server, and the same user is then put into the app's
        // MessagesController as a mutual contact.
        for (State.Account other : others) {
            synchronized (state) {
                state.friends.befriend(me.id, other.id);
            }
            TLRPC.TL_user user = new TLRPC.TL_user();
            user.id = other.id;
            user.first_name = other.first_name;
            user.mutual_contact = true;
            MessagesController.getInstance().putUser(user, false);
        }
        // Only the key "chat_id" registers a chat, counting the user plus the others, so two
        // others give 3 participants; any other key opens with no chat put.
        if (key.equals("chat_id")) {
            TLRPC.TL_chat chat = new TLRPC.TL_chat();
            chat.id = id;
            chat.title = "Lucky";
            chat.participants_count = others.length + 1;
            MessagesController.getInstance().putChat(chat, false);
        }
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The chat is presented only once RedPacketUtils.SHOW_RED reads true.
        TestServer.waitUntil(() -> RedPacketUtils.SHOW_RED);
        Bundle args = new Bundle();
        args.putInt(key, id);
        launch.presentFragment(new ChatActivity(args));
        return launch;
    }

    /** Taps the chat's "+" and the red packet entry; the send screen that opens, set up. */
    public static <T extends Activity> T openSendScreen(LaunchActivity launch, Class<T> screen) throws Exception {
        // The "+" must be a visible TextView; otherwise find returns null and this line throws a
        // NullPointerException.
        find(launch, v -> text(v, "+")).performClick();
        TestServer.waitUntil(() -> find(launch, v -> text(v, "Red packet")) != null);
        View item = find(launch, v -> text(v, "Red packet"));
        // Climbs from the label up to the list's direct child, so the row itself is clicked. The
        // label must sit inside a RecyclerView, or the climb runs past the root and the cast
        // fails.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        // Robolectric only records the started activity, so its intent is awaited and then built
        // and set up as the requested screen class.
        TestServer.waitUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent intent = shadowOf(launch).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Enters the pay password in the password dialog shown on the screen. */
    public static void pay(FragmentActivity screen, String password) throws Exception {
        TestServer.waitUntil(() -> dialog(screen) != null && find(dialog(screen).getView(), v -> v instanceof PswInputView) != null);
        PswInputView input = (PswInputView) find(dialog(screen).getView(), v -> v instanceof PswInputView);
        for (char c : password.toCharArray()) {
            // Maps a digit to its key code: '3' gives KEYCODE_0 + 3, which is KEYCODE_3, because
            // KEYCODE_0 to KEYCODE_9 are consecutive.
            int code = KeyEvent.KEYCODE_0 + c - '0';
            input.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
    }

    public static DialogFragment dialog(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A DialogFragment counts only once its view exists, so a dialog still being added is
            // skipped; the first one that qualifies is returned.
            if (fragment instanceof DialogFragment && fragment.getView() != null) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    /** The bubble of the newest red packet in the open chat, once its history shows one. */
    public static View bubble(LaunchActivity launch) throws Exception {
        TestServer.waitUntil(() -> find(launch, v -> v instanceof org.telegram.ui.views.RpChatView) != null);
        View last = null;
        // all walks depth first, so the last match is the latest in view-tree order and is taken
        // as the newest bubble.
        for (View v : all(launch.getWindow().getDecorView(), v -> v instanceof org.telegram.ui.views.RpChatView)) {
            last = v;
        }
        return last.findViewById(im.kexin.app.messenger.R.id.red_bg_Container);
    }

    public static boolean text(View v, String text) {
        // Requires the exact text and a view that is shown, so hidden copies of the same label are
        // skipped.
        return v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown();
    }

    public static View find(Activity activity, Predicate<View> test) {
        return find(activity.getWindow().getDecorView(), test);
    }

    public static View find(View view, Predicate<View> test) {
        java.util.List<View> found = all(view, test);
        // Returns the first match in pre-order, a parent before its children and children by
        // index, or null if nothing matches.
        return found.isEmpty() ? null : found.get(0);
    }

    private static java.util.List<View> all(View view, Predicate<View> test) {
        java.util.List<View> found = new java.util.ArrayList<>();
        // A null root, such as a dialog with no view yet, gives an empty list, so find returns
        // null.
        if (view == null) {
            return found;
        }
        if (test.test(view)) {
            found.add(view);
        }
        // The loop condition also stops at once for views that are not ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) view).getChildAt(i), test));
        }
        return found;
    }
}
