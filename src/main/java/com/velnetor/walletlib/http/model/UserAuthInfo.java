package com.velnetor.walletlib.http.model;

/**
 * The account's identity: real name, ID number, and isAuthentication 1 once verified.
 */
public class UserAuthInfo extends BaseModel {

    public int isAuthentication;
    public String realName;
    public String identityNo;
}
