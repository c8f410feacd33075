/*
 * Marks chat messages as "shock" nudges with a pre-formatted entity at offset 1001, and recognises
 * that marker in incoming messages and updates. It also builds localized tip texts from a JSON
 * push payload or a message. On receipt, showZhenyiZhen asks the server how to alert (sound,
 * vibration or neither), shows a dialog with a one-minute countdown, and reports whether the user
 * accepted or ignored it. Sound runs through the shared MediaPlayerHelper instance, so
 * startPlayMusic and stopPlayMusic act on the same player.
 */
package im.kexin.app.messenger.utils.zhen;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.EventBusUtils;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.ZYZBaseBean;
import im.kexin.app.messenger.bean.ZhenNotifyBean;
import im.kexin.app.messenger.bean.ZhenPushBean;
import im.kexin.app.messenger.utils.CountDownTimer2Utils;
import im.kexin.app.messenger.utils.MediaPlayerHelper;
import im.kexin.app.messenger.utils.VibratorUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.ui_v3.DialogsNewActivity;
import org.telegram.ui.ui_v3.yalong.shocked.DispShockedDialog;

import utils.http.HttpModelRP;

public class ZYZUtils {
    /**
     * Detection only: with isPost false, no event is posted.
     */
    public static ZYZBaseBean isShocked(TLRPC.Message message) {
        return isShocked(message, false);
    }

    public static ZYZBaseBean isShocked(TLRPC.Message message, boolean isPost) {
        // Only the first entity is checked, and it must be a pre entity at offset 1001, which is
        // the marker create() writes. A marked message yields a bean that is returned, and posted
        // on the event bus with the message attached when isPost is set. Any other message yields
        // null.
        if (message != null && message.entities != null && (message.entities.size() > 0 && message.entities.get(0) instanceof TLRPC.TL_messageEntityPre && message.entities.get(0).offset == 1001)) {
            ZYZBaseBean baseBean = new ZYZBaseBean();
            if (isPost) {
                baseBean.setData(message);
                EventBusUtils.post(baseBean);
            }
            return baseBean;
        }
        return null;
    }

    /**
     * updates must be non-null. When it carries entities directly, a TL_message is built from its
     * flat fields. Otherwise the first nested new-channel message with entities is returned, or
     * null. Neither path checks the 1001 marker, so callers still need isShocked.
     */
    public static TLRPC.Message getMessage(TLRPC.Updates updates) {
        TLRPC.Message message = null;
        if (updates.entities != null && updates.entities.size() > 0) {
            message = new TLRPC.TL_message();
            // A non-zero chat_id makes it a group message. Otherwise the peer is the sender:
            // from_id, or user_id when from_id is 0.
            if (updates.chat_id != 0) {
                message.to_id = new TLRPC.TL_peerChat();
                message.to_id.chat_id = updates.chat_id;
            } else {
                message.to_id = new TLRPC.TL_peerUser();
                if (updates.from_id != 0) {
                    message.to_id.user_id = updates.from_id;
                } else {
                    message.to_id.user_id = updates.user_id;
                }
            }

            message.from_id = updates.from_id == 0 ? updates.user_id : updates.from_id;
            message.entities = updates.entities;
            message.id = updates.id;
            message.message = updates.message;
        }
        if (message == null && (updates.updates != null && updates.updates.size() > 0)) {
            // Reached only when the top-level entities were missing or empty; other update kinds
            // are skipped.
            for (TLRPC.Update update : updates.updates) {
                if (update instanceof TLRPC.TL_updateNewChannelMessage) {
                    TLRPC.TL_updateNewChannelMessage newMessage = (TLRPC.TL_updateNewChannelMessage) update;
                    if (newMessage != null && newMessage.message != null && newMessage.message.entities != null && (newMessage.message.entities.size() > 0)) {
                        return newMessage.message;
                    }
                }
            }
        }

        return message;
    }

    public static void send(long chatId, String content) {
        // Null or empty content is replaced by the localized invite text, so the nudge always
        // carries some message.
        if (TextUtils.isEmpty(content)) {
            content = LocaleController.getString(R.string.text_invite_you_online);
        }
        // The marker entities from create() are what let the receiver's isShocked recognise this
        // as a nudge.
        SendMessagesHelper.getInstance().sendMessage(content, chatId, null, null, true,
                ZYZUtils.create(), null, null);
    }

