/*
 * Holds the server's answer to opening a red packet: a status code with error text, the amount
 * received, and the packet's totals and remaining count. Its fields are named as in the reply.
 */
package com.project.zhwlrp.bean;

/**
 * Reply of opening a red packet.
 */
public class EnvelopeBean {
    /**
     * A raw status code whose values are not defined here; error holds the text that goes with it.
     */
    private int status;
    private String error;
    /**
     * Amounts are strings while the counts are ints, so parse receive_amount and total_amount
     * before doing arithmetic.
     */
    private String receive_amount;
    private int total_num;
    private String total_amount;
    /**
     * Stays 0 until set, so a 0 alone does not show the reply carried a count.
     */
    private int remain_num;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getReceive_amount() {
        return receive_amount;
    }

    public void setReceive_amount(String receive_amount) {
        this.receive_amount = receive_amount;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public int getRemain_num() {
        return remain_num;
    }

    public void setRemain_num(int remain_num) {
        this.remain_num = remain_num;
    }
}
