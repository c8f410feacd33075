/*
 * Keeps a local SQLite cache of users, chats, dialogs, messages and per-dialog flags, where each
 * row stores a TL object serialized to a blob beside its key columns. Writers fill ContentValues,
 * turn objects into bytes with toBytes and upsert with CONFLICT_REPLACE, so a row with the same
 * key is overwritten. Readers run a query and hand the cursor to readAll with one of the read*
 * deserializers. Most writes are posted to storageQueue, but putUsersAndChats and putMessages run
 * on the caller's thread when useQueue is false. The constructor opens the database and creates
 * the schema, so the first getInstance call needs ApplicationLoader.applicationContext set.
 */
package org.telegram.messenger;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.function.Function;

import org.telegram.tgnet.SerializedData;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import im.kexin.app.messenger.ApplicationLoader;

/**
 * The local cache of users, chats, dialogs and messages in SQLite (files/cache4.db). Writes run
 * on the storage queue; reads are synchronous.
 */
public class MessagesStorage {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * instance.
     */
    private static volatile MessagesStorage Instance;

    /**
     * Reads the field once into a local and locks only when it is null, then checks again inside
     * the lock, so two racing first callers still create only one instance.
     */
    public static MessagesStorage getInstance() {
        MessagesStorage local = Instance;
        if (local == null) {
            synchronized (MessagesStorage.class) {
                local = Instance;
                if (local == null) {
                    Instance = local = new MessagesStorage();
                }
            }
        }
        return local;
    }

    /**
     * Every write this class posts goes through this queue instead of touching the database on the
     * caller's thread, so writes run in the order they were posted.
     */
    private final DispatchQueue storageQueue = new DispatchQueue("storageQueue");
    /**
     * Opened once in the constructor and shared by queued writers and by readers that run on the
     * calling thread.
     */
    private SQLiteDatabase database;

    private MessagesStorage() {
        openDatabase();
    }

    private void openDatabase() {
        // The file is in the app's private files directory; openOrCreateDatabase creates it on
        // first launch and opens the existing file after that.
        File file = new File(ApplicationLoader.applicationContext.getFilesDir(), "cache4.db");
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
        // IF NOT EXISTS makes each statement a no-op on later launches, so opening never drops
        // cached rows; the data BLOB columns hold toBytes output, and the other columns serve as
        // keys, lookups and sort order.
        database.execSQL("CREATE TABLE IF NOT EXISTS users(uid INTEGER PRIMARY KEY, data BLOB)");
        database.execSQL("CREATE TABLE IF NOT EXISTS chats(uid INTEGER PRIMARY KEY, data BLOB)");
        database.execSQL("CREATE TABLE IF NOT EXISTS dialogs(did INTEGER PRIMARY KEY, date INTEGER, data BLOB)");
        // The key is the pair (mid, uid), so a message re-put with the same id in the same dialog
        // replaces its row, which putMessages relies on to update a message's state in place.
        database.execSQL("CREATE TABLE IF NOT EXISTS messages(mid INTEGER, uid INTEGER, date INTEGER, data BLOB, PRIMARY KEY(mid, uid))");
        // Serves the uid lookups and the ORDER BY mid in getMessages, and the uid deletes in
        // deleteDialog and deleteMessages.
        database.execSQL("CREATE INDEX IF NOT EXISTS uid_mid_idx_messages ON messages(uid, mid)");
        database.execSQL("CREATE TABLE IF NOT EXISTS dialog_settings(did INTEGER PRIMARY KEY, flags INTEGER)");
    }

    /**
     * Takes the byte array from the buffer before cleanup releases it.
     */
    private static byte[] toBytes(TLObject object) {
        SerializedData data = new SerializedData();
        object.serializeToStream(data);
        byte[] bytes = data.toByteArray();
        data.cleanup();
        return bytes;
    }

    /**
     * The first int32 of the blob is the TL constructor id that TLdeserialize uses to pick the
     * concrete class; a null result is dropped by readAll and ignored by clearUserPhotos.
     */
    private static TLRPC.User readUser(byte[] bytes) {
        SerializedData data = new SerializedData(bytes);
        TLRPC.User user = TLRPC.User.TLdeserialize(data, data.readInt32(false), false);
        data.cleanup();
        return user;
    }

    /**
     * Same blob layout as readUser, for chats.
     */
    private static TLRPC.Chat readChat(byte[] bytes) {
        SerializedData data = new SerializedData(bytes);
        TLRPC.Chat chat = TLRPC.Chat.TLdeserialize(data, data.readInt32(false), false);
        data.cleanup();
        return chat;
    }