    private static ArrayList<TLRPC.MessageEntity> create() {
        ArrayList<TLRPC.MessageEntity> entities = new ArrayList<>();
        TLRPC.TL_messageEntityPre pre = new TLRPC.TL_messageEntityPre();
        // 1001 is the exact offset isShocked tests; a different value would make receivers treat
        // the message as ordinary text.
        pre.offset = 1001;
        pre.url = "";
        pre.language = "";
        entities.add(pre);
        return entities;
    }

    /**
     * Chooses one of eight texts by peer_type (2 or other), reply (1 or other) and whether peer_id
     * is the current user. name is the peer's name and name1 the sender's. For example, peer_type
     * 2, reply 1 and peer_id equal to the client id yield the "you be" text, then the sender's
     * name, then the "shocked online" text.
     */
    public static String getShowCustomTips(String s) {
        ZhenPushBean zhenPushBean = JSON.parseObject(s, ZhenPushBean.class);
        TLRPC.User user = MessagesController.getInstance().getUser(zhenPushBean.getPeer_id());
        TLRPC.User user1 = MessagesController.getInstance().getUser(zhenPushBean.getFrom_id());
        String name = UserObject.getUserName(user);
        String name1 = UserObject.getUserName(user1);
        // 2 is the value showZhenyiZhen uses for a private chat; 3 and 4 (group, channel) fall to
        // the else branch.
        if (zhenPushBean.getPeer_type() == 2) {
            if (zhenPushBean.getReply() == 1) {
                if (zhenPushBean.getPeer_id() == UserConfig.getClientUserId()) {
                    return LocaleController.getString(R.string.text_you_be) + name1 + LocaleController.getString(R.string.text_shocked_online);
                } else {
                    return name + LocaleController.getString(R.string.text_be_you_shocked);
                }
            } else {
                if (zhenPushBean.getPeer_id() == UserConfig.getClientUserId()) {
                    return LocaleController.getString(R.string.text_i_ignore_zhen) + name1 + LocaleController.getString(R.string.text_zhen_yi_zhen);
                } else {
                    return name + LocaleController.getString(R.string.text_ignore_your_zhen);
                }
            }
        } else {
            if (zhenPushBean.getReply() == 1) {
                if (zhenPushBean.getPeer_id() == UserConfig.getClientUserId()) {
                    return LocaleController.getString(R.string.text_you_zhen_online);
                } else {
                    return name + LocaleController.getString(R.string.text_zhen_online);
                }
            } else {
                //忽略
                if (zhenPushBean.getPeer_id() == UserConfig.getClientUserId()) {
                    return LocaleController.getString(R.string.text_you_ignore_zhen);
                } else {
                    return name + LocaleController.getString(R.string.text_ignore_zhen);
                }
            }
        }
    }


    /**
     * The group text is used only when to_id.chat_id resolves to a loaded chat with a non-zero id.
     * Otherwise the sender's name is prefixed to the private-chat text.
     */
    public static String getShowCustomMsg(TLRPC.Message message) {
        TLRPC.User user = MessagesController.getInstance().getUser(message.from_id);
        TLRPC.Chat chat = MessagesController.getInstance().getChat(message.to_id.chat_id);
        String name = UserObject.getUserName(user);
        if (chat != null && chat.id != 0) {
            return LocaleController.getString(R.string.text_group_invite_you_online);
        } else {
            return name + LocaleController.getString(R.string.text_is_shock_you);
        }
    }

