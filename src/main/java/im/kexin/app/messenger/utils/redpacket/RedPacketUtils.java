/*
 * Encodes red-packet send and open events as text message bodies and decodes them for display, and
 * keeps a per-account status table through LitePal. setRedId and setOpenRed wrap a bean in a
 * RedPacketBaseBean (type 1 for send, type 2 for open), serialize it to JSON, Base64-encode it and
 * append the kexinredpacket delimiter and a fixed marker. async reverses that and caches the
 * parsed wrapper in hmap. checkWink first rewrites a message whose leading text-URL entity carries
 * JSON into that encoded form, so isRed, isOpenRed and getReplaceString call it before decoding.
 */
package im.kexin.app.messenger.utils.redpacket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quararia.base.utils.SPUtils;
import com.quararia.base.utils.encry.SignCheck;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.OpenRedBean;
import im.kexin.app.messenger.bean.RedPacketBaseBean;
import im.kexin.app.messenger.bean.RedPacketBean;
import im.kexin.app.messenger.bean.RedPacketStatus;
import im.kexin.app.messenger.utils.Base64Utils;
import im.kexin.app.messenger.utils.JudgeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.newapi.redapi.RedApiUtils;
import org.telegram.tgnet.TLRPC;

public class RedPacketUtils {
    public static boolean SHOW_RED = false;
    /**
     * These two flags control which getReplaceString branch may replace the text; with
     * SHOW_ASYNC_RED false, a send packet falls through to the open-tips check.
     */
    public static boolean SHOW_ASYNC_RED = true;
    public static boolean SHOW_ASYNC_RED_TIPS = true;

    /**
     * Keyed by the whole message text and filled only on a successful parse, so a body that fails
     * to decode is parsed again on every call.
     */
    public static Map<String, Object> hmap = new HashMap<>();//红包异步解析缓存

    /**
     * checkWink may replace message.message first, so the decode sees the rewritten body; the
     * result is null for a null message or for text that is not a send packet.
     */
    public static RedPacketBean isRed(TLRPC.Message message) {
        checkWink(message);
        if (message == null) {
            return null;
        }
        return getRedBean(message.message);
    }

    public static OpenRedBean isOpenRed(TLRPC.Message message) {
        checkWink(message);
        if (message == null) {
            return null;
        }
        return getOpenRedBean(message.message);
    }

    public static void setShowRed(boolean showRed) {
        setShowRed(showRed, false);
    }

    public static void setShowRed(boolean showRed, boolean showSyncRedTips) {
        SHOW_RED = showRed;
        SPUtils.setDatas("show_rp_road", showRed);
    }

    /**
     * Only type 2 wrappers with a non-empty envelopes ID count as open events.
     */
    private static OpenRedBean getOpenRedBean(CharSequence charSequence) {

        RedPacketBaseBean redPacketBaseBean = async(charSequence);
        if (redPacketBaseBean != null && redPacketBaseBean.getType() == 2) {
            OpenRedBean openRedBean = JSON.toJavaObject((JSONObject) redPacketBaseBean.getData(), OpenRedBean.class);
            if (openRedBean != null && !TextUtils.isEmpty(openRedBean.getEnvelopesID())) {
                return openRedBean;
            }
        }
        return null;
    }

    private static RedPacketBaseBean async(CharSequence charSequence) {
        // Empty text returns null before the cache lookup, so hmap never holds an empty key.
        if (TextUtils.isEmpty(charSequence)) return null;
        String str = charSequence.toString();

        if (hmap.get(str) != null) {
            return (RedPacketBaseBean) hmap.get(str);
        }

        if (str.contains("42A4A5B65AB94D85C0FC89D23CF93761") && str.contains("kexinredpacket")) {
            // The encoder writes Base64 text, then the delimiter, then the marker, so splits[0]
            // holds the Base64 JSON; a body that ends right at the delimiter splits into one piece
            // and is rejected.
            String[] splits = str.split("kexinredpacket");
            if (splits.length <= 1) return null;
            String s = splits[0];
            if (TextUtils.isEmpty(s)) return null;
            byte[] bytes = Base64Utils.decode(s);
            String s1 = new String(bytes);
            // The decoded text must pass SignCheck.isJSONValid before fastjson parses it, so
            // malformed JSON returns null instead of reaching the parser.
            if (!SignCheck.isJSONValid(s1)) return null;
            RedPacketBaseBean redPacketBaseBean = JSON.parseObject(s1, new TypeReference<RedPacketBaseBean>() {
            });
            if (redPacketBaseBean == null) return null;
            hmap.put(str, redPacketBaseBean);
            return redPacketBaseBean;
        }
        return null;
    }

