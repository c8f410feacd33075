/*
 * Holds limits from the server config for sending packets and for withdrawing. Counts are ints and
 * amounts are doubles, with field names as in the reply.
 */
package com.project.zhwlrp.bean;

/**
 * Limits of red packets and withdrawals from the server config.
 */
public class RPConfigBean {
    /**
     * The count limit for group packets; the amount limits group_envelope and single_envelope
     * follow it as doubles.
     */
    private int group_envelope_num;
    private double group_envelope;
    private double single_envelope;
    /**
     * withdrawal_per is an int while the fixed service fee and the minimum are doubles.
     */
    private int withdrawal_per;
    private double withdrawal_fixed_service;
    /**
     * A field that is never set stays 0, so a limit of 0 cannot be told apart from a missing one.
     */
    private double withdrawal_min_limit;

    public int getGroup_envelope_num() {
        return group_envelope_num;
    }

    public void setGroup_envelope_num(int group_envelope_num) {
        this.group_envelope_num = group_envelope_num;
    }

    public double getGroup_envelope() {
        return group_envelope;
    }

    public void setGroup_envelope(double group_envelope) {
        this.group_envelope = group_envelope;
    }

    public double getSingle_envelope() {
        return single_envelope;
    }

    public void setSingle_envelope(double single_envelope) {
        this.single_envelope = single_envelope;
    }

    public int getWithdrawal_per() {
        return withdrawal_per;
    }

    public void setWithdrawal_per(int withdrawal_per) {
        this.withdrawal_per = withdrawal_per;
    }

    public double getWithdrawal_fixed_service() {
        return withdrawal_fixed_service;
    }

    public void setWithdrawal_fixed_service(double withdrawal_fixed_service) {
        this.withdrawal_fixed_service = withdrawal_fixed_service;
    }

    public double getWithdrawal_min_limit() {
        return withdrawal_min_limit;
    }

    public void setWithdrawal_min_limit(double withdrawal_min_limit) {
        this.withdrawal_min_limit = withdrawal_min_limit;
    }
}
