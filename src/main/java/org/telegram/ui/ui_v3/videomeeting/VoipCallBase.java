/*
 * Process-wide call state: at most one point-to-point WebRTCController, plus a map of per-user
 * MeetingWebRtcController objects for the current room. Signalling travels as TestSdp objects
 * serialized to JSON. testSend sends them, and testReceive parses incoming text or updates and
 * posts recognised voip types to the main thread. There async sends joins, leaves, offers, answers
 * and ICE candidates to the sending user's controller, creating it when needed. currentRoomId
 * marks membership: joinRoom sets it, announces itself and fetches the user list over HTTP, and
 * reset clears it along with the turn server and all controllers.
 */
package org.telegram.ui.ui_v3.videomeeting;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.http.HttpsClient;
import com.quararia.base.http.UrlAddress;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.tl_api.TL_ApiUtils;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.bean.TestSdp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zaldedex.android.webrtc.RemoteCallView;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.voip.MeetingWebRtcController;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.messenger.voip.WebRTCController;
import org.telegram.tgnet.TLRPC;

public class VoipCallBase {

    public static final String TAG = "VoipCallBaseTag:";

    private WebRTCController p2pWebRTCController;

    /**
     * A single listener receives room events; joinedRoom and leavedRoom deliver userStateChange
     * through the UI thread.
     */
    public interface OnRoomListener {

        int STATE_NOT_IN_ROOM = 0;
        int STATE_IN_ROOM = 1;
        int STATE_LEAVE_ROOM = 2;

        //获取房间用户列表成功
        public void getUserListSuccess(List<TLRPC.User> list);

        //用户状态改变
        public void userStateChange(int userId, int state, String description, int leftReason);

        //加入房间失败
        public void joinRoomError(int errorId, String description);

    }

    /**
     * A direct controller marks point-to-point mode, and joinRoom refuses to join any room while
     * it exists.
     */
    public boolean isSingle() {
        return p2pWebRTCController != null;
    }

    /**
     * Created lazily on first call; later calls return the same controller whatever from they
     * pass.
     */
    public WebRTCController p2pWebRTCController(TLRPC.User user,String from){
        if (p2pWebRTCController != null) {
            return p2pWebRTCController;
        }
        p2pWebRTCController = new WebRTCController(VoIPService.getSharedInstance(), from);
        return p2pWebRTCController;
    }

    public RemoteCallView getP2PRemoteCallView() {
        if (p2pWebRTCController != null) {
            return p2pWebRTCController.sRemoteView;
        }
        return null;
    }

    /**
     * Besides dropping the direct controller, reset also clears the room id, the turn server and
     * every meeting controller.
     */
    public void p2pHangUp() {
        p2pWebRTCController = null;
        reset();
    }

    /**
     * 管理 MeetingWebRtcController
     */
    private HashMap<Integer, MeetingWebRtcController> sessionHashMap = new HashMap<>();


    public void setTurnServer(String turnServer) {
        this.turnServer = turnServer;
    }

    /**
     * Falls back to a built-in default when nothing has been set, including after reset.
     */
    public String getTurnServer() {
        if (TextUtils.isEmpty(turnServer)) {
            return "turn_user:turn_password@203.0.113.10";
        } else {
            return turnServer;
        }
    }

    public String getCurrentRoomId() {
        return currentRoomId;
    }

    private String turnServer;

    private String currentRoomId;

    private static volatile VoipCallBase mSingleton = null;

    private OnRoomListener onRoomListener;

