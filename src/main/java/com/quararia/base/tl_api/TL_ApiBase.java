/*
 * Abstract request backend that TL_ApiUtils delegates to: it sends a call chosen by an int with a
 * JSON body, cancels by request id and supplies a class guid.
 */
package com.quararia.base.tl_api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quararia.base.http.okhttps.OnResultListener;

public abstract class TL_ApiBase {
   public abstract int getClassGuid();

   public abstract void cancle(int requestId);

   public abstract void request(Context context, int apiName, JSONObject jsonObject, int classGuid, OnResultListener onResultListener, int flag);

}
