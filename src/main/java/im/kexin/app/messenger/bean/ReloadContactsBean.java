package im.kexin.app.messenger.bean;

/**
 * 重载contacts的联系人信息
 */

public class ReloadContactsBean {


}
