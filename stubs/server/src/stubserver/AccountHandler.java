// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.regex.Pattern;

/**
 * Accounts: login codes, sign-in by code or password, sign-up, log-out, the login and pay
 * passwords (numbered API -999…-1005 as their TL types), the profile, user info and the HTTP
 * login token.
 */
final class AccountHandler {

    private static final Pattern PHONE = Pattern.compile("\\d{5,20}");
    private static final Pattern USERNAME = Pattern.compile("[a-zA-Z][a-zA-Z0-9_]{4,31}");

    /** TL_IntResult states of the password calls. */
    private static final int OK = 0, NO_ACCOUNT = 1, WRONG_PASSWORD = 2, PASSWORD_SET = 3, WRONG_CODE = 4, NO_PASSWORD = 5;

    private final State state;

    AccountHandler(ServerMain server) {
        state = server.state;
        server.tl("TL_auth_sendCode", this::sendCode);
        server.tl("TL_auth_signIn", this::signIn);
        server.tl("TL_auth_signUp", this::signUp);
        server.tl("TL_auth_logOut", this::logOut);
        server.tl("TL_account_getPassword", this::getPassword);
        server.tl("TL_account_updateProfile", this::updateProfile);
        server.tl("TL_account_updateUsername", this::updateUsername);
        server.tl("TL_SetPassword", this::setPassword);
        server.tl("TL_CheckPassword", this::checkPassword);
        server.tl("TL_SendReSetPasswordWithPhoneCode", this::sendResetCode);
        server.tl("TL_CheckReSetPasswordWithPhoneCode", this::checkResetCode);
        server.tl("TL_GetUserInfo2", this::getUserInfo2);
        server.api(10012, this::getUserInfos);
        server.api(10201, this::banNumber);
        // The debug screen's numbered password calls (Test3Activity): the pay password's calls
        // above, answered by their result number as text; -1001: 1 when one is set.
        server.api(-999, r -> result(checkPassword(r)));
        server.api(-1000, r -> result(setPassword(newPassword(r))));
        server.api(-1001, r -> r.requireUser().passwords[2] != null ? "1" : "0");
        server.api(-1002, r -> result(setPassword(newPassword(r))));
        server.api(-1003, r -> result(sendResetCode(r)));
        server.api(-1004, r -> result(checkResetCode(r)));
        server.api(-1005, r -> result(setPassword(newPassword(r))));
        server.api(10013, this::alertUser);
        server.api(10014, this::alertKxName);
        server.form("authentication/login", this::loginToken);
    }

    /** A user as TL_user. */
    static JSONObject tlUser(State.Account account) {
        return Tl.obj("TL_user")
                .put("id", account.id)
                .put("first_name", account.first_name)
                .put("last_name", account.last_name)
                .put("username", account.username)
                .put("phone", account.phone)
                .put("photo", account.photo != null ? account.photo : Tl.obj("TL_userProfilePhotoEmpty").build())
                .build();
    }

    private JSONObject sendCode(Request request) {
        String phone = phone(request);
        checkNotBanned(state.accountsByPhone.get(phone));
        String hash = state.randomHex(8);
        state.sendCode(hash, phone);
        return Tl.obj("TL_auth_sentCode")
                .put("phone_registered", state.accountsByPhone.containsKey(phone))
                .put("phone_code_hash", hash)
                .build();
    }

    private JSONObject signIn(Request request) {
        String phone = phone(request);
        JSONObject credential = credential(request.string("phone_code"));
        State.Account account = state.accountsByPhone.get(phone);
        if (credential.containsKey("passwd")) {
            if (account == null) {
                throw new ServerMain.Fail(400, "PHONE_NUMBER_UNOCCUPIED");
            }
            String password = account.passwords[1];
            if (password == null || !password.equals(credential.getString("passwd"))) {
                throw new ServerMain.Fail(400, "PASSWORD_CHECK_FAILED");
            }
        } else {
            State.Code code = checkCode(request, phone, credential);
            if (account == null) {
                throw new ServerMain.Fail(400, "PHONE_NUMBER_UNOCCUPIED");
            }
            state.codes.values().remove(code);
        }
        checkNotBanned(account);
        return authorize(request, account);
    }

