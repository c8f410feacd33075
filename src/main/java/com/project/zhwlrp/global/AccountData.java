/*
 * Observable holder of account state, a private map plus a volatile login flag, marked changed
 * from construction; release clears that mark, the observers, the map and the flag.
 */
package com.project.zhwlrp.global;

import java.util.Map;

import wd.android.util.callback.Observable;
import wd.android.util.util.ObjectUtil;

/**
 * 用户帐户相关数据
 */
public class AccountData extends Observable {

    private Map<String, Object> mData = ObjectUtil.newHashMap();


    /*Common Data*/
    public volatile boolean accountLogin = false;


    public AccountData() {
        setChanged();
    }

    /**
     * 释放数据
     */
    public void release() {
        clearChanged();
        deleteObservers();
        mData.clear();

        accountLogin = false;
    }

}
