// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Devices and outside apps: push registration (vendor push and FCM), the release's files under
 * /update/ (the update library's check JSON and the package; API 10000 is MeHandler's), and
 * third-party auth (API 10019 check the app, 10018 give it a code).
 */
final class DevicesHandler {

    private final State state;

    DevicesHandler(ServerMain server) {
        state = server.state;
        server.tl("TL_account_registerDevice", this::registerDevice);
        server.tl("TL_account_unregisterDevice", this::unregisterDevice);
        server.api(10018, this::authCode);
        server.api(10019, this::checkAuth);
        server.raw("update/", this::updateFile);
    }

    private JSONObject registerDevice(Request request) {
        State.Account user = request.requireUser();
        state.devices.pushTokens.computeIfAbsent(user.id, k -> new HashMap<>())
                .put(request.data.getIntValue("token_type"), request.string("token"));
        return Tl.obj("TL_boolTrue").build();
    }

    private JSONObject unregisterDevice(Request request) {
        State.Account user = request.requireUser();
        Map<Integer, String> tokens = state.devices.pushTokens.get(user.id);
        if (tokens != null) {
            tokens.remove(request.data.getIntValue("token_type"), request.string("token"));
        }
        return Tl.obj("TL_boolTrue").build();
    }

    private Object checkAuth(Request request) {
        request.requireUser();
        Devices.App app = app(request);
        if (!app.packageName.equals(request.string("android_package_name"))) {
            throw new ServerMain.Fail(400, "invalid_package_name_error");
        }
        if (!app.sign.equalsIgnoreCase(request.string("android_app_sign"))) {
            throw new ServerMain.Fail(400, "invalid_app_sign_error");
        }
        JSONObject info = new JSONObject();
        info.put("app_id", app.appId);
        info.put("app_name", app.name);
        info.put("app_icon", app.icon);
        return info;
    }

    private Object authCode(Request request) {
        State.Account user = request.requireUser();
        Devices.App app = app(request);
        String code = state.randomHex(16);
        state.devices.authCodes.put(code, app.appId + ":" + user.id);
        return code;
    }

    private Devices.App app(Request request) {
        String appId = request.string("app_id");
        if (appId.isEmpty()) {
            throw new ServerMain.Fail(400, "app_id_nil_error", "The app did not give its app id.");
        }
        Devices.App app = state.devices.apps.get(appId);
        if (app == null) {
            throw new ServerMain.Fail(400, "invalid_app_id_error", "No app has this app id.");
        }
        return app;
    }

    /** GET update/check (the update library's JSON of MeData.release) or update/<apkName> (the package). */
    private void updateFile(String path, HttpExchange exchange) throws IOException {
        JSONObject check = new JSONObject();
        byte[] apk;
        int dropAfter;
        synchronized (state) {
            MeData.Release release = state.me.release;
            check.put("versionCode", release.level);
            check.put("updateLog", release.notes);
            check.put("url", release.url);
            check.put("force", release.force);
            apk = path.equals("update/" + state.devices.apkName) ? state.devices.apk : null;
            dropAfter = state.devices.dropAfter;
        }
        if (path.equals("update/check")) {
            send(exchange, 200, check.toJSONString().getBytes(StandardCharsets.UTF_8), -1);
        } else if (apk != null) {
            send(exchange, 200, apk, dropAfter);
        } else {
            send(exchange, 404, ("not found: " + path).getBytes(StandardCharsets.UTF_8), -1);
        }
    }

    /** Sends the body with its full length; with dropAfter >= 0 the connection breaks after that many bytes. */
    private static void send(HttpExchange exchange, int status, byte[] body, int dropAfter) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        if (dropAfter >= 0 && dropAfter < body.length) {
            out.write(body, 0, dropAfter);
            out.flush();
            exchange.close();
            return;
        }
        out.write(body);
        out.close();
    }
}
