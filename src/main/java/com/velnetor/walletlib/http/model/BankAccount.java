package com.velnetor.walletlib.http.model;

/**
 * A bound bank card with the region of its branch (isTransferSuc 1: a transfer to it went through,
 * so the region is known).
 */
public class BankAccount {

    public String bankName;
    public String bankCardNo;
    public String bankCardNoDesc;
    public String logo_url;
    public String provinceName;
    public String provinceCode;
    public String cityName;
    public String cityCode;
    public int isTransferSuc;
}