    /**
     * True only for a well-formed encoded body whose type is neither 1 (send) nor 2 (open); plain
     * text and bodies that fail to decode give false.
     */
    public static boolean is_not_know_type(CharSequence charSequence) {
        RedPacketBaseBean redPacketBaseBean = async(charSequence);
        if (redPacketBaseBean != null && redPacketBaseBean.getType() != 1 && redPacketBaseBean.getType() !=2) {
            return true;
        }
        return false;
    }

    /**
     * Detects the 2_0_0 layout by its own marker and the kexin_red delimiter; getRedBean checks
     * this before the typed layout.
     */
    private static boolean is_2_0_0(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) return false;
        String str = charSequence.toString();
        return str.contains("57Sr5bm7572R57uc") && str.contains("kexin_red");
    }

    /**
     * Unlike async, the decoded text is parsed straight into a RedPacketBean with no type wrapper,
     * and the result is not cached.
     */
    private static RedPacketBean getRedBean_2_0_0(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) return null;
        String str = charSequence.toString();
        if (str.contains("57Sr5bm7572R57uc")) {
            String[] splits = str.split("kexin_red");
            if (splits.length <= 1) return null;
            String s = splits[0];
            if (TextUtils.isEmpty(s)) return null;
            byte[] bytes = Base64Utils.decode(s);
            String s1 = new String(bytes);
            RedPacketBean redPacketBean = JSON.parseObject(s1, new TypeReference<RedPacketBean>() {
            });
            if (redPacketBean != null && !TextUtils.isEmpty(redPacketBean.getEnvelopesID())) {
                // An empty greeting is replaced with the localized red_tips string, so callers
                // always get display text.
                if (TextUtils.isEmpty(redPacketBean.getEnvelopeMessage())) {
                    redPacketBean.setEnvelopeMessage(LocaleController.formatString("red_tips", R.string.red_tips));
                }
                return redPacketBean;
            }

        }
        return null;
    }


    /**
     * Tries the 2_0_0 layout first, then the typed layout, where a type 1 data object is converted
     * to RedPacketBean; in both cases an empty envelopes ID rejects the result.
     */
    private static RedPacketBean getRedBean(CharSequence charSequence) {

        if (is_2_0_0(charSequence)) {
            return getRedBean_2_0_0(charSequence);
        }

        RedPacketBaseBean redPacketBaseBean = async(charSequence);
        if (redPacketBaseBean != null && redPacketBaseBean.getType() == 1) {
            RedPacketBean redPacketBean = JSON.toJavaObject((JSONObject) redPacketBaseBean.getData(), RedPacketBean.class);
            if (redPacketBean != null && !TextUtils.isEmpty(redPacketBean.getEnvelopesID())) {
                if (TextUtils.isEmpty(redPacketBean.getEnvelopeMessage())) {
                    redPacketBean.setEnvelopeMessage(LocaleController.formatString("red_tips", R.string.red_tips));
                }
                return redPacketBean;
            }
        }
        return null;
    }

    /**
     * Builds a send body for the current client user with access hash 0.
     */
    public static String setRedId(String id, String message) {
        String user_id = "" + UserConfig.getClientUserId();
        return setRedId(id, user_id, message, 0);
    }

    /**
     * The result has the layout async expects, so it decodes back through isRed as a type 1
     * RedPacketBean.
     */
    public static String setRedId(String id, String user_id, String message, long hash) {
        RedPacketBaseBean redPacketBaseBean = new RedPacketBaseBean();
        redPacketBaseBean.setDefault();
        redPacketBaseBean.setType(1);
        redPacketBaseBean.setMsg("发送红包");

        RedPacketBean redPacketBean = new RedPacketBean();
        redPacketBean.setEnvelopesID(id);
        redPacketBean.setEnvelopeMessage(message);
        redPacketBean.setEnvelopesUserId(user_id);
        redPacketBean.setAccess_hash(hash);

        redPacketBaseBean.setData(redPacketBean);
        String s = JSON.toJSONString(redPacketBaseBean);
        String encode = Base64Utils.encode(s.getBytes());
        String result = encode + "kexinredpacket42A4A5B65AB94D85C0FC89D23CF93761";
        return result;
    }


    /**
     * 打开红包的校验字符串
     */
    public static String setOpenRed(String red_owner_id, String lq_id, String envelopesID, long hash, boolean is_last) {
        // Same layout as setRedId, but type 2 with an OpenRedBean that carries the owner, the
        // opener, the envelope ID, the hash and the last flag.
        RedPacketBaseBean redPacketBaseBean = new RedPacketBaseBean();
        redPacketBaseBean.setDefault();
        redPacketBaseBean.setType(2);
        redPacketBaseBean.setMsg("领取红包");

        // An empty owner ID returns null, which checkWink treats as no replacement.
        if (TextUtils.isEmpty(red_owner_id)) return null;
        OpenRedBean openRedBean = new OpenRedBean();
        openRedBean.setRedOwnerID(red_owner_id);
        openRedBean.setOpenRedUserID(lq_id);
        openRedBean.setEnvelopesID(envelopesID);
        openRedBean.setAccess_hash(hash);
        openRedBean.setLast(is_last);
        redPacketBaseBean.setData(openRedBean);
        String s = JSON.toJSONString(redPacketBaseBean);
        String encode = Base64Utils.encode(s.getBytes());
        String result = encode + "kexinredpacket42A4A5B65AB94D85C0FC89D23CF93761";
        return result;

    }

    /**
     * Rewrites the message in place when its first entity is a text-URL entity of length 0 or 1
     * whose url is valid JSON. Length 0 builds a send body from eid, from_uid, msg and
     * access_hash; length 1 builds an open body and also needs grab_uid. The same message object
     * is returned.
     */
    public static TLRPC.Message checkWink(TLRPC.Message message) {

        if (message != null)
            if (message.entities != null && message.entities.size() > 0 && message.entities.get(0) instanceof TLRPC.TL_messageEntityTextUrl && (message.entities.get(0).length == 0 || message.entities.get(0).length == 1) && RedApiUtils.isJSONValid(message.entities.get(0).url) && JSON.parseObject(message.entities.get(0).url) != null) {
                JSONObject jsonObject = JSON.parseObject(message.entities.get(0).url);
                String newString = "";

                if (message.entities.get(0).length == 0) {
                    String eid = jsonObject.getString("eid");
                    String from_uid = jsonObject.getString("from_uid");
                    long hash = jsonObject.getLongValue("access_hash");
                    if (!TextUtils.isEmpty(eid) && !TextUtils.isEmpty(from_uid)) {
                        String msg = jsonObject.getString("msg");
                        newString = setRedId(eid, from_uid, msg, hash);
                    }
                } else {
                    String eid = jsonObject.getString("eid");
                    String from_uid = jsonObject.getString("from_uid");
                    String grab_uid = jsonObject.getString("grab_uid");
                    long hash = jsonObject.getLongValue("access_hash");
                    // Only a stored value of exactly 1 marks the last packet; any other number
                    // gives false.
                    boolean is_last = jsonObject.getLongValue("is_last") == 1 ? true : false;
                    if (!TextUtils.isEmpty(eid) && !TextUtils.isEmpty(from_uid) && !TextUtils.isEmpty(grab_uid)) {
                        newString = setOpenRed(from_uid, grab_uid, eid, hash, is_last);
                    }
                }
                // Only a non-empty build replaces the body, so missing fields leave the original
                // text in place.
                if (!TextUtils.isEmpty(newString)) {
                    message.message = newString;
                }
            }
        return message;
    }

    /**
     * 拿到需要展示的字符串
     */
    public static CharSequence getReplaceString(int currentAccount, int currentUser, TLRPC.Message message, CharSequence charSequence) {
        // Priority order is the send-packet name (when SHOW_ASYNC_RED is set), then the open-event
        // tips (when SHOW_ASYNC_RED_TIPS is set), then a fixed unknown-type label, then the
        // caller's charSequence.
        checkWink(message);
        CharSequence charSequenceResult = null;
        // Read after checkWink, so the unknown-type test below sees the rewritten body.
        String str = message != null ? message.message : "";
        RedPacketBean redBean = RedPacketUtils.isRed(message);
        OpenRedBean bean = RedPacketUtils.isOpenRed(message);
        if (SHOW_ASYNC_RED && redBean != null) {
            charSequenceResult = redBean.getReplaceName();
        } else if (SHOW_ASYNC_RED_TIPS && bean != null) {
            //判断是否可以展示回执消息
            int showType = OpenRedBean.checkType(currentAccount,bean, currentUser);
            // The tips text depends on whether the message has a non-zero group ID and on the
            // showType that checkType computes for this account and user.
            CharSequence tips = OpenRedBean.getTips(JudgeUtils.getGroupId(message) != 0, showType, bean);
            charSequenceResult = tips;
        } else if (RedPacketUtils.is_not_know_type(str)) {
            charSequenceResult = "Message of unknown type";
        }else {
            charSequenceResult = charSequence;
        }
        // If the chosen branch produced empty text, the caller's original charSequence is shown
        // instead.
        if (TextUtils.isEmpty(charSequenceResult)) {
            charSequenceResult = charSequence;
        }

        return charSequenceResult;
    }

    /**
     * Inserts or updates a status row keyed by packet, chat and user for the current client user;
     * my_uid is written only on insert, and an existing row only has its status changed.
     */
    public static void saveOne(String red_id, String chat_id, String user_id, int status) {
        if (!isexist(red_id, chat_id, user_id)) {
            RedPacketStatus redPacketStatus = new RedPacketStatus();
            redPacketStatus.setRed_id(red_id);
            redPacketStatus.setChat_id(chat_id);
            redPacketStatus.setUser_id(user_id);
            redPacketStatus.setMy_uid("" + UserConfig.getClientUserId());
            redPacketStatus.setStatus(status);
            redPacketStatus.save();
        } else {
            RedPacketStatus red = getRed(red_id, chat_id, user_id);
            red.setStatus(status);
            red.save();
        }
    }

    public static boolean isexist(String red_id, String chat_id, String user_id) {
        // The my_uid filter uses the ID UserConfig.getClientUserId returns at call time, so rows
        // saved under another client user ID are not matched.
        List<RedPacketStatus> all = LitePal.where("red_id = ? and chat_id = ? and user_id = ? and my_uid = ?", red_id, chat_id, user_id, "" + UserConfig.getClientUserId()).find(RedPacketStatus.class);
        return all != null && all.size() != 0;
    }

    /**
     * Runs the same query as isexist and returns the first match, or null if there is none.
     */
    public static RedPacketStatus getRed(String red_id, String chat_id, String user_id) {
        List<RedPacketStatus> all = LitePal.where("red_id = ? and chat_id = ? and user_id = ? and my_uid = ?", red_id, chat_id, user_id, "" + UserConfig.getClientUserId()).find(RedPacketStatus.class);
        if (all != null && all.size() != 0) {
            return all.get(0);
        }
        return null;
    }

}
