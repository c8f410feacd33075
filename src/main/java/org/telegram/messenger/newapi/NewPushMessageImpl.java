package org.telegram.messenger.newapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.bean.LoginStateChangeEvents;
import com.quararia.base.utils.EventBusUtils;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.GroupAddReasonBean;
import im.kexin.app.messenger.bean.GroupJoinPassEvent;
import im.kexin.app.messenger.bean.GroupJoinPushBean;
import im.kexin.app.messenger.bean.GroupOnwerToUserPushBean;
import im.kexin.app.messenger.bean.MsgRevokeBean;
import im.kexin.app.messenger.bean.NoSayDataBean;
import im.kexin.app.messenger.bean.RevokeMessageBean;
import im.kexin.app.messenger.bean.ShowRedBean;
import im.kexin.app.messenger.utils.http.HttpModle;
import im.kexin.app.messenger.utils.redpacket.RedPacketUtils;
import im.kexin.app.messenger.utils.zhen.ZYZUtils;

import java.util.HashMap;
import java.util.Map;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ui_v3.videomeeting.VoipCallBase;

public class NewPushMessageImpl {
    /**
     * Keys are "id_date_" of messages whose side effects have already run, each mapped to true
     * once seen; being static, the map is shared by every call.
     */
    static Map<String, Boolean> stringMap = new HashMap<>();

    /**
     * Same as the four-argument form with isOffline set to false.
     */
    public static String todoSomeThings(int type, String json, TLRPC.Message message) {
        return todoSomeThings(type, json, message, false);
    }

