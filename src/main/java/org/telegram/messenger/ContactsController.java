/*
 * Keeps the current account's friend list as user ids, loads it from the server (optionally seeded
 * first from stored users), and removes friends, announcing each change through
 * NotificationCenter. Server answers arrive on the network callback's thread. The id list and the
 * loading flags are guarded by the list's own monitor. Notifications go out on the UI thread,
 * except the one from cache seeding, which runs on the caller's thread. The invite text is fetched
 * from the server and kept in the "mainconfig" preferences, with a localized fallback until it
 * arrives.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.PinyinUtils;

/** The account's friends (contacts) and the invite text. */
public class ContactsController {

    private static volatile ContactsController Instance;

    /**
     * Double-checked locking on a volatile field, so racing threads create at most one instance.
     */
    public static ContactsController getInstance() {
        ContactsController local = Instance;
        if (local == null) {
            synchronized (ContactsController.class) {
                local = Instance;
                if (local == null) {
                    Instance = local = new ContactsController();
                }
            }
        }
        return local;
    }

    /**
     * Friend user ids in the order the last load supplied them. The User objects themselves live
     * in MessagesController.
     */
    private final ArrayList<Integer> contacts = new ArrayList<>();
    /**
     * True while a getContacts request is in flight. While it is set, further calls only mark
     * reloadContacts.
     */
    private boolean loadingContacts;
    /** Asked again while a load was running: that load's answer may be older than the change. */
    private boolean reloadContacts;

    private static SharedPreferences preferences() {
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }

    /** After a log-in: drops the previous account's contacts and loads this account's, and the invite text. */
    public void checkAppAccount() {
        // cleanup runs first so that the cache branch and isFriend can't see the previous
        // account's ids, and so that a loading flag left from that account doesn't swallow this
        // load.
        cleanup();
        loadContacts(false);
        checkInviteText();
    }

