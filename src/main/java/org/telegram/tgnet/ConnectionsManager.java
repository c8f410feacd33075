package org.telegram.tgnet;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.bean.LoginStateChangeEvents;
import com.quararia.base.http.UrlAddress;
import com.quararia.base.utils.EventBusUtils;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.bean.MsgRevokeBean;
import im.kexin.app.messenger.bean.RevokeMessageBean;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.newapi.NewPushMessageImpl;
import org.telegram.messenger.newapi.friend.HttpUtils;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.ui.ui_v3.videomeeting.VoipCallBase;

/**
 * The connection to the app's server (UrlAddress.BASE_URL). Each request is one HTTP POST to
 * "tl" of the object as JSON ({@link TLJson}); the answer is an object or
 * {"error": {"code": n, "text": "..."}}. Delegates run on a background thread. While a user is
 * logged in, a loop polls "tl/updates" and hands each update to {@link #processUpdates}.
 * The session is a key made on first start and kept in preferences; the server binds it to the
 * user at sign-in.
 */
public class ConnectionsManager {

    /**
     * Accepted for the callers that pass it: requests are never retried, so every server error
     * reaches the delegate anyway.
     */
    public static final int RequestFlagFailOnServerErrors = 2;

    /**
     * Seconds the server holds an update poll open when it has nothing to send.
     */
    private static final int UPDATES_WAIT = 25;
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    private static volatile ConnectionsManager Instance;

