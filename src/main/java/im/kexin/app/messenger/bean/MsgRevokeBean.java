/*
 * Describes a message-revoke event: who performed it (first and last name, opera_id, user_type), a
 * timestamp, and opera_info, a list of the revoked messages with each one's sender id and message
 * id. getLists flattens that list into one MsgRevokeBean per revoked message, so each can be
 * handled on its own.
 */
package im.kexin.app.messenger.bean;

import java.util.ArrayList;
import java.util.List;

public class MsgRevokeBean {

    private int timestamp;
    private int from_id;
    private int msg_id;

    private String first_name;
    private String last_name;
    private int opera_id;
    private int user_type;
    private List<OperaInfoBean> opera_info;

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getFrom_id() {
        return from_id;
    }

    public void setFrom_id(int from_id) {
        this.from_id = from_id;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public int getOpera_id() {
        return opera_id;
    }

    public void setOpera_id(int opera_id) {
        this.opera_id = opera_id;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public List<OperaInfoBean> getOpera_info() {
        return opera_info;
    }

    public void setOpera_info(List<OperaInfoBean> opera_info) {
        this.opera_info = opera_info;
    }


    /**
     * One revoked message inside the event, holding only its sender id and message id.
     */
    public static class OperaInfoBean {
        private int from_id;
        private int msg_id;

        public int getFrom_id() {
            return from_id;
        }

        public void setFrom_id(int from_id) {
            this.from_id = from_id;
        }

        public int getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(int msg_id) {
            this.msg_id = msg_id;
        }
    }


    /**
     * Never returns null: a null or empty opera_info gives an empty list. Each entry copies the
     * operator's names, opera_id and user_type and takes from_id and msg_id from the matching
     * opera_info element. For example, elements (5, 100) and (6, 101) give two beans with msg_id
     * 100 and 101 that share the operator fields. The timestamp and opera_info are not copied, so
     * the new beans have timestamp 0 and a null opera_info.
     */
    public List<MsgRevokeBean> getLists() {
        List<MsgRevokeBean> list = new ArrayList<>();
        if (opera_info != null) {
            for (int i = 0; i < opera_info.size(); i++) {
                MsgRevokeBean bean = new MsgRevokeBean();
                //操作人
                bean.setFirst_name(first_name);
                bean.setLast_name(last_name);
                bean.setOpera_id(opera_id);

                //撤回人
                bean.setFrom_id(opera_info.get(i).getFrom_id());
                bean.setMsg_id(opera_info.get(i).getMsg_id());

                bean.setUser_type(user_type);
                list.add(bean);
            }
        }
        return list;
    }
}
