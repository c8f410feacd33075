/*
 * Holds the result of a withdrawal: an order id, a server_amount and a withdrawal_amount, each
 * kept as a String; the class is Serializable.
 */
package com.project.zhwlrp.bean;

import java.io.Serializable;

public class WithdrawSuccessBean implements Serializable {
    /**
     * order_id : string
     * server_amount : 0
     * withdrawal_amount : 0
     */

    private String order_id;
    /**
     * Both amounts are Strings even though the block comment shows them as 0, so callers must
     * parse them before doing arithmetic.
     */
    private String server_amount;
    private String withdrawal_amount;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getServer_amount() {
        return server_amount;
    }

    public void setServer_amount(String server_amount) {
        this.server_amount = server_amount;
    }

    public String getWithdrawal_amount() {
        return withdrawal_amount;
    }

    public void setWithdrawal_amount(String withdrawal_amount) {
        this.withdrawal_amount = withdrawal_amount;
    }
}
