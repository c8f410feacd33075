/*
 * Holds the data for one red-envelope detail: the sender's wish, photo and names, the expiry
 * values, the sent and received totals and counts, and the receivers as a list of ReceiveUserBean.
 * Every field has a plain getter and setter with no checks, so any value, including a null list or
 * string, is kept as given. The accessors use the same snake_case spelling as the fields, so
 * renaming a field also changes its public accessor.
 */
package com.project.zhwlrp.bean;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 抢红包详情类
 */
public class RPDetailBean {

    private String envelope_wish;
    private String head_photo;
    private String first_name;
    private String last_name;
    /**
     * is_overdue is an int flag, not a boolean, and overdue_time is an int; no accessor converts
     * or compares them, so callers read the raw numbers.
     */
    private int overdue_time;
    private int is_overdue;
    /**
     * Amounts are doubles and counts are ints; the tot_receive_* pair and the total_* pair are
     * stored independently, and nothing here keeps received values at or below the totals.
     */
    private double tot_receive_amount;
    private int tot_receive_num;
    private double total_amount;
    private int total_num;
    private int total_receive_time;
    private int user_id;
    private int envelope_type;
    /**
     * May be null until set; getReceive_user returns the same list object the setter received, so
     * a change through either reference shows in both.
     */
    private List<ReceiveUserBean> receive_user;

    /**
     * Holds an already decoded image in memory next to the text data; only setBitmap fills it.
     */
    private Bitmap bitmap;

    public int getEnvelope_type() {
        return envelope_type;
    }

    public void setEnvelope_type(int envelope_type) {
        this.envelope_type = envelope_type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }


    public int getIs_overdue() {
        return is_overdue;
    }

    public void setIs_overdue(int is_overdue) {
        this.is_overdue = is_overdue;
    }

    public String getEnvelope_wish() {

        return envelope_wish;
    }

    public void setEnvelope_wish(String envelope_wish) {
        this.envelope_wish = envelope_wish;
    }

    public String getHead_photo() {
        return head_photo;
    }

    public void setHead_photo(String head_photo) {
        this.head_photo = head_photo;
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

    public int getOverdue_time() {
        return overdue_time;
    }

    public void setOverdue_time(int overdue_time) {
        this.overdue_time = overdue_time;
    }

    public double getTot_receive_amount() {
        return tot_receive_amount;
    }

    public void setTot_receive_amount(double tot_receive_amount) {
        this.tot_receive_amount = tot_receive_amount;
    }

    public int getTot_receive_num() {
        return tot_receive_num;
    }

    public void setTot_receive_num(int tot_receive_num) {
        this.tot_receive_num = tot_receive_num;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public int getTotal_receive_time() {
        return total_receive_time;
    }

    public void setTotal_receive_time(int total_receive_time) {
        this.total_receive_time = total_receive_time;
    }

    public List<ReceiveUserBean> getReceive_user() {
        return receive_user;
    }

    public void setReceive_user(List<ReceiveUserBean> receive_user) {
        this.receive_user = receive_user;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
