/*
 * Event object carrying a show flag for a chat id plus an optional object. The two-argument
 * constructor leaves the object null, so receivers must handle that case; there is no logic beyond
 * the accessors.
 */
package im.kexin.app.messenger.bean;

public class NoSayEventBean {

       private boolean show;
       private int chat_id;
       private Object object;

       public int getChat_id() {
              return chat_id;
       }

       public void setChat_id(int chat_id) {
              this.chat_id = chat_id;
       }

       public Object getObject() {
              return object;
       }

       public void setObject(Object object) {
              this.object = object;
       }

       public NoSayEventBean(boolean show, int chat_id, Object object) {

              this.show = show;
              this.chat_id = chat_id;
              this.object = object;
       }

       public NoSayEventBean(boolean show, int chat_id) {

              this.show = show;
              this.chat_id = chat_id;
       }

       public boolean isShow() {

              return show;
       }

       public void setShow(boolean show) {
              this.show = show;
       }
}
