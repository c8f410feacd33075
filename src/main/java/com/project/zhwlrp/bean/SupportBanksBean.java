/*
 * Holds one supported bank. Unlike the other beans, its field names start with capitals, and the
 * accessors keep that form, as in getEnglish_name. It is Serializable, so a list of banks can be
 * passed in an Intent.
 */
package com.project.zhwlrp.bean;

import java.io.Serializable;

/**
 * One bank the wallet supports.
 */
public class SupportBanksBean implements Serializable {
    private String English_name;
    private String Bank_name;
    private String Bank_id;
    private String Logo;

    public String getEnglish_name() {
        return English_name;
    }

    public void setEnglish_name(String English_name) {
        this.English_name = English_name;
    }

    public String getBank_name() {
        return Bank_name;
    }

    public void setBank_name(String Bank_name) {
        this.Bank_name = Bank_name;
    }

    public String getBank_id() {
        return Bank_id;
    }

    public void setBank_id(String Bank_id) {
        this.Bank_id = Bank_id;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }
}
