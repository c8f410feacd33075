package com.velnetor.walletlib.model;

/**
 * Province, city and branch name of the bank branch a withdrawal goes to.
 */
public class BankRegion {

    public String provinceName;
    public String provinceCode;
    public String cityName;
    public String cityCode;
    public String branchName;
}
