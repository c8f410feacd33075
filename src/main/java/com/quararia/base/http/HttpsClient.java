/*
 * Builds one HTTP request through a fluent chain and delivers the parsed result to an
 * OnResultListener. The url, param, get and form calls forward to a BaseOkHttpClient builder, and
 * form also appends the common version parameter unless initExtra is false. request then either
 * reports a no-network failure or hands the built request to OkHttpManager under the tag.
 * OnBaseCallBack turns raw responses into Messages via SignCheck and picks success or failure.
 */
package com.quararia.base.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quararia.base.BaseLibUtils;
import com.quararia.base.bean.Messages;
import com.quararia.base.http.okhttps.BaseCallBack;
import com.quararia.base.http.okhttps.BaseOkHttpClient;
import com.quararia.base.http.okhttps.OkHttpManager;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.AppUtils;
import com.quararia.base.utils.FileLog;
import com.quararia.base.utils.NetUtils;
import com.quararia.base.utils.encry.SignCheck;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class HttpsClient {


	private BaseOkHttpClient.Builder builder;
	private String url;
	public boolean needUData = false;//为 true 时直接回调原始返回数据
	public boolean initExtra = true;
	Map<String, Object> map = new HashMap<>();
	private Object tag;
	private int requestCode = 0;

	public HttpsClient() {
		this.builder = BaseOkHttpClient.newBuilder();
	}

	public HttpsClient(Object tag) {
		this.tag = tag;
		this.builder = BaseOkHttpClient.newBuilder();
	}

	/**
	 * The first url becomes the tag when the constructor was given none, so the request can later
	 * be cancelled by url through cancle.
	 */
	public HttpsClient url(String url) {
		this.url = url;
		if (tag == null) {
			tag = url;
		}
		this.builder.url(url);
		return this;
	}

	public HttpsClient param(String key, Object value) {
		this.builder.addParam(key, value);
		// Keys and values are also kept as strings in map, so a null value is stored as "null".
		map.put(key + "", value + "");
		return this;
	}

	public HttpsClient get() {
		this.builder.get();
		return this;
	}

	public HttpsClient form() {
		this.builder.form();
		if (initExtra) {
			initExtra();
		}
		return this;
	}

	public HttpsClient udata(boolean needUData) {
		this.needUData = needUData;
		return this;
	}

	public void request(final OnResultListener listener) {
		JSON.toJSONString(map);
		// With no connection, a -200 failure is posted to OkHttpManager's handler and the request
		// is never sent.
		if (!NetUtils.isConnected(BaseLibUtils.getContext())) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					OkHttpManager.getInstance().getmHnadler().post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onFailure("网络未连接，请检查网络！", -200);
							}
						}
					});
				}
			}).start();
			return;
		}
		OkHttpManager.getInstance().tagActivity(tag).request(builder.build(),new OnBaseCallBack(listener, url, needUData));
	}

	//对于每个请求中的公共参数，放在这里
	public void initExtra() {
		param("version", AppUtils.getVersionName(BaseLibUtils.getContext()));
	}

	public static class OnBaseCallBack extends BaseCallBack {
		OnResultListener listener;
		String url;
		boolean needUDatas;

		public OnBaseCallBack(OnResultListener listener, String url) {
			this(listener, url, false);
		}

		public OnBaseCallBack(OnResultListener listener, String url, boolean needUDatas) {
			this.listener = listener;
			this.url = url;
			this.needUDatas = needUDatas;
		}

		@Override
		public void onSuccess(Object obj) {
			try {
				String str = obj.toString();
				FileLog.e("HttpsClient-----------：\n" + url + "返回结果源数据：" + str);
				// A body containing network-0003 returns without calling the listener at all, and
				// onError does the same.
				if (isTokenError(str)) {
					return;
				}
				Messages message = SignCheck.check(str, url);
				if (listener != null) {
					if (needUDatas) {
						listener.onSuccess(str);
					} else {
						// Only code 1 counts as success, and it delivers just the data part. With
						// needUDatas the raw body is delivered instead and the code is not
						// checked.
						if (message.getCode() == 1) {
							listener.onSuccess(message.getData());
						} else {
							listener.onFailure(message.getMsg(), message, message.getCode());
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				if (listener != null) {
					// Any exception thrown while parsing, or inside the listener's onSuccess,
					// lands here and is reported as code -100.
					listener.onFailure("数据解析出错", new Messages(-100,""),-100);
				}
			}
		}

		@Override
		public void onError(final int errorCode, final String error) {
			FileLog.e("HttpsClient-----------：\n" + url + "," + errorCode + ":" + error);
			if (isTokenError(error)) {
				return;
			}
			if (listener != null) {
				String msg = TextUtils.isEmpty(error) ? "error" : error;
				listener.onFailure(msg, new Messages(errorCode,msg),errorCode);
			}
		}

		@Override
		public void onFailure(Call call, IOException e) {
			if (listener != null) {
				// An executed call gets -999, and one that never ran gets -100.
				int errorCode = call.isExecuted() ? -999 : -100;
				listener.onFailure(e.getMessage(), new Messages(errorCode,e.getMessage()), errorCode);
			}
		}
	}

	private static boolean isTokenError(String str) {
		return !TextUtils.isEmpty(str) && str.contains("network-0003");
	}


	public static void cancle(Object activity) {
		OkHttpManager.getInstance().cancleTag(activity);
	}
}
