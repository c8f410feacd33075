/*
 * Callback base for payment steps; every method is a no-op except toConfirmCode, which throws
 * NullPointerException until a subclass overrides it.
 */
package com.project.zhwlrp.interfaces;

import com.project.zhwlrp.bean.BankCardBean;

public class OnPassWordAndPayTypeResultListener {

    public void toSendCode(int type, BankCardBean bankData){}

    //需子类重写
    public void toConfirmCode(String smsCode){
        throw null;
    }

    public void toSendRp(String psw, int type, BankCardBean bank_card){}

    public void payUserFinger(int type, BankCardBean bank_card){}

    public void goSetFinger(){}//去设置指纹
}