    /**
     * activity must be a LaunchActivity and a FragmentActivity, because it is cast to both. The
     * notify request runs asynchronously while the dialog is shown at once, so the alert may start
     * after the dialog appears.
     */
    public static void showZhenyiZhen(Activity activity, TLRPC.Message message) {
        LaunchActivity launchActivity = (LaunchActivity) activity;
        long[] pattern = {1000, 2000};
        String content = message.message;
        int peer_type;
        int from_id = message.from_id;
        int peer_id;
        // chat or channel id, 0 for a private chat
        int chat_id;
        int peer_tmp_id;
        // peer_type is 3 for a group, 4 for a channel and 2 for a private chat. For groups and
        // channels, peer_tmp_id is the negated id (chat 42 gives -42) and is used only to open the
        // chat after confirm.
        if (message.to_id.chat_id != 0) {
            peer_type = 2 + 1;
            chat_id = message.to_id.chat_id;
            peer_id = chat_id;
            peer_tmp_id = -chat_id;
        } else if (message.to_id.channel_id != 0) {
            peer_type = 2 + 2;
            chat_id = message.to_id.channel_id;
            peer_id = chat_id;
            peer_tmp_id = -chat_id;
        } else {
            peer_type = 2;
            chat_id = 0;
            peer_id = message.to_id.user_id;
            peer_tmp_id = peer_id;
        }
        // The server's notify value picks the alert: 0 or -1 loops the ringtone and vibrates, 1
        // only vibrates, and 2 stops both. Other values and failures change nothing.
        HttpModelRP.zhen_notify(0, peer_id, -1, new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                ZhenNotifyBean zhenNotifyBean = JSON.parseObject(data, ZhenNotifyBean.class);
                int notify = zhenNotifyBean.getNotify();
                if (notify == 0 || notify == -1) {
                    startPlayMusic(activity);
                    VibratorUtil.Vibrate(activity, pattern, true);
                } else if (notify == 1) {
                    VibratorUtil.Vibrate(activity, pattern, true);
                } else if (notify == 2) {
                    stopPlayMusic(activity);
                    VibratorUtil.cancelVibrate(activity);
                }
            }

            @Override
            public void onFailure(String error, int errCode) {

            }
        });
        // chat_id is 0 for private chats. The sender and the message text are what the dialog
        // displays.
        DispShockedDialog dialog = new DispShockedDialog(activity, chat_id, MessagesController.getInstance().getUser(from_id), content, new DispShockedDialog.OperateEventListener() {
            @Override
            public void cancel() {
                // Reply code 0 is sent with no listener, so its outcome is not observed.
                HttpModelRP.zhen_reply(0, peer_type, chat_id, from_id, 0, null);
            }

            @Override
            public void confirm() {
                // Reply code 1. The chat opens only after the server confirms, on top of the
                // launch activity's last fragment.
                HttpModelRP.zhen_reply(0, peer_type, chat_id, from_id, 1, new OnResultListener() {
                    @Override
                    public void onSuccess(String data) {
                        DialogsNewActivity.openChatActivity(launchActivity.getLastFragment(), peer_tmp_id);
                    }

                    @Override
                    public void onFailure(String error, int errCode) {
                        super.onFailure(error, errCode);
                    }
                });
            }
        });
        // A 60000 ms countdown with 1000 ms ticks is bound to the dialog and started just before
        // it is shown.
        CountDownTimer2Utils countDownTimerUtils = new CountDownTimer2Utils(activity, dialog, 60000, 1000);
        countDownTimerUtils.start();
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
    }

    private static void stopPlayMusic(Activity activity) {
        MediaPlayerHelper mediaPlayerHelper = MediaPlayerHelper.getInstance(activity);
        // Stops the shared player that startPlayMusic started. Vibration is cancelled separately
        // by the caller.
        mediaPlayerHelper.mMediaPlayer.stop();
    }

    private static void startPlayMusic(Activity activity) {
        MediaPlayerHelper mediaPlayerHelper = MediaPlayerHelper.getInstance(activity);
        AssetManager am = activity.getResources().getAssets();
        try {
            // Nothing plays if the helper has no player. An IOException from opening or preparing
            // the asset is logged and playback is skipped.
            if (mediaPlayerHelper.mMediaPlayer != null) {
                AssetFileDescriptor afd = am.openFd("wkll35s.mp3");
                // reset returns a previously used player to the idle state, which MediaPlayer
                // requires before setDataSource accepts a new source.
                mediaPlayerHelper.mMediaPlayer.reset();
                try {
                    mediaPlayerHelper.mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    // The asset descriptor is closed as soon as the source is set, even if
                    // setDataSource throws.
                    afd.close();
                }
                // prepare is synchronous, so start can follow immediately.
                mediaPlayerHelper.mMediaPlayer.prepare();
                mediaPlayerHelper.start();
                mediaPlayerHelper.mMediaPlayer.setLooping(true);//循环播放
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
