package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.yanzhenjie.permission.bridge.BridgeService;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;

/**
 * One stub server for each Robolectric sandbox (class loader): UrlAddress.BASE_URL is read once
 * per class loader, so every test of a sandbox talks to the server that its first test started.
 * The system property holds the server of the sandbox that called start() last.
 */
public final class TestServer {

    private static ServerMain server;

    private TestServer() {
    }

    public static synchronized ServerMain start() throws java.io.IOException {
        if (server == null) {
            server = ServerMain.start(0);
        }
        // set again on every start: another sandbox may have set its own server since
        System.setProperty("kexin.server.url", "http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    /**
     * Binds AndPermission's bridge service as the phone would; Robolectric binds no service of
     * the manifest by itself.
     */
    public static void bindPermissionBridge() {
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BridgeService.class),
                service.onBind(new Intent()));
    }

    /**
     * Makes an account on the server and logs the app in as it, as a finished sign-up would:
     * the app's session is bound to it and UserConfig holds it.
     */
    public static State.Account loginAs(String phone, String firstName) throws Exception {
        ServerMain server = start();
        java.lang.reflect.Field key = ConnectionsManager.class.getDeclaredField("authKey");
        key.setAccessible(true);
        State.Account account;
        synchronized (server.state) {
            account = server.state.accountsByPhone.get(phone);
            if (account == null) {
                account = server.state.newAccount(phone);
                account.first_name = firstName;
            }
            server.state.sessions.put((String) key.get(ConnectionsManager.getInstance()), account.id);
        }
        TLRPC.TL_user user = new TLRPC.TL_user();
        user.id = account.id;
        user.first_name = account.first_name;
        user.last_name = account.last_name;
        user.phone = phone;
        UserConfig.setCurrentUser(user);
        UserConfig.saveConfig(false);
        ConnectionsManager.getInstance().setUserId(account.id);
        return account;
    }

    /**
     * Forgets the logged-in user as a log-out does, once the answers still on their way have been
     * handled: statics (the caches, the update loop) outlive a Robolectric test, preferences don't.
     */
    public static void logout() {
        ConnectionsManager.getInstance().setUserId(0);
        settle();
        org.telegram.messenger.MessagesController.getInstance().cleanup();
        org.telegram.messenger.ContactsController.getInstance().cleanup();
        UserConfig.clearConfig();
    }

    /** Waits (5 s at most) until every request of the app but the update poll has been answered and handled. */
    public static void settle() {
        try {
            ConnectionsManager connections = ConnectionsManager.getInstance();
            java.lang.reflect.Field client = ConnectionsManager.class.getDeclaredField("client");
            java.lang.reflect.Field updatesCall = ConnectionsManager.class.getDeclaredField("updatesCall");
            client.setAccessible(true);
            updatesCall.setAccessible(true);
            okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) client.get(connections)).dispatcher();
            for (long end = System.currentTimeMillis() + 5_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                Object poll = updatesCall.get(connections);
                if (dispatcher.queuedCallsCount() == 0 && dispatcher.runningCalls().stream().allMatch(call -> call == poll)) {
                    return;
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, while server replies arrive (30 s at most). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** waitUntil for up to 30 s, for a machine under load. */
    public static void waitLong(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; ; i++) {
            try {
                waitUntil(condition);
                return;
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    /** Scrolls the view's page to the view and tells whether it then lies whole inside the window. */
    public static boolean reachable(android.view.View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    /** The server's state, for what another device of a user does (lock it while using it). */
    public static State state() throws java.io.IOException {
        return start().state;
    }

    /** An account logged in on another device than this app's: returns that device's session. */
    public static String otherDevice(String phone, String firstName) throws Exception {
        State state = state();
        synchronized (state) {
            State.Account account = state.accountsByPhone.get(phone);
            if (account == null) {
                account = state.newAccount(phone);
                account.first_name = firstName;
            }
            String session = state.randomHex(16);
            state.sessions.put(session, account.id);
            return session;
        }
    }

    /**
     * Logs the app in as the account (see loginAs) with its update loop running, as the app of a
     * user who has been online and has had the updates up to pts.
     */
    public static void loginOnline(State.Account account, int pts) throws Exception {
        ConnectionsManager connections = ConnectionsManager.getInstance();
        connections.setUserId(0);
        java.lang.reflect.Field field = ConnectionsManager.class.getDeclaredField("preferences");
        field.setAccessible(true);
        ((android.content.SharedPreferences) field.get(connections)).edit().putInt("pts_" + account.id, pts).commit();
        loginAs(account.phone, account.first_name);
        connections.updateDcSettings();
    }

    /** A TL request {"type", "data"} that the device of session sends; the server's answer. */
    public static com.alibaba.fastjson.JSONObject send(String session, String type, com.alibaba.fastjson.JSONObject data) throws Exception {
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("type", type);
        body.put("data", data);
        okhttp3.Request request = new okhttp3.Request.Builder().url("http://127.0.0.1:" + start().getPort() + "/tl")
                .header("X-Auth-Key", session)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), body.toJSONString())).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return com.alibaba.fastjson.JSON.parseObject(response.body().string());
        }
    }

    /** The last login code that the server "sent by SMS" to phone. */
    public static String lastCode(String phone) throws Exception {
        ServerMain server = start();
        synchronized (server.state) {
            String code = null;
            for (State.Code sent : server.state.codes.values()) {
                if (sent.phone.equals(phone)) {
                    code = sent.code;
                }
            }
            return code;
        }
    }

    /** Sends a TL request to the server as the account (a session of its own), as another phone would. */
    public static com.alibaba.fastjson.JSONObject asUser(State.Account account, String type, com.alibaba.fastjson.JSONObject data) throws Exception {
        ServerMain server = start();
        synchronized (server.state) {
            server.state.sessions.put("test-" + account.id, account.id);
        }
        return send("test-" + account.id, type, data);
    }

    /** Publishes a release (MeData.release) with its package served at update/kexin-level.apk; dropAfter >= 0 breaks its download there. */
    public static void publishRelease(int level, byte[] apk, int dropAfter) throws java.io.IOException {
        State state = state();
        synchronized (state) {
            state.me.release.level = level;
            state.me.release.version = "9." + level;
            state.me.release.notes = "Release " + level;
            state.me.release.url = "http://127.0.0.1:" + start().getPort() + "/update/kexin-" + level + ".apk";
            state.devices.apkName = "kexin-" + level + ".apk";
            state.devices.apk = apk;
            state.devices.dropAfter = dropAfter;
        }
    }
}
