// Stand-in for the Jrmf tools SDK (com.velnetor.tools): only the members this app calls, written from its callers.
package com.velnetor.tools.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Not empty and not the text "null". */
    public static boolean isNotEmptyAndNull(String s) {
        return isNotEmpty(s) && !"null".equals(s);
    }

    /** The number in s, or null when s is not one. */
    public static Double string2double(String s) {
        if (isEmpty(s)) {
            return null;
        }
        try {
            return Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Amount with two decimals ("12.5" gives "12.50"); text that is no number is returned as it is. */
    public static String formatMoney(String s) {
        Double d = string2double(s);
        if (d == null) {
            return s;
        }
        return new BigDecimal(s.trim()).setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /** Amount rounded down to two decimals; 0 for text that is no number. */
    public static double formatMoneyDouble(String s) {
        Double d = string2double(s);
        if (d == null) {
            return 0;
        }
        return new BigDecimal(s.trim()).setScale(2, RoundingMode.DOWN).doubleValue();
    }

    /** Shows only the last character of a name: "*" for each other one. */
    public static String nameReplace(String name) {
        if (isEmpty(name) || name.length() < 2) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /** Shows the first and last character of an ID number, the rest as "*". */
    public static String idCardReplace(String id) {
        if (isEmpty(id) || id.length() < 3) {
            return id;
        }
        StringBuilder sb = new StringBuilder().append(id.charAt(0));
        for (int i = 1; i < id.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(id.charAt(id.length() - 1)).toString();
    }

    /** Luhn check of a bank card number. */
    public static boolean checkBankCard(String cardNo) {
        if (isEmpty(cardNo) || !cardNo.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int d = cardNo.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }
}
