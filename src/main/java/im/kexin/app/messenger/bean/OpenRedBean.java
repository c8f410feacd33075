/*
 * Describes a red-packet opening: the owner id, the opener id and the packet id as decimal
 * strings, plus an access hash and whether this was the last share. Static helpers sort a message
 * into four negative type codes by comparing the message sender and the packet owner with the
 * current client user, then build the localized tip text for that type. is_type_open_none picks
 * out the case where neither the sender nor the owner is the current user, and reports it only
 * while RedPacketUtils.SHOW_ASYNC_RED_TIPS is on.
 */
package im.kexin.app.messenger.bean;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.JudgeUtils;
import im.kexin.app.messenger.utils.redpacket.RedPacketUtils;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;

public class OpenRedBean {

    private boolean isLast;


    private long access_hash;

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public long getAccess_hash() {
        return access_hash;
    }

    public void setAccess_hash(long access_hash) {
        this.access_hash = access_hash;
    }

    /**
     * 红包的主人
     */
    private String redOwnerID;

    /**
     * 开红包的人
     */
    private String openRedUserID;

    /**
     * 红包的ID
     */
    private String envelopesID;


    /**
     * isopentype accepts all four codes, while isopentypeTips accepts only the first three, since
     * getTips has no dedicated text for TYPE_OPEN_NONE.
     */
    public static final int TYPE_SELE_OPEN_SELF = -9000;

    public static final int TYPE_SELE_OPEN_OTHER = -9001;

    public static final int TYPE_OTHER_OPEN_SELE = -9002;

    public static final int TYPE_OPEN_NONE = -9003;


    //是否是异步情况
    public static boolean is_type_open_none(int chatId, int fromID, TLRPC.Message message, int curUser) {

        // A zero chat or sender id returns false before the message is parsed.
        if (chatId == 0 || fromID == 0) {
            return false;
        }
        if (!RedPacketUtils.SHOW_ASYNC_RED_TIPS) {
            return false;
        }

        OpenRedBean bean = RedPacketUtils.isOpenRed(message);

        if (bean == null) {
            return false;
        }

        return checkType(fromID, bean, curUser) == TYPE_OPEN_NONE;

    }


    /**
     * If the sender is the current user, the result is SELE_OPEN_SELF when the owner is also the
     * current user and SELE_OPEN_OTHER otherwise. If not, it is OTHER_OPEN_SELE when the owner is
     * the current user and OPEN_NONE otherwise. For example, with client 10, sender 20 and owner
     * "10", the result is TYPE_OTHER_OPEN_SELE. The owner is compared as the string form of the
     * client id, and bean and its owner id must be non-null.
     */
    public static int checkType(int fromID, OpenRedBean bean, int curUser) {
        if (ApplicationLoader.isSelf(fromID)) {

            if (bean.getRedOwnerID().equals("" + UserConfig.getClientUserId())) {

                return TYPE_SELE_OPEN_SELF;
            } else {

                return TYPE_SELE_OPEN_OTHER;

            }
        } else {

            if (bean.getRedOwnerID().equals("" + UserConfig.getClientUserId())) {
                return TYPE_OTHER_OPEN_SELE;
            } else {
                return TYPE_OPEN_NONE;
            }
        }
    }

    /**
     * A message counts as a group message when JudgeUtils.getGroupId is nonzero. The parsed bean
     * may be null, and the other overload dereferences it in the group branch and in the three
     * named types.
     */
    public static String getTips(int type, TLRPC.Message message) {

        OpenRedBean bean = RedPacketUtils.isOpenRed(message);

        return getTips(JudgeUtils.getGroupId(message) == 0 ? false : true, type, bean);
    }


    /**
     * The base tip is formatted with two arguments, opener then owner, and the "you" string fills
     * whichever side is the current user; for example, TYPE_SELE_OPEN_OTHER gives (you, owner's
     * name). In a group where the current user owns a packet marked last, the finish text is
     * appended first. The ids must parse as integers, or parseInt throws NumberFormatException.
     * Any other type, including TYPE_OPEN_NONE, returns the bracketed generic red-packet label.
     */
    public static String getTips(boolean isGroup, int type, OpenRedBean bean) {

        String s = LocaleController.getString(R.string.rp_msg_type_tips);
        String me = LocaleController.formatString(R.string.rp_msg_type_tips_you);
        if (isGroup && Integer.parseInt(bean.getRedOwnerID()) == UserConfig.getClientUserId()) {

            if (bean.isLast()) {
                s += LocaleController.formatString(R.string.rp_msg_type_tips_finish);
            }
        }

        switch (type) {

            case TYPE_SELE_OPEN_SELF:

                return String.format(s, me, me);

            case TYPE_SELE_OPEN_OTHER:

                return String.format(s, me, UserObject.getUserName(MessagesController.getInstance().getUser(Integer.parseInt(bean.getRedOwnerID()))));

            case TYPE_OTHER_OPEN_SELE:

                return String.format(s, UserObject.getUserName(MessagesController.getInstance().getUser(Integer.parseInt(bean.getOpenRedUserID()))), me);
            default:

                return "[" + LocaleController.formatString("", R.string.rp_msg_type) + "]";
        }


    }


    /**
     * Text that RedPacketUtils reports as an unknown type is replaced with the localized
     * unknown-message label; other text is returned unchanged.
     */
    public static String isUnKnow(String msg) {

        if (RedPacketUtils.is_not_know_type(msg)) {
            return LocaleController.formatString("is_unknow_msg", R.string.is_unknow_msg);
        }

        return msg;
    }


    public String getRedOwnerID() {
        return redOwnerID;
    }

    public void setRedOwnerID(String redOwnerID) {
        this.redOwnerID = redOwnerID;
    }

    public String getOpenRedUserID() {
        return openRedUserID;
    }

    public void setOpenRedUserID(String openRedUserID) {
        this.openRedUserID = openRedUserID;
    }

    public String getEnvelopesID() {
        return envelopesID;
    }

    public void setEnvelopesID(String envelopesID) {
        this.envelopesID = envelopesID;
    }


    public static boolean isnonetype(int type) {

        return type == TYPE_OPEN_NONE;
    }

    /**
     * 是否是点开红包才提示
     */
    public static boolean isopentype(int type) {
        return type == TYPE_SELE_OPEN_SELF || type == TYPE_SELE_OPEN_OTHER || type == TYPE_OTHER_OPEN_SELE || type == TYPE_OPEN_NONE;
    }

    public static boolean isopentypeTips(int type) {
        return type == TYPE_SELE_OPEN_SELF || type == TYPE_SELE_OPEN_OTHER || type == TYPE_OTHER_OPEN_SELE;
    }


}
