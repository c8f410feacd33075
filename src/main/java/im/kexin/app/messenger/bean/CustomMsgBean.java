/*
 * Models a custom message as a type plus a string payload, converts it to and from JSON with
 * fastjson, and recognises group-invite custom actions inside TLRPC messages.
 */
package im.kexin.app.messenger.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;

/**
 * 自定义消息Bean对象
 */
public class CustomMsgBean {

    /**
     * 群邀请
     */
    public static final int GROUP_INVITE = 1;

    private int type;
    private String object;

    public CustomMsgBean() {
    }

    public CustomMsgBean(int type, String object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public static String toJsonString(CustomMsgBean bean) {
        return JSON.toJSONString(bean);
    }

    public static CustomMsgBean getJsonObject(String jsonStr) {
        return JSON.parseObject(jsonStr, CustomMsgBean.class);
    }

    /**
     * Returns a GROUP_INVITE bean whose object is the action's data string when the message
     * carries a TL_messageActionCustomAction whose JSON has event 20003. A null message, any other
     * action, text rejected by MessagesController.isJSONValid and any other event all give null.
     */
    public static CustomMsgBean isCustomMsg(TLRPC.Message messageObject) {
        if (messageObject == null) {
            return null;
        }
        CustomMsgBean bean = null;
        String message = messageObject.message;
        TLRPC.MessageAction action = messageObject.action;
        if (action != null && action instanceof TLRPC.TL_messageActionCustomAction) {
            String msg = action.message;
            if (MessagesController.isJSONValid(msg)) {
                JSONObject jsonObject = JSON.parseObject(messageObject.action.message);
                // getIntValue gives 0 when event is absent, so such JSON never matches.
                int event = jsonObject.getIntValue("event");
                String result = jsonObject.getString("data");
                if (event == 20003) {//群邀请
                    bean = new CustomMsgBean(CustomMsgBean.GROUP_INVITE, result);
                }
            }
        }
        return bean;
    }

    /**
     * Accepts text that parses as a JSON object or, failing that, as a JSON array. Null or empty
     * text returns false without any parsing.
     */
    public static boolean isJSONValid(String jsonInString) {
        if (TextUtils.isEmpty(jsonInString)) {
            return false;
        }
        try {
            JSON.parseObject(jsonInString);
        } catch (JSONException ex) {
            try {
                JSON.parseArray(jsonInString);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }
}
