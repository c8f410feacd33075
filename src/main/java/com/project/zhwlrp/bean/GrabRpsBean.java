package com.project.zhwlrp.bean;

/**
 * Result of opening a red packet. Property names equal those of com.beltarix.lib_rp.bean.GrabRpBean, which it is copied into as JSON.
 */
public class GrabRpsBean {
    private int hasLeft;
    private int total;
    private String totalMoney;
    private String grabMoney;
    private int envelopeStatus;
    private boolean hadGrabRp;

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

    public boolean isHadGrabRp() {
        return hadGrabRp;
    }

    public void setHadGrabRp(boolean hadGrabRp) {
        this.hadGrabRp = hadGrabRp;
    }
}
