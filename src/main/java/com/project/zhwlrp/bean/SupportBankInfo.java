/*
 * Serializable wrapper around a list of SupportBanksBean; the accessors are named
 * getSupportBanksBeans and setSupportBanksBeans although the field is support_bank.
 */
package com.project.zhwlrp.bean;

import java.io.Serializable;
import java.util.List;

public class SupportBankInfo implements Serializable {
    private List<SupportBanksBean> support_bank;

    public List<SupportBanksBean> getSupportBanksBeans() {
        return support_bank;
    }

    public void setSupportBanksBeans(List<SupportBanksBean> support_bank) {
        this.support_bank = support_bank;
    }
}
