// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server knows, in memory. Handlers use it while holding its lock (ServerMain
 * takes it around every call); push() wakes the update polls waiting on it.
 */
public final class State {

    public static final class Account {
        public int id;
        public String phone;
        public String first_name = "";
        public String last_name = "";
        public String username = "";
        public String about = "";
        /** The login password (pwd_type 1) and the pay password (pwd_type 2); null when not set. */
        public final String[] passwords = new String[3];
        public byte[] salt;
        public int sex;
        public int birth;
        public String province = "";
        public String city = "";
        public String county = "";
        /** 1 while the user may still change the app's id (username). */
        public int can_modify = 1;
        public String rsaPub;
        /** The profile photo as a TL UserProfilePhoto, null for none (MeHandler). */
        public JSONObject photo;
        /** Banned from logging in until then (s), -1 for ever, 0 not banned (10201). */
        public long bannedUntil;
        /** Wrong pay passwords on the day payWrongDay (epoch day); see payPassword. */
        public int payWrong;
        public long payWrongDay;
    }

    /** A code "sent by SMS": to phone, valid until expires (ms). */
    public static final class Code {
        public String phone;
        public String code;
        public long expires;
    }

    /**
     * A user's wallet (WalletHandler; red packets move its balance too). Amounts are yuan with 2
     * decimals.
     */
    public static final class Wallet {
        /** 1 once a passed face check has opened it. */
        public int open_status;
        public String user_name = "";
        public String user_id_number = "";
        /** The device whose face check opened or last re-checked it; null: any device. */
        public String device_id;
        public java.math.BigDecimal balance = java.math.BigDecimal.ZERO.setScale(2);
        /** Bound cards, as BankCardBean JSON. */
        public final List<JSONObject> cards = new ArrayList<>();
        /**
         * Transactions, oldest first, as DealDetailBean JSON plus "tra_type" (1 top-up, 2 red
         * packet, 3 withdrawal) and "time" (epoch seconds).
         */
        public final List<JSONObject> records = new ArrayList<>();
    }

    private static final long CODE_LIFETIME_MS = 5 * 60_000;
    private static final int PAY_TRIES = 5;
    public final Map<Integer, Wallet> wallets = new HashMap<>();

    public Wallet wallet(int userId) {
        return wallets.computeIfAbsent(userId, k -> new Wallet());
    }

    public final Map<Integer, Account> accounts = new HashMap<>();
    public final Map<String, Account> accountsByPhone = new HashMap<>();
    /**
     * Groups by chat id (dialog id -id), see Group and GroupsHandler. A message to a group is
     * allowed only when group.mayPost(userId) holds (members only; muted ones are refused).
     */
    public final Map<Integer, Group> groups = new HashMap<>();
    /** Red packets by eid (RedPacketHandler). */
    public final Map<Long, RedPacket> redPackets = new HashMap<>();
    /** Client session key (X-Auth-Key) → user id. */
    public final Map<String, Integer> sessions = new HashMap<>();
    /** HTTP login token → user id. */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** Codes by their key: a phone_code_hash for sign-in, or "pwd<type>:<phone>" for a reset. */
    public final Map<String, Code> codes = new HashMap<>();
    /** The me tab's part: files, the release, FAQ, reports, feedback, support (MeHandler). */
    public final MeData me = new MeData();
    /** Messages, dialogs and sensitive words (ChatsHandler). */
    public final Chats chats = new Chats(this);
    /** Friends, remarks, friend requests and blocks (ContactsHandler). */
    public final Friends friends = new Friends();
    /** Push registrations, the published release and third-party apps (DevicesHandler). */
    public final Devices devices = new Devices();
    private final Map<Integer, List<JSONObject>> updates = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastUserId = 100000;

    public Account newAccount(String phone) {
        Account account = new Account();
        account.id = ++lastUserId;
        account.phone = phone;
        account.salt = new byte[8];
        random.nextBytes(account.salt);
        accounts.put(account.id, account);
        accountsByPhone.put(phone, account);
        return account;
    }

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder builder = new StringBuilder();
        for (byte x : b) {
            builder.append(String.format("%02x", x));
        }
        return builder.toString();
    }

    /** Makes a 5-digit code for phone under key and "sends" it: the log is the SMS gateway. */
    public Code sendCode(String key, String phone) {
        Code code = new Code();
        code.phone = phone;
        code.code = String.format("%05d", random.nextInt(100000));
        code.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        codes.put(key, code);
        System.out.println("SMS to +" + phone + ": your code is " + code.code);
        return code;
    }

    /** The code under key if it was sent to phone and has not expired, else null. */
    public Code validCode(String key, String phone) {
        Code code = codes.get(key);
        if (code == null || !code.phone.equals(phone) || code.expires < System.currentTimeMillis()) {
            return null;
        }
        return code;
    }

    /** Whether pwd is the account's pay password; a wrong one counts for the day. */
    public boolean payPassword(Account account, String pwd) {
        if (account.passwords[2].equals(pwd)) {
            return true;
        }
        long today = java.time.LocalDate.now().toEpochDay();
        account.payWrong = account.payWrongDay == today ? account.payWrong + 1 : 1;
        account.payWrongDay = today;
        return false;
    }

    /** Past PAY_TRIES wrong pay passwords today, payments wait for the next day. */
    public boolean payLocked(Account account) {
        return account.payWrongDay == java.time.LocalDate.now().toEpochDay() && account.payWrong >= PAY_TRIES;
    }

    /** Queues an update (a TL Updates object) for the user and wakes the polls. */
    public void push(int userId, JSONObject update) {
        updates.computeIfAbsent(userId, k -> new ArrayList<>()).add(update);
        notifyAll();
    }

    /** The user's update count, which is the pts of its last update. */
    public int pts(int userId) {
        List<JSONObject> list = updates.get(userId);
        return list == null ? 0 : list.size();
    }

    public List<JSONObject> updatesAfter(int userId, int pts) {
        List<JSONObject> list = updates.get(userId);
        if (list == null || pts >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(pts, list.size()));
    }
}
