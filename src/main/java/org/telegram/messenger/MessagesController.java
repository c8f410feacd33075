/*
 * Holds the account's users, chats, full infos, dialogs and blocked list in memory and sends the
 * server requests that change them. Most request callbacks first merge the answer's users and
 * chats into the maps and into MessagesStorage, then change the dialog list, then post a
 * NotificationCenter event through the UI thread. The dialogs list and dialogs_dict are only
 * changed together while holding the lock on dialogs, and dialogMessage holds each dialog's
 * preview message. The singleton reads the local cache only when the client is activated; cleanup
 * empties the memory and performLogout drops storage and configuration as well.
 */
package org.telegram.messenger;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.utils.http.HttpModle;
import im.kexin.app.messenger.utils.zhen.ZYZUtils;

/**
 * The in-memory state of the account (users, chats, their full infos, dialogs, blocked users) and
 * the requests that change it. Results are told through NotificationCenter on the UI thread.
 */
public class MessagesController {

    /** The server's service-notifications account. */
    public static final int SERVICE_NOTIFICATIONS_ID = 777000;
    /** token_type of a Firebase push token (the vendor types 2..6 come from PushManagerUtils). */
    public static final int PUSH_TYPE_FCM = 1;

    /**
     * Called on the UI thread by exportChatInvite after the new link is stored in the cached full
     * info; not called when the request fails.
     */
    public interface OnGetChatInviteListener {
        void onSuccess(TLRPC.TL_chatInviteExported invite);
    }

    /**
     * Answer of loadChannelParticipants, given on the UI thread; count is taken from the server's
     * answer, while adminNum is counted from list.
     */
    public interface OnGetFullParticipantsListener {
        void onSuccess(int count, int adminNum, ArrayList<TLRPC.ChannelParticipant> list);

        void onFail(int errno, int code);
    }

    /**
     * isnext is true for pages read from the local cache and false for server pages, including the
     * empty page given after a failed request.
     */
    public interface OnGetMessageListener {
        void onSuccess(boolean isnext, ArrayList<MessageObject> msgs);
    }

    /**
     * Called on the UI thread with the matches of searchGroupUser; a failed search never calls it.
     */
    public interface OnSearchListener {
        void onSearch(ArrayList<TLRPC.ChatParticipant> list);
    }

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MessagesController Instance;

    /**
     * The constructor reads the local cache, so the first call, on whatever thread makes it, pays
     * for that load.
     */
    public static MessagesController getInstance() {
        MessagesController local = Instance;
        if (local == null) {
            synchronized (MessagesController.class) {
                local = Instance;
                if (local == null) {
                    Instance = local = new MessagesController();
                }
            }
        }
        return local;
    }

    /**
     * Concurrent maps, since request callbacks write them and other code reads them without any
     * shared lock.
     */
    private final ConcurrentHashMap<Integer, TLRPC.User> users = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, TLRPC.Chat> chats = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, TLRPC.ChatFull> fullChats = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, TLRPC.TL_userFull> fullUsers = new ConcurrentHashMap<>();
    /**
     * Ids with a full-info request in flight, guarded by locking the set itself; they stop a
     * second request for the same id from starting.
     */
    private final HashSet<Integer> loadingFullUsers = new HashSet<>();
    private final HashSet<Integer> loadingFullChats = new HashSet<>();

    /**
     * Kept sorted by sortDialogs, pinned first and then newest first; it holds the same dialog
     * objects as dialogs_dict.
     */
    public final ArrayList<TLRPC.TL_dialog> dialogs = new ArrayList<>();
    public final LongSparseArray<TLRPC.TL_dialog> dialogs_dict = new LongSparseArray<>();
    /** The last message of each dialog, for the chat list. */
    public final LongSparseArray<MessageObject> dialogMessage = new LongSparseArray<>();
    /**
     * Holds boxed ids, so removal must pass an Integer to remove by value rather than by index
     * (see unblockUser).
     */
    public final ArrayList<Integer> blockedUsers = new ArrayList<>();

    public int maxGroupCount = 200;
    public int maxMegagroupCount = 10000;
    public int maxBroadcastCount = 100;
    /** Largest file the app uploads, in megabytes. */
    public int uploadLimit = 1536;

    private MessagesController() {
        // Only an activated client reads the cache; otherwise all maps start empty.
        if (UserConfig.isClientActivated()) {
            loadFromStorage();
        }
    }

    /** Fills the maps and dialogs from the local cache. */
    private void loadFromStorage() {
        for (TLRPC.User user : MessagesStorage.getInstance().getUsers()) {
            users.put(user.id, user);
        }
        for (TLRPC.Chat chat : MessagesStorage.getInstance().getChats()) {
            chats.put(chat.id, chat);
        }
        synchronized (dialogs) {
            for (TLRPC.TL_dialog dialog : MessagesStorage.getInstance().getDialogs()) {
                dialogs.add(dialog);
                dialogs_dict.put(dialog.id, dialog);
                // Reads at most one message, the newest (maxId 0), as the dialog's preview.
                ArrayList<TLRPC.Message> last = MessagesStorage.getInstance().getMessages(dialog.id, 1, 0);
                if (!last.isEmpty()) {
                    dialogMessage.put(dialog.id, new MessageObject(last.get(0)));
                }
            }
        }
        // The current user from UserConfig goes in last, so it replaces any cached copy with the
        // same id.
        TLRPC.User self = UserConfig.getCurrentUser();
        if (self != null) {
            users.put(self.id, self);
        }
    }

    /**
     * The private preferences file that holds support_id and the push_token_<type> entries.
     */
    private static SharedPreferences mainConfig() {
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }

