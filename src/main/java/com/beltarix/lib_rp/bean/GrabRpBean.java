/*
 * Holds the result of opening a red envelope: how many shares are left out of the total, the total
 * and grabbed money as strings, a status code, and whether this envelope was grabbed before. It
 * can be created empty and filled through setters, or filled all at once with the six-argument
 * constructor.
 */
package com.beltarix.lib_rp.bean;

/**
 * 红包拆封结果
 */
public class GrabRpBean {
    /**
     * 剩余数量
     */
    private int hasLeft;
    /**
     * 红包总数
     */
    private int total;

    /**
     * 总金额
     */
    private String totalMoney;
    /**
     * 抢到的金额
     */
    private String grabMoney;
    /**
     * 领取的红包状态
     */
    private int envelopeStatus;

    /**
     * 是否抢过此红包
     */
    private boolean hadGrabRp;

    /**
     * Leaves hasLeft, total and envelopeStatus at 0, both money strings null and hadGrabRp false.
     */
    public GrabRpBean() {
    }

    /**
     * Arguments follow the field order; nothing ties hasLeft to total, so hasLeft 3 with total 2
     * is stored as given.
     */
    public GrabRpBean(int hasLeft, int total, String totalMoney, String grabMoney, int envelopeStatus, boolean hadGrabRp) {
        this.hasLeft = hasLeft;
        this.total = total;
        this.totalMoney = totalMoney;
        this.grabMoney = grabMoney;
        this.envelopeStatus = envelopeStatus;
        this.hadGrabRp = hadGrabRp;
    }

    public int getHasLeft() {
        return hasLeft;
    }

    public void setHasLeft(int hasLeft) {
        this.hasLeft = hasLeft;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getGrabMoney() {
        return grabMoney;
    }

    public void setGrabMoney(String grabMoney) {
        this.grabMoney = grabMoney;
    }

    public int getEnvelopeStatus() {
        return envelopeStatus;
    }

    public void setEnvelopeStatus(int envelopeStatus) {
        this.envelopeStatus = envelopeStatus;
    }

    /**
     * Because this boolean getter uses the is prefix, bean-style tools see a property named
     * hadGrabRp.
     */
    public boolean isHadGrabRp() {
        return hadGrabRp;
    }

    public void setHadGrabRp(boolean hadGrabRp) {
        this.hadGrabRp = hadGrabRp;
    }

}
