// Stand-in for the Jrmf red-packet SDK (com.velnetor.rplib): only the members this app calls, written from its callers.
// The Jrmf red-packet service (its screens and its servers) cannot run here: see JrmfRpClient.
package com.velnetor.rplib.bean;

import java.io.Serializable;

/** Result of grabbing a red packet. */
public class GrabRpBean implements Serializable {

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
