/*
 * Keeps at most one LitePal row per client user id and dot type when rows are written through
 * savePoint. savePoint inserts the row if it is missing and then posts it on the event bus.
 * existPoint and existPointReal report whether that row exists. Every lookup uses the current
 * client user id from UserConfig plus the type, so rows saved under another account are not
 * matched.
 */
package im.kexin.app.messenger.bean;

import com.quararia.base.utils.AppUtils;
import com.quararia.base.utils.EventBusUtils;

import im.kexin.app.messenger.ApplicationLoader;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;
import org.telegram.messenger.UserConfig;

/**
 * 保存在本地的小红点
 */
public class RedPointBean extends LitePalSupport {

    public static final int POINT_TYPE_AddFriend = 1;//好友
    public static final int POINT_TYPE_Wallet = 2;//我的钱包
    public static final int POINT_TYPE_Theme = 3;//更换主题
    public static final int POINT_TYPE_Login_Password = 4;//密码设置。
    public static final int POINT_TYPE_Login_Password_Sub = 5;//密码设置下的小红点
    public static final int POINT_TYPE_WELCOME = 6;

    private int user_id;
    private int type;


    /**
     * A type counts only when the installed version code is at most 20200407 and the type is one
     * of the five listed in is_V_2_3_2. Otherwise the result is false, for example for
     * POINT_TYPE_WELCOME or on any later build.
     */
    private static boolean canShow(int type) {
        if (AppUtils.getVersionCode(ApplicationLoader.applicationContext) <= 20200407) {//高于此版本时不显示小红点
            return is_V_2_3_2(type);
        }
        return false;
    }


    public RedPointBean() {
    }

    public RedPointBean(int user_id, int type) {
        this.user_id = user_id;
        this.type = type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The event is posted whether or not a row already existed, so listeners hear about every call
     * while only a missing row is inserted.
     */
    public static void savePoint(int type) {
        RedPointBean where = getPoint(type);
        if (where == null) {
            where = new RedPointBean(UserConfig.getClientUserId(), type);
            where.save();
        }
        EventBusUtils.post(where);
    }


    private static RedPointBean getPoint(int type) {
        RedPointBean where = LitePal.where("user_id = ? and type = ?", "" + UserConfig.getClientUserId(), "" + type).findFirst(RedPointBean.class);
        return where;
    }


    /**
     * When canShow is false the answer is forced to true without querying, so callers act as if
     * the row exists. existPointReal skips this gate and always queries.
     */
    public static boolean existPoint(int type) {
        if (!canShow(type)) {
            return true;
        }
        return getPoint(type) == null ? false : true;
    }

    public static boolean existPointReal(int type) {
        return getPoint(type) == null ? false : true;
    }


    private static boolean is_V_2_3_2(int type) {
        return type == POINT_TYPE_AddFriend ||
                type == POINT_TYPE_Wallet ||
                type == POINT_TYPE_Theme ||
                type == POINT_TYPE_Login_Password ||
                type == POINT_TYPE_Login_Password_Sub;
    }

}