    private JSONObject signUp(Request request) {
        String phone = phone(request);
        State.Code code = checkCode(request, phone, credential(request.string("phone_code")));
        if (state.accountsByPhone.containsKey(phone)) {
            throw new ServerMain.Fail(400, "PHONE_NUMBER_OCCUPIED");
        }
        String firstName = request.string("first_name").trim();
        if (firstName.isEmpty()) {
            throw new ServerMain.Fail(400, "FIRSTNAME_INVALID");
        }
        state.codes.values().remove(code);
        State.Account account = state.newAccount(phone);
        account.first_name = firstName;
        account.last_name = request.string("last_name").trim();
        return authorize(request, account);
    }

    private JSONObject logOut(Request request) {
        if (request.session != null) {
            state.sessions.remove(request.session);
        }
        return Tl.obj("TL_boolTrue").build();
    }

    private JSONObject getPassword(Request request) {
        State.Account account = request.requireUser();
        return Tl.obj("TL_account_password")
                .put("current_salt", Base64.getEncoder().encodeToString(account.salt))
                .put("hint", "")
                .put("has_recovery", false)
                .put("email_unconfirmed_pattern", "")
                .build();
    }

    /** flags: 1 first_name, 2 last_name, 4 about. */
    private JSONObject updateProfile(Request request) {
        State.Account account = request.requireUser();
        int flags = request.data.getIntValue("flags");
        if ((flags & 1) != 0) {
            String firstName = request.string("first_name").trim();
            if (firstName.isEmpty()) {
                throw new ServerMain.Fail(400, "FIRSTNAME_INVALID");
            }
            account.first_name = firstName;
        }
        if ((flags & 2) != 0) {
            account.last_name = request.string("last_name").trim();
        }
        if ((flags & 4) != 0) {
            account.about = request.string("about");
        }
        return tlUser(account);
    }

    private JSONObject updateUsername(Request request) {
        State.Account account = request.requireUser();
        String username = request.string("username").trim();
        if (!username.isEmpty() && !USERNAME.matcher(username).matches()) {
            throw new ServerMain.Fail(400, "USERNAME_INVALID");
        }
        if (username.equalsIgnoreCase(account.username)) {
            throw new ServerMain.Fail(400, "USERNAME_NOT_MODIFIED");
        }
        for (State.Account other : state.accounts.values()) {
            if (!username.isEmpty() && username.equalsIgnoreCase(other.username)) {
                throw new ServerMain.Fail(400, "USERNAME_OCCUPIED");
            }
        }
        account.username = username;
        return tlUser(account);
    }

    /**
     * With phone_code: reset by code; else, for the logged-in user only, with old_pwd: change;
     * with neither: set the first one.
     */
    private JSONObject setPassword(Request request) {
        State.Account account = passwordAccount(request);
        int type = passwordType(request);
        String newPassword = request.string("new_pwd");
        int result;
        if (account == null) {
            result = NO_ACCOUNT;
        } else if (newPassword.isEmpty()) {
            result = NO_PASSWORD;
        } else if (!request.string("phone_code").isEmpty()) {
            String key = "pwd" + type + ":" + account.phone;
            State.Code code = state.validCode(key, account.phone);
            if (code == null || !code.code.equals(request.string("phone_code"))) {
                result = WRONG_CODE;
            } else {
                state.codes.remove(key);
                account.passwords[type] = newPassword;
                result = OK;
            }
        } else if (account != request.user()) {
            result = NO_ACCOUNT;
        } else if (!request.string("old_pwd").isEmpty()) {
            if (!request.string("old_pwd").equals(account.passwords[type])) {
                result = WRONG_PASSWORD;
            } else {
                account.passwords[type] = newPassword;
                result = OK;
            }
        } else if (account.passwords[type] != null) {
            result = PASSWORD_SET;
        } else {
            account.passwords[type] = newPassword;
            result = OK;
        }
        return intResult(result);
    }

