package com.quararia.base.utils.encry;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.quararia.base.bean.Messages;

public class SignCheck {

    /**
     * Parses a server reply into its code, msg, data and error_code; throws when the reply from
     * url is not such an object.
     */
    public static Messages check(String reply, String url) {
        Messages messages = JSON.parseObject(reply, Messages.class);
        if (messages == null) {
            throw new JSONException("empty reply from " + url);
        }
        return messages;
    }

    /**
     * True for text that parses as a JSON object or array.
     */
    public static boolean isJSONValid(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSON.parseObject(json);
        } catch (JSONException ex) {
            try {
                JSON.parseArray(json);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }
}
