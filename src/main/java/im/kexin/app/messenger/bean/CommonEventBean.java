/*
 * Carries an event payload: a type code, a list of chat participants, a list of messages or a
 * dialog. Each is filled by whichever constructor or setter the sender uses and is otherwise null.
 */
package im.kexin.app.messenger.bean;

import java.util.List;

import org.telegram.messenger.MessageObject;
import org.telegram.tgnet.TLRPC;

public class CommonEventBean {

    /**
     * This is the only type code defined here; the no-arg and dialog constructors leave type at 0.
     */
    public static final int TYPE_RELOAD_USER = 1;//重新加载user

    private int type;
    private List<TLRPC.ChatParticipant> list;
    private List<MessageObject> listMessage;

    private TLRPC.TL_dialog dialog;

    public TLRPC.TL_dialog getDialog() {
        return dialog;
    }

    public CommonEventBean(TLRPC.TL_dialog dialog) {
        this.dialog = dialog;
    }

    public void setDialog(TLRPC.TL_dialog dialog) {
        this.dialog = dialog;
    }

    public CommonEventBean() {

    }

    public CommonEventBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<TLRPC.ChatParticipant> getList() {
        return list;
    }

    /**
     * Returns this so a sender can chain setList and setListMessage after a constructor.
     */
    public CommonEventBean setList(List<TLRPC.ChatParticipant> list) {
        this.list = list;
        return this;
    }

    public List<MessageObject> getListMessage() {
        return listMessage;
    }

    public CommonEventBean setListMessage(List<MessageObject> listMessage) {
        this.listMessage = listMessage;
        return this;
    }
}
