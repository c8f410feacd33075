package com.project.zhwlrp.bean;

/**
 * Reply of a bind-card request: the order the SMS code confirms.
 */
public class BindBankCardBean {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
