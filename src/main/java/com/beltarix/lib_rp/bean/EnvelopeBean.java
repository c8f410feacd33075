/*
 * Plain data holder for one red envelope: its id, message, name, amount, share count and an
 * integer type, each reached through a getter and setter. The amount and share count are kept as
 * strings, so any numeric parsing is left to callers.
 */
package com.beltarix.lib_rp.bean;

public class EnvelopeBean {
    /**
     * 红包id
     */
    private String envelopesID;
    /**
     * 红包消息
     */
    private String envelopeMessage;
    /**
     * 红包名称
     */
    private String envelopeName;
    /**
     * 红包金额
     */
    private String envelopeAmount;
    /**
     * 红包份数
     */
    private String envelopeNumber;

    /**
     * Integer type code with no fixed set of values here; it defaults to 0 when never set.
     */
    private int envelopeType;

    public int getEnvelopeType() {
        return envelopeType;
    }

    public void setEnvelopeType(int envelopeType) {
        this.envelopeType = envelopeType;
    }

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

    /**
     * Builds a one-line debug form of all six fields; string fields are wrapped in single quotes
     * and the int type is not, so an empty bean prints envelopesID='null' and envelopeType=0.
     */
    @Override
    public String toString() {
        return "EnvelopeBean{" +
                "envelopesID='" + envelopesID + '\'' +
                ", envelopeMessage='" + envelopeMessage + '\'' +
                ", envelopeName='" + envelopeName + '\'' +
                ", envelopeAmount='" + envelopeAmount + '\'' +
                ", envelopeNumber='" + envelopeNumber + '\'' +
                ", envelopeType=" + envelopeType +
                '}';
    }
}
