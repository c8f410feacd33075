package com.beltarix.lib_rp.callback;

import com.beltarix.lib_rp.bean.GrabRpBean;

/**
 * Result of opening a red packet: onSuccess when money was grabbed (isLast when it was the last
 * one), onFail when nothing was grabbed.
 */
public interface RPResultListener {

    void onSuccess(GrabRpBean grabRpBean, boolean isLast, String msg);

    void onFail(GrabRpBean grabRpBean, String msg);
}
