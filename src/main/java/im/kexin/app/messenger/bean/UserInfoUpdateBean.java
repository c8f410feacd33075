package im.kexin.app.messenger.bean;

/**
 * 用户信息变化
 */

public class UserInfoUpdateBean {

}
