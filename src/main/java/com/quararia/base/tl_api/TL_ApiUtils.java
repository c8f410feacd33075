/*
 * Builds one API request by collecting a context, JSON parameters, an API number and a class guid,
 * then hands them to the static TL_ApiBase stored by init. init must run before request, cancle or
 * getClassGuid, because all three call that static backend. Each instance copies defaultFlag when
 * it is constructed, so a later init does not change the flag of builders that already exist.
 */
package com.quararia.base.tl_api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.http.okhttps.OnResultListener;

public class TL_ApiUtils {
    private Context context;
    private int api_name;
    private JSONObject jsonObject;
    private int classGuid;
    private int flag;

    private static TL_ApiBase tl_apiBase;
    public static int defaultFlag;
    public static void init(TL_ApiBase base,int de_flag){
        tl_apiBase=base;
        defaultFlag=de_flag;
    }

    public static int getClassGuid() {
        return tl_apiBase.getClassGuid();
    }

    /**
     * The class guid defaults to 0.
     */
    public TL_ApiUtils(int api_name) {
        this(0, api_name);
    }
    public TL_ApiUtils(int classGuid, int api_name) {
        this.classGuid=classGuid;
        this.flag=defaultFlag;
        jsonObject = new JSONObject();
        this.api_name=api_name;
    }
    public TL_ApiUtils put(String key, Object value) {
        jsonObject.put(key,value);
        return this;
    }
    /**
     * Same as put, kept as a second name.
     */
    public TL_ApiUtils add(String key, Object value) {
        return put(key,value);
    }
    public TL_ApiUtils setContext(Context context) {
        this.context=context;
        return this;
    }

    /**
     * Replaces everything added earlier through put. A JSONObject is used as is; any other value
     * is converted by fastjson and cast, so it must convert to a JSON object, such as a bean or a
     * map.
     */
    public TL_ApiUtils setJsonObject(Object o) {
        if(o instanceof JSONObject){
            jsonObject= (JSONObject) o;
        }else {
            jsonObject= (JSONObject) JSON.toJSON(o);
        }
        return this;
    }
    public void request(OnResultListener listener) {
        tl_apiBase.request(context,api_name,jsonObject,classGuid,listener,flag);
    }

    public static void cancle(int requestId) {
        tl_apiBase.cancle(requestId);
    }
}
