/*
 * Keeps the signed-in user in a static field, read lazily from a Base64 string of the
 * TL-serialized user in private shared preferences and written back by saveConfig. Every read
 * method takes the sync lock and calls loadConfig first. setCurrentUser and clearConfig mark the
 * state as loaded, so a later read never replaces the in-memory user with the stored one.
 * setCurrentUser changes memory only; the user is stored only when saveConfig runs.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.telegram.tgnet.SerializedData;
import org.telegram.tgnet.TLRPC;

import im.kexin.app.messenger.ApplicationLoader;

/** The logged-in user, kept across starts in the "userconfing" preferences. */
public class UserConfig {

    private static final String PREFS = "userconfing";
    /**
     * Guards currentUser and loaded; loadConfig takes no lock itself, and in this class it is only
     * called from inside blocks holding this one.
     */
    private static final Object sync = new Object();

    private static TLRPC.User currentUser;
    private static boolean loaded;

    private static SharedPreferences preferences() {
        return ApplicationLoader.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void loadConfig() {
        if (loaded) {
            return;
        }
        // Set before reading, so a missing or undecodable entry is not tried again on each call;
        // the user then stays null and the client reads as not activated.
        loaded = true;
        String user = preferences().getString("user", null);
        if (user == null) {
            return;
        }
        try {
            SerializedData data = new SerializedData(Base64.decode(user, Base64.DEFAULT));
            // The leading int32 of the stream is the constructor id, which TLdeserialize uses to
            // pick the User type.
            currentUser = TLRPC.User.TLdeserialize(data, data.readInt32(false), false);
            data.cleanup();
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    /** Writes the current user (or its absence) to the preferences; withFile is kept for the callers' form. */
    public static void saveConfig(boolean withFile) {
        synchronized (sync) {
            SharedPreferences.Editor editor = preferences().edit();
            if (currentUser != null) {
                SerializedData data = new SerializedData();
                currentUser.serializeToStream(data);
                // NO_WRAP keeps the value on one line; the DEFAULT decode in loadConfig reads it
                // back.
                editor.putString("user", Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP));
                data.cleanup();
            } else {
                editor.remove("user");
            }
            // commit writes synchronously, so the entry is on disk before the lock is released.
            editor.commit();
        }
    }

    public static boolean isClientActivated() {
        synchronized (sync) {
            loadConfig();
            return currentUser != null;
        }
    }

    public static int getClientUserId() {
        synchronized (sync) {
            loadConfig();
            return currentUser != null ? currentUser.id : 0;
        }
    }

    public static TLRPC.User getCurrentUser() {
        synchronized (sync) {
            loadConfig();
            return currentUser;
        }
    }

    public static void setCurrentUser(TLRPC.User user) {
        synchronized (sync) {
            // Marking it loaded stops a later read from overwriting this user with the stored one.
            loaded = true;
            currentUser = user;
        }
    }

    /** Forgets the user, in memory and in the preferences. */
    public static void clearConfig() {
        synchronized (sync) {
            loaded = true;
            currentUser = null;
        }
        // With currentUser now null this removes the "user" entry.
        saveConfig(true);
    }
}
