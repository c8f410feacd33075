/*
 * Immutable holder of the four card-entry values. Because it only has getters and is Serializable,
 * it can travel in Intent extras unchanged, and any change needs a new instance.
 */
package com.project.zhwlrp.bean;

import java.io.Serializable;

/**
 * Card details typed in while opening the wallet, passed on between the screens.
 */
public class BindCardInfo implements Serializable {
    private String user_name;
    private String id_card;
    private String bank_card_num;
    private String bank_name;

    public BindCardInfo(String user_name, String id_card, String bank_card_num, String bank_name) {
        this.user_name = user_name;
        this.id_card = id_card;
        this.bank_card_num = bank_card_num;
        this.bank_name = bank_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getId_card() {
        return id_card;
    }

    public String getBank_card_num() {
        return bank_card_num;
    }

    public String getBank_name() {
        return bank_name;
    }
}