    private VoipCallBase() {

    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, while the locked second check keeps two threads from both creating one.
     */
    public static VoipCallBase getInstance() {
        if (null == mSingleton) {
            synchronized (VoipCallBase.class) {
                if (null == mSingleton) {
                    mSingleton = new VoipCallBase();
                }
            }
        }
        return mSingleton;
    }

    /**
     * Each dispose runs in its own try block, so one failure does not stop the others or the
     * clear. The listener is left registered.
     */
    public void reset() {
        FileLog.e(TAG + "重置");
        p2pWebRTCController = null;
        currentRoomId = null;
        turnServer = null;
        for (Map.Entry<Integer, MeetingWebRtcController> item : sessionHashMap.entrySet()) {
            if (item.getValue() != null) {
                try {
                    item.getValue().dispose();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sessionHashMap.clear();
    }

    //当前是否在房间
    public boolean isInRoom(String roomId) {
        // Null or empty ids never match, so nothing counts as in a room after reset.
        return !TextUtils.isEmpty(currentRoomId) && !TextUtils.isEmpty(roomId) && currentRoomId.equals(roomId);
    }

    // 加入房间
    public void joinRoom(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            if (onRoomListener != null) {
                onRoomListener.joinRoomError(ERROR_ROOM_ID_ERROR, "房间号不能为空");
            }
            return;
        }
        // && binds tighter than ||, so this reads as "p2p active, or already in a different room";
        // joining the same room again gets through.
        if (isSingle() || !TextUtils.isEmpty(currentRoomId) && !currentRoomId.equals(roomId)) {
            if (onRoomListener != null) {
                onRoomListener.joinRoomError(ERROR_ROOM_JOIN_OTHER, "已经加入其他房间，请先退出其他房间");
            }
            return;
        }
        currentRoomId = roomId;
        // Announces the join to the room. The room id is negated into a dialog id, so for "42"
        // testSend gets -42 and takes the chat-message path; the id must parse as a number.
        testSend(JSON.toJSONString(new TestSdp(104, currentRoomId, 0)), -Long.parseLong(currentRoomId));
        //请求用户列表
        final HttpsClient client = new HttpsClient();
        client.url(UrlAddress.BASE_URL + "api/test/getUserList");
        client.udata(true);
        client.get();
        client.request(new OnResultListener() {
            @Override
            public void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                // Users are stored in MessagesController first, so the getUser lookups below
                // resolve the ids in data.
                MessagesController.getInstance().putUsers(new ArrayList<>(JSON.parseArray(jsonObject.getString("users"), TLRPC.TL_user.class)), false);
                List<Integer> idList = JSON.parseArray(jsonObject.getString("data"), Integer.class);
                List<TLRPC.User> users = new ArrayList<>();
                for (int i = 0; i < idList.size(); i++) {
                    // The Integer is unboxed for the comparison, which drops the client's own id:
                    // for data [5, 7, 9] and own id 7, the listener receives users 5 and 9.
                    if (idList.get(i) != UserConfig.getClientUserId()) {
                        users.add(MessagesController.getInstance().getUser(idList.get(i)));
                    }
                }
                if (onRoomListener != null) {
                    onRoomListener.getUserListSuccess(users);
                }
            }
        });
    }

    //离开房间
    public void leaveRoom(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        testSend(JSON.toJSONString(new TestSdp(105, roomId, 0)), -Long.parseLong(roomId));
        reset();
    }

    public MeetingWebRtcController getMeetingWebRtcController(int userId) {
        return sessionHashMap.get(userId);
    }

    /**
     * Keeps at most one controller per user; an existing one is returned as it is, and isOutgoing,
     * the turn server and the room id apply only when it is first created.
     */
    public MeetingWebRtcController putMeetingWebRtcController(int userId, boolean isOutgoing) {
        FileLog.e(TAG + isOutgoing + "," + userId + "putMeetingWebRtcController"+(sessionHashMap.get(userId) == null));
        if (sessionHashMap.get(userId) == null) {
            sessionHashMap.put(userId, new MeetingWebRtcController(ApplicationLoader.applicationContext, getTurnServer(), userId, currentRoomId, isOutgoing));
        }
        return sessionHashMap.get(userId);
    }

    //有用户进入房间
    public void joinedRoom(int user_id, int state) {
        // The listener is checked again inside the runnable because it may be removed before the
        // posted task runs. state is passed on as the leftReason argument.
        if (onRoomListener != null) {
            AndroidUtilities.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (onRoomListener != null) {
                        onRoomListener.userStateChange(user_id, OnRoomListener.STATE_IN_ROOM, "进入了房间", state);
                    }
                }
            });
        }
    }

    //有用户离开房间
    public void leavedRoom(int user_id) {
        // The controller is disposed and removed before the UI is told, so lookups from the
        // listener no longer find it.
        if (sessionHashMap.get(user_id) != null) {
            try {
                sessionHashMap.get(user_id).dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sessionHashMap.remove(user_id);
        }
        if (onRoomListener != null) {
            AndroidUtilities.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (onRoomListener != null) {
                        onRoomListener.userStateChange(user_id, OnRoomListener.STATE_LEAVE_ROOM, "离开了房间", 3);
                    }
                }
            });
        }
    }

    //离开房间
    public void handUp(int user_id) {
        leavedRoom(user_id);
    }


    public void setOnRoomListener(OnRoomListener onRoomListener) {
        this.onRoomListener = onRoomListener;
    }

    public OnRoomListener getOnRoomListener() {
        return onRoomListener;
    }

    public void removeOnRoomListener() {
        onRoomListener = null;
    }

    /**
     * A negative id sends msg as a chat message to that dialog; any other id sends the parsed JSON
     * through TL_ApiUtils with no result callback.
     */
    public static void testSend(String msg, long did) {

        FileLog.e(TAG + msg);
        if (did < 0) {
            SendMessagesHelper.getInstance().sendMessage(msg, did);
        } else {
            TL_ApiUtils t = new TL_ApiUtils(2);
            t.setJsonObject(JSON.parseObject(msg));
            t.request(null);
        }
    }


    public static boolean testReceive(TLRPC.Updates updates) {
        return testReceive(updates, null);
    }

    /**
     * The plain message is tried first. After that, short message updates are checked through
     * their message field, and for TL_updates only the first entry is checked, and only if it is a
     * new message. Exceptions count as not handled.
     */
    public static boolean testReceive(TLRPC.Updates updates, String message) {
        if (!TextUtils.isEmpty(message) && testReceive(message)) {
            return true;
        }
        if (updates != null && (updates instanceof TLRPC.TL_updateShortMessage || updates instanceof TLRPC.TL_updateShortChatMessage || updates instanceof TLRPC.TL_updates)) {
            try {
                if (updates instanceof TLRPC.TL_updateShortMessage || updates instanceof TLRPC.TL_updateShortChatMessage) {
                    if (testReceive(updates.message)) {
                        return true;
                    }
                } else {
                    if (updates instanceof TLRPC.TL_updates) {
                        if (updates.updates.size() > 0 && updates.updates.get(0) instanceof TLRPC.TL_updateNewMessage) {
                            if (testReceive(((TLRPC.TL_updateNewMessage) updates.updates.get(0)).message.message)) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns true as soon as a voip type parses, before handling; async may still drop the
     * message later if it is for another room. A parse failure returns false.
     */
    public static boolean testReceive(String message) {
        FileLog.e(TAG + message);
        final TestSdp testSdp;
        try {
            testSdp = JSON.parseObject(message, TestSdp.class);
        } catch (Exception e) {
            return false;
        }
        if (testSdp != null && TestSdp.isVoipType(testSdp.getSdp_type())) {
            AndroidUtilities.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    async(testSdp);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 在主线程处理信令数据
     */
    private static void async(TestSdp testSdp) {
        //如果是房间消息判断房间号，不是当前房间的消息不处理
        if (!VoipCallBase.getInstance().isInRoom(testSdp.getRoom_id())) {
            // Every type, offers included, is dropped unless it carries the current room id.
            return;
        }

        int user_id = testSdp.getUser_id();
        switch (testSdp.getSdp_type()) {
            case 104:
                FileLog.e(VoipCallBase.TAG + "TYPE_JOIN_ROOM");
                // Someone else joined, so this side creates its controller as the outgoing one.
                // Offers, answers and candidates pass false, which only matters if no controller
                // exists yet.
                VoipCallBase.getInstance().putMeetingWebRtcController(user_id, true);
                VoipCallBase.getInstance().joinedRoom(user_id, 0);
                break;
            case 105:
                FileLog.e(VoipCallBase.TAG + "TYPE_LEAVE_ROOM");
                VoipCallBase.getInstance().leavedRoom(user_id);
                break;
            case 1:
                FileLog.e(VoipCallBase.TAG + "TYPE_OFFER");
                VoipCallBase.getInstance().putMeetingWebRtcController(user_id, false).handleIncoming(testSdp.getSdp());
                break;
            case 2:
                FileLog.e(VoipCallBase.TAG + "TYPE_ANSWER");
                VoipCallBase.getInstance().putMeetingWebRtcController(user_id, false).handleResponse(testSdp.getSdp());
                break;
            case 3:
                FileLog.e(VoipCallBase.TAG + "TYPE_RESPONSE");
                VoipCallBase.getInstance().putMeetingWebRtcController(user_id, false).handleIceCandidate(testSdp.getSdp_id(), testSdp.getSdp_index(), testSdp.getSdp());
                break;
        }
    }

    public static final int ERROR_ROOM_ID_ERROR = 0;
    public static final int ERROR_ROOM_JOIN_OTHER = 1;

}
