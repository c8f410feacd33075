package com.quararia.base.utils.encry;

import com.alibaba.fastjson.JSONObject;

/**
 * Collects the fields of a form's "data" parameter; all() gives them as encrypted JSON.
 */
public class JsonObjectSign {

    private final JSONObject jsonObject = new JSONObject();

    public JsonObjectSign add(String key, Object value) {
        jsonObject.put(key, value);
        return this;
    }

    public String all() {
        return AESUtil.encode(jsonObject.toJSONString());
    }
}
