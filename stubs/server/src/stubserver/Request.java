// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * One call to the server: its parameters and who sent it (the session of a TL request, the token
 * of an HTTP form).
 */
public final class Request {
    public final JSONObject data;
    final String session;
    final String token;
    private final State state;

    Request(State state, String session, String token, JSONObject data) {
        this.state = state;
        this.session = session;
        this.token = token;
        this.data = data;
    }

    /** The logged-in account, or null. */
    public State.Account user() {
        Integer id = session != null ? state.sessions.get(session) : token != null ? state.tokens.get(token) : null;
        return id == null ? null : state.accounts.get(id);
    }

    /** The logged-in account; fails with AUTH_KEY_UNREGISTERED when there is none. */
    public State.Account requireUser() {
        State.Account account = user();
        if (account == null) {
            throw new ServerMain.Fail(401, "AUTH_KEY_UNREGISTERED");
        }
        return account;
    }

    public String string(String key) {
        String value = data.getString(key);
        return value == null ? "" : value;
    }
}
