/*
 * Collects the values needed to send a red envelope: name, wish, sender id, password, envelope
 * type, target id, payment method, total amount and envelope count. The field names match the keys
 * in the block comment above them, and the nested PayTypeBean carries the pay_type object with its
 * type and bank_card. The accessors only store and return values; nothing checks, for example,
 * that total_amount or envelope_num is positive.
 */
package com.project.zhwlrp.bean;

/**
 * 发钱包实体类
 */
public class RPSendBean {

    /**
     * envelope_name : string
     * envelope_wish : string
     * user_id : 0
     * pass_word : string
     * envelope_type : 0
     * target_id : 0
     * pay_type : {"type":0,"bank_card":"string"}
     * total_amount : 0
     * envelope_num : 0
     */

    private String envelope_name;
    private String envelope_wish;
    private int user_id;
    private String pass_word;
    private int envelope_type;
    private int target_id;
    /**
     * Null until setPay_type is called; the block comment shows pay_type as an object with type
     * and bank_card, which is the shape PayTypeBean has.
     */
    private PayTypeBean pay_type;
    /**
     * Held as a double, so an amount such as 0.1 is stored in binary floating point and may not be
     * exact.
     */
    private double total_amount;
    private int envelope_num;

    public String getEnvelope_name() {
        return envelope_name;
    }

    public void setEnvelope_name(String envelope_name) {
        this.envelope_name = envelope_name;
    }

    public String getEnvelope_wish() {
        return envelope_wish;
    }

    public void setEnvelope_wish(String envelope_wish) {
        this.envelope_wish = envelope_wish;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getPass_word() {
        return pass_word;
    }

    public void setPass_word(String pass_word) {
        this.pass_word = pass_word;
    }

    public int getEnvelope_type() {
        return envelope_type;
    }

    public void setEnvelope_type(int envelope_type) {
        this.envelope_type = envelope_type;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public PayTypeBean getPay_type() {
        return pay_type;
    }

    public void setPay_type(PayTypeBean pay_type) {
        this.pay_type = pay_type;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public int getEnvelope_num() {
        return envelope_num;
    }

    public void setEnvelope_num(int envelope_num) {
        this.envelope_num = envelope_num;
    }

    /**
     * Static nested class, so it can be built without an RPSendBean; the two-argument constructor
     * fills both fields at once, while the no-argument one leaves type at 0 and bank_card null.
     */
    public static class PayTypeBean {
        /**
         * type : 0
         * bank_card : string
         */

        private int type;
        private String bank_card;

        public PayTypeBean() {
        }

        public PayTypeBean(int type, String bank_card) {
            this.type = type;
            this.bank_card = bank_card;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBank_card() {
            return bank_card;
        }

        public void setBank_card(String bank_card) {
            this.bank_card = bank_card;
        }
    }
}
