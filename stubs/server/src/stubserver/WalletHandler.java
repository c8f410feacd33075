// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallet (numbered API 10100–10112, 10401): opening it after a face check (10400 hands out
 * the check's biz_id), bank cards bound by an SMS code to the card's phone, recharge and
 * withdrawal checked against the pay password (State.Account.passwords[2], set through
 * AccountHandler; refused for the day after too many wrong ones) and allowed from the device
 * of the last face check, and the transaction records; 10104 tells the app to show the wallet.
 * Balances live in State.wallet so that red packets can move them.
 */
final class WalletHandler {

    /** The envelope config (10112): red-packet limits and the withdrawal fee. */
    static final int SINGLE_ENVELOPE = 200, GROUP_ENVELOPE = 1000, GROUP_ENVELOPE_NUM = 100;
    /** Fee = amount × WITHDRAWAL_PER ‰ (rounded to 0.01) + WITHDRAWAL_FIXED; amounts from WITHDRAWAL_MIN. */
    static final int WITHDRAWAL_PER = 10;
    static final BigDecimal WITHDRAWAL_FIXED = new BigDecimal("2.00"), WITHDRAWAL_MIN = new BigDecimal("10.00");
    /** A card's limits: one recharge, and a day. */
    private static final String CHARGE_COUNT_LIMIT = "5000", CHARGE_LIMIT = "50000";

    /** Supported banks: id, name, English name, first digits of their debit cards. */
    private static final String[][] BANKS = {
            {"1", "中国工商银行", "ICBC", "622202", "621226"},
            {"2", "中国建设银行", "CCB", "621700", "436742"},
            {"3", "中国农业银行", "ABC", "622848", "622845"},
            {"4", "招商银行", "CMB", "622588", "621483"},
    };

    /** A card waiting for its SMS code. */
    private static final class Order {
        int userId;
        String cardNum;
        String[] bank;
        String phone;
    }

    private final State state;
    private final Map<String, Order> orders = new HashMap<>();
    /** Face checks handed out (10400): biz_id → user id. */
    private final Map<String, Integer> faceChecks = new HashMap<>();

    WalletHandler(ServerMain server) {
        state = server.state;
        server.api(10110, this::walletInfo);
        server.api(10111, r -> cards(r.requireUser()));
        server.api(10102, r -> supportBanks());
        server.api(10105, this::bindCode);
        server.api(10106, this::bindCard);
        server.api(10109, this::unbindCard);
        server.api(10100, this::recharge);
        server.api(10101, this::withdraw);
        server.api(10103, this::records);
        server.api(10107, this::openAccount);
        server.api(10112, r -> envelopeConfig());
        server.api(10401, this::verified);
        server.api(10400, this::faceCheck);
        server.api(10104, r -> showFlags());
    }

    private Object walletInfo(Request request) {
        State.Account account = request.requireUser();
        State.Wallet wallet = state.wallet(account.id);
        JSONObject info = new JSONObject();
        info.put("amount", wallet.balance);
        info.put("bank_cards", cards(account));
        info.put("open_status", wallet.open_status);
        info.put("pwd_status", account.passwords[2] != null ? 1 : 0);
        info.put("wallet_status", 1);
        info.put("user_name", wallet.user_name);
        info.put("user_phone", account.phone);
        info.put("user_id_number", wallet.user_id_number);
        return info;
    }

    private JSONArray cards(State.Account account) {
        return new JSONArray(new ArrayList<>(state.wallet(account.id).cards));
    }

    private static JSONArray supportBanks() {
        JSONArray list = new JSONArray();
        for (String[] bank : BANKS) {
            JSONObject item = new JSONObject();
            item.put("bank_id", bank[0]);
            item.put("bank_name", bank[1]);
            item.put("english_name", bank[2]);
            item.put("logo", "");
            list.add(item);
        }
        return list;
    }

    /** Step 1 of binding: checks the card and sends a code to the card's phone. */
    private Object bindCode(Request request) {
        State.Account account = request.requireUser();
        checkDevice(openWallet(account), request);
        String cardNum = request.string("card_num");
        String phone = request.string("user_phone");
        String[] bank = bankOf(cardNum);
        if (bank == null) {
            throw new ServerMain.Fail(-1, "ERR_CARD_NUM", "The card number is not valid.");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new ServerMain.Fail(-1, "ERR_PARAM", "The phone number is not valid.");
        }
        checkNotBound(cardNum);
        Order order = new Order();
        order.userId = account.id;
        order.cardNum = cardNum;
        order.bank = bank;
        order.phone = phone;
        String orderId = state.randomHex(8);
        orders.put(orderId, order);
        state.sendCode("bind:" + orderId, phone);
        JSONObject reply = new JSONObject();
        reply.put("order_id", orderId);
        return reply;
    }

