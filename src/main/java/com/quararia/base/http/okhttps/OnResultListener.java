/*
 * Listener for request results whose methods do nothing by default; the three-argument onFailure
 * ignores the Messages argument and forwards to the two-argument one.
 */
package com.quararia.base.http.okhttps;

import com.quararia.base.bean.Messages;

public class OnResultListener {
    public void onSuccess(String data){}

    public void onSuccessObj(Object obj,String msg){}
    public void onFailure(String msg, int msg_id) {}
    public void onFailure(String msg,Messages massages, int msg_id){
        onFailure(msg,msg_id);
    }
}
