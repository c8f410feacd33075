/*
 * Carries one action code, picked from the constants below, together with one of three payloads: a
 * JSON object, an error code and message packed into JSON, or a packet id with a check flag.
 */
package com.quararia.base.bean;

import com.alibaba.fastjson.JSONObject;

public class RPActionBean {
	public static final int SEND_SINGLE = 1;//发红包界面跳转
	public static final int SEND_GROUP = 2;//调起获取群成员界面
	public static final int SEND_RP_SUCCESS = 3;//发送红包产生box成功
	public static final int SEND_RP_FAIL = 4;//请求红包失败，删除之前添加的box
	public static final int OPEN_RP = 5;//拆红包结果
	public static final int GET_HEADER = 6;//获取header
	public static final int GET_RP_DEATIL = 7;//获取红包领取详情
	public static final int CANCEL_REQUEST = 999;

	private int action;
	private JSONObject jsonObject;
	private String rp_id;
	private boolean checkState;

	public RPActionBean(int action, JSONObject jsonObject) {
		this.action = action;
		this.jsonObject = jsonObject;
	}

	/**
	 * Packs the error as {"code": errorCode, "error": error}, so readers of getJsonObject see
	 * failures in the same JSON shape as results.
	 */
	public RPActionBean(int action, int errorCode, String error) {
		this.action = action;
		jsonObject = new JSONObject();
		jsonObject.put("code", errorCode);
		jsonObject.put("error", error);
	}

	/**
	 * Leaves jsonObject null, so callers that build with this form must read getRp_id and
	 * isCheckState instead.
	 */
	public RPActionBean(int action, String rp_id, boolean checkState){
		this.action = action;
		this.rp_id = rp_id;
		this.checkState = checkState;
	}

	public boolean isCheckState() {
		return checkState;
	}

	public void setCheckState(boolean checkState) {
		this.checkState = checkState;
	}

	public String getRp_id() {
		return rp_id;
	}

	public void setRp_id(String rp_id) {
		this.rp_id = rp_id;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}
}
