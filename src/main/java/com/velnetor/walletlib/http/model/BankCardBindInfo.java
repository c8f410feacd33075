package com.velnetor.walletlib.http.model;

/**
 * What the server knows of a card number about to be bound: its bank, and the owner's identity.
 */
public class BankCardBindInfo extends BaseModel {

    public String realName;
    public String bankName;
    public String identityNo;
    public String bankCardNo;
    public String bankNo;
    public String note;
    public int isAuthentication;
}
