package com.project.zhwlrp.rpclient;

import com.project.zhwlrp.bean.GrabRpsBean;

/**
 * Receives the grab outcome. Every caller in KXRedPacketClient checks for a null callback first.
 */
public interface RpCallBack {

    void grabRpResult(GrabRpsBean grabRpsBean);
}