    /** Step 2: the code sent for the order binds its card. */
    private Object bindCard(Request request) {
        State.Account account = request.requireUser();
        String orderId = request.string("order_id");
        Order order = orders.get(orderId);
        if (order == null || order.userId != account.id) {
            throw new ServerMain.Fail(-1, "ERR_PARAM", "Get a code for the card first.");
        }
        State.Code code = state.validCode("bind:" + orderId, order.phone);
        if (code == null || !code.code.equals(request.string("captcha"))) {
            throw new ServerMain.Fail(-1, "ERR_CAPTCHA", "The code is wrong or has expired.");
        }
        checkNotBound(order.cardNum);
        orders.remove(orderId);
        state.codes.remove("bind:" + orderId);
        JSONObject card = new JSONObject();
        card.put("bank_id", order.bank[0]);
        card.put("bank_name", order.bank[1]);
        card.put("card_num", order.cardNum);
        card.put("charge_limit", CHARGE_LIMIT);
        card.put("charge_count_limit", CHARGE_COUNT_LIMIT);
        card.put("logo", "");
        card.put("back_ground", "");
        state.wallet(account.id).cards.add(card);
        return null;
    }

    private Object unbindCard(Request request) {
        State.Account account = request.requireUser();
        checkPassword(account, request, false);
        JSONObject card = card(account, request.string("card_num"));
        state.wallet(account.id).cards.remove(card);
        return null;
    }

    private Object recharge(Request request) {
        State.Account account = request.requireUser();
        State.Wallet wallet = openWallet(account);
        checkDevice(wallet, request);
        BigDecimal amount = amount(request, "recharge_amount");
        JSONObject card = card(account, request.string("card_num"));
        checkPassword(account, request, true);
        if (amount.compareTo(new BigDecimal(CHARGE_COUNT_LIMIT)) > 0) {
            throw new ServerMain.Fail(-1, "ERR_SINGLE_AMOUNT", "A top-up can be at most " + CHARGE_COUNT_LIMIT + " yuan.");
        }
        wallet.balance = wallet.balance.add(amount);
        JSONObject record = record(1, card);
        record.put("recharge_amount", amount.toPlainString());
        record.put("recharge_time", record.getString("time"));
        wallet.records.add(record);
        return null;
    }

    /** The fee is taken from the amount: the card gets amount − fee. */
    private Object withdraw(Request request) {
        State.Account account = request.requireUser();
        JSONObject card = checkWithdrawal(account, request);
        BigDecimal amount = amount(request, "withdrawal_amount");
        BigDecimal fee = fee(amount);
        JSONObject record = bookWithdrawal(account, card, amount);
        JSONObject reply = new JSONObject();
        reply.put("order_id", record.getString("transaction_id"));
        reply.put("server_amount", fee.toPlainString());
        reply.put("withdrawal_amount", amount.toPlainString());
        return reply;
    }

    /**
     * A withdrawal's checks in their order (open wallet, device, amount, card, pay password,
     * minimum, balance); the card it goes to.
     */
    JSONObject checkWithdrawal(State.Account account, Request request) {
        State.Wallet wallet = openWallet(account);
        checkDevice(wallet, request);
        BigDecimal amount = amount(request, "withdrawal_amount");
        JSONObject card = card(account, request.string("card_num"));
        checkPassword(account, request, true);
        if (amount.compareTo(WITHDRAWAL_MIN) < 0) {
            throw new ServerMain.Fail(-1, "ERR_PARAM", "A withdrawal must be at least " + WITHDRAWAL_MIN + " yuan.");
        }
        if (amount.compareTo(wallet.balance) > 0) {
            throw new ServerMain.Fail(-1, "ERR_POINTS_NOT_ENOUGH", "Your balance is not enough.");
        }
        return card;
    }

    /** Takes the amount from the balance; the withdrawal's record. */
    JSONObject bookWithdrawal(State.Account account, JSONObject card, BigDecimal amount) {
        State.Wallet wallet = state.wallet(account.id);
        wallet.balance = wallet.balance.subtract(amount);
        JSONObject record = record(3, card);
        record.put("recharge_amount", amount.toPlainString());
        record.put("account_amount", amount.toPlainString());
        record.put("withdrawal_time", record.getString("time"));
        wallet.records.add(record);
        return record;
    }

