package com.beltarix.lib_rp.bean;

/**
 * A money transfer made through a provider (copied by field name from the provider's own result).
 */
public class TransAccountBean {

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