    private JSONObject checkPassword(Request request) {
        State.Account account = passwordAccount(request);
        int type = passwordType(request);
        if (account == null) {
            return intResult(NO_ACCOUNT);
        }
        if (account.passwords[type] == null) {
            return intResult(NO_PASSWORD);
        }
        return intResult(account.passwords[type].equals(request.string("pwd")) ? OK : WRONG_PASSWORD);
    }

    private JSONObject sendResetCode(Request request) {
        State.Account account = passwordAccount(request);
        if (account == null) {
            return intResult(NO_ACCOUNT);
        }
        state.sendCode("pwd" + passwordType(request) + ":" + account.phone, account.phone);
        return intResult(OK);
    }

    private JSONObject checkResetCode(Request request) {
        State.Account account = passwordAccount(request);
        if (account == null) {
            return intResult(NO_ACCOUNT);
        }
        State.Code code = state.validCode("pwd" + passwordType(request) + ":" + account.phone, account.phone);
        return intResult(code != null && code.code.equals(request.string("phone_code")) ? OK : WRONG_CODE);
    }

    private JSONObject getUserInfo2(Request request) {
        State.Account account = request.requireUser();
        JSONObject flags = new JSONObject();
        flags.put("hasloginp", account.passwords[1] != null);
        flags.put("haspayp", account.passwords[2] != null);
        return Tl.obj("TL_Json").put("json", flags.toJSONString()).build();
    }

    /** type 1: by user id, 3: by phone numbers (comma-separated); a list of UserInfoBean. */
    private Object getUserInfos(Request request) {
        request.requireUser();
        String value = request.string("value");
        State.Account account = null;
        int type = request.data.getIntValue("type");
        if (type == 1 && value.matches("\\d+")) {
            account = state.accounts.get(Integer.parseInt(value));
        }
        java.util.List<State.Account> found = new java.util.ArrayList<>();
        if (account != null) {
            found.add(account);
        } else if (type == 3) {
            // A list of numbers, comma-separated, as a phone book holds them (with or without the country code).
            for (String number : value.split(",")) {
                String digits = number.replaceAll("\\D", "");
                for (State.Account known : state.accounts.values()) {
                    if (digits.length() >= 5 && (known.phone.endsWith(digits) || digits.endsWith(known.phone)) && !found.contains(known)) {
                        found.add(known);
                    }
                }
            }
        }
        JSONArray list = new JSONArray();
        for (State.Account each : found) {
            account = each;
            JSONObject info = new JSONObject();
            info.put("id", account.id);
            info.put("first_name", account.first_name);
            info.put("last_name", account.last_name);
            info.put("username", account.username);
            info.put("phone", account.phone);
            info.put("file_path", "");
            info.put("sex", account.sex);
            info.put("birth", account.birth);
            info.put("province", account.province);
            info.put("city", account.city);
            info.put("county", account.county);
            info.put("can_modify", account.can_modify);
            list.add(info);
        }
        return list;
    }

    private Object alertUser(Request request) {
        State.Account account = request.requireUser();
        JSONObject data = request.data;
        if (data.containsKey("sex")) {
            account.sex = data.getIntValue("sex");
        }
        if (data.containsKey("birth")) {
            account.birth = data.getIntValue("birth");
        }
        if (data.containsKey("province")) {
            account.province = request.string("province");
        }
        if (data.containsKey("city")) {
            account.city = request.string("city");
        }
        if (data.containsKey("county")) {
            account.county = request.string("county");
        }
        return null;
    }

    /** The user has set the app's id (username): it can't be changed again. */
    private Object alertKxName(Request request) {
        State.Account account = request.requireUser();
        if (request.data.getIntValue("user_id") != account.id) {
            throw new ServerMain.Fail(-1, "user_id_error");
        }
        account.can_modify = 0;
        return null;
    }