    static BigDecimal fee(BigDecimal amount) {
        return amount.multiply(BigDecimal.valueOf(WITHDRAWAL_PER)).divide(BigDecimal.valueOf(1000), 2, RoundingMode.HALF_UP)
                .add(WITHDRAWAL_FIXED);
    }

    /**
     * Records of one tra_type, newest first, one page; grouped {year: {month: {totals, detail}}}
     * with each month's totals over all its records (red packets also by send / receive /
     * return). Year and month 0 mean every month.
     */
    private Object records(Request request) {
        State.Account account = request.requireUser();
        int type = request.data.getIntValue("tra_type");
        int year = request.data.getIntValue("tra_year");
        int month = request.data.getIntValue("tra_month");
        int page = Math.max(1, request.data.getIntValue("page"));
        int num = request.data.getIntValue("num") > 0 ? request.data.getIntValue("num") : 10;
        List<JSONObject> matching = new ArrayList<>();
        List<JSONObject> records = state.wallet(account.id).records;
        for (int i = records.size() - 1; i >= 0; i--) {
            JSONObject record = records.get(i);
            LocalDateTime time = time(record);
            if (record.getIntValue("tra_type") == type
                    && (year == 0 || time.getYear() == year) && (month == 0 || time.getMonthValue() == month)) {
                matching.add(record);
            }
        }
        Map<String, Map<String, JSONObject>> years = new LinkedHashMap<>();
        for (JSONObject record : matching.subList(Math.min(matching.size(), (page - 1) * num), Math.min(matching.size(), page * num))) {
            LocalDateTime time = time(record);
            JSONObject monthBean = years.computeIfAbsent(String.valueOf(time.getYear()), k -> new LinkedHashMap<>())
                    .computeIfAbsent(String.valueOf(time.getMonthValue()), k -> monthTotals(records, type, time));
            monthBean.getJSONArray("detail").add(record);
        }
        return years;
    }

    private static JSONObject monthTotals(List<JSONObject> records, int type, LocalDateTime month) {
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        Map<String, BigDecimal> byKind = new HashMap<>();
        for (JSONObject record : records) {
            LocalDateTime time = time(record);
            if (record.getIntValue("tra_type") != type || time.getYear() != month.getYear() || time.getMonthValue() != month.getMonthValue()) {
                continue;
            }
            BigDecimal amount = new BigDecimal(type == 2 ? record.getString("amount") : record.getString("recharge_amount"));
            total = total.add(amount);
            byKind.merge(String.valueOf(record.getString("type")), amount, BigDecimal::add);
        }
        JSONObject bean = new JSONObject();
        bean.put("total_amount", total.toPlainString());
        for (String kind : type == 2 ? new String[]{"send", "receive", "return"} : new String[0]) {
            bean.put(kind + "_total_amount", byKind.getOrDefault(kind, BigDecimal.ZERO.setScale(2)).toPlainString());
        }
        bean.put("detail", new JSONArray());
        return bean;
    }

    private static LocalDateTime time(JSONObject record) {
        return LocalDateTime.ofEpochSecond(record.getLongValue("time"), 0,
                ZoneId.systemDefault().getRules().getOffset(java.time.Instant.ofEpochSecond(record.getLongValue("time"))));
    }

    /** A face check (10400): the biz_id and token for the check's SDK. */
    private Object faceCheck(Request request) {
        State.Account account = request.requireUser();
        String bizId = state.randomHex(8);
        faceChecks.put(bizId, account.id);
        JSONObject reply = new JSONObject();
        reply.put("biz_id", bizId);
        reply.put("token", state.randomHex(16));
        return reply;
    }

    /** Opens the wallet with a face check made by this user. */
    private Object openAccount(Request request) {
        State.Account account = request.requireUser();
        if (!Integer.valueOf(account.id).equals(faceChecks.remove(request.string("biz_id")))) {
            throw new ServerMain.Fail(-1, "ali_verify_err", "The face check did not pass.");
        }
        State.Wallet wallet = state.wallet(account.id);
        wallet.open_status = 1;
        wallet.device_id = request.string("device_id");
        wallet.user_name = (account.first_name + " " + account.last_name).trim();
        return null;
    }

    /**
     * verify_status: 1 the face check is this user's (its device may move money now), -1 another
     * user's, 2 unknown.
     */
    private Object verified(Request request) {
        State.Account account = request.requireUser();
        Integer owner = faceChecks.remove(request.string("biz_id"));
        if (owner != null && owner == account.id) {
            state.wallet(account.id).device_id = request.string("device_id");
        }
        JSONObject reply = new JSONObject();
        reply.put("verify_status", owner == null ? 2 : owner == account.id ? 1 : -1);
        return reply;
    }

