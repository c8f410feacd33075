// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server, on 127.0.0.1, keeping all its state in memory ({@link State}).
 * It answers
 * <ul>
 * <li>POST /tl: a TL object as JSON {"type": name, "data": fields} (what ConnectionsManager
 * sends), with an object of the same form or {"error": {"code": n, "text": "..."}};
 * TL_NewApiObject carries the numbered API, answered by TL_Json;</li>
 * <li>POST /tl/updates {"pts": n}: the logged-in user's updates after n, waiting up to 25 s;</li>
 * <li>the HTTP form paths of UrlAddress / WalletAddress (a "data" field, AES-encrypted JSON),
 * answered with {"code": 1 or error, "msg", "data", "error_code"}.</li>
 * </ul>
 * The session is the client's X-Auth-Key header, bound to a user at sign-in. Each area of the app
 * registers its requests here from its own handler class.
 * Run: java -cp classes:fastjson.jar stubserver.ServerMain PORT
 */
public final class ServerMain {

    /** Answers one TL request (its "data" fields) with a TL object. */
    public interface TlHandler {
        JSONObject handle(Request request);
    }

    /** Answers one numbered API call (its JSON parameters) with the reply's "data" value. */
    public interface ApiHandler {
        Object handle(Request request);
    }

    /** Answers one HTTP form path (its decrypted "data" JSON) with the reply's "data" value. */
    public interface FormHandler {
        Object handle(Request request);
    }

    /** Answers a plain HTTP path under its prefix itself (a file or a text with no envelope). */
    public interface RawHandler {
        void handle(String path, HttpExchange exchange) throws IOException;
    }

    /**
     * Thrown by handlers: becomes a TL error (code, text), or a form/API reply with code,
     * error_code (the text) and msg (the message, for the app to show).
     */
    public static final class Fail extends RuntimeException {
        public final int code;
        public final String text;
        public final String message;

        public Fail(int code, String text) {
            this(code, text, text);
        }

        public Fail(int code, String text, String message) {
            super(code + " " + text);
            this.code = code;
            this.text = text;
            this.message = message;
        }
    }

    /** A form answer with fields beside its "data": it holds "data" and those fields. */
    public static final class Reply extends JSONObject {
    }

    private static final int UPDATES_WAIT_MS = 25_000;

    final State state = new State();
    private final Map<String, TlHandler> tl = new HashMap<>();
    private final Map<Integer, ApiHandler> api = new HashMap<>();
    private final Map<String, FormHandler> forms = new HashMap<>();
    private final Map<String, RawHandler> raw = new HashMap<>();
    /** GET paths under a prefix ("file/"): the rest of the path → the bytes, or null for 404. */
    private final Map<String, java.util.function.Function<String, byte[]>> gets = new HashMap<>();
    private final Map<String, java.util.function.UnaryOperator<TlHandler>> wrappers = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;

