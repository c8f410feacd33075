package com.velnetor.walletlib.http.model;

import java.util.List;

/**
 * What the withdrawal screens show: bound cards, balance, limits left today, arrival-time texts,
 * minimum amount and the provinces for the branch picker.
 */
public class DepositInfoModel extends BaseModel {

    public List<BankAccount> accountList;
    public List<Province> provinceList;
    public String balance;
    public String redeemMoneyLeft;
    public String redeemDesc;
    public String redeemDesc1;
    public String redeemMin;
    public String onlineBankingBalance;
    public String quickRedeemMoneyLeft;
    public String maxDayQuickRedeemMoney;
    public int isNewUser;
}
