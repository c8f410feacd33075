// Stand-in for the Jrmf red-packet SDK (com.velnetor.rplib): only the members this app calls, written from its callers.
// The Jrmf red-packet service (its screens and its servers) cannot run here: see JrmfRpClient.
package com.velnetor.rplib.bean;

import java.io.Serializable;

/** A money transfer, as the transfer screen returns it. */
public class TransAccountBean implements Serializable {

    private String transferId;
    private String transferAmount;
    private String transferDesc;

    public String getTransferId() {
        return transferId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getTransferDesc() {
        return transferDesc;
    }

    public void setTransferDesc(String transferDesc) {
        this.transferDesc = transferDesc;
    }
}
