package com.quararia.base.bean;

/**
 * The reply of the app's HTTP and numbered API calls: {"code": 1 for success, "msg": text,
 * "data": payload (kept as JSON text), "error_code": a name such as need_verify_err}.
 */
public class Messages {
    private int code;
    private String msg;
    private String data;
    private String error_code;

    public Messages() {
    }

    public Messages(int code, String msg) {
        this.code = code;
        this.msg = msg;
        this.error_code = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }
}
