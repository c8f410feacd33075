/*
 * String-keyed store of app-wide objects, seeded with an AccountData under "accountData"; release
 * resets that account and then empties the map, and getData casts unchecked to whatever type the
 * caller expects.
 */
package com.project.zhwlrp.global;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局数据对象
 */
public class GlobalData {

    private Map<String, Object> mData = new HashMap<>();

    public GlobalData() {
        putData("accountData",new AccountData());
    }

    public void release() {
        ((AccountData)getData("accountData")).release();
        mData.clear();
    }

    public <T> T getData(String key) {
        return (T) mData.get(key);
    }
    public <T> Object putData(String key, T o) {
        return mData.put(key, o);
    }


}
