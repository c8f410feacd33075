/*
 * Serializable holder for transaction records grouped in two levels of LinkedHashMap. An outer
 * String key maps to an inner map, and each inner String key maps to one DealMonthBean.
 */
package com.project.zhwlrp.bean.dealflow;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class DealFlowBean implements Serializable {

    private static final long serialVersionUID = 6384614733637937950L;

    /**
     * LinkedHashMap keeps insertion order, so iteration follows the order in which the entries
     * were added.
     */
    private LinkedHashMap<String, LinkedHashMap<String, DealMonthBean>> yearMap;


    public LinkedHashMap<String, LinkedHashMap<String, DealMonthBean>> getYearMap() {
        return yearMap;
    }

    public void setYearMap(LinkedHashMap<String, LinkedHashMap<String, DealMonthBean>> yearMap) {
        this.yearMap = yearMap;
    }

}