    private ServerMain(int port) throws IOException {
        new AccountHandler(this);
        new DevicesHandler(this);
        new ContactsHandler(this);
        new CallsHandler(this);
        new GroupsHandler(this);
        new ChatsHandler(this);
        new JrmfWalletHandler(this, new WalletHandler(this));
        new RedPacketHandler(this);
        new MeHandler(this);
        new StickersHandler(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stubserver");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the server; port 0 takes a free port (see getPort). */
    public static ServerMain start(int port) throws IOException {
        return new ServerMain(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ServerMain server = start(Integer.parseInt(args[0]));
        System.out.println("stub server listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    void tl(String type, TlHandler handler) {
        tl.put(type, handler);
    }

    void api(int code, ApiHandler handler) {
        api.put(code, handler);
    }

    /** Puts wrapper around the handler of a TL type, whichever registers that handler. */
    void wrap(String type, java.util.function.UnaryOperator<TlHandler> wrapper) {
        wrappers.put(type, wrapper);
    }

    void get(String prefix, java.util.function.Function<String, byte[]> handler) {
        gets.put(prefix, handler);
    }

    void form(String path, FormHandler handler) {
        forms.put(path, handler);
    }

    void raw(String prefix, RawHandler handler) {
        raw.put(prefix, handler);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        String session = exchange.getRequestHeaders().getFirst("X-Auth-Key");
        for (Map.Entry<String, RawHandler> entry : raw.entrySet()) {
            if (path.startsWith("/" + entry.getKey())) {
                entry.getValue().handle(path.substring(1), exchange);
                return;
            }
        }
        JSONObject reply;
        try {
            if (path.equals("/tl")) {
                reply = tlRequest(session, JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            } else if (path.equals("/tl/updates")) {
                reply = updates(session, JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            } else if (forms.containsKey(path.substring(1))) {
                reply = formRequest(forms.get(path.substring(1)), exchange.getRequestHeaders().getFirst("token"), body);
            } else {
                byte[] bytes = null;
                for (Map.Entry<String, java.util.function.Function<String, byte[]>> get : gets.entrySet()) {
                    if (path.startsWith("/" + get.getKey())) {
                        synchronized (state) {
                            bytes = get.getValue().apply(path.substring(get.getKey().length() + 1));
                        }
                    }
                }
                if (bytes == null) {
                    send(exchange, 404, "not found: " + path);
                } else {
                    exchange.sendResponseHeaders(200, bytes.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(bytes);
                    }
                }
                return;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e));
            return;
        }
        send(exchange, 200, reply.toJSONString());
    }

    private JSONObject tlRequest(String session, JSONObject object) {
        String type = object.getString("type");
        JSONObject data = object.getJSONObject("data");
        Request request = new Request(state, session, null, data == null ? new JSONObject() : data);
        System.out.println("tl " + type);
        try {
            synchronized (state) {
                if (type.equals("TL_NewApiObject")) {
                    return Tl.obj("TL_Json").put("json", apiRequest(request)).build();
                }
                TlHandler handler = tl.get(type);
                if (handler != null && wrappers.containsKey(type)) {
                    handler = wrappers.get(type).apply(handler);
                }
                if (handler == null) {
                    throw new Fail(400, "METHOD_INVALID");
                }
                return handler.handle(request);
            }
        } catch (Fail fail) {
            JSONObject error = new JSONObject();
            error.put("code", fail.code);
            error.put("text", fail.text);
            JSONObject reply = new JSONObject();
            reply.put("error", error);
            return reply;
        }
    }

    /** A numbered call's reply text; an unknown code is a TL error. */
    private String apiRequest(Request call) {
        int code = call.data.getIntValue("api_name");
        ApiHandler handler = api.get(code);
        if (handler == null) {
            // the app shows a numbered call's error text as its message
            throw new Fail(400, "The server does not offer this request (" + code + ").");
        }
        System.out.println("api " + code);
        Request request = new Request(state, call.session, null, JSON.parseObject(call.data.getString("json")));
        return reply(() -> handler.handle(request)).toJSONString();
    }

    private JSONObject formRequest(FormHandler handler, String token, byte[] body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String data = params.get("data");
        synchronized (state) {
            return reply(() -> handler.handle(new Request(state, null, token,
                    data == null ? new JSONObject() : JSON.parseObject(FormCrypto.decode(data)))));
        }
    }

    private static JSONObject reply(java.util.function.Supplier<Object> answer) {
        JSONObject reply = new JSONObject();
        try {
            Object data = answer.get();
            reply.put("code", 1);
            reply.put("msg", "");
            if (data instanceof Reply) {
                reply.putAll((Reply) data);
            } else {
                reply.put("data", data == null ? "" : data);
            }
        } catch (Fail fail) {
            reply.put("code", fail.code);
            reply.put("msg", fail.message);
            reply.put("error_code", fail.text);
        }
        return reply;
    }

    /** Waits (releasing the state's lock) until the user has updates after pts. */
    private JSONObject updates(String session, JSONObject body) {
        synchronized (state) {
            Integer userId = state.sessions.get(session);
            if (userId == null) {
                JSONObject error = new JSONObject();
                error.put("code", 401);
                error.put("text", "AUTH_KEY_UNREGISTERED");
                JSONObject reply = new JSONObject();
                reply.put("error", error);
                return reply;
            }
            int pts = body.getIntValue("pts");
            long until = System.currentTimeMillis() + UPDATES_WAIT_MS;
            while (pts >= 0 && state.updatesAfter(userId, pts).isEmpty() && System.currentTimeMillis() < until) {
                try {
                    state.wait(Math.max(1, until - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    break;
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("updates", pts >= 0 ? state.updatesAfter(userId, pts) : new java.util.ArrayList<>());
            reply.put("pts", state.pts(userId));
            return reply;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
