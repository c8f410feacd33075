/*
 * Holds one bound bank card as string fields, plus two drawable placeholders shared by every card.
 * It is Serializable so it can be carried inside AccountBean's card list. The limits are strings,
 * so they must be parsed before any comparison.
 */
package com.project.zhwlrp.bean;

import com.project.zhwlrp.R;

import java.io.Serializable;

/**
 * A bank card bound to the wallet.
 */
public class BankCardBean implements Serializable {
    /**
     * Placeholders shown while the card's logo or background image loads, or when it has none.
     */
    public static final Integer DEFAULT_LOGO = R.drawable.base_bank_logo;
    /**
     * Boxed Integer resource ids, unboxed wherever an int is needed; a null would throw on
     * unboxing, but both are assigned here.
     */
    public static final Integer DEFAULT_BACKGROUND = R.drawable.base_bank_card_bg;

    private String bank_id;
    private String bank_name;
    /**
     * The card number is a string, so leading zeros and long runs of digits are kept intact.
     */
    private String card_num;
    /**
     * charge_limit and charge_count_limit are text, not numbers; parse them before comparing, and
     * handle text that is not a number.
     */
    private String charge_limit;
    private String charge_count_limit;
    /**
     * logo and back_ground are image references that stay null until their setters are called.
     */
    private String logo;
    private String back_ground;

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getCharge_limit() {
        return charge_limit;
    }

    public void setCharge_limit(String charge_limit) {
        this.charge_limit = charge_limit;
    }

    public String getCharge_count_limit() {
        return charge_count_limit;
    }

    public void setCharge_count_limit(String charge_count_limit) {
        this.charge_count_limit = charge_count_limit;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBack_ground() {
        return back_ground;
    }

    public void setBack_ground(String back_ground) {
        this.back_ground = back_ground;
    }
}