    private static TLRPC.Message readMessage(byte[] bytes) {
        SerializedData data = new SerializedData(bytes);
        TLRPC.Message message = TLRPC.Message.TLdeserialize(data, data.readInt32(false), false);
        data.cleanup();
        return message;
    }

    /**
     * Same layout again; dialogs are stored by putDialogs.
     */
    private static TLRPC.TL_dialog readDialog(byte[] bytes) {
        SerializedData data = new SerializedData(bytes);
        TLRPC.TL_dialog dialog = TLRPC.TL_dialog.TLdeserialize(data, data.readInt32(false), false);
        data.cleanup();
        return dialog;
    }

    /**
     * With useQueue the runnable is posted to storageQueue; without it the runnable runs at once
     * on the calling thread, so the rows are written before the call returns.
     */
    private void run(Runnable runnable, boolean useQueue) {
        if (useQueue) {
            storageQueue.postRunnable(runnable);
        } else {
            runnable.run();
        }
    }

    /** Empties every table (log-in / log-out). */
    public void cleanup(final boolean isLogin) {
        // Runs on storageQueue after any writes already posted there. All five deletes share one
        // transaction, so if one throws, endTransaction runs without setTransactionSuccessful and
        // every table is left as it was.
        storageQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    database.beginTransaction();
                    database.delete("users", null, null);
                    database.delete("chats", null, null);
                    database.delete("dialogs", null, null);
                    database.delete("messages", null, null);
                    database.delete("dialog_settings", null, null);
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    FileLog.e(e);
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    public void putUsersAndChats(final ArrayList<TLRPC.User> users, final ArrayList<TLRPC.Chat> chats, final boolean withTransaction, boolean useQueue) {
        // Returns before posting when there is nothing to write, so no empty task or transaction
        // is created.
        if ((users == null || users.isEmpty()) && (chats == null || chats.isEmpty())) {
            return;
        }
        run(new Runnable() {
            @Override
            public void run() {
                try {
                    // With withTransaction false, each insert commits on its own unless the
                    // running thread already has a transaction open.
                    if (withTransaction) {
                        database.beginTransaction();
                    }
                    if (users != null) {
                        for (TLRPC.User user : users) {
                            ContentValues values = new ContentValues();
                            values.put("uid", user.id);
                            values.put("data", toBytes(user));
                            // CONFLICT_REPLACE on the uid primary key replaces a cached user. For
                            // example, putting user 42 twice leaves one row holding the second
                            // copy.
                            database.insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                        }
                    }
                    if (chats != null) {
                        for (TLRPC.Chat chat : chats) {
                            ContentValues values = new ContentValues();
                            values.put("uid", chat.id);
                            values.put("data", toBytes(chat));
                            // Chats have their own table, so a chat and a user with the same id
                            // never overwrite each other.
                            database.insertWithOnConflict("chats", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                        }
                    }
                    if (withTransaction) {
                        database.setTransactionSuccessful();
                    }
                } catch (Exception e) {
                    FileLog.e(e);
                } finally {
                    if (withTransaction) {
                        database.endTransaction();
                    }
                }
            }
        }, useQueue);
    }

    /** Stores messages under their dialog; a stored message with the same id is replaced. */
    public void putMessages(final ArrayList<TLRPC.Message> messages, final boolean withTransaction, boolean useQueue, boolean doNotUpdateDialogDate, int downloadMask) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        run(new Runnable() {
            @Override
            public void run() {
                try {
                    if (withTransaction) {
                        database.beginTransaction();
                    }
                    for (TLRPC.Message message : messages) {
                        ContentValues values = new ContentValues();
                        values.put("mid", message.id);
                        // uid holds the dialog id computed by MessageObject, not the sender, so
                        // getMessages and deleteDialog find messages by dialog.
                        values.put("uid", new MessageObject(message).getDialogId());
                        values.put("date", message.date);
                        values.put("data", toBytes(message));
                        // Replaces any existing (mid, uid) row, which lets SendMessagesHelper
                        // rewrite a message's send_state under the same id.
                        database.insertWithOnConflict("messages", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    if (withTransaction) {
                        database.setTransactionSuccessful();
                    }
                } catch (Exception e) {
                    FileLog.e(e);
                } finally {
                    if (withTransaction) {
                        database.endTransaction();
                    }
                }
            }
        }, useQueue);
    }

    /**
     * Always wrapped in one transaction on storageQueue. The date column takes last_message_date
     * so getDialogs can sort by it. The list is iterated later on the queue, so changing it after
     * the call races with that loop.
     */
    public void putDialogs(final ArrayList<TLRPC.TL_dialog> dialogs) {
        storageQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    database.beginTransaction();
                    for (TLRPC.TL_dialog dialog : dialogs) {
                        ContentValues values = new ContentValues();
                        values.put("did", dialog.id);
                        values.put("date", dialog.last_message_date);
                        values.put("data", toBytes(dialog));
                        database.insertWithOnConflict("dialogs", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    FileLog.e(e);
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /** Forgets a dialog; with onlyHistory its messages only. */
    public void deleteDialog(final long did, final boolean onlyHistory) {
        storageQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Bound as an argument; messages.uid and the did columns hold the same dialog id.
                String[] args = {String.valueOf(did)};
                database.delete("messages", "uid = ?", args);
                // With onlyHistory, the dialog row and its flags stay, so the dialog is still
                // listed but has no cached messages.
                if (!onlyHistory) {
                    database.delete("dialogs", "did = ?", args);
                    database.delete("dialog_settings", "did = ?", args);
                }
            }
        });
    }

    public void deleteMessages(final long did, final ArrayList<Integer> ids) {
        storageQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                // One delete per id, matching both dialog and message id; an id with no stored row
                // deletes nothing.
                for (Integer id : ids) {
                    database.delete("messages", "uid = ? AND mid = ?", new String[]{String.valueOf(did), String.valueOf(id)});
                }
            }
        });
    }