    /**
     * Returns the text for the push, or null when the type has no text or its body yields none,
     * for example a null revoke bean.
     */
    public static String todoSomeThings(int type, String json, TLRPC.Message message, boolean isOffline) {
        String tips = null;
        switch (type) {
            case 20001://消息撤回
                // Copies the sender and the revoking user into a RevokeMessageBean so its shared
                // tips builder can word the text; the second argument is passed as null here.
                MsgRevokeBean bean = JSON.parseObject(json, MsgRevokeBean.class);
                if (bean != null) {
                    RevokeMessageBean bean1 = new RevokeMessageBean();
                    bean1.setFrom_id(bean.getFrom_id());
                    bean1.setRevoke_uid(bean.getOpera_id());
                    tips = RevokeMessageBean.getMessageTips(bean1, null);
                }
                break;
            case 20002://禁言
                NoSayDataBean bean2 = JSON.parseObject(json, NoSayDataBean.class);
                // The operator is shown as the ChannelCreator text when opera_iden is "manager"
                // and as the ChannelAdministrators text otherwise, unless the operator is the
                // client user (see getName).
                boolean hasAdmn = bean2.getOpera_iden() != null && bean2.getOpera_iden().equals("manager");
                // Opera_type 1 is the banning branch and any other value is the lifting branch;
                // banned_type 1 picks the whole-group text, and any other value names each user in
                // getUsers.
                if (bean2.getOpera_type() == 1) {
                    if (bean2.getBanned_type() == 1) {
                        tips = LocaleController.formatString("", R.string.admin_baned_all_nosay, getName(bean2.getOpera_user_id(), hasAdmn, false));
                    } else {
                        // Each pass adds the user to a comma-joined list, so the returned text
                        // names every user in the list.
                        String names = null;
                        for (Integer uid : bean2.getUsers()) {
                            names = names == null ? getName(uid) : names + "," + getName(uid);
                            String name2 = getName(bean2.getOpera_user_id(), hasAdmn, false);
                            // Type 3 uses the forever text with no duration; other types pass the
                            // number from getTimeStr.
                            if (bean2.getBanned_time_type() == 3) {
                                tips = LocaleController.formatString("", R.string.is_baned_someday_forever, names, name2);
                            } else {
                                tips = LocaleController.formatString("", R.string.is_baned_someday, names, name2, getTimeStr(bean2.getBanned_time_type()));
                            }
                        }
                    }
                } else {
                    if (bean2.getBanned_type() == 1) {
                        tips = LocaleController.formatString("", R.string.admin_unbaned_all_nosay, getName(bean2.getOpera_user_id(), hasAdmn, false));
                    } else {
                        String names = null;
                        for (Integer uid : bean2.getUsers()) {
                            // As in the banning branch, tips is rebuilt on each pass, so it ends
                            // up naming everyone, e.g. users 5 and 9 give "nameOf5,nameOf9".
                            names = names == null ? getName(uid) : names + "," + getName(uid);
                            tips = LocaleController.formatString("", R.string.is_unbaned_someday, getName(bean2.getOpera_user_id(), hasAdmn, false), names);
                        }
                    }
                }
                // Refreshes the group info only the first time this message is seen; with a null
                // message it refreshes on every call.
                if (!exist(message))
                    HttpModle.getGroupInfo(0, bean2.getChat_id(), null);
                break;
            case 20006://拉人入群失败原因
                // Any exception in this case, from parsing onward, falls back to the generic
                // cannot-add text in the catch.
                try {
                    GroupAddReasonBean bean3 = JSON.parseObject(json, GroupAddReasonBean.class);
                    String name = "";
                    if (bean3.getUser_info() != null) {
                        for (int i = 0; i < bean3.getUser_info().size(); i++) {
                            GroupAddReasonBean.UserInfoBean userInfoBean = bean3.getUser_info().get(i);
                            // Prefers the cached user; when none is cached, a temporary TL_user is
                            // built from the names in the push so UserObject can still format it.
                            TLRPC.User user = MessagesController.getInstance().getUser(userInfoBean.getUser_id());
                            if (user == null) {
                                user = new TLRPC.TL_user();
                                user.id = userInfoBean.getUser_id();
                                user.first_name = userInfoBean.getFirst_name();
                                user.last_name = userInfoBean.getLast_name();
                            }
                            name += UserObject.getUserName(user);
                            // Commas go only between names, so three users give "A,B,C".
                            if (i != bean3.getUser_info().size() - 1)
                                name += ",";
                        }
                    }

                    String error = bean3.getMsg();
                    int reason = -1;
                    // Maps the server error code to a reason number. An unlisted code leaves -1,
                    // and a null msg makes this string switch throw, which the catch turns into
                    // the same generic text as -1.
                    switch (error) {
                        case "CHAT_ADMIN_REQUIRED":
                            reason = 2;
                            //缺少管理员权限
                            break;
                        case "USER_ALREADY_PARTICIPANT":
                            reason = 3;
                            //已经在群中
                            break;
                        case "USERS_TOO_MUCH":
                            reason = 4;
                            //人数太多
                            break;
                        case "YOU_BLOCKED_USER":
                            reason = 5;
                            //已拉黑
                            break;
                        case "BOTS_TOO_MUCH":
                            reason = 6;
                            //群中的机器人太多
                            break;
                        case "GroupUserLeftError":
                            reason = 7;
                            //之前被踢过不能再加
                            break;
                        case "USER_BLOCKED":
                            reason = 8;
                            break;
                        case "USER_BOT":
                            reason = 9;
                            break;
                        case "USER_ID_INVALID":
                            //用户帐号被冻结
                            reason = 10;
                            break;
                        case "USER_PRIVACY_RESTRICTED":
                            //对方帐号设置了拒绝任何人加群 GroupUserPrivacyError
                            reason = 0;
                            break;
                        case "PEER_FLOOD":
                            //不是对方好友
                            reason = 1;
                            break;
                    }
                    // Reasons 8, 9 and 10 share one text that leaves out the names; every other
                    // listed reason formats its own text with the joined names.
                    switch (reason) {
                        case 0:
                            tips = "" + LocaleController.formatString(R.string.add_group_error_private, name);
                            break;
                        case 1:
                            tips = "" + LocaleController.formatString(R.string.add_group_error_not_friend, name);
                            break;
                        case 2:
                            tips = "" + LocaleController.formatString(R.string.add_group_error_can_not_add_group, name);
                            break;
                        case 3:
                            tips = "" + LocaleController.formatString(R.string.add_group_error_exist, name);
                            break;
                        case 4:
                            tips = "" + LocaleController.formatString(R.string.add_group_error_limit_group, name);
                            break;
                        case 5:
                            tips = "" + LocaleController.formatString(R.string.add_group_error_blocked, name);
                            break;
                        case 6:
                            tips = "" + LocaleController.formatString(R.string.add_group_error_bot_limit, name);
                            break;
                        case 7:
                            tips = "" + LocaleController.formatString(R.string.add_group_error_user_out_group, name);
                            break;
                        case 8:
                        case 9:
                        case 10:
                            tips = "" + LocaleController.getString("GroupUserCantAdd", R.string.GroupUserCantAdd);
                            break;
                        case -1:
                        default:
                            tips = LocaleController.formatString("add_group_error_can_not_do", R.string.add_group_error_can_not_do);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tips = LocaleController.formatString("add_group_error_can_not_do", R.string.add_group_error_can_not_do);
                }
                break;
            case 20003://申请入群
                GroupJoinPushBean bean4 = JSON.parseObject(json, GroupJoinPushBean.class);
                if (bean4 != null) {
                    // Invite_type 2 is worded as the user asking to join, and any other value as
                    // the user inviting getUser_num people; a trailing space is appended in both
                    // cases.
                    if (bean4.getInvite_type() == 2) {
                        tips = LocaleController.formatString("", R.string.somebody_want_join_group, UserObject.getUserName(bean4.getUser())) + " ";
                    } else {
                        tips = LocaleController.formatString("", R.string.somebody_want_invite_user, UserObject.getUserName(bean4.getUser()), bean4.getUser_num() + "") + " ";
                    }
                    // Posts the join event at most once per message, with true as its last
                    // argument.
                    if (!exist(message))
                        EventBusUtils.post(new GroupJoinPassEvent(bean4.getInvite_id(), bean4.getUser_id(), bean4.getChat_id(), true));
                }
                break;
            case 2://视频通话
                // Hands the body to the call code and leaves tips null.
                VoipCallBase.testReceive(null,json);
                break;
            case 20004://群主转让
                GroupOnwerToUserPushBean bean5 = JSON.parseObject(json, GroupOnwerToUserPushBean.class);
                String name = LocaleController.formatString("", R.string.FromYou);
                TLRPC.User user1 = MessagesController.getInstance().getUser(bean5.getNew_manager());
                // Three wordings: the client became owner, the client handed ownership to the new
                // manager, or a third party's view that names the new manager.
                if (UserConfig.getClientUserId() == bean5.getNew_manager()) {
                    tips = LocaleController.formatString("", R.string.has_to_be_group_onwer, name);
                } else if (UserConfig.getClientUserId() == bean5.getOld_manager()) {
                    tips = LocaleController.formatString("", R.string.has_lower_group_onwer, name, UserObject.getUserName(user1));
                } else {
                    tips = LocaleController.formatString("", R.string.has_to_be_group_onwer, UserObject.getUserName(user1));
                }
                // Reloads the full chat for getPeer_id only the first time this message is seen.
                if (!exist(message))
                    MessagesController.getInstance().loadFullChat(bean5.getPeer_id(), 0, true);
                break;
            case 20007://自定义推送
                tips = ZYZUtils.getShowCustomTips(json);
                break;
            case 30007://异地登录
                // Logs the client out with the event parsed from the body; no text is returned.
                ConnectionsManager.goLogout(JSON.parseObject(json, LoginStateChangeEvents.class));
                break;
            case 30008://控制红包是否显示
            {
                JSONObject object = JSONObject.parseObject(json);
                // Only a body with id 1 is acted on. Is_show 1 turns red packets on and any other
                // value turns them off, and the event carries RedPacketUtils.SHOW_RED as read
                // right after the setter.
                if (object.getIntValue("id") == 1) {
                    RedPacketUtils.setShowRed(object.getIntValue("is_show") == 1);
                    EventBusUtils.post(new ShowRedBean(RedPacketUtils.SHOW_RED));
                }
            }
            break;
            case 30006://红包更新
                // Only logged; the result stays null.
                FileLog.e("红包更新" + json);
                break;
            default:
                // Unknown types are logged with the type and body, and shown with the
                // unknown-message text.
                FileLog.e(type + "aaaaaaaaaaaaaaaaaa" + json);
                tips = LocaleController.formatString("", R.string.is_unknow_msg);
                break;

        }
        return tips;
    }

    /**
     * Returns true when this id and date were seen before; otherwise it records them and returns
     * false, so the first call for each message is the one that runs the side effects. Two
     * messages with the same id and date share one key.
     */
    private static boolean exist(TLRPC.Message message) {
        if (message == null) {
            return false;
        }
        String key = message.id + "_" + message.date + "_";
        if (stringMap.get(key) != null && stringMap.get(key)) {
            return true;
        }
        stringMap.put(key, true);
        return false;
    }

    private static String getTimeStr(int banned_time_type) {
        // Banned_time_type 2 gives "3" and every other value gives "1", returned as text for the
        // format argument.
        int time = banned_time_type == 2 ? 3 : 1;
        return time + "";
    }

    /**
     * Name lookup for an ordinary user: the FromYou text for the client, otherwise the cached
     * user's name.
     */
    private static String getName(int from_id) {
        return getName(from_id, false, true);
    }

    /**
     * Checked in order: the client's own id always yields the FromYou text, then isuser gives the
     * cached user's name, and otherwise hasAdmn picks the role text without looking up the user.
     */
    private static String getName(int from_id, boolean hasAdmn, boolean isuser) {
        if (from_id == UserConfig.getClientUserId()) {
            return LocaleController.formatString("", R.string.FromYou);
        } else if (isuser) {
            return UserObject.getUserName(MessagesController.getInstance().getUser(from_id));
        } else if (hasAdmn) {
            return LocaleController.formatString("", R.string.ChannelCreator);
        } else {
            return LocaleController.formatString("", R.string.ChannelAdministrators);
        }
    }
}
