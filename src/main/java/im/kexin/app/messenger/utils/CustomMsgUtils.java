/*
 * Maps chat messages recognised by the RedPacketUtils, ZYZUtils, RevokeMessageBean and
 * CustomMsgBean parsers, plus type-12 cards, onto negative view-type codes, then builds and binds
 * views for them. getViewType classifies a MessageObject, getCustomView creates the view for that
 * code, and doSomeThings must receive the same code so its casts and findViewById lookups match
 * the created view. getShowString, filterMsg and filterUrl reuse the same parsers for preview text
 * and filtering.
 */
package im.kexin.app.messenger.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.CustomMsgBean;
import im.kexin.app.messenger.bean.GroupJoinPushBean;
import im.kexin.app.messenger.bean.OpenRedBean;
import im.kexin.app.messenger.bean.RedPacketBean;
import im.kexin.app.messenger.bean.RevokeMessageBean;
import im.kexin.app.messenger.bean.ZYZBaseBean;
import im.kexin.app.messenger.utils.jrmf.RedUtils;
import im.kexin.app.messenger.utils.redpacket.RedPacketUtils;
import im.kexin.app.messenger.utils.zhen.ZYZUtils;

import org.telegram.messenger.MessageObject;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.ui_v3.ThemeUtils;
import org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil.GroupJoinActivity;
import org.telegram.ui.views.CardChatView;
import org.telegram.ui.views.CustomChatView;
import org.telegram.ui.views.MapChatView;
import org.telegram.ui.views.RpChatView;
import org.telegram.ui.views.ZhenChatView;

/**
 * 自定义消息工具类
 * 视图类型: -20001 名片, -20002 地址, -20003 震电, -9999 红包, -19999 撤回, -20000 提示
 */
public class CustomMsgUtils {

    /**
     * Checks run in a fixed order and the first match wins: type 12, shock, red packet, opened red
     * packet, revoke, then custom notice. Anything else, including a null message, gets -1. The
     * red-packet checks apply only while their RedPacketUtils flag is on, so with SHOW_ASYNC_RED
     * off a red packet falls through to the later checks.
     */
    public static int getViewType(MessageObject message) {
        if (message != null) {
            if (message.type == 12) {
                return -20001;
            }
            if (ZYZUtils.isShocked(message.messageOwner) != null) {
                //自定义震电
                return -20003;
            }
            RedPacketBean redpacketBean = RedPacketUtils.isRed(message.messageOwner);
            if (RedPacketUtils.SHOW_ASYNC_RED && redpacketBean != null) {
                return -9999;
            }

            OpenRedBean openRedBean = RedPacketUtils.isOpenRed(message.messageOwner);
            if (RedPacketUtils.SHOW_ASYNC_RED_TIPS && openRedBean != null) {
                // This code is not fixed here; OpenRedBean.checkType derives it from the sender
                // id, the parsed bean and the message id.
                return OpenRedBean.checkType(message.getFromId(), openRedBean, message.getId());
            }

            RevokeMessageBean revokeMessage = RevokeMessageBean.getMessage(message.messageOwner);
            if (revokeMessage != null) {
                return -19999;
            }

            if (message.messageOwner != null) {

                CustomMsgBean customMsgBean = CustomMsgBean.isCustomMsg(message.messageOwner);

                if (customMsgBean != null) {
                    return -20000;
                }
            }
        }
        return -1;
    }