    /** The notification flags of a dialog (mute). */
    public void setDialogFlags(final long did, final long flags) {
        storageQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Upserts by did, so new flags replace the old value. deleteDialog without
                // onlyHistory and cleanup remove the row.
                ContentValues values = new ContentValues();
                values.put("did", did);
                values.put("flags", flags);
                database.insertWithOnConflict("dialog_settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        });
    }

    /** Drops the stored photo of a user (after the profile photo was deleted). */
    public void clearUserPhotos(final int uid) {
        storageQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Reads, edits and writes the user back within one queued task. A putUsersAndChats
                // posted earlier is already applied, and one posted later overwrites this change.
                Cursor cursor = database.rawQuery("SELECT data FROM users WHERE uid = ?", new String[]{String.valueOf(uid)});
                try {
                    // If no row is cached for uid, nothing is written and no user is created.
                    if (cursor.moveToFirst()) {
                        TLRPC.User user = readUser(cursor.getBlob(0));
                        if (user != null) {
                            // Only the photo changes; the rest of the cached user is written back
                            // unchanged.
                            user.photo = new TLRPC.TL_userProfilePhotoEmpty();
                            ContentValues values = new ContentValues();
                            values.put("uid", uid);
                            values.put("data", toBytes(user));
                            database.insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                        }
                    }
                } finally {
                    // Closes the cursor even when deserializing or writing throws.
                    cursor.close();
                }
            }
        });
    }

    public ArrayList<TLRPC.User> getUsers() {
        // The query runs on the caller's thread and does not wait for writes still pending on
        // storageQueue.
        return readAll(database.rawQuery("SELECT data FROM users", null), MessagesStorage::readUser);
    }

    public ArrayList<TLRPC.Chat> getChats() {
        return readAll(database.rawQuery("SELECT data FROM chats", null), MessagesStorage::readChat);
    }

    public ArrayList<TLRPC.TL_dialog> getDialogs() {
        // Sorted by the date column that putDialogs fills from last_message_date.
        return readAll(database.rawQuery("SELECT data FROM dialogs ORDER BY date DESC", null), MessagesStorage::readDialog);
    }

    /** Up to count messages of a dialog older than maxId (all when maxId is 0), newest first. */
    public ArrayList<TLRPC.Message> getMessages(long did, int count, int maxId) {
        Cursor cursor;
        // Pages backwards by id. For example, count 20 with maxId 500 returns at most 20 rows with
        // mid below 500, highest first.
        if (maxId != 0) {
            cursor = database.rawQuery("SELECT data FROM messages WHERE uid = ? AND mid < ? ORDER BY mid DESC LIMIT ?",
                    new String[]{String.valueOf(did), String.valueOf(maxId), String.valueOf(count)});
        } else {
            cursor = database.rawQuery("SELECT data FROM messages WHERE uid = ? ORDER BY mid DESC LIMIT ?",
                    new String[]{String.valueOf(did), String.valueOf(count)});
        }
        return readAll(cursor, MessagesStorage::readMessage);
    }

    /** The objects that reader makes of the cursor's first column (unreadable rows left out); closes it. */
    private static <T> ArrayList<T> readAll(Cursor cursor, Function<byte[], T> reader) {
        // An exception stops the loop, and the rows read so far are returned instead of the
        // exception being thrown; the cursor is closed either way.
        ArrayList<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T object = reader.apply(cursor.getBlob(0));
                if (object != null) {
                    list.add(object);
                }
            }
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
