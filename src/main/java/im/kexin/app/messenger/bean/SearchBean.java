/*
 * Pairs a search result's original object with its display content and a type code, which the
 * constants define as 1, 2 or 3. Both objects are typed as Object, so the type code is the only
 * hint of what they hold.
 */
package im.kexin.app.messenger.bean;

/**
 * 搜索bean
 */
public class SearchBean {

    public static final int TYPE_CONTACTS = 1;//联系人
    public static final int TYPE_GROUP = 2;//群组
    public static final int TYPE_CHAT = 3;//聊天记录
    /**
     * 联系人 1
     * 群组 2
     * 聊天记录 3
     */
    private int type;

    /**
     * 原始对象obj
     */
    private Object dialogObj;
    /**
     * 内容
     */
    private Object content;

    public SearchBean() {
    }

    public SearchBean(int type, Object dialogObj, Object content) {
        this.type = type;
        this.dialogObj = dialogObj;
        this.content = content;
    }

    /**
     * Leaves type at 0, which matches none of the TYPE_ constants until setType is called.
     */
    public SearchBean(Object dialogObj, Object content) {
        this.dialogObj = dialogObj;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getDialogObj() {
        return dialogObj;
    }

    public void setDialogObj(Object dialogObj) {
        this.dialogObj = dialogObj;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
