/*
 * Loads the message history of every dialog page by page into a static in-memory cache, and
 * searches that cache, the contact list and groups for a query string. loadAllDialogMessage starts
 * one paging chain per dialog. Each chain asks MessagesController for 20 messages at a per-dialog
 * cursor, keeps the smallest id as the next cursor, and repeats until a short page arrives; it
 * then stores the whole list in the cache and marks the dialog finished. The search methods do
 * their work on Utilities.stageQueue and hand SearchBean lists to the listener on the UI thread.
 * Message search sees only dialogs whose paging has finished.
 */
package org.telegram.messenger;

import android.text.TextUtils;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.SearchBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telegram.PhoneFormat.PhoneFormat;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public class MessageUtils {

    /**
     * Page size requested from loadMessages; a page shorter than this is taken as the end of a
     * dialog's history.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Message cache keyed by the TLRPC.User or TLRPC.Chat of a dialog; written only when a
     * dialog's paging reaches its last page, and scanned by searchMessage.
     */
    private static Map<TLObject, ArrayList<MessageObject>> map = new HashMap<>();
    /**
     * Paging cursor per dialog id: the smallest message id of the last page received, passed as
     * maxId for the next request; an absent entry means start at 0.
     */
    private static Map<Long,Integer> mapMaxId = new HashMap<>();
    /**
     * Per dialog id, whether its paging chain has reached a short page; reset for every dialog at
     * the start of each full load.
     */
    private static Map<Long,Boolean> mapISEnd = new HashMap<>();
    /**
     * Number of dialogs in the latest full load; onAllEnd fires when the count of true entries in
     * mapISEnd reaches it.
     */
    private static int dialog_count = 0;

    /**
     * Clears the message cache and the cursors in mapMaxId, and starts paging every dialog.
     */
    public static void loadAllDialogMessage(){
        map.clear();
        mapMaxId.clear();
        // No listener is passed, so this load only fills the cache; mapISEnd is reset inside the
        // overload.
        loadAllDialogMessage(false, null, true);
    }

    /**
     * Sorts a copy of the dialog list newest first and starts one asynchronous paging chain per
     * dialog in that order, passing the same listener to every chain.
     */
    public static void loadAllDialogMessage(boolean loaded, OnGetSuccessListener listener, boolean next){
        List<TLRPC.TL_dialog> dialogs = new ArrayList<>();
        dialogs.addAll(MessagesController.getInstance().getDialogsArrayByType(0));
        // Newest first: for dates (200, 100) the comparator returns -1, so the dialog dated 200
        // comes first; equal dates keep their relative order because Collections.sort is stable.
        Collections.sort(dialogs, new Comparator<TLRPC.TL_dialog>() {
            @Override
            public int compare(TLRPC.TL_dialog o1, TLRPC.TL_dialog o2) {
                if (o1.last_message_date < o2.last_message_date) {
                    return 1;
                } else if (o1.last_message_date == o2.last_message_date) {
                    return 0;
                }
                return -1;
            }
        });
        // Set before any chain starts, so the completion count in getMessage compares against this
        // run's dialogs.
        dialog_count = dialogs.size();
        mapISEnd.clear();
        for (TLRPC.TL_dialog dialog : dialogs){
            long id = dialog.id;
            // Every dialog starts unfinished, so onAllEnd cannot fire until each one has reported
            // its last page.
            mapISEnd.put(id, false);
            boolean ischat = false;
            // A negative dialog id denotes a group chat whose chat id is the negated value;
            // positive ids are users.
            if (dialog.id < 0) {
                ischat = true;
                MessagesController.getInstance().getChat((int)-dialog.id);
            }
            // Continues from the cursor in mapMaxId; after the no-argument overload has cleared
            // it, each chain starts at maxId 0.
            getMessage(id, ischat, next, listener);
        }
    }

    /**
     * Callback holder with empty default bodies, so callers override only the results they need.
     */
    public static class OnSearchSuccessListener {

        public void onContactsSucess(List<SearchBean> data) {

        }

        public void onGroupSucess(List<SearchBean> data) {

        }

        public void onMsgSuccess(List<SearchBean> data) {

        }

    }

    /**
     * Searches contacts on stageQueue. type selects what is matched: 0 name, phone and username, 2
     * name only, 4 phone only, 6 username only. Types 1 and 7 return an empty list at once on the
     * calling thread; any other value yields an empty list asynchronously.
     */
    public static void searchContacts(final String value, int type, final OnSearchSuccessListener listener) {
        if (type == 1 || type == 7) {
            if (listener != null) {
                listener.onContactsSucess(new ArrayList<SearchBean>());
            }
            return;
        }
        final boolean checkName = type == 0 || type == 2;
        final boolean checkNumber = type == 0 || type == 4;
        final boolean checkKxId = type == 0 || type == 6;
        Utilities.stageQueue.postRunnable(new Runnable() {
            @Override
            public void run() {

                    List<SearchBean> list = new ArrayList<>();
                    // Each contact produces at most one result: the first criterion that matches
                    // adds it and continue skips the rest, name before phone before username.
                    for (TLRPC.User user : ContactsController.getInstance().getContacts()) {
                        TLRPC.User user2 = MessagesController.getInstance().getUser(user.id);
                        // Spaces are stripped from the display name but not from the query, and
                        // the test is a case-sensitive substring test.
                        String queryString = UserObject.getUserName(user2).replace(" ", "");
                        //姓名
                        if (checkName) {
                            if (queryString.contains(value)) {
                                // Name hits use SearchBean kind 3 with an empty subtitle; phone
                                // and username hits use kind 1 with a labelled subtitle.
                                list.add(new SearchBean(3, user2, ""));

                                continue;
                            }
                        }
                        //电话号码
                        if (checkNumber) {
                            // Phone and username matches need a query of at least five characters,
                            // so a shorter query can only match names.
                            if (!TextUtils.isEmpty(user2.phone) && value.length() >= 5) {
                                if (checkPhone(user2.phone, value)) {
                                    list.add(new SearchBean(1, user2, LocaleController.formatString("Phone", R.string.Phone) + ":" + user2.phone));
                                    continue;
                                }
                            }
                        }
                        //酷信号
                        if (checkKxId) {
                            if (!TextUtils.isEmpty(user2.username) && value.length() >= 5) {
                                // The username must equal the query exactly, including case; a
                                // partial username does not match.
                                if (user2.username.equals(value)) {
                                    list.add(new SearchBean(1, user2, LocaleController.formatString("app_user_name", R.string.app_user_name) + ":" + user2.username));
                                    continue;
                                }

                            }
                        }
                    }
                    // Results are handed back on the UI thread once the whole contact list has
                    // been checked.
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onContactsSucess(list);
                            }
                        }
                    });

            }
        });
    }

    /**
     * Matches a query against a stored phone either exactly or with the country code stripped: if
     * getPhoneCode gives "44" for "447700900123", the query "7700900123" matches after the prefix
     * is removed.
     */
    private static boolean checkPhone(String phone, String value) {

        String codeName = PhoneFormat.getInstance().getPhoneCode(phone);

        // An empty phone or an empty query never matches.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(value)) {
            return false;
        }
        //有的手机号码是不带区号的
        if (phone.equals(value)) return true;

        if (!TextUtils.isEmpty(codeName)) {
            // The code is removed only when the phone actually starts with it; otherwise the full
            // number is compared again.
            String temPhone = phone.startsWith(codeName) ? phone.substring(codeName.length()) : phone;
            if (temPhone.equals(value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Searches the dialogs from getDialogsArrayByType(4) on stageQueue. Type 1 returns an empty
     * list at once; 7 matches titles only; 0 and 2 match titles and member names; 0 and 4 match
     * member phones; 0 and 6 match member usernames.
     */
    public static void searchGroup(final String value, int type, final OnSearchSuccessListener listener) {
        if (type == 1) {
            if (listener != null) {
                listener.onGroupSucess(new ArrayList<SearchBean>());
            }
            return;
        }

        final boolean checkGroupName = type == 7;
        final boolean checkName = type == 0 || type == 2;
        final boolean checkNumber = type == 0 || type == 4;
        final boolean checkKxId = type == 0 || type == 6;

        Utilities.stageQueue.postRunnable(new Runnable() {
            @Override
            public void run() {

                    List<SearchBean> list = new ArrayList<>();
                    for (TLRPC.TL_dialog dialog : MessagesController.getInstance().getDialogsArrayByType(4)) {
                        // The chat is looked up by the negated dialog id; ChatFull is needed only
                        // for the member list and may not be loaded.
                        TLRPC.Chat chat = MessagesController.getInstance().getChat((int) (-dialog.id));
                        TLRPC.ChatFull chatFull = chat != null ? MessagesController.getInstance().getChatFull(chat.id) : null;
                        if (checkGroupName) {
                            if (chat != null) {
                                if (chat.title.contains(value)) {
                                    list.add(new SearchBean(3, chat, ""));
                                    // A title hit adds the group once and moves on to the next
                                    // dialog, so its members are not also searched.
                                    continue;
                                }
                            }
                        } else {
                            if (checkName) {
                                if (chat != null) {
                                    if (chat.title.contains(value)) {
                                        list.add(new SearchBean(3, chat, ""));
                                        continue;
                                    }
                                }
                            }
                            // Groups whose full info or participant list is not in memory are
                            // skipped for member matching; only their title could have matched
                            // above.
                            if (chat == null || chatFull == null || chatFull.participants == null || chatFull.participants.participants == null) {
                                continue;
                            }

                            // The continue statements inside this loop skip only to the next
                            // member, so one group can appear several times, once for each
                            // matching member.
                            for (int i = 0; i < chatFull.participants.participants.size(); i++) {
                                TLRPC.ChatParticipant chatParticipant = chatFull.participants.participants.get(i);
                                int user_id = chatParticipant.user_id;
                                TLRPC.User user = MessagesController.getInstance().getUser(user_id);
                                if (user == null) {
                                    continue;
                                }
                                String queryString = UserObject.getUserName(user).replace(" ", "");
                                // The subtitle names the member who matched, after the localized
                                // members label; phone and username hits append the matched value
                                // in parentheses.
                                String str = LocaleController.formatString("ChannelMembers", R.string.ChannelMembers) + ":" + queryString;
                                if (checkName) {
                                    if (queryString.contains(value)) {
                                        list.add(new SearchBean(3, chat, str));
                                        continue;
                                    }
                                }
                                if (checkNumber) {
                                    if (!TextUtils.isEmpty(user.phone) && value.length() >= 5) {
                                        if (checkPhone(user.phone, value)) {
                                            list.add(new SearchBean(2, chat, str + "(" + user.phone + ")"));
                                            continue;
                                        }
                                    }
                                }
                                //酷信号
                                if (checkKxId) {
                                    if (!TextUtils.isEmpty(user.username) && value.length() >= 5) {
                                        if (user.username.equals(value)) {
                                            list.add(new SearchBean(2, chat, str + "(" + user.username + ")"));
                                            continue;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onGroupSucess(list);
                            }
                        }
                    });

            }
        });

    }

    /**
     * Searches all cached dialogs; id 0 disables the dialog filter.
     */
    public static void searchMessage(final String value, int type, final OnSearchSuccessListener listener) {
        searchMessage(0, value, type, listener);
    }

    /**
     * Scans the cache filled by getMessage for messages whose text contains value. A non-zero id
     * limits the scan to one dialog id (user id, or negated chat id); a type other than 0 or 1
     * returns an empty list at once on the calling thread.
     */
    public static void searchMessage(final int id, final String value, int type, final OnSearchSuccessListener listener) {
        if (type != 0 && type != 1) {
            if (listener != null) {
                listener.onMsgSuccess(new ArrayList<SearchBean>());
            }
            return;
        }

        Utilities.stageQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                    List<SearchBean> list = new ArrayList<>();
                    List<Integer> msgids = new ArrayList<>();
                    for (TLObject obj : map.keySet()) {
                        // Rebuilds the dialog id from the cache key with the same sign convention
                        // as loadAllDialogMessage: users positive, chats negative.
                        int fromId = (obj instanceof TLRPC.User ? ((TLRPC.User)obj).id : -((TLRPC.Chat)obj).id);
                        if (id != 0 && id != fromId) {
                            continue;
                        }
                        ArrayList<MessageObject> messageObjects = map.get(obj);
                        for (int i = 0; i < messageObjects.size(); i++) {
                            String messageHelperStr;
                            // A message with no text becomes an empty string and can never match,
                            // because the test below needs non-empty text.
                            if (!TextUtils.isEmpty(messageObjects.get(i).messageText)) {
                                messageHelperStr = messageObjects.get(i).messageText.toString();
                            }else {
                                messageHelperStr = "";
                            }
                            if (msgids.contains(messageObjects.get(i).getId())) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(messageHelperStr) && messageHelperStr.contains(value)) {
                                // Messages whose text contains either of these markers are left
                                // out of the results even when they match the query.
                                if (messageHelperStr.contains("kexinredpacket")||messageHelperStr.contains("kexin_red")){
                                    continue;
                                }
                                Map<TLObject, MessageObject> mapDialogIdMessages = new HashMap<>();
                                mapDialogIdMessages.put(obj, messageObjects.get(i));
                                // Each hit carries the owning user or chat together with the
                                // message itself.
                                list.add(new SearchBean(3, obj, messageObjects.get(i)));
                            }


                        }
                    }
                // Delivered on the UI thread after the whole cache has been scanned.
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onMsgSuccess(list);
                        }
                    }
                });

            }
        });
    }

    /**
     * Paging callbacks: onChange after each full page with every message gathered so far, onEnd
     * once with the complete list when a dialog's last page arrives, and onAllEnd when the
     * finished count reaches dialog_count.
     */
    public static class OnGetSuccessListener {

        public void onEnd(ArrayList<MessageObject> msg) {

        }

        public void onAllEnd() {

        }

        public void onChange(ArrayList<MessageObject> msgs) {

        }

    }

    /**
     * Starts one dialog from scratch: cursor 0, no gathered messages, next set to true.
     */
    public static void getMessage(long id, boolean isChat, OnGetSuccessListener listener) {
        getMessage(id, isChat, 0, null, true, listener);
    }

    /**
     * Resumes a dialog from its stored cursor and cached list; with no stored cursor it starts at
     * 0, and with no cache entry it starts empty.
     */
    public static void getMessage(long id, boolean isChat, boolean next, OnGetSuccessListener listener) {
        int maxid = 0;
        if (mapMaxId.get(id) != null) {
            maxid = mapMaxId.get(id);
        }
        TLObject object;
        if (isChat) {
            object = MessagesController.getInstance().getChat(Integer.valueOf((int)-id));
        }else {
            object = MessagesController.getInstance().getUser(Integer.valueOf((int)id));
        }
        getMessage(id, isChat, maxid, map.get(object), next,listener);
    }

    /**
     * One step of a dialog's paging chain. msgs holds the messages gathered so far and is copied,
     * so the caller's list is not modified; the callback either finishes the dialog or calls this
     * method again with the next cursor.
     */
    private static void getMessage(final long id, final boolean isChat, final int maxId, final ArrayList<MessageObject> msgs, final boolean next, final OnGetSuccessListener listener) {

        final ArrayList<MessageObject> messageObjects = new ArrayList<>();
        if (msgs != null) {
            messageObjects.addAll(msgs);
        }

        int minDate = 0;
        // When paging onward, the oldest date among the gathered messages is passed to
        // loadMessages: dates 1000, 900 and 950 give minDate 900. With nothing gathered it stays
        // 0.
        if (next&&messageObjects.size()>0) {
            List<Integer> dates = new ArrayList<>();
            for (int i = 0; i < messageObjects.size(); i++) {
                dates.add(messageObjects.get(i).messageOwner.date);
            }
            minDate = Collections.min(dates);
        }
        // Requests PAGE_SIZE messages of dialog id with maxId as the cursor; the reply arrives in
        // onSuccess, which drives the rest of the chain.
        MessagesController.getInstance().loadMessages(id, PAGE_SIZE, maxId, 0, next,minDate , 0, 0, 0,false, 0, new MessagesController.OnGetMessageListener() {
            @Override
            public void onSuccess(boolean isnext, ArrayList<MessageObject> msgs) {
                messageObjects.addAll(msgs);
                List<Integer> ids = new ArrayList<>();
                for (int i = 0; i < msgs.size(); i++) {
                    ids.add(msgs.get(i).getId());
                }
                // The new cursor is the smallest id in this page whichever way it was fetched: ids
                // 140 down to 121 give 121. An empty page leaves the old cursor in place.
                int maxid = maxId;
                if (msgs.size() > 0) {
                    if (isnext) {
                        maxid = Collections.min(ids);
                    }else {
                        maxid = Collections.min(ids);
                    }
                }
                mapMaxId.put(id, maxid);

                // A page shorter than PAGE_SIZE ends the dialog; a page of exactly PAGE_SIZE
                // always leads to one more request.
                if (msgs.size() < PAGE_SIZE) {
                    TLObject object = null;
                    if (isChat) {
                        object = MessagesController.getInstance().getChat((int) (-id));
                    }else {
                        object = MessagesController.getInstance().getUser((int)id);
                    }

                    // Only a finished dialog is written to the cache, replacing any earlier list
                    // under the same user or chat, so searchMessage never sees a partly loaded
                    // dialog.
                    putKey(object, messageObjects);
                    if (listener != null) {
                        listener.onEnd(messageObjects);
                    }

                    mapISEnd.put(id, true);
                    int taskcount = 0;
                    // Counts the finished dialogs recorded by all chains in the shared mapISEnd.
                    for(Map.Entry<Long,Boolean> m :mapISEnd.entrySet()){
                        if (m.getValue()) {
                            taskcount += 1;
                        }

                    }

                if (taskcount == dialog_count) {
                    if (listener != null) {
                        listener.onAllEnd();
                    }
                }

                }else {
                    // A full page means more may follow: progress is reported with the gathered
                    // list, and the next step runs with the new cursor and isnext as its direction
                    // flag.
                    if (listener != null) {
                        listener.onChange(messageObjects);
                    }
                    if (msgs.size() > 0) {
                        getMessage(id, isChat, maxid, messageObjects, isnext, listener);
                    }
                }
            }
        });
    }

    /**
     * Stores a dialog's complete list under its user or chat, replacing any earlier entry.
     */
    private static void putKey(TLObject obj, ArrayList<MessageObject> msgs) {
        if (map.get(obj) != null) {
            map.remove(obj);
        }
        map.put(obj, msgs);
    }

    /**
     * Drops the cache, the cursors and the completion flags; dialog_count keeps its last value
     * until the next full load sets it.
     */
    public static void clear() {
        map.clear();
        mapMaxId.clear();
        mapISEnd.clear();
    }
}
