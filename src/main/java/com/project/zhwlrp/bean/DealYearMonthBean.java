/*
 * Groups one month's DealMonthBean with its year, its month and a sortable key, year_month. All of
 * these are set once in the constructor and have no setters.
 */
package com.project.zhwlrp.bean;

import com.project.zhwlrp.bean.dealflow.DealMonthBean;

/**
 * The transactions of one month of the flow lists.
 */
public class DealYearMonthBean {
    private int year;
    private int month;
    private int year_month;
    private DealMonthBean dealMonthBean;

    public DealYearMonthBean(int year, int month, DealMonthBean dealMonthBean) {
        this.year = year;
        this.month = month;
        // Derived once here; it stays consistent because year and month can never change
        // afterwards.
        this.year_month = getMY(year, month);
        this.dealMonthBean = dealMonthBean;
    }

    /**
     * Sortable key of a month: 2019 and 5 give 201905.
     */
    public static int getMY(int year, int month) {
        // Expects month 1 to 12, as DateUtil.getMonth gives, which keeps keys in order: 201912 is
        // less than 202001.
        return year * 100 + month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getYear_month() {
        return year_month;
    }

    public DealMonthBean getDealMonthBean() {
        return dealMonthBean;
    }
}