    /** fromCache: the friends flagged as contacts among the known users, then the server's list. */
    public void loadContacts(boolean fromCache) {
        if (fromCache) {
            boolean found = false;
            synchronized (contacts) {
                // Seeding only fills an empty list, so an already loaded list isn't mixed with
                // stored users. The own account is left out.
                if (contacts.isEmpty()) {
                    for (TLRPC.User user : MessagesStorage.getInstance().getUsers()) {
                        if (user.contact && user.id != UserConfig.getClientUserId()) {
                            MessagesController.getInstance().putUser(user, true);
                            contacts.add(user.id);
                            found = true;
                        }
                    }
                }
            }
            if (found) {
                // Posted synchronously on the calling thread, before the server request is sent.
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.contactsDidLoaded);
            }
        }
        synchronized (contacts) {
            // A call during a running load sends nothing. It only flags a reload, so the running
            // load's answer gets replaced by a fresh request.
            if (loadingContacts) {
                reloadContacts = true;
                return;
            }
            loadingContacts = true;
        }
        TLRPC.TL_contacts_getContacts req = new TLRPC.TL_contacts_getContacts();
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                boolean again;
                synchronized (contacts) {
                    loadingContacts = false;
                    again = reloadContacts;
                    reloadContacts = false;
                }
                // A reload requested meanwhile discards this answer, even a successful one, and
                // starts exactly one new request, however many calls arrived during the load.
                if (again) {
                    loadContacts(false);
                    return;
                }
                // On error the current list and users stay as they were, and no notification is
                // posted.
                if (error != null) {
                    return;
                }
                TLRPC.TL_contacts_contacts res = (TLRPC.TL_contacts_contacts) response;
                // Every returned user is marked a contact. mutual_contact is then copied from the
                // contact entry with the same user id.
                for (TLRPC.User user : res.users) {
                    user.contact = true;
                }
                for (TLRPC.TL_contact contact : res.contacts) {
                    for (TLRPC.User user : res.users) {
                        if (user.id == contact.user_id) {
                            user.mutual_contact = contact.mutual;
                        }
                    }
                }
                MessagesController.getInstance().putUsers(res.users, false);
                synchronized (contacts) {
                    contacts.clear();
                    for (TLRPC.TL_contact contact : res.contacts) {
                        contacts.add(contact.user_id);
                    }
                }
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        NotificationCenter.getInstance().postNotificationName(NotificationCenter.contactsDidLoaded);
                    }
                });
            }
        });
    }

    public List<TLRPC.User> getContacts() {
        return getContacts(false);
    }

    /**
     * The friends sorted by the pinyin of their names. The contacts screen's flag (false while it
     * invites to or creates a group) changes nothing here: the own account is never among them.
     */
    public List<TLRPC.User> getContacts(boolean flag) {
        // A new list is built on each call, so callers may change it. Ids whose user
        // MessagesController doesn't know are skipped.
        ArrayList<TLRPC.User> list = new ArrayList<>();
        int selfId = UserConfig.getClientUserId();
        synchronized (contacts) {
            for (Integer uid : contacts) {
                TLRPC.User user = MessagesController.getInstance().getUser(uid);
                if (user != null && user.id != selfId) {
                    list.add(user);
                }
            }
        }
        Collections.sort(list, new Comparator<TLRPC.User>() {
            @Override
            public int compare(TLRPC.User a, TLRPC.User b) {
                return PinyinUtils.compareTo(PinyinUtils.getFirstCase(UserObject.getUserName(a)) + UserObject.getUserName(a),
                        PinyinUtils.getFirstCase(UserObject.getUserName(b)) + UserObject.getUserName(b));
            }
        });
        return list;
    }

    public boolean isFriend(int userId) {
        synchronized (contacts) {
            // userId is boxed to an Integer here, so contains compares by value.
            return contacts.contains(userId);
        }
    }

    /** Removes the friends; posts contactsDeleted(ids) and updateInterfaces. */
    public void deleteContact(final ArrayList<TLRPC.User> users) {
        if (users == null || users.isEmpty()) {
            return;
        }
        TLRPC.TL_contacts_deleteContacts req = new TLRPC.TL_contacts_deleteContacts();
        final ArrayList<Integer> ids = new ArrayList<>();
        for (TLRPC.User user : users) {
            // Users without an InputUser are neither sent nor removed from the list; only the
            // collected ids are.
            TLRPC.InputUser inputUser = MessagesController.getInputUser(user);
            if (inputUser != null) {
                req.id.add(inputUser);
                ids.add(user.id);
            }
        }
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                // On failure nothing changes locally: the ids stay in the list and the users keep
                // their flags.
                if (error != null) {
                    FileLog.e("delete contacts failed: " + error.text);
                    return;
                }
                synchronized (contacts) {
                    contacts.removeAll(ids);
                }
                for (TLRPC.User user : users) {
                    // The users' contact flags are cleared and the users written back to storage
                    // before listeners hear of the change.
                    user.contact = false;
                    user.mutual_contact = false;
                }
                MessagesStorage.getInstance().putUsersAndChats(users, null, true, true);
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        NotificationCenter.getInstance().postNotificationName(NotificationCenter.contactsDeleted, ids);
                        NotificationCenter.getInstance().postNotificationName(NotificationCenter.updateInterfaces, 1);
                    }
                });
            }
        });
    }

    /** Fetches the server's invite text and keeps it. */
    public void checkInviteText() {
        ConnectionsManager.getInstance().sendRequest(new TLRPC.TL_help_getInviteText(), new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                // Only a non-empty text of the expected type is stored. On error or empty text,
                // any earlier stored text stays.
                if (error == null && response instanceof TLRPC.TL_help_inviteText) {
                    String text = ((TLRPC.TL_help_inviteText) response).message;
                    if (!TextUtils.isEmpty(text)) {
                        preferences().edit().putString("invitetext", text).apply();
                    }
                }
            }
        });
    }

    public String getInviteText(int contacts) {
        return getInviteText(contacts, false);
    }

    /** The server's invite text, or the app's own until it was fetched. */
    public String getInviteText(int contacts, boolean share) {
        // A stored text wins. Otherwise this call returns the localized fallback with the app name
        // and starts a fetch, so later calls return the server text once it has been stored.
        String text = preferences().getString("invitetext", null);
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        checkInviteText();
        return LocaleController.formatString("InviteText", R.string.core_invite_text, LocaleController.getString("app_name", R.string.app_name));
    }

    public void cleanup() {
        // Clearing both flags as well means the next loadContacts sends a request even if one was
        // still in flight.
        synchronized (contacts) {
            contacts.clear();
            loadingContacts = false;
            reloadContacts = false;
        }
    }
}
