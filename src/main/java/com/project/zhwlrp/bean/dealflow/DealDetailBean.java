/*
 * Holds one row of the transaction flow. Every field is a String, including the amounts, times and
 * type codes, so each must be parsed or compared as text before use. It is Serializable, so a row
 * can be passed in an Intent or Bundle.
 */
package com.project.zhwlrp.bean.dealflow;

import java.io.Serializable;

/**
 * One transaction of a month: a top-up, a withdrawal or a red packet.
 */
public class DealDetailBean implements Serializable {

    /**
     * account_amount and amount are separate strings; DataUtil.addCommaDots formats either one,
     * returns text that is not a number unchanged, and turns null into an empty string.
     */
    private String account_amount;
    private String amount;
    private String bank_id;
    private String bank_name;
    private String card_num;
    /**
     * 2 and 3: group red packet.
     */
    private String envelope_type;
    private String first_name;
    private String last_name;
    /**
     * 0: balance, 1: bank card.
     */
    private String pay_type;
    /**
     * recharge_amount, recharge_time and withdrawal_time are text as well, and the unit of the two
     * times is not stated here.
     */
    private String recharge_amount;
    private String recharge_time;
    private String withdrawal_time;
    /**
     * Epoch seconds.
     */
    private String tra_time;
    private String transaction_id;
    /**
     * send, receive or return.
     */
    private String type;

    public String getAccount_amount() {
        return account_amount;
    }

    public void setAccount_amount(String account_amount) {
        this.account_amount = account_amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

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

    /**
     * Returns the raw text; testing with "2".equals(getEnvelope_type()) avoids a
     * NullPointerException when the value is null.
     */
    public String getEnvelope_type() {
        return envelope_type;
    }

    public void setEnvelope_type(String envelope_type) {
        this.envelope_type = envelope_type;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * Compare the text with equals, for example "1".equals(getPay_type()), rather than parsing it,
     * so null is handled.
     */
    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getRecharge_amount() {
        return recharge_amount;
    }

    public void setRecharge_amount(String recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    public String getRecharge_time() {
        return recharge_time;
    }

    public void setRecharge_time(String recharge_time) {
        this.recharge_time = recharge_time;
    }

    public String getWithdrawal_time() {
        return withdrawal_time;
    }

    public void setWithdrawal_time(String withdrawal_time) {
        this.withdrawal_time = withdrawal_time;
    }

    /**
     * Seconds as text, while DateUtil takes milliseconds: "1560000000" must become 1560000000L *
     * 1000 before getDateToString. DateUtil.convertString2Int returns 0 for bad text, which would
     * show as 1970.
     */
    public String getTra_time() {
        return tra_time;
    }

    public void setTra_time(String tra_time) {
        this.tra_time = tra_time;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    /**
     * Raw text compared with equals rather than ==, since two equal strings can be distinct
     * objects.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
