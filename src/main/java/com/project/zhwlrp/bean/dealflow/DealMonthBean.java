/*
 * Holds one month of transaction records for DealFlowBean: the received, returned, sent and
 * overall totals, each as a String, and a list of DealDetailBean entries. The class is
 * Serializable with a fixed serialVersionUID, so every element of detail must also be serializable
 * when an instance is written out.
 */
package com.project.zhwlrp.bean.dealflow;

import java.io.Serializable;
import java.util.List;

public class DealMonthBean implements Serializable {

    private static final long serialVersionUID = -3194355363704480845L;

    /**
     * receive_total_amount : 2.0
     * detail : [{"amount":2,"amount_type":1,"time":"2019-05-10T05:28:22","status":0,"remark":"收入钱包"}]
     * return_total_amount : 2.0
     * total_amount : 0
     * send_total_amount : 0
     */

    private String receive_total_amount;
    private String return_total_amount;
    private String total_amount;
    private String send_total_amount;//"send_total_amount": 零钱提现
    /**
     * May be null if never set; getDetail returns the stored list itself.
     */
    private List<DealDetailBean> detail;


    public String getReceive_total_amount() {
        return receive_total_amount;
    }

    public void setReceive_total_amount(String receive_total_amount) {
        this.receive_total_amount = receive_total_amount;
    }

    public String getReturn_total_amount() {
        return return_total_amount;
    }

    public void setReturn_total_amount(String return_total_amount) {
        this.return_total_amount = return_total_amount;
    }

    public String getSend_total_amount() {
        return send_total_amount;
    }

    public void setSend_total_amount(String send_total_amount) {
        this.send_total_amount = send_total_amount;
    }

    public List<DealDetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DealDetailBean> detail) {
        this.detail = detail;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }


}
