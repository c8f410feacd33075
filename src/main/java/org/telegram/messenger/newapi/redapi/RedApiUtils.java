/*
 * Runs red-packet send, open, state and detail operations by sending ordinary chat messages that
 * carry a hidden JSON payload, and routes the results back to listeners registered in RpBridge.
 * Sends and opens put the JSON into a single text-url entity placed after the visible text, with
 * entity length 0 for a send and 1 for an open. A fresh random id is stored in the shared
 * mRandomId field. onEvent(MessageSend) then recognises the matching result: it deletes the local
 * message on error, or patches cached messages with the server's entities on success.
 * onEvent(Context, RPActionBean) is the entry point that dispatches UI actions to these paths,
 * reading per-packet parameters stored in RpBridge under "rpid_param_" plus the packet id.
 */
package org.telegram.messenger.newapi.redapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.bean.Messages;
import com.quararia.base.bean.RPActionBean;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.AppUtils;
import com.quararia.base.utils.EventBusUtils;
import com.project.zhwlrp.bean.RPDetailBean;
import com.project.zhwlrp.bean.ReceiveUserBean;
import com.project.zhwlrp.rpclient.RpBridge;

import im.kexin.app.messenger.bean.MessageSend;
import im.kexin.app.messenger.bean.WinkOpenRpBean;
import im.kexin.app.messenger.bean.WinkOpenRpResultBean;
import im.kexin.app.messenger.bean.WinkSendRpBean;
import im.kexin.app.messenger.utils.ImageByteData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.newapi.friend.HttpUtils;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;

import utils.DoubleCompare;

/**
 * Static-only helper; all state lives in the static fields below, so every caller shares one
 * pending operation and one set of caches.
 */
public class RedApiUtils {

    /**
     * Random id of the most recent send or open; onEvent accepts only a result whose payload id
     * equals it and resets it to 0 after handling, so a newer send or open makes any earlier
     * pending result unmatched.
     */
    private static long mRandomId;

    /**
     * MessageObjects cached under "addmobj" plus a local message id, read back by onEvent to swap
     * in the server's entities once the matching send succeeds.
     */
    private static Map<String, ArrayList<MessageObject>> mobjMap = new HashMap<>();
    /**
     * Raw messages cached under "addmMsg" plus a local message id; onEvent rewrites their entities
     * and writes them to MessagesStorage on success.
     */
    private static Map<String, ArrayList<TLRPC.Message>> messageMap = new HashMap<>();
    /**
     * Dialog id cached under "addPeer" plus a local message id, used by onEvent to refresh the
     * right chat's interface.
     */
    private static Map<String, Long> peerMap = new HashMap<>();

    /**
     * Tag passed to every HttpUtils.request in this class; the CANCEL_REQUEST action cancels
     * requests under this same value.
     */
    public static final int RP_REQ_TAG = -999;

