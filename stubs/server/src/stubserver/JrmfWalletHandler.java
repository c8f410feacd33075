// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * The Jrmf provider's wallet screens (com.velnetor.walletlib): HTTP forms over the wallet of
 * WalletHandler (State.wallet), for the user of the token, whose id the form's user_id must be.
 * wallet/wallet-info: the identity (verified once the wallet is open), cards, balance and
 * withdrawal limits; wallet/bank-card: the bank and owner of a card number about to be bound;
 * wallet/withdrawal: a withdrawal checked and booked by WalletHandler (as 10101); a quick one (any
 * but the regular screen's, which sends deposit_channel) only within QUICK_DAY_LIMIT a day (else
 * T0026) and it keeps the branch region on the card; wallet/city-list: the branch cities of a
 * province; red-envelope/envelope-config: the fee settings. Refusals carry a positive code: the
 * screens take negative ones for no reply.
 */
final class JrmfWalletHandler {

    /** Quick withdrawals of one day, at most. */
    static final BigDecimal QUICK_DAY_LIMIT = new BigDecimal("1000.00");
    /** Provinces of bank branches: code, name, then their cities as code, name. */
    private static final String[][] REGIONS = {
            {"11", "北京市", "1101", "北京市"},
            {"31", "上海市", "3101", "上海市"},
            {"44", "广东省", "4401", "广州市", "4403", "深圳市"},
    };
    /** The card's region as kept on the bound card (WalletHandler's JSON) and as the screens read it. */
    private static final String[][] REGION_KEYS = {
            {"province_code", "provinceCode"}, {"province_name", "provinceName"}, {"city_code", "cityCode"}, {"city_name", "cityName"}};

    private final State state;
    private final WalletHandler wallets;

    JrmfWalletHandler(ServerMain server, WalletHandler wallets) {
        state = server.state;
        this.wallets = wallets;
        form(server, "wallet/wallet-info", this::walletInfo);
        form(server, "wallet/bank-card", this::bankCard);
        form(server, "wallet/withdrawal", this::withdraw);
        form(server, "wallet/city-list", this::cities);
        form(server, "red-envelope/envelope-config", r -> WalletHandler.envelopeConfig());
    }

    private static void form(ServerMain server, String path, ServerMain.FormHandler handler) {
        server.form(path, request -> {
            try {
                return handler.handle(request);
            } catch (ServerMain.Fail fail) {
                throw fail.code < 0 ? new ServerMain.Fail(400, fail.text, fail.message) : fail;
            }
        });
    }

    private State.Account user(Request request) {
        State.Account account = request.requireUser();
        if (!String.valueOf(account.id).equals(request.string("user_id"))) {
            throw new ServerMain.Fail(-1, "ERR_PARAM");
        }
        return account;
    }

    private Object walletInfo(Request request) {
        State.Wallet wallet = state.wallet(user(request).id);
        JSONObject info = identity(wallet);
        JSONArray accounts = new JSONArray();
        for (JSONObject card : wallet.cards) {
            String num = card.getString("card_num");
            JSONObject account = new JSONObject().fluentPut("bankName", card.getString("bank_name")).fluentPut("bankCardNo", num)
                    .fluentPut("bankCardNoDesc", num.substring(num.length() - 4)).fluentPut("logo_url", card.getString("logo"))
                    .fluentPut("isTransferSuc", card.containsKey("city_code") ? 1 : 0);
            for (String[] key : REGION_KEYS) {
                account.put(key[1], card.getString(key[0]));
            }
            accounts.add(account);
        }
        info.put("accountList", accounts);
        info.put("balance", wallet.balance.toPlainString());
        // regular withdrawals have no day limit: what is left is the balance
        info.put("redeemMoneyLeft", wallet.balance.toPlainString());
        info.put("quickRedeemMoneyLeft", QUICK_DAY_LIMIT.subtract(quickToday(wallet)).toPlainString());
        info.put("maxDayQuickRedeemMoney", QUICK_DAY_LIMIT.toPlainString());
        info.put("redeemMin", WalletHandler.WITHDRAWAL_MIN.toPlainString());
        JSONArray provinces = new JSONArray();
        for (String[] region : REGIONS) {
            provinces.add(new JSONObject().fluentPut("provinceCode", region[0]).fluentPut("provinceName", region[1]));
        }
        info.put("provinceList", provinces);
        return info;
    }

    private static JSONObject identity(State.Wallet wallet) {
        return new JSONObject().fluentPut("isAuthentication", wallet.open_status == 1 ? 1 : 0)
                .fluentPut("realName", wallet.user_name).fluentPut("identityNo", wallet.user_id_number);
    }

    private Object bankCard(Request request) {
        State.Wallet wallet = state.wallet(user(request).id);
        String cardNum = request.string("card_num");
        String[] bank = WalletHandler.bankOf(cardNum);
        if (bank == null) {
            throw new ServerMain.Fail(-1, "ERR_CARD_NUM", "The card number is not valid.");
        }
        return identity(wallet).fluentPut("bankCardNo", cardNum).fluentPut("bankNo", bank[0]).fluentPut("bankName", bank[1]);
    }

    /** As WalletHandler's withdrawal: the fee is taken from the amount. */
    private Object withdraw(Request request) {
        State.Account account = user(request);
        JSONObject card = wallets.checkWithdrawal(account, request);
        BigDecimal amount = WalletHandler.amount(request, "withdrawal_amount");
        boolean quick = !request.data.containsKey("deposit_channel");
        if (quick && amount.add(quickToday(state.wallet(account.id))).compareTo(QUICK_DAY_LIMIT) > 0) {
            throw new ServerMain.Fail(-1, "T0026", "Quick withdrawals are over today's limit.");
        }
        if (quick && isCity(request.string("province_code"), request.string("city_code"))) {
            for (String[] key : REGION_KEYS) {
                card.put(key[0], request.string(key[0]));
            }
        }
        wallets.bookWithdrawal(account, card, amount).put("quick", quick);
        return null;
    }

    private static BigDecimal quickToday(State.Wallet wallet) {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (JSONObject record : wallet.records) {
            if (record.getBooleanValue("quick") && record.getLongValue("time") >= today) {
                total = total.add(record.getBigDecimal("recharge_amount"));
            }
        }
        return total;
    }

    private Object cities(Request request) {
        user(request);
        JSONArray cities = cities(request.string("province_code"));
        if (cities.isEmpty()) {
            throw new ServerMain.Fail(-1, "ERR_PARAM");
        }
        return new JSONObject().fluentPut("cityList", cities);
    }

    private static JSONArray cities(String provinceCode) {
        JSONArray cities = new JSONArray();
        for (String[] region : REGIONS) {
            for (int i = 2; region[0].equals(provinceCode) && i < region.length; i += 2) {
                cities.add(new JSONObject().fluentPut("cityCode", region[i]).fluentPut("cityName", region[i + 1]));
            }
        }
        return cities;
    }

    private static boolean isCity(String provinceCode, String cityCode) {
        return cities(provinceCode).stream().anyMatch(city -> ((JSONObject) city).getString("cityCode").equals(cityCode));
    }
}