    /**
     * Posts on the UI thread, so observers may touch views; the args array is handed on as given.
     */
    private static void post(final int id, final Object... args) {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                NotificationCenter.getInstance().postNotificationName(id, args);
            }
        });
    }

    // ---- static helpers ----

    /** The support account (saved as support_id in mainconfig when it was fetched). */
    public static boolean isSupportId(int id) {
        // 0 is both the default and the not-set value, so isSupportId(0) is false even before a
        // support id is saved.
        int supportId = mainConfig().getInt("support_id", 0);
        return supportId != 0 && id == supportId;
    }

    /** With service true the service-notifications account counts as well. */
    public static boolean isSupportId(int id, boolean service) {
        // && binds tighter than ||, so the support id matches with either value of service and
        // SERVICE_NOTIFICATIONS_ID only with service true.
        return isSupportId(id) || service && id == SERVICE_NOTIFICATIONS_ID;
    }

    public static boolean isJSONValid(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            // Any text fastjson can parse counts, objects and arrays alike; the parsed value is
            // thrown away.
            JSON.parse(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static TLRPC.InputUser getInputUser(TLRPC.User user) {
        if (user == null) {
            return null;
        }
        // Only the id goes into the request; no other field of the user is copied.
        TLRPC.TL_inputUser inputUser = new TLRPC.TL_inputUser();
        inputUser.user_id = user.id;
        return inputUser;
    }

    /**
     * Builds the input user from a bare id, for callers that hold no User object.
     */
    private static TLRPC.InputUser getInputUser(int userId) {
        TLRPC.TL_inputUser inputUser = new TLRPC.TL_inputUser();
        inputUser.user_id = userId;
        return inputUser;
    }

    /**
     * The sign picks the peer type, e.g. -42 gives chat 42 and 7 gives user 7; this mirrors the
     * sign rule of MessageObject.getDialogId.
     */
    private static TLRPC.Peer getPeer(long dialogId) {
        TLRPC.Peer peer;
        if (dialogId < 0) {
            peer = new TLRPC.TL_peerChat();
            peer.chat_id = (int) -dialogId;
        } else {
            peer = new TLRPC.TL_peerUser();
            peer.user_id = (int) dialogId;
        }
        return peer;
    }

    /** A chat can't be opened when its group was dissolved; users can always be opened. */
    public static boolean checkCanOpenChat(Bundle bundle, BaseFragment fragment) {
        if (bundle == null || fragment == null) {
            return false;
        }
        // Only chat_id is read; a bundle for a user has none and is let through.
        int chatId = bundle.getInt("chat_id", 0);
        if (chatId != 0) {
            TLRPC.Chat chat = getInstance().getChat(chatId);
            // A chat not in memory is let through; only a known chat flagged deactivated blocks
            // opening.
            return chat == null || !chat.deactivated;
        }
        return true;
    }

    /** A new Firebase token: kept, and sent to the server when logged in. */
    public static void sendRegistrationToServer(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The token is saved even while logged out, under push_token_1, the same key
        // unregisteredPush(PUSH_TYPE_FCM) reads back.
        mainConfig().edit().putString("push_token_" + PUSH_TYPE_FCM, token).apply();
        if (UserConfig.isClientActivated()) {
            getInstance().registerForPush(PUSH_TYPE_FCM, token);
        }
    }

    // ---- users and chats ----

    public TLRPC.User getUser(Integer id) {
        // A null id returns null here, because ConcurrentHashMap.get(null) would throw.
        return id == null ? null : users.get(id);
    }

    public TLRPC.Chat getChat(Integer id) {
        return id == null ? null : chats.get(id);
    }

    public TLRPC.User getUserByPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        // Drops plus signs, spaces and dashes, then matches by suffix either way, so "+1 555-0100"
        // finds a user stored as 15550100 or as 5550100. The first match in the map's iteration
        // order wins.
        String digits = phone.replace("+", "").replace(" ", "").replace("-", "");
        for (TLRPC.User user : users.values()) {
            if (user.phone != null && (user.phone.equals(digits) || user.phone.endsWith(digits) || digits.endsWith(user.phone))) {
                return user;
            }
        }
        return null;
    }

    public TLRPC.User getUserByUserName(String username) {
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        for (TLRPC.User user : users.values()) {
            // Case-insensitive; a user with no username never matches, since
            // equalsIgnoreCase(null) is false.
            if (username.equalsIgnoreCase(user.username)) {
                return user;
            }
        }
        return null;
    }

    /** Keeps the user; the current user's copy in UserConfig is replaced as well. */
    public boolean putUser(TLRPC.User user, boolean fromCache) {
        if (user == null) {
            return false;
        }
        // The map entry is replaced by the new object whole; nothing is merged from the older
        // copy.
        users.put(user.id, user);
        if (user.id == UserConfig.getClientUserId()) {
            // The own account's UserConfig copy is swapped and saved at once.
            UserConfig.setCurrentUser(user);
            UserConfig.saveConfig(true);
        }
        return true;
    }

    public void putUsers(ArrayList<TLRPC.User> list, boolean fromCache) {
        if (list == null) {
            return;
        }
        for (TLRPC.User user : list) {
            putUser(user, fromCache);
        }
        // Only server data is written to storage; a list read from the cache is not written back.
        if (!fromCache) {
            MessagesStorage.getInstance().putUsersAndChats(list, null, true, true);
        }
    }

    public void putChat(TLRPC.Chat chat, boolean fromCache) {
        if (chat != null) {
            chats.put(chat.id, chat);
        }
    }

    public void putChats(ArrayList<TLRPC.Chat> list, boolean fromCache) {
        if (list == null) {
            return;
        }
        for (TLRPC.Chat chat : list) {
            putChat(chat, fromCache);
        }
        if (!fromCache) {
            MessagesStorage.getInstance().putUsersAndChats(null, list, true, true);
        }
    }

    public TLRPC.TL_userFull getUserFull(int uid) {
        // Null until loadFullUser has stored an answer for uid.
        return fullUsers.get(uid);
    }

    public TLRPC.ChatFull getChatFull(int chatId) {
        return fullChats.get(chatId);
    }

    public void putChatFull(int chatId, TLRPC.ChatFull chatFull) {
        if (chatFull != null) {
            fullChats.put(chatId, chatFull);
        }
    }

    /** Fetches the user's full info; posts userInfoDidLoaded(uid, userFull, classGuid). */
    public void loadFullUser(final TLRPC.User user, final int classGuid, boolean force) {
        if (user == null) {
            return;
        }
        // Checking and marking under one lock means concurrent callers for the same uid send one
        // request; without force an already loaded info is reused and nothing is sent.
        synchronized (loadingFullUsers) {
            if (loadingFullUsers.contains(user.id) || !force && fullUsers.containsKey(user.id)) {
                return;
            }
            loadingFullUsers.add(user.id);
        }
        TLRPC.TL_users_getFullUser req = new TLRPC.TL_users_getFullUser();
        req.id = getInputUser(user);
        int reqId = ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                boolean wanted;
                synchronized (loadingFullUsers) {
                    // remove returns false when cancelLoadFullUser dropped the id first; the
                    // answer is then thrown away and nothing is posted.
                    wanted = loadingFullUsers.remove(user.id);
                }
                if (error != null || !wanted) {
                    return;
                }
                final TLRPC.TL_userFull userFull = (TLRPC.TL_userFull) response;
                if (userFull.user != null) {
                    // The embedded user refreshes the users map and storage before the full info
                    // is kept and announced, so observers find both.
                    putUser(userFull.user, false);
                    ArrayList<TLRPC.User> list = new ArrayList<>();
                    list.add(userFull.user);
                    MessagesStorage.getInstance().putUsersAndChats(list, null, false, true);
                }
                fullUsers.put(user.id, userFull);
                post(NotificationCenter.userInfoDidLoaded, user.id, userFull, classGuid);
            }
        });
        // bindRequestToGuid ties the request id to the asking screen's classGuid in
        // ConnectionsManager.
        ConnectionsManager.getInstance().bindRequestToGuid(reqId, classGuid);
    }

    /** A load still running for this user is no longer told. */
    public void cancelLoadFullUser(int uid) {
        synchronized (loadingFullUsers) {
            loadingFullUsers.remove(uid);
        }
    }

    /** Fetches the group's full info; posts chatInfoDidLoaded(chatFull, classGuid, false, null). */
    public void loadFullChat(final int chatId, final int classGuid, boolean force) {
        // Same guard as loadFullUser: one request per chat at a time, and a cached info is reused
        // unless force is set.
        synchronized (loadingFullChats) {
            if (loadingFullChats.contains(chatId) || !force && fullChats.containsKey(chatId)) {
                return;
            }
            loadingFullChats.add(chatId);
        }
        TLRPC.TL_messages_getFullChat req = new TLRPC.TL_messages_getFullChat();
        req.chat_id = chatId;
        int reqId = ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                // The id is cleared before the error check, so a failed load can be started again.
                synchronized (loadingFullChats) {
                    loadingFullChats.remove(chatId);
                }
                if (error != null) {
                    return;
                }
                TLRPC.TL_messages_chatFull res = (TLRPC.TL_messages_chatFull) response;
                // The answer's users and chats go in first, so chatInfoDidLoaded listeners can
                // resolve every participant id.
                putUsers(res.users, false);
                putChats(res.chats, false);
                final TLRPC.ChatFull chatFull = res.full_chat;
                if (chatFull == null) {
                    return;
                }
                fullChats.put(chatId, chatFull);
                post(NotificationCenter.chatInfoDidLoaded, chatFull, classGuid, false, null);
            }
        });
        ConnectionsManager.getInstance().bindRequestToGuid(reqId, classGuid);
    }

    /** Applies the users and chats an Updates answer carries and reloads the group's info. */
    private void processChatUpdates(TLRPC.Updates updates, int chatId) {
        // A null updates, when the answer was of another type, still refreshes the interface and,
        // for a nonzero chatId, forces a full-info reload so cached members and settings catch up.
        if (updates != null) {
            // processUpdates puts these users and chats again and also stores and shows any new
            // messages the answer carries.
            putUsers(updates.users, false);
            putChats(updates.chats, false);
            processUpdates(updates);
        }
        post(NotificationCenter.updateInterfaces, 0);
        if (chatId != 0) {
            loadFullChat(chatId, 0, true);
        }
    }

    public void addUserToChat(int chatId, List<TLRPC.User> list, TLRPC.ChatFull info, int countForward, String botHash, BaseFragment fragment) {
        if (list == null) {
            return;
        }
        // One request per user; a failure for one does not stop the others, and each success
        // reloads the group info.
        for (TLRPC.User user : list) {
            addUserToChat(chatId, user, info, countForward, botHash, fragment);
        }
    }

    /** Adds the user to the group (invite); the group's info is reloaded after. */
    public void addUserToChat(final int chatId, final TLRPC.User user, TLRPC.ChatFull info, int countForward, String botHash, final BaseFragment fragment) {
        if (user == null) {
            return;
        }
        TLObject request;
        TLRPC.Chat chat = getChat(chatId);
        // Supergroups and channels take an invite request with a user list; basic groups add one
        // user per request, with fwd_limit set to countForward.
        if (ChatObject.isChannel(chat)) {
            TLRPC.TL_channels_inviteToChannel req = new TLRPC.TL_channels_inviteToChannel();
            req.channel_id = chatId;
            req.users.add(getInputUser(user));
            request = req;
        } else {
            TLRPC.TL_messages_addChatUser req = new TLRPC.TL_messages_addChatUser();
            req.chat_id = chatId;
            req.user_id = getInputUser(user);
            req.fwd_limit = countForward;
            request = req;
        }
        ConnectionsManager.getInstance().sendRequest(request, new RequestDelegate() {
            @Override
            public void run(TLObject response, final TLRPC.TL_error error) {
                if (error != null) {
                    showError(fragment, error);
                    return;
                }
                // An answer that is not an Updates is passed as null, so only the refresh and the
                // reload run.
                processChatUpdates(response instanceof TLRPC.Updates ? (TLRPC.Updates) response : null, chatId);
            }
        });
    }

    public void addUsersToChannel(final int chatId, ArrayList<TLRPC.InputUser> list, final BaseFragment fragment) {
        if (list == null || list.isEmpty()) {
            return;
        }
        TLRPC.TL_channels_inviteToChannel req = new TLRPC.TL_channels_inviteToChannel();
        req.channel_id = chatId;
        // The caller's list becomes the request's list itself; it is not copied.
        req.users = list;
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error != null) {
                    showError(fragment, error);
                    return;
                }
                processChatUpdates(response instanceof TLRPC.Updates ? (TLRPC.Updates) response : null, chatId);
            }
        });
    }

    private static void showError(final BaseFragment fragment, final TLRPC.TL_error error) {
        // Every error is logged; a toast is shown only when a fragment is given and the error has
        // text.
        FileLog.e("request failed: " + error.code + " " + error.text);
        if (fragment == null || error.text == null) {
            return;
        }
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The activity is read on the UI thread when the toast runs; a fragment without
                // one by then shows nothing.
                Activity activity = fragment.getParentActivity();
                if (activity != null) {
                    android.widget.Toast.makeText(activity, ErrorMessageUtils.get(error.text), android.widget.Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Removes a member; removing oneself leaves the group, and its chats close. */
    public void deleteUserFromChat(final int chatId, final TLRPC.User user, final TLRPC.ChatFull info) {
        if (user == null) {
            return;
        }
        TLRPC.TL_messages_deleteChatUser req = new TLRPC.TL_messages_deleteChatUser();
        req.chat_id = chatId;
        req.user_id = getInputUser(user);
        // Decided before sending, so the callback knows whether the own account left.
        final boolean self = user.id == UserConfig.getClientUserId();
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error != null) {
                    showError(null, error);
                    return;
                }
                // Leaving: the chat is flagged left, its dialog, stored history and full info are
                // dropped, and its open screens are told to close; the dialog id is the negated
                // chat id, e.g. chat 42 is dialog -42.
                if (self) {
                    TLRPC.Chat chat = getChat(chatId);
                    if (chat != null) {
                        chat.left = true;
                    }
                    removeDialog(-chatId);
                    MessagesStorage.getInstance().deleteDialog(-chatId, false);
                    fullChats.remove(chatId);
                    post(NotificationCenter.closeChats, -(long) chatId);
                    post(NotificationCenter.dialogsNeedReload);
                } else {
                    if (info != null && info.participants != null) {
                        // Under the participants list's own lock, only the first entry for that
                        // user is removed and the count is floored at 0, so the cached info shows
                        // the change before the forced reload replaces it.
                        synchronized (info.participants.participants) {
                            for (int i = 0; i < info.participants.participants.size(); i++) {
                                if (info.participants.participants.get(i).user_id == user.id) {
                                    info.participants.participants.remove(i);
                                    info.participants_count = Math.max(0, info.participants_count - 1);
                                    break;
                                }
                            }
                        }
                    }
                    processChatUpdates(response instanceof TLRPC.Updates ? (TLRPC.Updates) response : null, chatId);
                }
            }
        });
    }

    public void toggleUserAdmin(final int chatId, int userId, boolean admin) {
        TLRPC.TL_messages_editChatAdmin req = new TLRPC.TL_messages_editChatAdmin();
        req.chat_id = chatId;
        req.user_id = getInputUser(userId);
        req.is_admin = admin;
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error == null) {
                    // Success reloads the full info with force instead of editing cached admin
                    // flags.
                    loadFullChat(chatId, 0, true);
                } else {
                    showError(null, error);
                }
            }
        });
    }

    public void changeChatTitle(final int chatId, String title) {
        TLRPC.TL_messages_editChatTitle req = new TLRPC.TL_messages_editChatTitle();
        req.chat_id = chatId;
        req.title = title;
        final TLRPC.Chat chat = getChat(chatId);
        if (chat != null) {
            // The cached chat takes the new title before the request is sent.
            chat.title = title;
        }
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error != null) {
                    showError(null, error);
                    return;
                }
                // chatId 0 skips the full-info reload; only the answer's users and chats and an
                // interface refresh follow.
                processChatUpdates(response instanceof TLRPC.Updates ? (TLRPC.Updates) response : null, 0);
            }
        });
    }

    /** Sets the group photo from an uploaded file; null removes it. */
    public void changeChatAvatar(final int chatId, TLRPC.InputFile uploadedAvatar) {
        TLRPC.TL_messages_editChatPhoto req = new TLRPC.TL_messages_editChatPhoto();
        req.chat_id = chatId;
        req.photo = uploadedAvatar;
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error != null) {
                    showError(null, error);
                    return;
                }
                processChatUpdates(response instanceof TLRPC.Updates ? (TLRPC.Updates) response : null, chatId);
            }
        });
    }

    /** Hides (true) or shows the history to new members of a supergroup. */
    public void toggleChannelInvitesHistory(final int chatId, boolean hidden) {
        TLRPC.TL_channels_togglePreHistoryHidden req = new TLRPC.TL_channels_togglePreHistoryHidden();
        req.channel_id = chatId;
        // enabled true hides the history; the cached full info is flipped before the answer
        // arrives.
        req.enabled = hidden;
        TLRPC.ChatFull full = fullChats.get(chatId);
        if (full != null) {
            full.hidden_prehistory = hidden;
        }
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error != null) {
                    showError(null, error);
                    return;
                }
                processChatUpdates(response instanceof TLRPC.Updates ? (TLRPC.Updates) response : null, chatId);
            }
        });
    }

    public void exportChatInvite(final int chatId, final OnGetChatInviteListener listener) {
        TLRPC.TL_messages_exportChatInvite req = new TLRPC.TL_messages_exportChatInvite();
        req.chat_id = chatId;
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(final TLObject response, TLRPC.TL_error error) {
                if (error != null) {
                    showError(null, error);
                    return;
                }
                // The invite is stored into the cached full info and handed to the listener on the
                // UI thread.
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        TLRPC.TL_chatInviteExported invite = (TLRPC.TL_chatInviteExported) response;
                        TLRPC.ChatFull full = fullChats.get(chatId);
                        if (full != null) {
                            full.exported_invite = invite;
                        }
                        if (listener != null) {
                            listener.onSuccess(invite);
                        }
                    }
                });
            }
        });
    }

    /** Creates a group of the users; posts chatDidCreated(chat_id) or chatDidFailCreate. */
    public int createChat(String title, ArrayList<Integer> selectedContacts, String about, int type, final BaseFragment fragment) {
        TLRPC.TL_messages_createChat req = new TLRPC.TL_messages_createChat();
        req.title = title;
        for (Integer uid : selectedContacts) {
            req.users.add(getInputUser(uid));
        }
        // The return value is the request id that sendRequest gives.
        return ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error != null) {
                    showError(fragment, error);
                    post(NotificationCenter.chatDidFailCreate);
                    return;
                }
                TLRPC.Updates updates = (TLRPC.Updates) response;
                putUsers(updates.users, false);
                putChats(updates.chats, false);
                processUpdates(updates);
                // The new group is taken as the first chat of the answer and gets a dialog dated
                // with the server's current time, which puts it at or near the top of the unpinned
                // dialogs.
                if (updates.chats != null && !updates.chats.isEmpty()) {
                    int chatId = updates.chats.get(0).id;
                    addDialog(-chatId, ConnectionsManager.getInstance().getCurrentTime());
                    post(NotificationCenter.chatDidCreated, chatId);
                } else {
                    post(NotificationCenter.chatDidFailCreate);
                }
            }
        }, ConnectionsManager.RequestFlagFailOnServerErrors);
    }

    /** Turns the group into a supergroup; its chats close and the new one is kept. */
    public void convertToMegaGroup(final Context context, final int chatId) {
        TLRPC.TL_messages_migrateChat req = new TLRPC.TL_messages_migrateChat();
        req.chat_id = chatId;
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, final TLRPC.TL_error error) {
                if (error != null) {
                    FileLog.e("migrate failed: " + error.text);
                    if (context != null && error.text != null) {
                        AndroidUtilities.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                android.widget.Toast.makeText(context, ErrorMessageUtils.get(error.text), android.widget.Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    return;
                }
                TLRPC.Updates updates = (TLRPC.Updates) response;
                putUsers(updates.users, false);
                putChats(updates.chats, false);
                processUpdates(updates);
                // The old group's screens close and the dialog list reloads; the supergroup
                // arrives among the answer's chats.
                post(NotificationCenter.closeChats, -(long) chatId);
                post(NotificationCenter.dialogsNeedReload);
                // The full info is reloaded with force under the old chat id.
                loadFullChat(chatId, 0, true);
            }
        });
    }

    /** One page of a supergroup's members, creator and admins counted in adminNum. */
    public void loadChannelParticipants(final Integer chatId, int offset, final OnGetFullParticipantsListener listener) {
        TLRPC.TL_channels_getParticipants req = new TLRPC.TL_channels_getParticipants();
        req.channel_id = chatId;
        req.q = "";
        req.offset = offset;
        // Pages of at most 100 starting at offset, so the next page starts at offset + 100.
        req.limit = 100;
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(final TLObject response, final TLRPC.TL_error error) {
                if (error == null) {
                    TLRPC.TL_channels_channelParticipants res = (TLRPC.TL_channels_channelParticipants) response;
                    // Users are stored in the network callback, before the UI-thread delivery, so
                    // the listener can resolve every participant's user id.
                    putUsers(res.users, false);
                }
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (error != null) {
                            listener.onFail(error.code, error.code);
                            return;
                        }
                        TLRPC.TL_channels_channelParticipants res = (TLRPC.TL_channels_channelParticipants) response;
                        int adminNum = 0;
                        for (TLRPC.ChannelParticipant participant : res.participants) {
                            // The creator counts as an admin, e.g. a page with a creator, two
                            // admins and 97 members gives adminNum 3.
                            if (participant instanceof TLRPC.TL_channelParticipantAdmin || participant instanceof TLRPC.TL_channelParticipantCreator) {
                                adminNum++;
                            }
                        }
                        listener.onSuccess(res.count, adminNum, res.participants);
                    }
                });
            }
        });
    }

    /** Members of a supergroup whose name matches q (asked from the server). */
    public void searchGroupUser(int chatId, int classGuid, String q, final OnSearchListener listener) {
        TLRPC.TL_channels_getParticipants req = new TLRPC.TL_channels_getParticipants();
        req.channel_id = chatId;
        // The server filters by q; only the first 100 matches are fetched.
        req.q = q;
        req.offset = 0;
        req.limit = 100;
        int reqId = ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                // A failed search calls no listener.
                if (error != null) {
                    return;
                }
                TLRPC.TL_channels_channelParticipants res = (TLRPC.TL_channels_channelParticipants) response;
                putUsers(res.users, false);
                final ArrayList<TLRPC.ChatParticipant> list = new ArrayList<>();
                for (TLRPC.ChannelParticipant participant : res.participants) {
                    // Each channel participant is wrapped in a TL_chatChannelParticipant, the type
                    // OnSearchListener takes, with the original kept in channelParticipant.
                    TLRPC.TL_chatChannelParticipant cp = new TLRPC.TL_chatChannelParticipant();
                    cp.channelParticipant = participant;
                    cp.user_id = participant.user_id;
                    cp.inviter_id = participant.inviter_id;
                    cp.date = participant.date;
                    list.add(cp);
                }
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSearch(list);
                        }
                    }
                });
            }
        });
        ConnectionsManager.getInstance().bindRequestToGuid(reqId, classGuid);
    }

    // ---- blocked users ----

    /** Fetches the blocked users into blockedUsers. */
    public void getBlockedUsers(boolean cache) {
        // Only the first 200 blocked users are fetched; on the UI thread blockedUsers is replaced
        // whole and updateInterfaces(0) is posted.
        TLRPC.TL_contacts_getBlocked req = new TLRPC.TL_contacts_getBlocked();
        req.offset = 0;
        req.limit = 200;
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error != null) {
                    return;
                }
                final TLRPC.TL_contacts_blocked res = (TLRPC.TL_contacts_blocked) response;
                putUsers(res.users, false);
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        blockedUsers.clear();
                        for (TLRPC.TL_contactBlocked blocked : res.blocked) {
                            blockedUsers.add(blocked.user_id);
                        }
                        NotificationCenter.getInstance().postNotificationName(NotificationCenter.updateInterfaces, 0);
                    }
                });
            }
        });
    }

    public void blockUser(final Integer userId) {
        // An id already listed returns early, so no second request is sent.
        if (userId == null || blockedUsers.contains(userId)) {
            return;
        }
        // Added before the request, so the block shows at once; a failed request takes it out
        // again on the UI thread.
        blockedUsers.add(userId);
        TLRPC.TL_contacts_block req = new TLRPC.TL_contacts_block();
        req.id = getInputUser(userId);
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error != null) {
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // userId is an Integer here, so this remove works by value.
                            blockedUsers.remove(userId);
                        }
                    });
                }
            }
        });
    }

    public void unblockUser(final int userId) {
        // Integer.valueOf selects remove(Object); remove(int) would take userId as a list index.
        blockedUsers.remove(Integer.valueOf(userId));
        TLRPC.TL_contacts_unblock req = new TLRPC.TL_contacts_unblock();
        req.id = getInputUser(userId);
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error != null) {
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Re-added on failure unless something already added it, so the list
                            // holds no duplicate.
                            if (!blockedUsers.contains(userId)) {
                                blockedUsers.add(userId);
                            }
                        }
                    });
                }
            }
        });
    }

    // ---- profile photo ----

    /** Removes the own profile photo (photo null: the current one). */
    public void deleteUserPhoto(TLRPC.Photo photo) {
        TLRPC.TL_photos_updateProfilePhoto req = new TLRPC.TL_photos_updateProfilePhoto();
        req.id = photo != null ? photo.id : 0;
        // Read before the request; the answer updates this same object.
        final TLRPC.User self = getUser(UserConfig.getClientUserId());
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error != null || self == null) {
                    return;
                }
                // An answer that is not a profile photo leaves the user with the empty photo type.
                self.photo = response instanceof TLRPC.UserProfilePhoto ? (TLRPC.UserProfilePhoto) response : new TLRPC.TL_userProfilePhotoEmpty();
                putUser(self, false);
                ArrayList<TLRPC.User> list = new ArrayList<>();
                list.add(self);
                MessagesStorage.getInstance().putUsersAndChats(list, null, false, true);
                // The own user's cached photo list is cleared before mainUserInfoChanged and
                // updateInterfaces with 2 are posted.
                MessagesStorage.getInstance().clearUserPhotos(self.id);
                post(NotificationCenter.mainUserInfoChanged);
                post(NotificationCenter.updateInterfaces, 2);
            }
        });
    }

    // ---- dialogs and messages ----

    private void addDialog(long did, int date) {
        synchronized (dialogs) {
            // Creates the dialog when missing; an older date never moves an existing one back,
            // e.g. a last date of 500 with date 400 keeps 500.
            TLRPC.TL_dialog dialog = dialogs_dict.get(did);
            if (dialog == null) {
                dialog = new TLRPC.TL_dialog();
                dialog.id = did;
                dialogs.add(dialog);
                dialogs_dict.put(did, dialog);
            }
            if (date > dialog.last_message_date) {
                dialog.last_message_date = date;
            }
            // Sorting and storing happen while the lock is held, so readers that take it never see
            // the new entry out of order.
            sortDialogs();
            ArrayList<TLRPC.TL_dialog> list = new ArrayList<>();
            list.add(dialog);
            MessagesStorage.getInstance().putDialogs(list);
        }
    }

    private void removeDialog(long did) {
        synchronized (dialogs) {
            TLRPC.TL_dialog dialog = dialogs_dict.get(did);
            if (dialog != null) {
                // Both structures lose the entry together under the lock; deleting it from storage
                // is left to the caller.
                dialogs.remove(dialog);
                dialogs_dict.remove(did);
            }
        }
    }

    private void sortDialogs() {
        Collections.sort(dialogs, new Comparator<TLRPC.TL_dialog>() {
            @Override
            public int compare(TLRPC.TL_dialog a, TLRPC.TL_dialog b) {
                // Pinned dialogs come first; within each group newer last_message_date comes
                // first, e.g. pinned 100, then unpinned 300, then unpinned 200.
                if (a.pinned != b.pinned) {
                    return a.pinned ? -1 : 1;
                }
                // Integer.compare with b first gives descending order without the overflow a
                // subtraction could hit.
                return Integer.compare(b.last_message_date, a.last_message_date);
            }
        });
    }

    /** 4: the group dialogs; any other type: all dialogs. Newest first, pinned on top. */
    public ArrayList<TLRPC.TL_dialog> getDialogsArrayByType(int type) {
        ArrayList<TLRPC.TL_dialog> result = new ArrayList<>();
        synchronized (dialogs) {
            for (TLRPC.TL_dialog dialog : dialogs) {
                // Type 4 keeps negative ids, the groups and channels under the sign rule; the copy
                // lets callers iterate without the lock.
                if (type != 4 || dialog.id < 0) {
                    result.add(dialog);
                }
            }
        }
        return result;
    }

    /**
     * Returns the live dialog object, not a copy, so changes to it show in the list.
     */
    public TLRPC.TL_dialog byDialogsId(long did) {
        synchronized (dialogs) {
            return dialogs_dict.get(did);
        }
    }

    /** Fetches the dialog list (with their last messages, users and chats). */
    public void loadDialogs(int offsetDate, int count) {
        TLRPC.TL_messages_getDialogs req = new TLRPC.TL_messages_getDialogs();
        req.offset_date = offsetDate;
        req.limit = count;
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error != null) {
                    return;
                }
                TLRPC.TL_messages_dialogs res = (TLRPC.TL_messages_dialogs) response;
                putUsers(res.users, false);
                putChats(res.chats, false);
                // Messages are stored first; then each answer dialog replaces any older object
                // with the same id in both the list and the map.
                MessagesStorage.getInstance().putMessages(res.messages, true, true, false, 0);
                synchronized (dialogs) {
                    for (TLRPC.TL_dialog dialog : res.dialogs) {
                        TLRPC.TL_dialog old = dialogs_dict.get(dialog.id);
                        if (old != null) {
                            dialogs.remove(old);
                        }
                        dialogs.add(dialog);
                        dialogs_dict.put(dialog.id, dialog);
                        // Only the message whose id equals the dialog's top_message becomes its
                        // preview; a dialog whose top message is absent from the answer keeps its
                        // old preview.
                        for (TLRPC.Message message : res.messages) {
                            if (message.id == dialog.top_message) {
                                dialogMessage.put(dialog.id, new MessageObject(message));
                            }
                        }
                    }
                    sortDialogs();
                }
                // Storage gets the answer's dialogs after the lock is released.
                MessagesStorage.getInstance().putDialogs(res.dialogs);
                post(NotificationCenter.dialogsNeedReload);
            }
        });
    }

    /** The dialog's messages are read: its unread count goes and the server is told. */
    public void markDialogAsRead(long did) {
        TLRPC.TL_dialog dialog = byDialogsId(did);
        // Nothing is sent for an unknown dialog or one already read.
        if (dialog == null || dialog.unread_count == 0) {
            return;
        }
        dialog.unread_count = 0;
        ArrayList<TLRPC.TL_dialog> list = new ArrayList<>();
        list.add(dialog);
        MessagesStorage.getInstance().putDialogs(list);
        TLRPC.TL_messages_readHistory req = new TLRPC.TL_messages_readHistory();
        req.peer = getPeer(did);
        // max_id is top_message, so everything up to the newest known message is marked read.
        req.max_id = dialog.top_message;
        sendLogged(req, "read history failed: ");
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.dialogsNeedReload);
    }

    /** Pins or unpins a dialog; false when it is unknown or already so. */
    public boolean pinDialog(long did, boolean pin, TLRPC.Peer peer, long taskId) {
        TLRPC.TL_dialog dialog;
        synchronized (dialogs) {
            dialog = dialogs_dict.get(did);
            // Returns true when the dialog already has that pin state and false when it is
            // unknown; no request is sent in either case.
            if (dialog == null || dialog.pinned == pin) {
                return dialog != null;
            }
            dialog.pinned = pin;
            sortDialogs();
        }
        ArrayList<TLRPC.TL_dialog> list = new ArrayList<>();
        list.add(dialog);
        MessagesStorage.getInstance().putDialogs(list);
        TLRPC.TL_messages_toggleDialogPin req = new TLRPC.TL_messages_toggleDialogPin();
        // A given peer is used as it is; otherwise one is built from the dialog id's sign.
        req.peer = peer != null ? peer : getPeer(did);
        req.pinned = pin;
        sendLogged(req, "pin failed: ");
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.dialogsNeedReload);
        return true;
    }

    /** onlyHistory 1 clears the messages and keeps the dialog; 0 deletes the dialog. */
    public void deleteDialog(final long did, final int onlyHistory) {
        TLRPC.TL_messages_deleteHistory req = new TLRPC.TL_messages_deleteHistory();
        req.peer = getPeer(did);
        // Any onlyHistory other than 1 deletes the dialog, not just 0.
        req.just_clear = onlyHistory == 1;
        if (onlyHistory != 1) {
            // The dialog leaves memory and storage before the request is sent; a failed request is
            // only logged.
            removeDialog(did);
        }
        MessagesStorage.getInstance().deleteDialog(did, onlyHistory == 1);
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.dialogsNeedReload);
        sendLogged(req, "delete history failed: ");
    }

    /** Sends a request whose answer nothing waits for; a failure is only logged, after what. */
    private static void sendLogged(TLObject req, final String what) {
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error != null) {
                    FileLog.e(what + error.text);
                }
            }
        });
    }

    public void deleteDialogByUserId(int userId) {
        deleteDialog(userId, 0);
    }

    /** Deletes messages (for everyone with forAll); posts messagesDeleted(ids, channelId). */
    public void deleteMessages(final ArrayList<Integer> messages, ArrayList<Long> randoms, TLRPC.EncryptedChat encryptedChat, final int channelId, boolean forAll) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // The caller's list is copied; positive ids go to the server, while other ids, such as the
        // negative ones from nextTipMessageId, are deleted locally only.
        final ArrayList<Integer> ids = new ArrayList<>(messages);
        ArrayList<Integer> remote = new ArrayList<>();
        for (Integer id : ids) {
            if (id > 0) {
                remote.add(id);
            }
        }
        // The ids are removed from every dialog's stored messages, since no dialog is given with
        // them.
        for (int i = 0; i < dialogs.size(); i++) {
            MessagesStorage.getInstance().deleteMessages(dialogs.get(i).id, ids);
        }
        // Posted before any server answer, and also when no id is remote.
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.messagesDeleted, ids, channelId);
        if (remote.isEmpty()) {
            return;
        }
        TLRPC.TL_messages_deleteMessages req = new TLRPC.TL_messages_deleteMessages();
        req.id = remote;
        // revoke carries forAll, asking the server to delete the messages for every participant.
        req.revoke = forAll;
        sendLogged(req, "delete messages failed: ");
    }

    /**
     * A page of a dialog's messages, newest first, older than maxId (0: the newest). fromCache
     * reads the local cache, else the server (whose answer is cached). Answers on the UI thread.
     */
    public void loadMessages(final long dialogId, final int count, final int maxId, int offsetDate, final boolean fromCache, int minDate,
                             int classGuid, int loadType, int lastMessageId, boolean isChannel, int loadIndex, final OnGetMessageListener listener) {
        if (fromCache) {
            // The cache is read on the calling thread; the listener still hears on the UI thread
            // through deliverMessages.
            final ArrayList<TLRPC.Message> messages = MessagesStorage.getInstance().getMessages(dialogId, count, maxId);
            deliverMessages(true, messages, listener);
            return;
        }
        TLRPC.TL_messages_getHistory req = new TLRPC.TL_messages_getHistory();
        req.peer = getPeer(dialogId);
        // offset_id takes maxId, so 0 starts at the newest message.
        req.offset_id = maxId;
        req.limit = count;
        int reqId = ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error != null) {
                    // A failed load delivers an empty page with isNext false, so the listener is
                    // still called.
                    deliverMessages(false, new ArrayList<TLRPC.Message>(), listener);
                    return;
                }
                TLRPC.TL_messages_messages res = (TLRPC.TL_messages_messages) response;
                putUsers(res.users, false);
                putChats(res.chats, false);
                MessagesStorage.getInstance().putMessages(res.messages, true, true, false, 0);
                deliverMessages(false, res.messages, listener);
            }
        });
        ConnectionsManager.getInstance().bindRequestToGuid(reqId, classGuid);
    }

    private static void deliverMessages(final boolean isNext, ArrayList<TLRPC.Message> messages, final OnGetMessageListener listener) {
        final ArrayList<MessageObject> objects = new ArrayList<>();
        // Wrapping into MessageObject happens on the calling thread; only the listener call moves
        // to the UI thread.
        for (TLRPC.Message message : messages) {
            objects.add(new MessageObject(message));
        }
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(isNext, objects);
                }
            }
        });
    }

    /** Shows messages added locally: the dialog moves up and the chat hears of them. */
    public void updateInterfaceWithMessages(long dialogId, ArrayList<MessageObject> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        int date = 0;
        synchronized (dialogs) {
            for (MessageObject messageObject : messages) {
                // date ends as the newest date of the batch; the preview moves to any message at
                // least as new as the current one, so among equal dates the later one in the list
                // wins.
                date = Math.max(date, messageObject.messageOwner.date);
                MessageObject last = dialogMessage.get(dialogId);
                if (last == null || last.messageOwner.date <= messageObject.messageOwner.date) {
                    dialogMessage.put(dialogId, messageObject);
                }
            }
        }
        // addDialog creates the dialog when missing, lifts its date to the batch's newest,
        // re-sorts and stores it.
        addDialog(dialogId, date);
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.didReceivedNewMessages, dialogId, messages);
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.dialogsNeedReload);
    }

    private static int lastTipMessageId;

    /** A local id for a service line, below every one handed out before in this run. */
    private static synchronized int nextTipMessageId() {
        // Negative seconds since the epoch, kept in int range by the modulo; two calls within one
        // second step lower, e.g. -500 then -501.
        int id = -(int) (System.currentTimeMillis() / 1000 % Integer.MAX_VALUE);
        if (lastTipMessageId != 0 && id >= lastTipMessageId) {
            id = lastTipMessageId - 1;
        }
        lastTipMessageId = id;
        return id;
    }

    /**
     * Adds a local service line to a secret chat (enc id chatId): an action message with the JSON
     * text, stored and shown.
     */
    public void joinMessageTips(int chatId, String json, int fromId, int time, BaseFragment fragment) {
        // The enc id goes into the high 32 bits, e.g. chatId 3 gives 3 << 32 = 12884901888;
        // dialog_id is set on the message so getDialogId returns it instead of reading the peer.
        long dialogId = ((long) chatId) << 32;
        TLRPC.TL_message message = new TLRPC.TL_message();
        message.id = nextTipMessageId();
        message.from_id = fromId;
        message.date = time != 0 ? time : ConnectionsManager.getInstance().getCurrentTime();
        // An empty user peer; for a nonzero chatId getDialogId never reads it, as dialog_id wins.
        message.to_id = new TLRPC.TL_peerUser();
        message.dialog_id = dialogId;
        // An action message, so MessageObject shows it as a centred service line; with
        // message.message unset, its text is this JSON.
        message.action = new TLRPC.TL_messageActionCustomAction();
        message.action.message = json;
        ArrayList<TLRPC.Message> list = new ArrayList<>();
        list.add(message);
        // Stored and announced without touching the dialog list; only didReceivedNewMessages is
        // posted, so the chat list does not move.
        MessagesStorage.getInstance().putMessages(list, false, true, false, 0);
        ArrayList<MessageObject> objects = new ArrayList<>();
        objects.add(new MessageObject(message));
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.didReceivedNewMessages, dialogId, objects);
    }

    /**
     * New messages from the server (TL_updateNewMessage / TL_updateNewChannelMessage): stored,
     * their dialogs moved up, and didReceivedNewMessages(dialogId, messages) posted.
     */
    public void processUpdates(TLRPC.Updates updates) {
        if (updates == null) {
            return;
        }
        // Users and chats go in first so the messages below can be resolved.
        putUsers(updates.users, false);
        putChats(updates.chats, false);
        if (updates.updates == null) {
            return;
        }
        final ArrayList<TLRPC.Message> messages = new ArrayList<>();
        for (TLRPC.Update update : updates.updates) {
            if (update instanceof TLRPC.TL_updateNewMessage) {
                messages.add(((TLRPC.TL_updateNewMessage) update).message);
            } else if (update instanceof TLRPC.TL_updateNewChannelMessage) {
                messages.add(((TLRPC.TL_updateNewChannelMessage) update).message);
            } else if (update instanceof TLRPC.TL_updateContactLink) {
                // A contact-link change reloads the contacts; every other update type is skipped.
                ContactsController.getInstance().loadContacts(false);
            }
        }
        if (messages.isEmpty()) {
            return;
        }
        // Stored on the calling thread; dialogs and the interface change on the UI thread.
        MessagesStorage.getInstance().putMessages(messages, true, true, false, 0);
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (TLRPC.Message message : messages) {
                    if (message == null) {
                        continue;
                    }
                    MessageObject object = new MessageObject(message);
                    ArrayList<MessageObject> list = new ArrayList<>();
                    list.add(object);
                    // A message from another account creates or lifts its dialog, adds one unread
                    // and becomes its top message, and ZYZUtils.isShocked is called for it; the
                    // own messages skip this and reach only updateInterfaceWithMessages, which
                    // lifts the dialog too.
                    if (message.from_id != UserConfig.getClientUserId()) {
                        addDialog(object.getDialogId(), message.date);
                        TLRPC.TL_dialog dialog = byDialogsId(object.getDialogId());
                        // addDialog above creates the dialog when missing, so this lookup finds
                        // it.
                        dialog.unread_count++;
                        dialog.top_message = message.id;
                        ZYZUtils.isShocked(message, true);
                    }
                    updateInterfaceWithMessages(object.getDialogId(), list);
                }
            }
        });
    }

    // ---- push ----

    public void registerForPush(int type, String regId) {
        if (TextUtils.isEmpty(regId) || !UserConfig.isClientActivated()) {
            return;
        }
        // Saved under push_token_<type> so unregisteredPush can send the same token later.
        mainConfig().edit().putString("push_token_" + type, regId).apply();
        TLRPC.TL_account_registerDevice req = new TLRPC.TL_account_registerDevice();
        req.token_type = type;
        req.token = regId;
        sendLogged(req, "register push failed: ");
    }

    public void unregisteredPush(int type) {
        // Nothing is sent when no token of this type was saved or the client is not activated.
        String token = mainConfig().getString("push_token_" + type, null);
        if (TextUtils.isEmpty(token) || !UserConfig.isClientActivated()) {
            return;
        }
        TLRPC.TL_account_unregisterDevice req = new TLRPC.TL_account_unregisterDevice();
        req.token_type = type;
        req.token = token;
        sendLogged(req, "unregister push failed: ");
    }

    // ---- account ----

    /** Forgets everything in memory (log-in of another account, log-out). */
    public void cleanup() {
        // Memory only: storage and the saved configuration stay, which performLogout clears
        // itself.
        users.clear();
        chats.clear();
        fullChats.clear();
        fullUsers.clear();
        synchronized (loadingFullUsers) {
            loadingFullUsers.clear();
        }
        synchronized (loadingFullChats) {
            loadingFullChats.clear();
        }
        // Cleared under the dialogs lock like every other change to these three.
        synchronized (dialogs) {
            dialogs.clear();
            dialogs_dict.clear();
            dialogMessage.clear();
        }
        blockedUsers.clear();
    }

    /**
     * Logs out: with byUser the server is told first; then the account, its HTTPS login token, the
     * caches and the contacts are dropped and appDidLogout is posted (the launch screen shows the
     * login).
     */
    public void performLogout(boolean byUser) {
        if (byUser) {
            // The logout request is queued before the configuration is cleared; its answer is only
            // logged on failure.
            sendLogged(new TLRPC.TL_auth_logOut(), "logout: ");
        }
        UserConfig.clearConfig();
        // User id 0 in ConnectionsManager, the cleared login flag and a null key token drop the
        // connection and HTTP login state with the account.
        ConnectionsManager.getInstance().setUserId(0);
        HttpModle.isLogin_ing = false;
        ApplicationLoader.setKey_token(null);
        cleanup();
        ContactsController.getInstance().cleanup();
        MessagesStorage.getInstance().cleanup(false);
        // appDidLogout is posted last, on the caller's thread, once the memory, contacts and
        // storage have been cleared.
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.appDidLogout);
    }
}
