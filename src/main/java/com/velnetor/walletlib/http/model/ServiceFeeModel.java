package com.velnetor.walletlib.http.model;

/**
 * Fee of a withdrawal, as text with two decimals.
 */
public class ServiceFeeModel extends BaseModel {

    public String serviceFee;
}
