// Stand-in for the Jrmf red-packet SDK (com.velnetor.rplib): only the members this app calls, written from its callers.
// The Jrmf red-packet service (its screens and its servers) cannot run here: see JrmfRpClient.
package com.velnetor.rplib.bean;

import java.io.Serializable;

/** A sent red packet, as the send screen returns it. */
public class EnvelopeBean implements Serializable {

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