    public static ConnectionsManager getInstance() {
        ConnectionsManager localInstance = Instance;
        if (localInstance == null) {
            synchronized (ConnectionsManager.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new ConnectionsManager();
                }
            }
        }
        return localInstance;
    }

    private final OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(UPDATES_WAIT + 15, TimeUnit.SECONDS)
            .build();
    private final AtomicInteger lastRequestToken = new AtomicInteger();
    private final AtomicInteger lastClassGuid = new AtomicInteger();
    private final Map<Integer, Call> requests = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> requestGuids = new ConcurrentHashMap<>();
    private final SharedPreferences preferences;
    private final String authKey;
    private volatile int userId;
    private volatile Thread updatesThread;
    private volatile Call updatesCall;

    private ConnectionsManager() {
        preferences = ApplicationLoader.applicationContext.getSharedPreferences("tgnet", Context.MODE_PRIVATE);
        String key = preferences.getString("auth_key", null);
        if (key == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b));
            }
            key = builder.toString();
            preferences.edit().putString("auth_key", key).apply();
        }
        authKey = key;
        userId = UserConfig.getClientUserId();
        if (userId != 0) {
            startUpdates();
        }
    }

    public int sendRequest(TLObject object, RequestDelegate onComplete) {
        return sendRequest(object, onComplete, 0);
    }

    /**
     * Returns the request id for bindRequestToGuid / cancelRequestsForGuid. A cancelled request
     * calls no delegate.
     */
    public int sendRequest(TLObject object, final RequestDelegate onComplete, int flags) {
        final int token = lastRequestToken.incrementAndGet();
        Call call = client.newCall(post("tl", TLJson.encode(object)));
        requests.put(token, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(token);
                if (!call.isCanceled()) {
                    FileLog.e("tgnet request failed: " + e);
                    deliver(onComplete, null, error(-1, "NETWORK_ERROR"));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                finish(token);
                TLObject result = null;
                TLRPC.TL_error error;
                try {
                    JSONObject json = JSON.parseObject(response.body().string());
                    error = readError(json);
                    if (error == null) {
                        result = TLJson.decode(json);
                    }
                } catch (Exception e) {
                    FileLog.e(e);
                    error = error(response.code(), "RESPONSE_INVALID");
                } finally {
                    response.close();
                }
                if (!call.isCanceled()) {
                    deliver(onComplete, result, error);
                }
            }
        });
        return token;
    }

    public void bindRequestToGuid(int requestToken, int guid) {
        if (requests.containsKey(requestToken)) {
            requestGuids.put(requestToken, guid);
        }
    }

    public void cancelRequestsForGuid(int guid) {
        for (Map.Entry<Integer, Integer> entry : requestGuids.entrySet()) {
            if (entry.getValue() == guid) {
                Call call = requests.remove(entry.getKey());
                requestGuids.remove(entry.getKey());
                if (call != null) {
                    call.cancel();
                }
            }
        }
    }

    public int generateClassGuid() {
        return lastClassGuid.incrementAndGet();
    }

    public int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * 0 after log-out stops the update loop.
     */
    public void setUserId(int id) {
        userId = id;
        if (id == 0) {
            stopUpdates();
        }
    }

    /**
     * Called after sign-in: starts receiving the logged-in user's updates.
     */
    public void updateDcSettings() {
        if (userId != 0) {
            startUpdates();
        }
    }

    /**
     * The server ended this session (the account logged in elsewhere): tells the screens and logs
     * out locally.
     */
    public static void goLogout(final LoginStateChangeEvents events) {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                EventBusUtils.post(events);
                MessagesController.getInstance().performLogout(false);
            }
        });
    }

    /**
     * Where every update from the server arrives (on the update thread). Messages carrying a
     * custom action ({"event": type, "data": json}) are the server's pushes and go to
     * NewPushMessageImpl on the UI thread: a revoke (20001) marks the messages revoked, another
     * push with a tip shows in its chat as a service line with that tip. A video meeting's
     * signalling sent as chat text stops at VoipCallBase, call updates go to VoIPService. The rest
     * goes to MessagesController.
     */
    private void processUpdates(TLRPC.Updates updates) {
        if (VoipCallBase.testReceive(updates)) {
            return;
        }
        for (int i = updates.updates.size() - 1; i >= 0; i--) {
            TLRPC.Update update = updates.updates.get(i);
            TLRPC.Message message = null;
            if (update instanceof TLRPC.TL_updateNewMessage) {
                message = ((TLRPC.TL_updateNewMessage) update).message;
            } else if (update instanceof TLRPC.TL_updateNewChannelMessage) {
                message = ((TLRPC.TL_updateNewChannelMessage) update).message;
            } else if (update instanceof TLPhone.TL_updatePhoneCall || update instanceof TLPhone.TL_updateWebRTC) {
                AndroidUtilities.runOnUIThread(() -> VoIPService.processUpdate(update));
            }
            if (message != null && message.action instanceof TLRPC.TL_messageActionCustomAction && HttpUtils.isJSONValid(message.action.message)) {
                updates.updates.remove(i);
                final TLRPC.Message push = message;
                final TLRPC.Updates single = new TLRPC.TL_updates();
                single.updates.add(update);
                single.users = updates.users;
                single.chats = updates.chats;
                final JSONObject json = JSON.parseObject(message.action.message);
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        int event = json.getIntValue("event");
                        String tips = NewPushMessageImpl.todoSomeThings(event, json.getString("data"), push);
                        if (event == 20001) {
                            RevokeMessageBean.saveMessage(JSON.parseObject(json.getString("data"), MsgRevokeBean.class).getLists(), true);
                        } else if (tips != null) {
                            push.message = tips;
                            MessagesController.getInstance().processUpdates(single);
                        }
                    }
                });
            }
        }
        MessagesController.getInstance().processUpdates(updates);
    }

    private synchronized void startUpdates() {
        if (updatesThread == null) {
            updatesThread = new Thread(this::pollUpdates, "tgnet-updates");
            updatesThread.setDaemon(true);
            updatesThread.start();
        }
    }

    private synchronized void stopUpdates() {
        updatesThread = null;
        Call call = updatesCall;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Asks for the updates after the last one received ("pts"); with none stored the server
     * answers its current pts only. Waits a little after a failure.
     */
    private void pollUpdates() {
        while (updatesThread == Thread.currentThread()) {
            String ptsKey = "pts_" + userId;
            JSONObject request = new JSONObject();
            request.put("pts", preferences.getInt(ptsKey, -1));
            Call call = client.newCall(post("tl/updates", request));
            updatesCall = call;
            boolean failed = true;
            try (Response response = call.execute()) {
                JSONObject json = JSON.parseObject(response.body().string());
                if (readError(json) == null && updatesThread == Thread.currentThread()) {
                    JSONArray list = json.getJSONArray("updates");
                    for (int i = 0; list != null && i < list.size(); i++) {
                        processUpdates((TLRPC.Updates) TLJson.decode(list.getJSONObject(i)));
                    }
                    preferences.edit().putInt(ptsKey, json.getIntValue("pts")).apply();
                    failed = false;
                }
            } catch (Exception e) {
                if (!call.isCanceled()) {
                    FileLog.e(e);
                }
            }
            if (failed && updatesThread == Thread.currentThread()) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private Request post(String path, JSONObject body) {
        return new Request.Builder()
                .url(UrlAddress.BASE_URL + path)
                .header("X-Auth-Key", authKey)
                .post(RequestBody.create(JSON_TYPE, body.toJSONString()))
                .build();
    }

    private void finish(int token) {
        requests.remove(token);
        requestGuids.remove(token);
    }

    private static TLRPC.TL_error readError(JSONObject json) {
        JSONObject e = json.getJSONObject("error");
        return e == null ? null : error(e.getIntValue("code"), e.getString("text"));
    }

    private static TLRPC.TL_error error(int code, String text) {
        TLRPC.TL_error error = new TLRPC.TL_error();
        error.code = code;
        error.text = text;
        return error;
    }

    private static void deliver(RequestDelegate onComplete, TLObject response, TLRPC.TL_error error) {
        if (onComplete == null) {
            return;
        }
        try {
            onComplete.run(response, error);
        } catch (Exception e) {
            FileLog.e(e);
        }
    }
}
