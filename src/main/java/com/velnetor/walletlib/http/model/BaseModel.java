package com.velnetor.walletlib.http.model;

/**
 * Reply of a wallet request. respstat is SUCCESS when the server accepted it, else the server's
 * error code; respmsg is the server's message.
 */
public class BaseModel {

    public static final String SUCCESS = "0000";

    public String respstat;
    public String respmsg;

    public boolean isSuccess() {
        return SUCCESS.equals(respstat);
    }
}
