package com.project.zhwlrp.bean;

/**
 * A month of the flow list with its position in the list.
 */
public class DealYearMonthIndexBean {
    private int index;
    private DealYearMonthBean dealYearMonthBean;

    public DealYearMonthIndexBean(int index, DealYearMonthBean dealYearMonthBean) {
        this.index = index;
        this.dealYearMonthBean = dealYearMonthBean;
    }

    public int getIndex() {
        return index;
    }

    public DealYearMonthBean getDealYearMonthBean() {
        return dealYearMonthBean;
    }
}
