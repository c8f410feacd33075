package com.project.zhwlrp.bean;

/**
 * Reply of sending a red packet: its id.
 */
public class RpSendReturnBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
