/*
 * Receives the GrabRpBean outcome from KXRedPacketClient's envelope open flow.
 */
package com.project.zhwlrp.rpclient;

import com.beltarix.lib_rp.bean.GrabRpBean;

public interface RpCallBack {

    void grabRpResult(GrabRpBean grabRpsBean);
}
