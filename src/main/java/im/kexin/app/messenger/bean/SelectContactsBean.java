/*
 * Carries a contact-selection request or result. It can hold a type code from the constants, the
 * selected user ids, a list of messages, a page number, an extra object and a fragment reference.
 * Each constructor sets only its own subset of fields and leaves the others null or 0, so whoever
 * reads the bean should check only the fields that the chosen constructor or the setters filled.
 */
package im.kexin.app.messenger.bean;

import java.util.List;

import org.telegram.messenger.MessageObject;
import org.telegram.ui.ActionBar.BaseFragment;

public class SelectContactsBean {

    public static final int TYPE_COMMON = 0;
    public static final int TYPE_SELECT_GROUP_ONWER = 1;//选择新的群主
    public static final int TYPE_SELECT_REPORT_USER = 2;//举报
    public static final int TYPE_SELECT_NOSAY_USER = 3;//禁言
    public static final int TYPE_SELECT_GROUP_MEMBER = 4;//选择群成员
    public static final int TYPE_SELECT_GROUP_MEMBER_DEL = 5;//群成员-移除

    public static final int TYPE_SELECT_BANRP_USER = 6;//禁止发红包



    public static final int TYPE_SET_ADMIN = 7;//设置管理员

    public SelectContactsBean(int type, List<Integer> list) {
        this.type = type;
        this.list = list;
    }

    /**
     * extra can carry any additional object; its real type depends on the code that creates the
     * bean.
     */
    public SelectContactsBean(int type, List<Integer> list, Object extra) {
        this.type = type;
        this.list = list;
        this.extra = extra;
    }


    /**
     * @param listMessage
     */
    public SelectContactsBean(List<MessageObject> listMessage) {
        // Only the message list is set; type stays 0, which equals TYPE_COMMON.
        this.listMessage = listMessage;
    }


    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * Package-private, unlike the other fields, so code in this package can read it without the
     * getter.
     */
    BaseFragment baseFragment;


    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    public BaseFragment getBaseFragment() {
        return baseFragment;
    }

    /**
     * @param type
     * @param list
     * @param page
     * @param flag 未使用
     */
    public SelectContactsBean(int type, List<Integer> list, int page, boolean flag) {
        this.type = type;
        this.list = list;
        this.page = page;
    }

    private List<Integer> list/*存储选中用户id*/;
    private List<MessageObject> listMessage;
    private int type;
    /**
     * page is set only by the four-argument constructor or by setPage, and otherwise stays 0.
     */
    private int page;
    //额外需要传递的参数
    private Object extra;

    public List<Integer> getList() {
        return list;
    }

    public void setList(List<Integer> list) {
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<MessageObject> getListMessage() {
        return listMessage;
    }

    public void setListMessage(List<MessageObject> listMessage) {
        this.listMessage = listMessage;
    }
}
