package com.project.zhwlrp.bean;

/**
 * A sent red packet as returned by the send screens. Property names equal those of com.beltarix.lib_rp.bean.EnvelopeBean, which it is copied into as JSON.
 */
public class RPDataBean {
    private String envelopesID;
    private String envelopeMessage;
    private String envelopeName;
    private String envelopeAmount;
    private String envelopeNumber;
    private int envelopeType;

    public String getEnvelopesID() {
        return envelopesID;
    }

    public void setEnvelopesID(String envelopesID) {
        this.envelopesID = envelopesID;
    }

    public String getEnvelopeMessage() {
        return envelopeMessage;
    }

    public void setEnvelopeMessage(String envelopeMessage) {
        this.envelopeMessage = envelopeMessage;
    }

    public String getEnvelopeName() {
        return envelopeName;
    }

    public void setEnvelopeName(String envelopeName) {
        this.envelopeName = envelopeName;
    }

    public String getEnvelopeAmount() {
        return envelopeAmount;
    }

    public void setEnvelopeAmount(String envelopeAmount) {
        this.envelopeAmount = envelopeAmount;
    }

    public String getEnvelopeNumber() {
        return envelopeNumber;
    }

    public void setEnvelopeNumber(String envelopeNumber) {
        this.envelopeNumber = envelopeNumber;
    }

    public int getEnvelopeType() {
        return envelopeType;
    }

    public void setEnvelopeType(int envelopeType) {
        this.envelopeType = envelopeType;
    }
}