    static JSONObject envelopeConfig() {
        JSONObject config = new JSONObject();
        config.put("single_envelope", SINGLE_ENVELOPE);
        config.put("group_envelope", GROUP_ENVELOPE);
        config.put("group_envelope_num", GROUP_ENVELOPE_NUM);
        config.put("withdrawal_per", WITHDRAWAL_PER);
        config.put("withdrawal_fixed_service", WITHDRAWAL_FIXED);
        config.put("withdrawal_min_limit", WITHDRAWAL_MIN);
        return config;
    }

    /** What the app shows: 1 red packets and the wallet, 2 the store. */
    private static JSONArray showFlags() {
        JSONArray list = new JSONArray();
        for (int[] flag : new int[][]{{1, 1}, {2, 0}}) {
            JSONObject item = new JSONObject();
            item.put("id", flag[0]);
            item.put("is_show", flag[1]);
            list.add(item);
        }
        return list;
    }

    private State.Wallet openWallet(State.Account account) {
        State.Wallet wallet = state.wallet(account.id);
        if (wallet.open_status != 1) {
            throw new ServerMain.Fail(-1, "ERR_ACCOUNT", "Open your wallet first.");
        }
        return wallet;
    }

    /** Money and cards move only from the device of the last face check (need_verify_err: check again). */
    private static void checkDevice(State.Wallet wallet, Request request) {
        if (wallet.device_id != null && !wallet.device_id.equals(request.string("device_id"))) {
            throw new ServerMain.Fail(-1, "need_verify_err", "Pass the face check on this phone first.");
        }
    }

    /**
     * A payment (top-up, withdrawal) is refused after too many wrong pay passwords today; the
     * message holds "明天重试", which the app's withdrawal looks for.
     */
    private void checkPassword(State.Account account, Request request, boolean payment) {
        if (account.passwords[2] == null) {
            throw new ServerMain.Fail(-1, "ERR_NOT_PWD", "Set a payment password first.");
        }
        if (payment && state.payLocked(account)) {
            throw new ServerMain.Fail(-1, "ERR_PWD_COUNT", "Too many wrong payment passwords today. Try again tomorrow (明天重试).");
        }
        if (!state.payPassword(account, request.string("pass_word"))) {
            throw new ServerMain.Fail(-1, "ERR_PAY_PASSWD_WRONG2", "The payment password is wrong.");
        }
    }

    static BigDecimal amount(Request request, String key) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.string(key));
        } catch (NumberFormatException e) {
            throw new ServerMain.Fail(-1, "ERR_PARAM", "The amount is not valid.");
        }
        if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) {
            throw new ServerMain.Fail(-1, "ERR_PARAM", "The amount is not valid.");
        }
        return amount.setScale(2, RoundingMode.UNNECESSARY);
    }

    private JSONObject card(State.Account account, String cardNum) {
        for (JSONObject card : state.wallet(account.id).cards) {
            if (card.getString("card_num").equals(cardNum)) {
                return card;
            }
        }
        throw new ServerMain.Fail(-1, "ERR_CARD_NUM", "This card is not bound to your wallet.");
    }

    private void checkNotBound(String cardNum) {
        for (State.Wallet wallet : state.wallets.values()) {
            for (JSONObject card : wallet.cards) {
                if (card.getString("card_num").equals(cardNum)) {
                    throw new ServerMain.Fail(-1, "ERR_CARD_BOUND", "This card is already bound to a wallet.");
                }
            }
        }
    }

    static String[] bankOf(String cardNum) {
        if (!cardNum.matches("\\d{16,19}")) {
            return null;
        }
        for (String[] bank : BANKS) {
            for (int i = 3; i < bank.length; i++) {
                if (cardNum.startsWith(bank[i])) {
                    return bank;
                }
            }
        }
        return null;
    }

    private JSONObject record(int type, JSONObject card) {
        long now = System.currentTimeMillis() / 1000;
        JSONObject record = new JSONObject();
        record.put("tra_type", type);
        record.put("time", String.valueOf(now));
        record.put("transaction_id", state.randomHex(8));
        record.put("bank_id", card.getString("bank_id"));
        record.put("bank_name", card.getString("bank_name"));
        record.put("card_num", card.getString("card_num"));
        return record;
    }
}