    /**
     * Fetches a packet's grab info and builds an RPDetailBean as JSON for the listener stored
     * under "rpid_Deatil_listener_" plus the eid; avatars go afterwards to the optional
     * "keyGetImageListener_" listener.
     */
    public static void getRpDeatil(WinkOpenRpBean winkOpenRpBean) {
        // Both listeners are looked up once, before the request, so the callbacks use whatever was
        // registered at call time even if the registry changes later.
        final OnResultListener onResultListener = RpBridge.getRp("rpid_Deatil_listener_" + winkOpenRpBean.getEid()) != null ? (OnResultListener) RpBridge.getRp("rpid_Deatil_listener_" + winkOpenRpBean.getEid()) : null;
        final RpBridge.OnGetHeaderPhotoListener onGetHeaderPhotoListenerTmp = RpBridge.getRp("keyGetImageListener_" + winkOpenRpBean.getEid()) != null ? (RpBridge.OnGetHeaderPhotoListener) RpBridge.getRp("keyGetImageListener_" + winkOpenRpBean.getEid()) : null;
        // When no detail listener is registered, the request is still made but its result is
        // dropped, because both callbacks check onResultListener first.
        HttpUtils.request(new TLRPC.TL_GetRedGetedInfo(winkOpenRpBean.getEid(), winkOpenRpBean.getAccess_hash()), TLRPC.RedGetedInfo.class, RP_REQ_TAG, new HttpUtils.OnHttpResultListener<TLRPC.RedGetedInfo>() {
            @Override
            public void onSuccess(int code, TLRPC.RedGetedInfo response, int tag) {
                RPDetailBean redBeen = new RPDetailBean();
                if (onResultListener != null) {
                    if (response != null) {
                        // Reads the parameters stored for this eid when the packet message was
                        // shown; user_id and envelope_wish come from there rather than from the
                        // response.
                        JSONObject params = (JSONObject) RpBridge.getRp("rpid_param_" + winkOpenRpBean.getEid());
                        // A non-zero user_id marks a one-to-one packet (type 1); otherwise
                        // response.type 0 gives 2 and any other value gives 3.
                        int envelope_type = params.getIntValue("user_id") != 0 ? 1 : (response.type == 0 ? 2 : 3);
                        redBeen.setEnvelope_wish(params.getString("envelope_wish"));
                        redBeen.setEnvelope_type(envelope_type);
                        // Server amounts are in hundredths: total_points 1000 with remain_points
                        // 250 gives 750 / 100 = 7.5 before DoubleCompare.getPoint2.
                        redBeen.setTot_receive_amount(DoubleCompare.getPoint2((double) (response.total_points - response.remain_points) / 100));
                        redBeen.setTot_receive_num(response.total_count - response.remain_count);
                        redBeen.setTotal_amount(DoubleCompare.getPoint2((double) response.total_points / 100));
                        redBeen.setTotal_num(response.total_count);
                        redBeen.setTotal_receive_time(response.created_at);
                        // Not overdue (0) when the grab list already reaches total_count or the
                        // current server time is still at or before expired_at. For example, 3 of
                        // 5 grabbed after expiry gives 1.
                        redBeen.setIs_overdue(response.grab_list.size() >= response.total_count || (ConnectionsManager.getInstance().getCurrentTime() <= response.expired_at) ? 0 : 1);
                        redBeen.setUser_id(response.from_uid);
                        TLRPC.User user = MessagesController.getInstance().getUser(response.from_uid);
                        if (user != null) {
                            redBeen.setFirst_name(user.first_name);
                            redBeen.setLast_name(user.last_name);
                            if (user.photo != null) {
                                TLRPC.FileLocation photo_small = user.photo.photo_small;
                            }
                        }
                        List<ReceiveUserBean> list = new ArrayList<>();
                        // Holds one entry per grabber, null where the user or photo is unknown, so
                        // its indexes line up with the ReceiveUserBean list.
                        List photoLocations = new ArrayList<TLRPC.FileLocation>();
                        for (TLRPC.RedGetedInfoBean user_bean : response.grab_list) {
                            ReceiveUserBean bean = new ReceiveUserBean();
                            bean.setRed_envelope_id((int) response.eid);
                            bean.setUser_id(user_bean.user_id);
                            bean.setReceive_amount(DoubleCompare.getPoint2((double) user_bean.grab_points / 100));
                            bean.setReceive_time(user_bean.grab_time);
                            bean.setBest_luck(user_bean.is_best);

                            // Names come from the locally cached user; grabbers not yet known
                            // locally are reported without names.
                            TLRPC.User user_ = MessagesController.getInstance().getUser(user_bean.user_id);
                            TLRPC.FileLocation location = null;
                            if (user_ != null) {
                                bean.setFirst_name(user_.first_name);
                                bean.setLast_name(user_.last_name);
                                if (user_.photo != null) {
                                    location = user_.photo.photo_small;
                                }
                            }
                            // Added unconditionally, even when null, to keep the list the same
                            // length as list.
                            photoLocations.add(location);
                            list.add(bean);
                        }
                        redBeen.setReceive_user(list);
                        // The JSON detail is delivered before any avatar loading starts; avatars
                        // arrive later through separate callbacks.
                        onResultListener.onSuccess(JSON.toJSONString(redBeen));
                        // The sender's avatar is reported with index -1 and each grabber's with
                        // its position in receive_user. Null bitmaps are skipped, so the listener
                        // may get fewer calls than there are users.
                        if (onGetHeaderPhotoListenerTmp != null) {
                            ImageByteData.getBitmap(user, new ImageByteData.OnGetPhotoListener() {
                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                    if (bitmap != null) {
                                        onGetHeaderPhotoListenerTmp.onSuccess(bitmap, -1);
                                    }
                                }
                            }, false);

                            // Each user is looked up again by id from the built beans; the loop
                            // bound comes from photoLocations, which has the same length.
                            for (int i = 0; i < photoLocations.size(); i++) {
                                final int index = i;
                                ImageByteData.getBitmap(MessagesController.getInstance().getUser(list.get(i).getUser_id()), new ImageByteData.OnGetPhotoListener() {
                                    @Override
                                    public void onSuccess(Bitmap bitmap) {
                                        if (bitmap != null) {
                                            onGetHeaderPhotoListenerTmp.onSuccess(bitmap, index);
                                        }
                                    }
                                }, false);
                            }
                        }

                    } else {
                        // A success callback with no response body is reported as a failure with
                        // code -1 and an empty message.
                        onResultListener.onFailure("", new Messages(-1, ""), -1);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message, int tag) {
                // Network failures are passed on with the HttpUtils message as both the error text
                // and the Messages text, and code -1.
                if (onResultListener != null) {
                    onResultListener.onFailure(message, new Messages(-1, message), -1);
                }
            }
        });

    }


    public static void testgetRpDeatil(WinkOpenRpBean winkOpenRpBean) {
        HttpUtils.request(new TLRPC.TL_GetRedGetedInfo(winkOpenRpBean.getEid(), winkOpenRpBean.getAccess_hash()), TLRPC.RedGetedInfo.class, RP_REQ_TAG, new HttpUtils.OnHttpResultListener<TLRPC.RedGetedInfo>() {


            @Override
            public void onSuccess(int code, TLRPC.RedGetedInfo response, int tag) {


            }

            @Override
            public void onFailure(int code, String message, int tag) {


            }
        });

    }

    /**
     * One-to-one send: the target user goes in as to, chat is 0, and the count is fixed at 1 with
     * no random split.
     */
    public static void sendSingleRP(long dialogId, int to, double money, String pwd, String msg,
                                    int payType, String cardNum, int verifyType) {
        createSend(dialogId, to, 0, 1, false, money, pwd, msg, payType, cardNum, verifyType);
    }

    /**
     * Group send: the chat id goes in as chat, and count and is_rand choose how many shares there
     * are and whether they are random.
     */
    public static void sendGroupRP(long dialogId, int to, int count, boolean is_rand, double money, String pwd, String msg,
                                   int payType, String cardNum, int verifyType) {
        createSend(dialogId, 0, to, count, is_rand, money, pwd, msg, payType, cardNum, verifyType);
    }

    /**
     * Context is accepted but not passed on; an open only needs the dialog, the target and the
     * packet bean.
     */
    public static void openSingleRP(long dialogId, Context context, int to, WinkOpenRpBean winkOpenRpBean) {
        createopen(dialogId, to, 0, winkOpenRpBean);
    }

    public static void openGroupRP(long dialogId, Context context, int to, WinkOpenRpBean winkOpenRpBean) {
        createopen(dialogId, 0, to, winkOpenRpBean);
    }

    /**
     * Builds the send payload and sends it as a message whose entity has length 0, which onEvent
     * later treats as a send result.
     */
    private static void createSend(long dialogId, int to, int chat, int count, boolean is_rand, double money, String pwd, String msg, int payType, String cardNum, int verifyType) {
        Random random = new Random();
        mRandomId = random.nextLong();
        // The amount goes to hundredths and is rounded to the nearest one, so 12.5 becomes 1250. The
        // random id is echoed back and lets onEvent recognise this send.
        WinkSendRpBean winkSendRpBean = new WinkSendRpBean(is_rand ? 1 : 0, (int) Math.round(100 * money), pwd, mRandomId, AppUtils.getDeviceId(), count, msg, payType, cardNum, verifyType);
        // Posting CANCEL_REQUEST first cancels any pending RP_REQ_TAG requests, through the
        // CANCEL_REQUEST branch of onEvent(Context, RPActionBean), before the new send goes out.
        EventBusUtils.post(new RPActionBean(RPActionBean.CANCEL_REQUEST, null));
        // The visible text is a fallback for clients that do not read the payload; the JSON
        // travels only in the entity's url.
        send("[red packet] You have received a red packet. Please check it on the new version", dialogId, create(0, "[red packet] You have received a red packet. Please check it on the new version", JSON.toJSONString(winkSendRpBean)));
    }

    /**
     * Password check goes through the same RP_REQ_TAG channel with no result class, so the
     * caller's listener gets the raw response.
     */
    public static void checkPassWork(String pwd, HttpUtils.OnHttpResultListener listener) {
        HttpUtils.request(new TLRPC.TL_CheckPassword(2, pwd, ""), null, RP_REQ_TAG, listener);
    }

    /**
     * Queries a packet's state and reports status plus sender details to the
     * "rpid_state_listener_" listener for this eid.
     */
    private static void checkRpState(WinkOpenRpBean winkOpenRpBean) {
        HttpUtils.request(new TLRPC.TL_GetRedState(winkOpenRpBean.getEid(), winkOpenRpBean.getAccess_hash()), null, RP_REQ_TAG, new HttpUtils.OnHttpResultListener() {

            @Override
            public void onSuccess(int code, Object response, int tag) {
                // The listener is re-read at callback time, so one removed while the request was
                // in flight gets nothing.
                if (RpBridge.getRp("rpid_state_listener_" + winkOpenRpBean.getEid()) != null) {
                    OnResultListener onResultListener = (OnResultListener) RpBridge.getRp("rpid_state_listener_" + winkOpenRpBean.getEid());
                    // envelope_type here is 0 for a group packet and 1 for a one-to-one packet,
                    // read from the stored params. getRpDeatil uses a different numbering for its
                    // envelope_type.
                    JSONObject params = (JSONObject) RpBridge.getRp("rpid_param_" + winkOpenRpBean.getEid());
                    int user_id = params.getIntValue("user_id");
                    int from_id = params.getIntValue("from_id");
                    JSONObject jsonObject = new JSONObject();
                    // send_user_id is the stored from_id; first and last name are added only when
                    // that user is in the local cache.
                    jsonObject.put("envelope_type", user_id == 0 ? 0 : 1);
                    jsonObject.put("send_user_id", from_id);
                    jsonObject.put("envelope_wish", params.getString("envelope_wish"));
                    TLRPC.User user = MessagesController.getInstance().getUser(from_id);
                    if (user != null) {
                        jsonObject.put("first_name", user.first_name);
                        jsonObject.put("last_name", user.last_name);
                    }
                    // The callback tag is mapped to status by adding one, so tag 0 gives 1 and tag
                    // 3 gives 4. Any other tag leaves status absent from the JSON.
                    if (tag == 0) {
                        jsonObject.put("status", 1);
                    } else if (tag == 1) {
                        jsonObject.put("status", 2);
                    } else if (tag == 2) {
                        jsonObject.put("status", 3);
                    } else if (tag == 3) {
                        jsonObject.put("status", 4);
                    }
                    onResultListener.onSuccess(JSON.toJSONString(jsonObject));
                }
            }


            @Override
            public void onFailure(int code, String message, int tag) {
                // Failure reaches the state listener with code -1; nothing is sent when no
                // listener is registered.
                if (RpBridge.getRp("rpid_state_listener_" + winkOpenRpBean.getEid()) != null) {
                    OnResultListener onResultListener = (OnResultListener) RpBridge.getRp("rpid_state_listener_" + winkOpenRpBean.getEid());
                    onResultListener.onFailure(message, new Messages(-1, message), -1);
                }
            }
        });
    }

    /**
     * Builds an open request and sends it as a message whose entity has length 1. The from_user
     * and from_chat arguments only choose between the two public wrappers.
     */
    private static void createopen(long dialogId, int from_user, int from_chat, WinkOpenRpBean winkOpenRpBean) {
        // Visible text names the current user, taken from the client's own cached user record.
        String mDstText = String.format("[red packet] %s got a red packet", UserObject.getUserName(MessagesController.getInstance().getUser(UserConfig.getClientUserId())));
        Random random = new Random();
        // A new random id replaces any pending one, so only this open's result will be matched by
        // onEvent.
        mRandomId = random.nextLong();
        JSONObject params = new JSONObject();
        params.put("eid", winkOpenRpBean.getEid());
        params.put("access_hash", winkOpenRpBean.getAccess_hash());
        params.put("device_id", AppUtils.getDeviceId());
        params.put("random_id", mRandomId);
        // The payload carries eid, access_hash, device_id and random_id for the server to identify
        // the packet and this device.
        send(mDstText, dialogId, RedApiUtils.create(1, mDstText, JSON.toJSONString(params)));
    }

    /**
     * Wraps the JSON in one text-url entity; the length argument is the send/open marker (0 or 1)
     * that isPass, isRpMsg and onEvent read back.
     */
    private static ArrayList<TLRPC.MessageEntity> create(int length, String mDstText, String url) {
        ArrayList<TLRPC.MessageEntity> entities = new ArrayList<>();
        TLRPC.TL_messageEntityTextUrl messageEntityTextUrl = new TLRPC.TL_messageEntityTextUrl();
        // The offset equals the text length, so the entity starts just past the visible text: a
        // 20-character text gives offset 20, and no visible characters are linked.
        messageEntityTextUrl.offset = mDstText.length();
        messageEntityTextUrl.length = length;
        messageEntityTextUrl.url = url;
        entities.add(messageEntityTextUrl);
        return entities;
    }

    /**
     * Sends the text with the payload entities through the app's normal message path; the result
     * later arrives at onEvent(MessageSend).
     */
    public static void send(String mDstText, long dialogId, ArrayList<TLRPC.MessageEntity> arrayList) {
        SendMessagesHelper.getInstance().sendMessage(
                mDstText,
                dialogId,
                null,
                null,
                true,
                arrayList,
                null,
                null);
    }

    /**
     * True for any non-empty string that parses as a JSON object or, failing that, as a JSON
     * array; null or empty returns false.
     */
    public static boolean isJSONValid(String jsonInString) {
        if (TextUtils.isEmpty(jsonInString)) {
            return false;
        }
        try {
            // The parse result is discarded; only whether it throws JSONException matters.
            JSON.parseObject(jsonInString);
        } catch (JSONException ex) {
            try {
                // Reached only when object parsing fails, so arrays such as "[1,2]" still count as
                // valid.
                JSON.parseArray(jsonInString);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }


    /**
     * Recognises an outgoing packet request: the first entity must be a text-url with a valid JSON
     * url and length 0 (send) or 1 (open).
     */
    private static boolean isPass(TLRPC.TL_messages_sendMessage sendMessage) {
        if (sendMessage != null && sendMessage.entities != null
                && sendMessage.entities.size() > 0
                && sendMessage.entities.get(0) instanceof TLRPC.TL_messageEntityTextUrl &&
                isJSONValid(sendMessage.entities.get(0).url)
                && (sendMessage.entities.get(0).length == 0
                || sendMessage.entities.get(0).length == 1)) {
            return true;
        }
        return false;
    }


    /**
     * Applies the same test as the request overload, to the short sent-message update that carries
     * the server's entities.
     */
    private static boolean isPass(TLRPC.TL_updateShortSentMessage sentMessage) {
        if (sentMessage != null && sentMessage.entities != null
                && sentMessage.entities.size() > 0
                && sentMessage.entities.get(0) instanceof TLRPC.TL_messageEntityTextUrl &&
                isJSONValid(sentMessage.entities.get(0).url)
                && (sentMessage.entities.get(0).length == 0
                || sentMessage.entities.get(0).length == 1)) {
            return true;
        }
        return false;
    }

    /**
     * The same payload test applied to a stored or received message, so callers can tell packet
     * messages from ordinary ones.
     */
    public static boolean isRpMsg(TLRPC.Message msg) {
        if (msg != null && msg.entities != null
                && msg.entities.size() > 0
                && msg.entities.get(0) instanceof TLRPC.TL_messageEntityTextUrl &&
                isJSONValid(msg.entities.get(0).url)
                && (msg.entities.get(0).length == 0
                || msg.entities.get(0).length == 1)) {
            return true;
        }
        return false;
    }


    /**
     * Parses the first entity's JSON as a WinkSendRpBean and returns its random id, or 0 when
     * parsing yields null. A 0 never matches, because onEvent first requires mRandomId to be
     * non-zero.
     */
    private static long getRandomId(TLRPC.TL_messages_sendMessage sendMessage) {
        WinkSendRpBean sendBeen = JSON.parseObject(sendMessage.entities.get(0).url, WinkSendRpBean.class);
        if (sendBeen == null) {
            return 0;
        }
        return sendBeen.getRandom_id();
    }

    /**
     * Same extraction for the sent-message update; onEvent itself only reads the id from the
     * request.
     */
    private static long getRandomId(TLRPC.TL_updateShortSentMessage sentMessage) {
        WinkSendRpBean sendBeen = JSON.parseObject(sentMessage.entities.get(0).url, WinkSendRpBean.class);
        if (sendBeen == null) {
            return 0;
        }
        return sendBeen.getRandom_id();
    }


    /**
     * Key is "addmobj" plus the local id, matching what getMOBJ reads; a second call with the same
     * id replaces the earlier list.
     */
    public static void addMOBJ(int id, ArrayList<MessageObject> objectEditors) {
        mobjMap.put("addmobj" + id, objectEditors);
    }

    public static void addMessageArrr(int id, ArrayList<TLRPC.Message> objectMessage) {
        messageMap.put("addmMsg" + id, objectMessage);
    }

    public static void addPeer(int id, long dialog_id) {
        peerMap.put("addPeer" + id, dialog_id);
    }

    public static ArrayList<MessageObject> getMOBJ(int id) {
        return mobjMap.get("addmobj" + id);
    }

    public static ArrayList<TLRPC.Message> getMessageArrr(int id) {
        return messageMap.get("addmMsg" + id);
    }

    /**
     * Looks the dialog id up by the same "addPeer" plus local id key and returns it unboxed as a
     * long.
     */
    public static long getPeer(int id) {
        return peerMap.get("addPeer" + id);
    }


    /**
     * Handles the outcome of a packet message send. Only a result whose payload random id equals
     * mRandomId is acted on; results of other messages and stale packet sends fall through both
     * branches.
     */
    public static void onEvent(MessageSend messageSend) {
        // Error path: there is a final error and the request passes isPass; the short sent-message
        // is not needed here.
        if (mRandomId != 0 && messageSend.getFinalError() != null && isPass(messageSend.getSendMessage()) && getRandomId(messageSend.getSendMessage()) == mRandomId) {
            // Clearing the id first means a repeated event for the same send is ignored.
            mRandomId = 0;
            ArrayList<Integer> messages = new ArrayList<>();
            messages.add(messageSend.getSendMessage().local_id);
            // The failed message is removed locally by its local id so no broken packet stays in
            // the chat.
            MessagesController.getInstance().deleteMessages(messages, null, null, 0, true);
            // Entity length 1 marks an open; length 0 is a send, whose failure is broadcast as
            // SEND_RP_FAIL instead.
            if (messageSend.getSendMessage().entities.get(0).length == 1) {
                WinkOpenRpBean winkOpenRpBean = JSON.parseObject(messageSend.getSendMessage().entities.get(0).url, WinkOpenRpBean.class);
                if (RpBridge.getRp("rpid_open_listener_" + winkOpenRpBean.getEid()) != null) {
                    OnResultListener onResultListener = (OnResultListener) RpBridge.getRp("rpid_open_listener_" + winkOpenRpBean.getEid());
                    JSONObject jsonObject = new JSONObject();
                    // status defaults to 0 and the raw error text is included; only the known
                    // error strings below change status.
                    jsonObject.put("status", 0);
                    jsonObject.put("error", messageSend.getFinalError().text);
                    // Error texts map to status 2, 4 and 3, which line up with the state numbering
                    // used in checkRpState.
                    switch (messageSend.getFinalError().text) {
                        case "ERR_ENVELOPE_ALREADY_GRABED":
                            jsonObject.put("status", 2);
                            break;
                        case "ERR_ENVELOPE_GRAB_DONE":
                            jsonObject.put("status", 4);
                            break;
                        case "ERR_ENVELOPE_EXPIRED":
                            jsonObject.put("status", 3);
                            break;
                    }
                    onResultListener.onSuccess(JSON.toJSONString(jsonObject));
                }
            } else {
                // A failed send is broadcast with the server's error code and text for whichever
                // screen started it.
                EventBusUtils.post(new RPActionBean(RPActionBean.SEND_RP_FAIL, messageSend.getFinalError().code, messageSend.getFinalError().text));
            }
        } else if (mRandomId != 0 && messageSend.getFinalError() == null && isPass(messageSend.getShortSentMessage()) && isPass(messageSend.getSendMessage()) && getRandomId(messageSend.getSendMessage()) == mRandomId) {
            mRandomId = 0;
            ArrayList<MessageObject> messagesOld = getMOBJ(messageSend.getSendMessage().local_id);
            ArrayList<TLRPC.Message> messages = getMessageArrr(messageSend.getSendMessage().local_id);
            long dialog_id = getPeer(messageSend.getSendMessage().local_id);
            // Cache entries exist only if the add methods were called for this local id; without
            // them the stored messages are left unchanged.
            if (messagesOld != null && messages != null) {
                for (TLRPC.Message message : messages) {
                    // The server's entities replace the local ones because the server puts its own
                    // result JSON into the entity url.
                    message.entities = messageSend.getShortSentMessage().entities;
                }

                for (MessageObject messageObject : messagesOld) {
                    if (messageObject.messageOwner != null) {
                        messageObject.messageOwner.entities = messageSend.getShortSentMessage().entities;
                    }
                }
                // Messages are written to storage before the interface update and the dialogs
                // reload, so the refreshed views read the patched entities.
                MessagesStorage.getInstance().putMessages(messages, false, true, false, 0);
                MessagesController.getInstance().updateInterfaceWithMessages(dialog_id, messagesOld);
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.dialogsNeedReload);
            }
            // The open result is read from the server's entities, not the request's, since only
            // the server's JSON holds the grabbed points.
            if (messageSend.getShortSentMessage().entities.get(0).length == 1) {
                WinkOpenRpResultBean winkOpenRpResultBean = JSON.parseObject(messageSend.getShortSentMessage().entities.get(0).url, WinkOpenRpResultBean.class);

                if (RpBridge.getRp("rpid_open_listener_" + winkOpenRpResultBean.getEid()) != null) {
                    OnResultListener onResultListener = (OnResultListener) RpBridge.getRp("rpid_open_listener_" + winkOpenRpResultBean.getEid());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("status", 1);
                    // Points are hundredths: 250 points give 2.5 before DoubleCompare.getPoint2.
                    jsonObject.put("receive_amount", DoubleCompare.getPoint2(winkOpenRpResultBean.getPoints() / 100d));
                    // remain_num only says whether any share is left: 0 when is_last is 1,
                    // otherwise 1.
                    jsonObject.put("remain_num", winkOpenRpResultBean.getIs_last() == 1 ? 0 : 1);
                    onResultListener.onSuccess(JSON.toJSONString(jsonObject));
                }

            } else {
                // A successful send is broadcast as SEND_RP_SUCCESS with no payload.
                EventBusUtils.post(new RPActionBean(RPActionBean.SEND_RP_SUCCESS, null));
            }
        }
    }

    /**
     * Dispatches packet actions by type. Every branch except CANCEL_REQUEST reads its inputs
     * either from the event's JSON or from the params stored in RpBridge for the packet id.
     */
    public static void onEvent(Context context, RPActionBean rPActionBean) {
        JSONObject params = rPActionBean.getJsonObject();
        // Single and group sends take every argument from the event's JSON; getIntValue,
        // getDoubleValue and similar calls give zero for missing keys.
        if (rPActionBean.getAction() == RPActionBean.SEND_SINGLE) {//单发
            sendSingleRP(params.getLongValue("dialog_id"), params.getIntValue("user_id"), params.getDoubleValue("money"), params.getString("pwd"), params.getString("msg"), params.getIntValue("pay_type"), params.getString("card_num"), params.getIntValue("verify_type"));
        } else if (rPActionBean.getAction() == RPActionBean.SEND_GROUP) {//群发
            sendGroupRP(params.getLongValue("dialog_id"), params.getIntValue("chat_id"), params.getIntValue("count"), params.getBooleanValue("is_rand"), params.getDoubleValue("money"), params.getString("pwd"), params.getString("msg"), params.getIntValue("pay_type"), params.getString("card_num"), params.getIntValue("verify_type"));
        } else if (rPActionBean.getAction() == RPActionBean.OPEN_RP) {//领取
            String rp_id = rPActionBean.getRp_id();
            // Open relies on params stored earlier under "rpid_param_" plus the packet id; the
            // event itself carries only the id.
            JSONObject jsonObject = (JSONObject) RpBridge.getRp("rpid_param_" + rp_id);
            int user_id = jsonObject.getIntValue("user_id");
            int char_id = jsonObject.getIntValue("chat_id");
            WinkOpenRpBean winkOpenRpBean = new WinkOpenRpBean();
            winkOpenRpBean.setAccess_hash(jsonObject.getLongValue("access_hash"));
            // rp_id must be a decimal long, because Long.parseLong throws NumberFormatException on
            // anything else.
            winkOpenRpBean.setEid(Long.parseLong(rp_id));
            // A state check uses checkRpState and sends no message; otherwise an open message is
            // sent.
            if (rPActionBean.isCheckState()) {
                checkRpState(winkOpenRpBean);
            } else {
                // A non-zero user_id selects the one-to-one open; otherwise the group open is used
                // with the stored chat_id.
                if (user_id != 0) {
                    openSingleRP(jsonObject.getLongValue("dialog_id"), context, user_id, winkOpenRpBean);
                } else {
                    openGroupRP(jsonObject.getLongValue("dialog_id"), context, char_id, winkOpenRpBean);
                }
            }
        } else if (rPActionBean.getAction() == RPActionBean.GET_HEADER) {//头像
            String rp_id = rPActionBean.getRp_id();
            // Without a registered header listener there is nobody to receive the bitmap, so
            // nothing is loaded.
            if (RpBridge.getRp("rpid_gethead_listener_" + rp_id) == null) {
                return;
            }
            JSONObject jsonObject = (JSONObject) RpBridge.getRp("rpid_param_" + rp_id);
            int from_id = jsonObject.getIntValue("from_id");
            final TLRPC.User user = MessagesController.getInstance().getUser(from_id);
            ImageByteData.getBitmap(user, new ImageByteData.OnGetPhotoListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    ((RpBridge.OnGetHeaderListener) RpBridge.getRp("rpid_gethead_listener_" + rp_id)).onSuccess(bitmap);
                }
            }, false);
        } else if (rPActionBean.getAction() == RPActionBean.CANCEL_REQUEST) {
            // Cancels every in-flight request made through this class, since each one uses
            // RP_REQ_TAG.
            ConnectionsManager.getInstance().cancelRequestsForGuid(RP_REQ_TAG);
        } else if (rPActionBean.getAction() == RPActionBean.GET_RP_DEATIL) {//获取详情

            // Details also depend on the stored params for access_hash; the result goes to the
            // detail listener looked up inside getRpDeatil.
            String rp_id = rPActionBean.getRp_id();
            JSONObject jsonObject = (JSONObject) RpBridge.getRp("rpid_param_" + rp_id);
            WinkOpenRpBean winkOpenRpBean = new WinkOpenRpBean();
            winkOpenRpBean.setAccess_hash(jsonObject.getLongValue("access_hash"));
            winkOpenRpBean.setEid(Long.parseLong(rp_id));
            getRpDeatil(winkOpenRpBean);
        }
    }

}