    /** authentication/login: {phone, rsaPub, uid} of a signed-in user → an HTTP token. */
    private Object loginToken(Request request) {
        String uid = request.string("uid");
        State.Account account = uid.matches("\\d+") ? state.accounts.get(Integer.parseInt(uid)) : null;
        if (account == null || !account.phone.equals(request.string("phone"))) {
            throw new ServerMain.Fail(-1, "user_not_found");
        }
        account.rsaPub = request.string("rsaPub");
        String token = state.randomHex(16);
        state.tokens.put(token, account.id);
        JSONObject data = new JSONObject();
        data.put("token", token);
        return data;
    }

    private JSONObject authorize(Request request, State.Account account) {
        if (request.session == null) {
            throw new ServerMain.Fail(401, "AUTH_KEY_INVALID");
        }
        state.sessions.put(request.session, account.id);
        return Tl.obj("TL_auth_authorization").put("user", tlUser(account)).build();
    }

    private static String phone(Request request) {
        String phone = request.string("phone_number");
        if (!PHONE.matcher(phone).matches()) {
            throw new ServerMain.Fail(400, "PHONE_NUMBER_INVALID");
        }
        return phone;
    }

    /**
     * The sign-in credential: a JSON object holding phone_code or passwd (phone_code may itself
     * be such an object in text), or a bare code.
     */
    private static JSONObject credential(String text) {
        JSONObject credential = new JSONObject();
        credential.put("phone_code", text);
        while (credential.getString("phone_code") != null && credential.getString("phone_code").trim().startsWith("{")) {
            try {
                credential = JSON.parseObject(credential.getString("phone_code"));
            } catch (JSONException e) {
                break;
            }
        }
        return credential;
    }

    /** The code in the credential, checked against the one sent under phone_code_hash. */
    private State.Code checkCode(Request request, String phone, JSONObject credential) {
        String entered = credential.getString("phone_code");
        if (entered == null || entered.trim().isEmpty()) {
            throw new ServerMain.Fail(400, "PHONE_CODE_EMPTY");
        }
        State.Code code = state.validCode(request.string("phone_code_hash"), phone);
        if (code == null) {
            throw new ServerMain.Fail(400, "PHONE_CODE_EXPIRED");
        }
        if (!code.code.equals(entered.trim())) {
            throw new ServerMain.Fail(400, "PHONE_CODE_INVALID");
        }
        return code;
    }

    /** The account named by phone_number, or the logged-in one when it is empty. */
    private State.Account passwordAccount(Request request) {
        String phone = request.string("phone_number");
        return phone.isEmpty() ? request.user() : state.accountsByPhone.get(phone);
    }

    /** 1 login password, 2 pay password (the default). */
    private static int passwordType(Request request) {
        return request.data.getIntValue("pwd_type") == 1 ? 1 : 2;
    }

    private static void checkNotBanned(State.Account account) {
        if (account != null && account.bannedUntil != 0 && Group.active(account.bannedUntil, System.currentTimeMillis() / 1000)) {
            throw new ServerMain.Fail(400, "PHONE_NUMBER_BANNED");
        }
    }

    /** user_id banned from logging in (opera 1) for banned_time_type (as a group's mutes), or freed (2). */
    private Object banNumber(Request request) {
        request.requireUser();
        State.Account account = state.accounts.get(request.data.getIntValue("user_id"));
        if (account == null) {
            throw new ServerMain.Fail(-1, "ERR_PARAM");
        }
        account.bannedUntil = request.data.getIntValue("opera") == 1 ? GroupsHandler.until(request.data.getIntValue("banned_time_type")) : 0;
        return null;
    }

    private static Request newPassword(Request request) {
        request.data.put("new_pwd", request.data.getString("pwd"));
        return request;
    }

    private static String result(JSONObject intResult) {
        return intResult.getJSONObject("data").getString("state");
    }

    private static JSONObject intResult(int state) {
        return Tl.obj("TL_IntResult").put("state", state).build();
    }
}
