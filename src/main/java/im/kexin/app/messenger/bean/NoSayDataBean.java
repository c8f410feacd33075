/*
 * Holds the fields of a group ban notice: the chat id, the operator's user id and an operator
 * identity string, the list of affected user ids, an operation type, a ban type, a ban time with
 * its time type, and a timestamp. It is a plain holder with no logic.
 */
package im.kexin.app.messenger.bean;

import java.util.List;

public class NoSayDataBean {


       private int timestamp;
       private int banned_time_type;

       private int opera_type;

       /**
        * banned_time is a long while timestamp is an int, so a ban time beyond the int range is
        * kept intact.
        */
       private long banned_time;
       private int banned_type;

       private int chat_id;

       private String opera_iden;

       private int opera_user_id;

       /**
        * This stays null when never set, and getUsers returns the list itself rather than a copy.
        */
       private List<Integer> users;


       public int getTimestamp() {
              return timestamp;
       }

       public void setTimestamp(int timestamp) {
              this.timestamp = timestamp;
       }

       public int getBanned_time_type() {
              return banned_time_type;
       }

       public void setBanned_time_type(int banned_time_type) {
              this.banned_time_type = banned_time_type;
       }

       public int getOpera_type() {
              return opera_type;
       }

       public void setOpera_type(int opera_type) {
              this.opera_type = opera_type;
       }

       public long getBanned_time() {
              return banned_time;
       }

       public void setBanned_time(long banned_time) {
              this.banned_time = banned_time;
       }

       public int getBanned_type() {
              return banned_type;
       }

       public void setBanned_type(int banned_type) {
              this.banned_type = banned_type;
       }

       public int getChat_id() {
              return chat_id;
       }

       public void setChat_id(int chat_id) {
              this.chat_id = chat_id;
       }

       public String getOpera_iden() {
              return opera_iden;
       }

       public void setOpera_iden(String opera_iden) {
              this.opera_iden = opera_iden;
       }

       public int getOpera_user_id() {
              return opera_user_id;
       }

       public void setOpera_user_id(int opera_user_id) {
              this.opera_user_id = opera_user_id;
       }

       public List<Integer> getUsers() {
              return users;
       }

       public void setUsers(List<Integer> users) {
              this.users = users;
       }
}
