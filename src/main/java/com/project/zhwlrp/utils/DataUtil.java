package com.project.zhwlrp.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DataUtil {

    /**
     * An amount with thousands separators and two decimals: "1234567.5" gives "1,234,567.50".
     * Text that is not a number is returned unchanged.
     */
    public static String addCommaDots(String amount) {
        if (amount == null) {
            return "";
        }
        try {
            BigDecimal value = new BigDecimal(amount.trim());
            return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
        } catch (NumberFormatException e) {
            return amount;
        }
    }
}
