/*
 * A list item for a multi-type group-member adapter. It carries an item type and one payload
 * chosen by the constructor: a section title, a chat participant, a user, a phone entry or an
 * arbitrary object. The checked and added flags are plain mutable state. Admin and creator status
 * come from the participant through JudgeUtils until setAdmin or setCreator is called; after that
 * the stored value wins for the life of the object. Both report false while no participant is set.
 */
package im.kexin.app.messenger.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import im.kexin.app.messenger.utils.JudgeUtils;

import org.telegram.tgnet.TLRPC;

public class GroupMemberBean implements MultiItemEntity {

    /**
     * getItemType returns one of these values so the adapter can pick a layout; the constructors
     * do not check that the type passed in is TITLE or MEMBER.
     */
    public static final int TITLE = 1;
    public static final int MEMBER = 2;

    private int itemType;

    private String title;

    private TLRPC.ChatParticipant chatParticipant;//成员

    private TLRPC.User user;


    private boolean isCreator;

    /**
     * Set by setCreator, so that isCreator returns the stored flag instead of asking JudgeUtils.
     */
    private boolean isCreatorByHand;


    private boolean isAdmin;


    /**
     * Set by setAdmin, so that isAdmin returns the stored flag instead of asking JudgeUtils.
     */
    private boolean isAdminByHand;

    private boolean checked;

    private PhoneDto phoneDto;


    //添加到群组中去
    private boolean isAdded;

    private Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public GroupMemberBean(Object object,int itemType) {
        this.itemType = itemType;
        this.object = object;
    }

    public GroupMemberBean(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    public GroupMemberBean(int itemType, TLRPC.ChatParticipant chatParticipant) {
        this.itemType = itemType;
        this.chatParticipant = chatParticipant;
    }

    public GroupMemberBean(int itemType, TLRPC.User user) {
        this.itemType = itemType;
        this.user = user;
    }

    public GroupMemberBean(int itemType, TLRPC.User user,boolean added) {
        this.itemType = itemType;
        this.user = user;
        this.isAdded = added;
    }

    public GroupMemberBean(int itemType, PhoneDto phoneDto) {
        this.itemType = itemType;
        this.phoneDto = phoneDto;
    }


    public PhoneDto getPhoneDto() {
        return phoneDto;
    }

    public void setPhoneDto(PhoneDto phoneDto) {
        this.phoneDto = phoneDto;
    }

    public TLRPC.User getUser() {
        return user;
    }

    public void setUser(TLRPC.User user) {
        this.user = user;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TLRPC.ChatParticipant getChatParticipant() {
        return chatParticipant;
    }

    public void setChatParticipant(TLRPC.ChatParticipant chatParticipant) {
        this.chatParticipant = chatParticipant;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * With no participant this returns false, even after setAdmin(true). Once a manual setting
     * exists, it is returned unchanged. Without one, the stored flag (false by default) is ORed
     * with JudgeUtils' check of the participant.
     */
    public boolean isAdmin() {

        if (getChatParticipant() == null) {
            return false;
        } else {
            if (isAdminByHand) {
                return isAdmin;
            } else {
                return isAdmin || JudgeUtils.isAdmin(getChatParticipant());
            }
        }
    }


    /**
     * Passing false hides an admin that JudgeUtils would report, because isAdmin no longer
     * consults JudgeUtils; for example, setAdmin(false) on an admin participant makes isAdmin
     * return false.
     */
    public void setAdmin(boolean admin) {
        isAdminByHand = true;
        isAdmin = admin;
    }

    /**
     * Uses the same rules as isAdmin: false without a participant, the manual value once
     * setCreator has run, otherwise the stored flag ORed with JudgeUtils.isCreator.
     */
    public boolean isCreator() {
        if (getChatParticipant() == null) {
            return false;
        } else {
            if (isCreatorByHand) {
                return isCreator;
            } else {
                return isCreator || JudgeUtils.isCreator(getChatParticipant());
            }
        }

    }


    public void setCreator(boolean creator) {
        isCreatorByHand = true;
        isCreator = creator;
    }
}
