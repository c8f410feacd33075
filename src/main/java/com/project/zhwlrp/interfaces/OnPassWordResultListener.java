/*
 * Callback base; toConfirmPsd throws NullPointerException unless a subclass overrides it.
 */
package com.project.zhwlrp.interfaces;

public class OnPassWordResultListener {

    //需子类重写
    public void toConfirmPsd(String data){
        throw null;
    }

}
