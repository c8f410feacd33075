/*
 * Holds a message string and a list of users, each an id with a first and last name, through plain
 * getters and setters. The getter returns the same ArrayList that was set, so a caller that
 * changes it changes the bean.
 */
package im.kexin.app.messenger.bean;

import java.util.ArrayList;

/** Push 20006: why some users could not be added to a group. */
public class GroupAddReasonBean {

    private String msg;
    private ArrayList<UserInfoBean> user_info;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<UserInfoBean> getUser_info() {
        return user_info;
    }

    public void setUser_info(ArrayList<UserInfoBean> user_info) {
        this.user_info = user_info;
    }

    /**
     * Static nested type, so it can be built without an outer instance; it is a different class
     * from the top-level UserInfoBean in this package despite the same simple name.
     */
    public static class UserInfoBean {

        private int user_id;
        private String first_name;
        private String last_name;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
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
    }
}
