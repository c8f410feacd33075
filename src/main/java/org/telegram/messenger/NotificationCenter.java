/*
 * Delivers in-process events, identified by int ids, from any poster to the observers registered
 * for that id. Observers are kept in per-id lists inside a SparseArray, and every access is
 * guarded by synchronizing on that array. addObserver and removeObserver edit the lists;
 * postNotificationName calls didReceivedNotification on each current observer, on the posting
 * thread.
 */
package org.telegram.messenger;

import android.util.SparseArray;

import java.util.ArrayList;

public class NotificationCenter {

    /**
     * Hands out consecutive ids from 1 in declaration order, so every constant below is distinct;
     * inserting an event in the middle renumbers all events after it.
     */
    private static int totalEvents = 1;

    public static final int didReceivedNewMessages = totalEvents++;
    public static final int updateInterfaces = totalEvents++;
    public static final int dialogsNeedReload = totalEvents++;
    public static final int closeChats = totalEvents++;
    public static final int messagesDeleted = totalEvents++;
    public static final int messagesRead = totalEvents++;
    public static final int encryptedChatCreated = totalEvents++;
    public static final int contactsDidLoaded = totalEvents++;
    public static final int contactsDeleted = totalEvents++;
    public static final int chatDidCreated = totalEvents++;
    public static final int chatDidFailCreate = totalEvents++;
    public static final int chatInfoDidLoaded = totalEvents++;
    public static final int mainUserInfoChanged = totalEvents++;
    public static final int userInfoDidLoaded = totalEvents++;
    public static final int featuredStickersDidLoaded = totalEvents++;
    public static final int emojiDidLoaded = totalEvents++;
    public static final int FileDidUpload = totalEvents++;
    public static final int FileDidFailUpload = totalEvents++;
    public static final int appDidLogout = totalEvents++;

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }

    private static volatile NotificationCenter Instance = null;

    public static NotificationCenter getInstance() {
        NotificationCenter localInstance = Instance;
        if (localInstance == null) {
            synchronized (NotificationCenter.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new NotificationCenter();
                }
            }
        }
        return localInstance;
    }

    /**
     * For each event id, its observers in registration order. A list is created on first use and
     * kept when it becomes empty.
     */
    private final SparseArray<ArrayList<Object>> observers = new SparseArray<>();

    public void postNotificationName(int id, Object... args) {
        ArrayList<Object> copy;
        synchronized (observers) {
            ArrayList<Object> list = observers.get(id);
            if (list == null || list.isEmpty()) {
                return;
            }
            // Copies the list under the lock and calls observers outside it, so a callback can add
            // or remove observers without a ConcurrentModificationException or holding the lock.
            copy = new ArrayList<>(list);
        }
        // Each observer is cast to NotificationCenterDelegate, so anything registered must
        // implement it.
        for (Object obj : copy) {
            synchronized (observers) {
                ArrayList<Object> list = observers.get(id);
                // Checks again before each call, so an observer removed by an earlier callback in
                // the same post is skipped.
                if (list == null || !list.contains(obj)) {
                    continue;
                }
            }
            ((NotificationCenterDelegate) obj).didReceivedNotification(id, args);
        }
    }

    public void addObserver(Object observer, int id) {
        synchronized (observers) {
            ArrayList<Object> list = observers.get(id);
            if (list == null) {
                list = new ArrayList<>();
                observers.put(id, list);
            }
            // Adding the same observer twice for an id is ignored, so one post reaches it only
            // once.
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    public void removeObserver(Object observer, int id) {
        synchronized (observers) {
            ArrayList<Object> list = observers.get(id);
            if (list != null) {
                // Removing an observer that was never added does nothing.
                list.remove(observer);
            }
        }
    }
}
