/*
 * Holds one receiver of a red envelope: photo and names, envelope and user ids, amount received
 * and time, plus the best_luck int, a boolean flag and an optional in-memory bitmap. RPDetailBean
 * keeps a list of these as its receive_user field. All accessors store and return values without
 * checks.
 */
package com.project.zhwlrp.bean;

import android.graphics.Bitmap;

public class ReceiveUserBean {
    /**
     * head_photo : string
     * first_name : string
     * last_name : string
     * red_envelope_id : 0
     * user_id : 0
     * receive_time : 0
     */

    //最佳运气 1是被领完 并且是最佳运气 0则不是
    private int best_luck;
    //是不是自己 false 不是自己，ture 是自己
    private boolean isLucky;
    private String head_photo;
    private String first_name;
    private String last_name;
    private int red_envelope_id;
    private int user_id;
    private double receive_amount;
    /**
     * A long, unlike the int ids, so it can hold values beyond the int range; its setter is at the
     * top of the class, apart from its getter.
     */
    private long receive_time;

    /**
     * Not one of the keys in the block comment; only setBitmap fills it.
     */
    private Bitmap bitmap;

    public void setReceive_time(long receive_time) {
        this.receive_time = receive_time;
    }

    public int getBest_luck() {
        return best_luck;
    }

    public void setBest_luck(int best_luck) {
        this.best_luck = best_luck;
    }

    public boolean isLucky() {
        return isLucky;
    }

    public void setLucky(boolean lucky) {
        isLucky = lucky;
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

    public int getRed_envelope_id() {
        return red_envelope_id;
    }

    public void setRed_envelope_id(int red_envelope_id) {
        this.red_envelope_id = red_envelope_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public double getReceive_amount() {
        return receive_amount;
    }

    public void setReceive_amount(double receive_amount) {
        this.receive_amount = receive_amount;
    }

    public long getReceive_time() {
        return receive_time;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
