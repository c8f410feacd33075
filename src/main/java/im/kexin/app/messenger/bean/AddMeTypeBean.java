/*
 * Int codes for each way another user may add me; the values skip 1 and 4, so they are not
 * consecutive.
 */
package im.kexin.app.messenger.bean;

/**
 * 添加我的方式Bean
 */
public class AddMeTypeBean {
    public static final int TYPE_PHONE_NUMBER = 2;
    public static final int TYPE_KEXIN_NUMBER = 3;
    public static final int TYPE_GROUP = 5;
    public static final int TYPE_BUSINESS_CARD = 6;
    public static final int TYPE_QR_CODE = 7;
    public static final int TYPE_ADDRESS_BOOK = 8;
}
