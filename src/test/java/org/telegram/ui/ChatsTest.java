/*
 * UI tests of the chats tab and the chat screen, driven against TestServer, while other accounts
 * act through sessions from otherDevice. find walks visible views depth-first; text, row and image
 * build on it to pick out labels, list rows and pictures. befriend and openChatFromContacts set up
 * a logged-in app already open on a friend's chat, and serverHas and waitForServer read the
 * messages the server stored. Each test uses its own phone numbers, and setUp logs out so caches
 * from the previous account are gone.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.TestServer;

/** The chats tab and the chat screen between two accounts, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void bindPermissionBridge() {
        TestServer.bindPermissionBridge();
        // Logs out as the app does, so the caches of the last test's account go.
        org.telegram.messenger.MessagesController.getInstance().performLogout(false);
    }

    /** The session of another phone logged in as a new account. */
    static String device(String phone, String name) throws Exception {
        // Returns the session string that send and TestServer.send use to act as that account.
        return TestServer.otherDevice(phone, name);
    }

    static State.Account account(String phone) throws Exception {
        // The server writes its state on another thread, so it is read under the lock. The result
        // is null for a phone with no account.
        synchronized (TestServer.state()) {
            return TestServer.state().accountsByPhone.get(phone);
        }
    }

    static JSONObject peer(int userId) {
        // Builds the type-plus-data JSON shape of a TL_peerUser for the id.
        return new JSONObject().fluentPut("type", "TL_peerUser").fluentPut("data", new JSONObject().fluentPut("user_id", userId));
    }

    static JSONObject send(String session, int toUser, String text) throws Exception {
        // Returns the server's reply; a test reads data.id from it to get the message id.
        return TestServer.send(session, "TL_messages_sendMessage", new JSONObject().fluentPut("peer", peer(toUser)).fluentPut("message", text));
    }

    static View find(View view, Predicate<View> test) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so hidden matches
        // are never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Each view is tested before its children, so the first match in child order wins.
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View text(View root, String text) {
        // Matches by substring, so "Bob" would also match "Bobby"; the first match is returned.
        return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }

    static View row(View view) {
        // The default id is that of the chat list rows.
        return row(view, im.kexin.app.messenger.R.id.ll_container);
    }

    static View row(View view, int id) {
        // Climbs parents until the id matches. The caller must pass a view that lies inside such a
        // container, or the climb runs out of views.
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void chatListShowsTheUnreadMessageAndTheChatReplies() throws Exception {
        String alicePhone = device("8613900000001", "Alice");
        State.Account alice = account("8613900000001");
        State.Account bob = TestServer.loginAs("8613900000002", "Bob");
        send(alicePhone, bob.id, "Hi Bob");
        // Bob's session goes online at his current pts on the server, after Alice's message is
        // already there.
        TestServer.loginOnline(bob, TestServer.state().pts(bob.id));

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View root = launch.getWindow().getDecorView();
        // The chat list fills asynchronously, so the test polls for the preview text.
        TestServer.waitUntil(() -> text(root, "Hi Bob") != null);
        View row = row(text(root, "Hi Bob"));
        assertTrue(text(row, "Alice") != null);
        // One unread message from Alice.
        assertEquals("1", ((TextView) row.findViewById(im.kexin.app.messenger.R.id.tv_unread)).getText().toString());

        row.performClick();
        assertTrue(launch.getLastFragment() instanceof ChatActivity);
        View chat = launch.getLastFragment().getFragmentView();
        TestServer.waitUntil(() -> text(chat, "Hi Bob") != null);
        State state = TestServer.state();
        // Opening the chat must clear Bob's unread count on the server.
        TestServer.waitUntil(() -> state.chats.dialog(bob.id, alice.id).unread == 0);

        ((EditText) find(chat, v -> v instanceof EditText)).setText("Hello Alice");
        find(chat, v -> v instanceof Button && "Send".contentEquals(((Button) v).getText())).performClick();
        // Bob's reply raises Alice's unread count to 1.
        TestServer.waitUntil(() -> state.chats.dialog(alice.id, bob.id).unread == 1);
        // Reading Alice's history through her session confirms the reply was stored.
        JSONObject history = TestServer.send(alicePhone, "TL_messages_getHistory", new JSONObject().fluentPut("peer", peer(bob.id)));
        assertTrue(history.toJSONString().contains("Hello Alice"));

        send(alicePhone, bob.id, "How are you?");
        // A message that arrives while the chat is open must show without reopening it.
        TestServer.waitUntil(() -> text(chat, "How are you?") != null);
    }

    /** The view of the dialog fragment of that class, once it shows. */
    static View dialogOf(LaunchActivity launch, Class<?> type) throws Exception {
        // Waits until a fragment of that type is attached, then casts the first one to
        // DialogFragment and returns its dialog window's decor view.
        TestServer.waitUntil(() -> launch.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return ((androidx.fragment.app.DialogFragment) launch.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get()).getDialog().getWindow().getDecorView();
    }

    /** Makes the two accounts friends through the server, as their phones would. */
    static void befriend(String fromSession, int fromId, String toSession, int toId) throws Exception {
        // One side applies and the other approves through its own session; both requests are
        // needed for the friendship.
        TestServer.send(fromSession, "TL_ApplyAddFriend", new JSONObject().fluentPut("peer_uid", toId).fluentPut("reason_type", 2));
        TestServer.send(toSession, "TL_AuditApply", new JSONObject().fluentPut("peer_uid", fromId).fluentPut("audit", 2));
    }

    /** The app logged in as the account, open on the chat with the friend picked from its contacts tab. */
    static LaunchActivity openChatFromContacts(State.Account me, String friendName) throws Exception {
        // Goes online at the account's current pts, then taps the contacts tab and waits for the
        // friend's name.
        TestServer.loginOnline(me, TestServer.state().pts(me.id));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View root = launch.getWindow().getDecorView();
        text(root, "Contacts").performClick();
        TestServer.waitUntil(() -> text(root, friendName) != null);
        View row = text(root, friendName);
        // The name label takes no clicks itself, so the climb goes up to the first ancestor with a
        // click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The tap pushes ChatActivity synchronously, so it is the last fragment at once.
        assertTrue(launch.getLastFragment() instanceof ChatActivity);
        return launch;
    }

    static void waitForServer(int from, int to, String text) throws Exception {
        TestServer.waitUntil(() -> {
            try {
                return serverHas(from, to, text);
            } catch (Exception e) {
                // waitUntil's condition cannot throw checked exceptions, so they are rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        });
    }

    static boolean serverHas(int from, int to, String text) throws Exception {
        State state = TestServer.state();
        synchronized (state) {
            // Matches on sender and recipient ids and on a substring of the message's data JSON.
            // Because of that, keys such as "\"photo\"" or "\"offset\":1001" can be matched as
            // well as text.
            return state.chats.messages.values().stream().anyMatch(m -> m.from == from && m.toUser == to
                    && m.tl.getJSONObject("data").toJSONString().contains(text));
        }
    }

    @Test
    public void nudgeFromTheChatGridAndTheAlertOfOne() throws Exception {
        String bobPhone = device("8613900000012", "Bob");
        String alicePhone = device("8613900000011", "Alice");
        State.Account alice = account("8613900000011");
        State.Account bob = account("8613900000012");
        // Becoming friends puts Bob in Alice's contacts tab.
        befriend(bobPhone, bob.id, alicePhone, alice.id);
        LaunchActivity launch = openChatFromContacts(alice, "Bob");
        View chat = launch.getLastFragment().getFragmentView();

        find(chat, v -> v instanceof Button && "+".contentEquals(((Button) v).getText())).performClick();
        TestServer.waitUntil(() -> text(chat, "Nudge") != null);
        // The label sits inside a card, and the card container takes the click.
        row(text(chat, "Nudge"), im.kexin.app.messenger.R.id.ll_card_container).performClick();
        View dialog = dialogOf(launch, org.telegram.ui.ui_v3.yalong.shocked.ShowShockedDialog.class);
        ((EditText) dialog.findViewById(im.kexin.app.messenger.R.id.et_input_shocked_content)).setText("Wake up");
        dialog.findViewById(im.kexin.app.messenger.R.id.tv_shocked_confirm).performClick();
        waitForServer(alice.id, bob.id, "Wake up");
        // The nudge reaches the server with its text and also with an entity whose offset is 1001.
        waitForServer(alice.id, bob.id, "\"offset\":1001");

        // Bob answers with a TL_messageEntityPre at the same offset 1001, and Alice's app must
        // then show DispShockedDialog with his text.
        JSONObject pre = new JSONObject().fluentPut("type", "TL_messageEntityPre").fluentPut("data", new JSONObject().fluentPut("offset", 1001));
        TestServer.send(bobPhone, "TL_messages_sendMessage", new JSONObject().fluentPut("peer", peer(alice.id))
                .fluentPut("message", "Are you there?").fluentPut("entities", new com.alibaba.fastjson.JSONArray().fluentAdd(pre)));
        View alertView = dialogOf(launch, org.telegram.ui.ui_v3.yalong.shocked.DispShockedDialog.class);
        assertTrue(text(alertView, "Are you there?") != null);
        alertView.findViewById(im.kexin.app.messenger.R.id.iv_confirm).performClick();
        // After confirming, the chat shows a line starting with the app's text_you_be string.
        TestServer.waitUntil(() -> find(launch.getLastFragment().getFragmentView(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().startsWith(im.kexin.app.messenger.ApplicationLoader.applicationContext.getString(im.kexin.app.messenger.R.string.text_you_be))) != null);
    }

    @Test
    public void contactCardPickedFromTheGridShowsAsItsBubble() throws Exception {
        String bobPhone = device("8613900000022", "Bob");
        String carolPhone = device("8613900000023", "Carol");
        String alicePhone = device("8613900000021", "Alice");
        State.Account alice = account("8613900000021");
        befriend(bobPhone, account("8613900000022").id, alicePhone, alice.id);
        // A second friend gives the picker someone to choose who is not the chat partner.
        befriend(carolPhone, account("8613900000023").id, alicePhone, alice.id);
        LaunchActivity launch = openChatFromContacts(alice, "Bob");
        View chat = launch.getLastFragment().getFragmentView();

        find(chat, v -> v instanceof Button && "+".contentEquals(((Button) v).getText())).performClick();
        TestServer.waitUntil(() -> text(chat, "Contact card") != null);
        row(text(chat, "Contact card"), im.kexin.app.messenger.R.id.ll_card_container).performClick();
        // The contact picker is now the last fragment.
        View contacts = launch.getLastFragment().getFragmentView();
        TestServer.waitUntil(() -> text(contacts, "Carol") != null);
        View row = text(contacts, "Carol");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Picking a contact sends the card and returns to the chat.
        TestServer.waitUntil(() -> launch.getLastFragment() instanceof ChatActivity);
        // The chat's view from before the picker is searched again for a CardChatView naming
        // Carol.
        TestServer.waitUntil(() -> find(chat, v -> v instanceof org.telegram.ui.views.CardChatView && text(v, "Carol") != null) != null);
        // The card stored for Bob carries Carol.
        waitForServer(alice.id, account("8613900000022").id, "Carol");
    }

    @Test
    public void revokedMessageTurnsIntoItsTip() throws Exception {
        String alicePhone = device("8613900000031", "Alice");
        String bobPhone = device("8613900000032", "Bob");
        State.Account bob = account("8613900000032");
        befriend(alicePhone, account("8613900000031").id, bobPhone, bob.id);
        LaunchActivity launch = openChatFromContacts(bob, "Alice");
        View chat = launch.getLastFragment().getFragmentView();

        int id = send(alicePhone, bob.id, "Oops").getJSONObject("data").getIntValue("id");
        TestServer.waitUntil(() -> text(chat, "Oops") != null);
        // With revoke true, Alice deletes the message for both sides.
        TestServer.send(alicePhone, "TL_messages_deleteMessages", new JSONObject()
                .fluentPut("id", new com.alibaba.fastjson.JSONArray().fluentAdd(id)).fluentPut("revoke", true));
        // The tip must appear and the original text must be gone.
        TestServer.waitUntil(() -> text(chat, "Alice recalled a message") != null && text(chat, "Oops") == null);
    }

    @Test
    public void sensitiveWordInASentTextIsReported() throws Exception {
        // A word found whole in the text is the word that gets reported.
        sentTextIsReportedWith("8613900000041", "8613900000042", "a forbidden word", "forbidden", "forbidden");
    }

    @Test
    public void sensitiveWordThatBeginsALongerOneIsReported() throws Exception {
        // The list holds both "fee" and "feedback". "no feed" contains "fee" but not "feedback",
        // so the record must name "fee".
        sentTextIsReportedWith("8613900000043", "8613900000044", "no feed", "fee", "fee", "feedback");
    }

    /**
     * With the server's sensitive words, Alice sends the text to Bob; the server gets a record of
     * that text with the word it holds.
     */
    private static void sentTextIsReportedWith(String alicePhoneNumber, String bobPhoneNumber, String text, String word, String... words) throws Exception {
        State state = TestServer.state();
        // The words are added under the lock before the app starts and loads them.
        synchronized (state) {
            for (String each : words) {
                state.chats.addWord(each);
            }
        }
        // Cleared before the app starts; the wait below then holds the send back until the client
        // knows the last added word.
        im.kexin.app.messenger.utils.http.HttpModle.is_getted = false;
        String alicePhone = device(alicePhoneNumber, "Alice");
        String bobPhone = device(bobPhoneNumber, "Bob");
        State.Account alice = account(alicePhoneNumber);
        befriend(bobPhone, account(bobPhoneNumber).id, alicePhone, alice.id);
        LaunchActivity launch = openChatFromContacts(alice, "Bob");
        View chat = launch.getLastFragment().getFragmentView();
        TestServer.waitUntil(() -> im.kexin.app.messenger.bean.SensiveWordsBean.exist(words[words.length - 1]) != null);

        ((EditText) find(chat, v -> v instanceof EditText)).setText(text);
        find(chat, v -> v instanceof Button && "Send".contentEquals(((Button) v).getText())).performClick();
        TestServer.waitUntil(() -> {
            synchronized (state) {
                // The record must carry Alice's id, the exact text sent, and a sensitive_word
                // equal to the expected word.
                return state.chats.wordRecords.stream().anyMatch(r -> r.getIntValue("user_id") == alice.id
                        && text.equals(r.getString("record")) && r.toJSONString().contains("\"sensitive_word\":\"" + word + "\""));
            }
        });
    }

    /** Bob's chat with his friend Alice, once the sticker sets are in and the emoji search has started. */
    private static LaunchActivity openStickerChat(String alicePhoneNumber, String bobPhoneNumber) throws Exception {
        String alicePhone = device(alicePhoneNumber, "Alice");
        String bobPhone = device(bobPhoneNumber, "Bob");
        State.Account bob = account(bobPhoneNumber);
        befriend(alicePhone, account(alicePhoneNumber).id, bobPhone, bob.id);
        LaunchActivity launch = openChatFromContacts(bob, "Alice");
        // Sticker sets must be loaded before any emoji search can find a sticker.
        TestServer.waitUntil(() -> org.telegram.messenger.query.StickersQuery.getStickerSets(0) != null);
        // The search answers once its 3 s start-up has passed.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        return launch;
    }

    @Test
    public void stickerFoundByItsEmojiIsSentAndShows() throws Exception {
        LaunchActivity launch = openStickerChat("8613900000051", "8613900000052");
        State.Account bob = account("8613900000052");
        View chat = launch.getLastFragment().getFragmentView();
        EditText input = (EditText) find(chat, v -> v instanceof EditText);

        // Text without an emoji must leave no sticker search view anywhere in the window.
        input.setText("no such emoji");
        View search = find(launch.getWindow().getDecorView(), v -> v instanceof org.telegram.ui.views.StickerSearchView);
        assertTrue(search == null);
        // This emoji must give exactly one result.
        input.setText("\uD83D\uDE00");
        androidx.recyclerview.widget.RecyclerView results = (androidx.recyclerview.widget.RecyclerView)
                find(chat, v -> v.getId() == im.kexin.app.messenger.R.id.stickerSearchRecyclerView);
        assertEquals(1, results.getAdapter().getItemCount());
        // The list is measured and laid out by hand so its first item has a child view to click.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 200);
        results.getChildAt(0).performClick();
        // The sent sticker reaches the server as a message whose data holds a "document".
        waitForServer(bob.id, account("8613900000051").id, "\"document\"");
        // The sticker shows as an ImageView with a drawable in a RecyclerView other than the
        // search results, and the input is then empty.
        TestServer.waitUntil(() -> find(chat, v -> v instanceof android.widget.ImageView
                && v.getParent() instanceof androidx.recyclerview.widget.RecyclerView && v.getParent() != results
                && ((android.widget.ImageView) v).getDrawable() != null) != null);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void stickersShowAgainWhenTheEmojiIsRetypedAtOnce() throws Exception {
        LaunchActivity launch = openStickerChat("8613900005911", "8613900005912");
        View chat = launch.getLastFragment().getFragmentView();
        EditText input = (EditText) find(chat, v -> v instanceof EditText);

        input.setText("\uD83D\uDE00");
        View search = find(chat, v -> v instanceof org.telegram.ui.views.StickerSearchView);
        // The emoji is cleared and typed again at once; after 2 s the same search view must still
        // be visible.
        input.setText("");
        input.setText("\uD83D\uDE00");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, search.getVisibility());
    }

    /** Taps the card of the chat's "+" grid with that label. */
    static void gridAction(View chat, String label) throws Exception {
        find(chat, v -> v instanceof Button && "+".contentEquals(((Button) v).getText())).performClick();
        // The grid is looked up after "+" is tapped, then polled until the label shows.
        View grid = find(chat, v -> v instanceof org.telegram.ui.views.ChatGridView);
        TestServer.waitUntil(() -> text(grid, label) != null);
        row(text(grid, label), im.kexin.app.messenger.R.id.ll_card_container).performClick();
    }

    static View image(View chat) {
        // The first ImageView with a drawable that sits directly in a RecyclerView, such as a
        // message bubble's picture.
        return find(chat, v -> v instanceof android.widget.ImageView && v.getParent() instanceof androidx.recyclerview.widget.RecyclerView
                && ((android.widget.ImageView) v).getDrawable() != null);
    }

    @Test
    public void photoFromTheChatGalleryShowsInBothChats() throws Exception {
        // Storage permissions are granted so the gallery can read images.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String alicePhone = device("8613900000061", "Alice");
        String bobPhone = device("8613900000062", "Bob");
        State.Account alice = account("8613900000061");
        State.Account bob = account("8613900000062");
        befriend(alicePhone, alice.id, bobPhone, bob.id);
        LaunchActivity launch = openChatFromContacts(bob, "Alice");
        View chat = launch.getLastFragment().getFragmentView();

        gridAction(chat, "Gallery");
        // A red image is picked in the album that the Gallery card opened.
        stubserver.TestImages.pickInAlbum(launch, android.graphics.Color.RED);
        // The server must hold a message with a "photo" from Bob to Alice.
        waitForServer(bob.id, alice.id, "\"photo\"");
        TestServer.waitUntil(() -> image(chat) != null);

        // Alice's app: the photo's entry in her chat list, the image from the server in her chat.
        org.telegram.messenger.MessagesController.getInstance().performLogout(false);
        // The same app now runs as Alice, going online at her current pts.
        TestServer.loginOnline(alice, TestServer.state().pts(alice.id));
        LaunchActivity aliceApp = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View root = aliceApp.getWindow().getDecorView();
        // Her chat list previews the photo as "Photo".
        TestServer.waitUntil(() -> text(root, "Photo") != null);
        row(text(root, "Photo")).performClick();
        View aliceChat = aliceApp.getLastFragment().getFragmentView();
        // The image must load in her chat, not only in the sender's.
        TestServer.waitUntil(() -> image(aliceChat) != null);
    }

    @Test
    public void documentFromTheChatGridShowsItsFileName() throws Exception {
        String alicePhone = device("8613900000071", "Alice");
        String bobPhone = device("8613900000072", "Bob");
        State.Account bob = account("8613900000072");
        befriend(alicePhone, account("8613900000071").id, bobPhone, bob.id);
        LaunchActivity launch = openChatFromContacts(bob, "Alice");
        View chat = launch.getLastFragment().getFragmentView();

        gridAction(chat, "File");
        // The File card starts ACTION_GET_CONTENT for a result.
        Intent pick = shadowOf(launch).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A file is written to the cache and returned as a file URI result, as a picker would
        // return it.
        java.io.File file = new java.io.File(launch.getCacheDir(), "minutes.txt");
        java.nio.file.Files.write(file.toPath(), "Minutes of the meeting".getBytes());
        shadowOf(launch).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        // The bubble shows the file name, and the server copy carries it as well.
        TestServer.waitUntil(() -> text(chat, "minutes.txt") != null);
        waitForServer(bob.id, account("8613900000071").id, "minutes.txt");
    }

    @Test
    public void callFromTheChatGridStartsTheCallService() throws Exception {
        String alicePhone = device("8613900000081", "Alice");
        String bobPhone = device("8613900000082", "Bob");
        State.Account alice = account("8613900000081");
        befriend(alicePhone, alice.id, bobPhone, account("8613900000082").id);
        LaunchActivity launch = openChatFromContacts(account("8613900000082"), "Alice");
        View chat = launch.getLastFragment().getFragmentView();

        gridAction(chat, "Call");
        // Re-reads the started services on each call and picks the intent for VoIPService, or null
        // if there is none yet.
        java.util.function.Supplier<Intent> call = () -> shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(i -> i.getComponent() != null && i.getComponent().getClassName().equals(org.telegram.messenger.voip.VoIPService.class.getName()))
                .findFirst().orElse(null);
        TestServer.waitUntil(() -> call.get() != null);
        // The call must target Alice and be marked outgoing.
        assertEquals(alice.id, call.get().getIntExtra("user_id", 0));
        assertTrue(call.get().getBooleanExtra("is_outgoing", false));
    }
}