    //自定义消息
    public static View getCustomView(Context context, int viewType) {
        // Codes without a dedicated view, including -20000, -19999 and the opened-red-packet
        // codes, fall to the default and get the item_open_red_tips layout, whose tv_tips_chat
        // doSomeThings looks up; -9003 gets an empty View.
        View view;
        switch (viewType) {
            case -20001:
                view = new CardChatView(context);
                break;
            case -9999:
                view = new RpChatView(context);
                break;
            case -9003:
                view = new View(context);
                break;
            case -20002:
                view = new MapChatView(context);
                break;
            case -20003:
                view = new ZhenChatView(context);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_open_red_tips, null);
                break;
        }
        return view;
    }

    public static boolean isSelectMessage(ChatActivity chatActivity, MessageObject messageObject) {
        boolean isSelect = chatActivity.isSelectMessage(messageObject);
        return isSelect;
    }

    /**
     * Binds a view from getCustomView for the same type: first the selection background and the
     * click handling shared by all types, then type-specific content. A type that does not match
     * the view breaks the casts and tv_tips_chat lookups below.
     */
    public static void doSomeThings(ChatActivity chatActivity, ChatActivity.ChatActivityAdapter adapter,
                                    int type, View view, MessageObject message) {
        //选中
        chatActivity.getValidGroupedMessage(message);
        if (isSelectMessage(chatActivity, message)) {
            view.setBackgroundColor(ThemeUtils.getAttrData(view.getContext(), R.attr.kx_chat_select_bg));
        } else {
            view.setBackground(null);
        }
        //长按
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isSelectMessage(chatActivity, message)) {
                    chatActivity.customLongClick(message);
                }
                return true;
            }
        };
        //点击
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处于选择状态下点击
                if (chatActivity.getActionBar().isActionModeShowed()) {
                    chatActivity.customLongClick(message);
                }
            }
        };
        view.setOnLongClickListener(onLongClickListener);
        view.setOnClickListener(onClickListener);
        switch (type) {
            case -20002:
                //地址
                break;
            case -20000:
                //自定义消息
                TextView tvTipsChat = view.findViewById(R.id.tv_tips_chat);
                tvTipsChat.setVisibility(View.VISIBLE);
                CustomMsgBean customMsgBean1 = CustomMsgBean.isCustomMsg(message.messageOwner);
                if (customMsgBean1 != null) {
                    // Only GROUP_INVITE notices get text here: the notice's object string is
                    // parsed as a GroupJoinPushBean, and its clickable part opens
                    // GroupJoinActivity with that chat id and invite id.
                    if (customMsgBean1.getType() == CustomMsgBean.GROUP_INVITE) {
                        GroupJoinPushBean groupJoinPushBean = JSON.parseObject(customMsgBean1.getObject(), GroupJoinPushBean.class);
                        SpanStringUtils.setGroupInviteText(tvTipsChat, groupJoinPushBean, new SpanStringUtils.OnServiceTextClickListener() {
                            @Override
                            public void onClick(int position) {
                                GroupJoinActivity.goGroupJoinActivity(chatActivity, groupJoinPushBean.getChat_id(), groupJoinPushBean.getInvite_id());
                            }
                        });
                    }
                }
                tvTipsChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This overwrites the type on the shared MessageObject to 10 before
                        // opening the menu, so the change stays visible to any later code that
                        // reads message.type.
                        message.type = 10;
                        chatActivity.createMenu(message, true, true, false);
                    }
                });
                break;
            case -19999:
                //撤回
                TextView tvTipsChat1 = view.findViewById(R.id.tv_tips_chat);
                tvTipsChat1.setVisibility(View.VISIBLE);
                if (message != null) {
                    tvTipsChat1.setText(RevokeMessageBean.getMessageTips(message.messageOwner));
                }
                tvTipsChat1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        message.type = 10;
                        chatActivity.createMenu(message, true, true, false);
                    }
                });
                break;
            default:
                // Codes accepted by OpenRedBean.isnonetype keep the bare tips layout with nothing
                // bound; codes accepted by isopentypeTips get the opened-red-packet notice.
                if (OpenRedBean.isnonetype(type)) {
                    //不显示的
                } else if (OpenRedBean.isopentypeTips(type)) {
                    //普通消息 开烬红包
                    final OpenRedBean openRedBean = RedPacketUtils.isOpenRed(message.messageOwner);
                    TextView tv_tips_chat = (TextView) view.findViewById(R.id.tv_tips_chat);
                    // The row is hidden and cleared first and shown again only when
                    // OpenRedBean.getTips returns non-empty text, so an empty tip leaves the whole
                    // item invisible.
                    tv_tips_chat.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    tv_tips_chat.setText("");
                    if (!TextUtils.isEmpty(OpenRedBean.getTips(type,message.messageOwner))) {
                        String allString = "[image] " + OpenRedBean.getTips(type,message.messageOwner);
                        SpannableString spannableString = new SpannableString(allString);
                        ImageSpan imageSpan = new ImageSpan(chatActivity.mContext, R.mipmap.hongbao_xiao);
                        // The prefix "[image] " has eight characters; the span covers indexes 0 to
                        // 7, exactly the seven characters of "[image]", which the hongbao_xiao
                        // icon replaces, leaving the space before the tip.
                        spannableString.setSpan(imageSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //处理关键词
                        ForegroundColorSpan specialColorSpan = new ForegroundColorSpan(Color.parseColor("#ff6a3c"));
                        // The keyword to colour is chosen by what the text contains: the
                        // traditional form first, then "red packets", otherwise the simplified
                        // form, and only its first occurrence is coloured. For "[image] 领取红包"
                        // indexOf gives 10, so characters 10 and 11 turn #ff6a3c.
                        String tempSpanStr = "紅包";
                        if (allString.contains(tempSpanStr)) {

                        } else if (allString.contains("red packets")) {
                            tempSpanStr = "red packets";
                        } else {
                            tempSpanStr = "红包";
                        }
                        int indexSp = allString.indexOf(tempSpanStr);
                        spannableString.setSpan(specialColorSpan, indexSp, indexSp + tempSpanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        tv_tips_chat.setCompoundDrawablePadding(15);
                        tv_tips_chat.setText(spannableString);
                        tv_tips_chat.setVisibility(View.VISIBLE);
                        view.setVisibility(View.VISIBLE);
                    }


                    tv_tips_chat.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (chatActivity.getActionBar().isActionModeShowed()) {
                                return;
                            }
                            RedPacketBean redPacketBean = new RedPacketBean(openRedBean.getEnvelopesID(), "",
                                    openRedBean.getRedOwnerID(), openRedBean.getAccess_hash());
                            chatActivity.useWinkAPi(redPacketBean);
                            int wallet_id_sender = UserConfig.getClientUserId();
                            RedUtils.openDeatil(chatActivity.getParentActivity(), "" + wallet_id_sender, openRedBean.getEnvelopesID());
                        }
                    });
                } else {
                    //自定义布局
                    switch (type) {
                        case -20001:
                        case -9999:
                            // Card and red-packet views share the CustomChatView path; the cast
                            // relies on the CardChatView or RpChatView that getCustomView created
                            // for these codes.
                            CustomChatView cardChatView = (CustomChatView) view;
                            cardChatView.setData(message, chatActivity);
                            break;
                        case -20003:
                            ZhenChatView zhenChatView = (ZhenChatView) view;
                            zhenChatView.setData(message, chatActivity);
                            break;

                    }
                }

                break;
        }
    }

    /**
     * Builds plain preview text: when the raw message text is non-empty, the first parser that
     * matches (red or opened red packet, revoke, custom notice, then shock) supplies it; otherwise
     * messageText is used, or null when that is null too. Unlike getViewType, the red-packet
     * checks here ignore the SHOW_ASYNC flags.
     */
    public static String getShowString(CharSequence messageText, MessageObject object) {
        CharSequence charSequence = null;
        if (object != null && object.messageOwner != null && !TextUtils.isEmpty(object.messageOwner.message)) {
            if (RedPacketUtils.isRed(object.messageOwner) != null || RedPacketUtils.isOpenRed(object.messageOwner) != null) {
                charSequence = RedPacketUtils.getReplaceString(object.getFromId(), object.getId(), object.messageOwner, object.messageText).toString();
            } else if (RevokeMessageBean.getMessage(object.messageOwner) != null) {
                charSequence = RevokeMessageBean.getMessageTips(object.messageOwner);
            } else if (CustomMsgBean.isCustomMsg(object.messageOwner) != null) {
                GroupJoinPushBean groupJoinPushBean = JSON.parseObject(CustomMsgBean.isCustomMsg(object.messageOwner).getObject(), GroupJoinPushBean.class);
                charSequence = SpanStringUtils.getGroupInviteText(groupJoinPushBean);
            } else if (ZYZUtils.isShocked(object.messageOwner) != null) {
                charSequence = ZYZUtils.getShowCustomMsg(object.messageOwner);
            }
        }
        if (charSequence != null) {
            return charSequence.toString();
        } else if (messageText != null) {
            return messageText.toString();
        } else {
            return null;
        }
    }

    /**
     * 是否有内容【判断是不是有代表已经更新了】
     * 红包 震动 系统消息 搜索
     */
    public static boolean filterMsg(MessageObject message) {
        // True only when the raw text is non-empty and either contentType is non-zero or at least
        // one custom parser matches; the red-packet parsers run only while their flags are on, the
        // others run every time.
        if (message != null && message.messageOwner != null &&
                !TextUtils.isEmpty(message.messageOwner.message)) {
            RedPacketBean redpacketBean = null;
            OpenRedBean openRedBean = null;
            //红包
            if (RedPacketUtils.SHOW_ASYNC_RED) {
                redpacketBean = RedPacketUtils.isRed(message.messageOwner);
            }
            //打开的红包
            if (RedPacketUtils.SHOW_ASYNC_RED_TIPS) {
                openRedBean = RedPacketUtils.isOpenRed(message.messageOwner);
            }
            //自定义震动
            ZYZBaseBean zyzBaseBean = ZYZUtils.isShocked(message.messageOwner);
            //自定义撤回
            RevokeMessageBean revokeMessageBean = RevokeMessageBean.getMessage(message.messageOwner);
            //正常的进群消息
            CustomMsgBean customMsgBean = CustomMsgBean.isCustomMsg(message.messageOwner);

            if (message.contentType != 0 || redpacketBean != null || openRedBean != null ||
                    zyzBaseBean != null || revokeMessageBean != null || customMsgBean != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有内容【预览】
     * 需要点击
     * 红包 震动 搜索
     */
    public static boolean filterUrl(MessageObject message) {
        // Unlike filterMsg, this neither needs non-empty text nor reads the RedPacketUtils flags;
        // a red packet, opened red packet or shock payload alone makes it true.
        if (message != null) {
            //红包 / 打开的红包 / 自定义震动
            if (RedPacketUtils.isRed(message.messageOwner) != null
                    || RedPacketUtils.isOpenRed(message.messageOwner) != null
                    || ZYZUtils.isShocked(message.messageOwner) != null) {
                return true;
            }
        }
        return false;
    }

    //是否是自定义的类型
    public static boolean isCustomType(int viewType) {
        // Accepts exactly ten codes, the six in the class comment plus -9000 to -9003; -1 from
        // getViewType and every other value give false.
        if (viewType == -9000 ||
                viewType == -9001 ||
                viewType == -9002 ||
                viewType == -9003 ||
                viewType == -19999 ||
                viewType == -9999 ||
                viewType == -20000 ||
                viewType == -20001 ||
                viewType == -20002 ||
                viewType == -20003) {
            return true;
        }
        return false;
    }
}
