package com.project.zhwlrp.utils;

import com.project.zhwlrp.R;

public class BankLogoUtils {

    /**
     * Local logo of a bank, shown before the logo the server names for the card is loaded. The app
     * ships no per-bank art, so every bank gets the common logo.
     */
    public static int get(String bank_id) {
        return R.drawable.base_bank_logo;
    }
}
