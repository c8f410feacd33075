/*
 * Wraps two network lookups of users: importing one contact by phone (or by a "uid:" string) and
 * resolving a username. Each sends a TL request through ConnectionsManager, switches back to the
 * UI thread with AndroidUtilities.runOnUIThread, caches the returned users in MessagesController
 * and reports to an OnGetUserInfoListener. The listener's second argument is null in every call
 * made here.
 */
package im.kexin.app.messenger.utils;

import com.quararia.base.utils.EventBusUtils;

import im.kexin.app.messenger.bean.CommonEventBean;
import im.kexin.app.messenger.bean.UserInfoBean;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public class ContactsUtils {

    public interface OnGetUserInfoListener{
        void onSuccess(TLRPC.User user, UserInfoBean userInfoBean);
        void onFail();
    }

    /**
     * Reuses the import path by putting "uid:" plus the id in the phone field, so userId 42 is
     * sent as "uid:42".
     */
    public static void addUserById(int userId, String firstName, String lastName, OnGetUserInfoListener onGetUserInfoListener){
        addUserByPhone("uid:" + userId, firstName, lastName, onGetUserInfoListener);
    }

    /**
     * On success it posts a TYPE_RELOAD_USER event before notifying the listener, then passes the
     * first imported user, or null when the response lists none, so onSuccess can receive a null
     * user.
     */
    public static void addUserByPhone(String phone, String first_name, String last_name, OnGetUserInfoListener onGetUserInfoListener) {
        TLRPC.TL_contacts_importContacts req = new TLRPC.TL_contacts_importContacts();
        TLRPC.TL_inputPhoneContact contact = new TLRPC.TL_inputPhoneContact();
        contact.first_name = first_name;
        contact.last_name = last_name;
        contact.phone = phone;
        req.contacts.add(contact);
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(final TLObject response, final TLRPC.TL_error error) {
                // The cast runs before the error check; a null response stays null and ends in
                // onFail.
                final TLRPC.TL_contacts_importedContacts res = (TLRPC.TL_contacts_importedContacts) response;
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null && res != null) {
                            // 1: refresh contacts event
                            EventBusUtils.post(new CommonEventBean(CommonEventBean.TYPE_RELOAD_USER));
                            TLRPC.User user = null;
                            if (!res.users.isEmpty()) {
                                MessagesController.getInstance().putUsers(res.users, false);
                                user = res.users.get(0);
                            }
                            if (onGetUserInfoListener != null) {
                                onGetUserInfoListener.onSuccess(user, null);
                            }
                        } else {
                            if (onGetUserInfoListener != null) {
                                onGetUserInfoListener.onFail();
                            }
                        }
                    }
                });
            }
        }, ConnectionsManager.RequestFlagFailOnServerErrors);
    }

    /**
     * Resolves a username and reports the first user in the result; an error, or an empty or null
     * user list, goes to onFail.
     */
    public static void getUserByUserName(String userName, OnGetUserInfoListener onGetUserInfoListener) {
        TLRPC.TL_contacts_resolveUsername req = new TLRPC.TL_contacts_resolveUsername();
        req.username = userName;
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(final TLObject response, final TLRPC.TL_error error) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // All handling, including caching into MessagesController and
                        // MessagesStorage, sits inside this null check, so with a null listener
                        // the response is dropped without being cached.
                        if (onGetUserInfoListener != null) {
                            if (error == null) {
                                TLRPC.TL_contacts_resolvedPeer res = (TLRPC.TL_contacts_resolvedPeer) response;
                                MessagesController.getInstance().putUsers(res.users, false);
                                MessagesStorage.getInstance().putUsersAndChats(res.users, null, false, true);
                                if (res.users != null && res.users.size() > 0) {
                                    onGetUserInfoListener.onSuccess(res.users.get(0), null);
                                } else {
                                    onGetUserInfoListener.onFail();
                                }
                            } else {
                                onGetUserInfoListener.onFail();
                            }
                        }
                    }
                });
            }
        });
    }

}
