/*
 * Holds the wallet account with fields named in snake case: the balance, the bound cards, three
 * status codes, and the holder's name, phone and ID number. It is Serializable, so it can be put
 * into an Intent or Bundle; that works because the BankCardBean items in its list are Serializable
 * too.
 */
package com.project.zhwlrp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wallet account of the user (reply of wallet info); also posted on the EventBus to ask screens to reload it.
 */
public class AccountBean implements Serializable {
    /**
     * The balance is a double, which cannot hold every two-decimal amount exactly; for example,
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double amount;
    /**
     * Null until setBank_cards is called, so check it before iterating.
     */
    private List<BankCardBean> bank_cards;
    /**
     * open_status, pwd_status and wallet_status are raw int codes whose values are not defined
     * here; each is 0 until set.
     */
    private int open_status;
    private int pwd_status;
    private int wallet_status;
    /**
     * The holder's name, phone and ID number are carried along whenever this object is serialized.
     */
    private String user_name;
    private String user_phone;
    private String user_id_number;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public List<BankCardBean> getBank_cards() {
        return bank_cards;
    }

    public void setBank_cards(List<BankCardBean> bank_cards) {
        this.bank_cards = bank_cards;
    }

    public int getOpen_status() {
        return open_status;
    }

    public void setOpen_status(int open_status) {
        this.open_status = open_status;
    }

    public int getPwd_status() {
        return pwd_status;
    }

    public void setPwd_status(int pwd_status) {
        this.pwd_status = pwd_status;
    }

    public int getWallet_status() {
        return wallet_status;
    }

    public void setWallet_status(int wallet_status) {
        this.wallet_status = wallet_status;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_id_number() {
        return user_id_number;
    }

    public void setUser_id_number(String user_id_number) {
        this.user_id_number = user_id_number;
    }
}
