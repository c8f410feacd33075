/*
 * Caches sticker sets in three SparseArrays keyed by type: the sets, the server time of the last
 * successful load and an in-flight marker. load returns early while a request is in flight or the
 * last success is under an hour old; otherwise it sends one request. The callback parses the JSON
 * array on the network thread, then on the UI thread clears the marker and stores the result.
 * Featured sets use the key -1 and are requested as type 0 with featured set.
 */
package org.telegram.messenger.query;

import android.util.SparseArray;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

/**
 * The user's sticker sets by type (0 stickers, 1 masks) and the featured sets, kept in memory and
 * fetched again at most once an hour. The server answers with TL_Json holding an array of sets.
 */
public class StickersQuery {

    /** featured true asks for the featured sets instead of the user's sets of type. */
    public static class TL_messages_getStickerSets extends TLRPC.TL_Json_Base {
        public int type;
        public boolean featured;
    }

    private static final int RELOAD_SECONDS = 60 * 60;
    /**
     * A key of its own, so the featured cache never shares an entry with type 0.
     */
    private static final int TYPE_FEATURED = -1;

    private static final SparseArray<ArrayList<TLRPC.TL_messages_stickerSet>> stickerSets = new SparseArray<>();
    private static final SparseArray<Integer> loadDate = new SparseArray<>();
    private static final SparseArray<Boolean> loading = new SparseArray<>();

    public static ArrayList<TLRPC.TL_messages_stickerSet> getStickerSets(int type) {
        // Null until the first successful load of that type.
        return stickerSets.get(type);
    }

    public static void checkStickers(int type) {
        load(type);
    }

    /** Posts featuredStickersDidLoaded once the featured sets have come. */
    public static void checkFeaturedStickers() {
        load(TYPE_FEATURED);
    }

    private static void load(final int type) {
        Integer date = loadDate.get(type);
        // Example: loaded at 1000, a check at 4000 differs by 3000 < 3600 and returns, one at 4700
        // reloads; Math.abs also counts a load date in the future as recent.
        if (loading.get(type) != null || date != null && Math.abs(ConnectionsManager.getInstance().getCurrentTime() - date) < RELOAD_SECONDS) {
            return;
        }
        // Set before sending so checks made during the request send no second one; only the
        // UI-thread callback removes it.
        loading.put(type, true);
        TL_messages_getStickerSets req = new TL_messages_getStickerSets();
        req.featured = type == TYPE_FEATURED;
        req.type = req.featured ? 0 : type;
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                ArrayList<TLRPC.TL_messages_stickerSet> sets = null;
                // A response without error that is not TL_Json leaves sets null and logs nothing.
                if (error == null && response instanceof TLRPC.TL_Json) {
                    try {
                        // parseArray gives a List; it is copied into the ArrayList type the cache
                        // holds.
                        sets = new ArrayList<>(JSON.parseArray(((TLRPC.TL_Json) response).json, TLRPC.TL_messages_stickerSet.class));
                    } catch (Exception e) {
                        FileLog.e(e);
                    }
                } else if (error != null) {
                    FileLog.e("getStickerSets: " + error.text);
                }
                final ArrayList<TLRPC.TL_messages_stickerSet> result = sets;
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the null check so a failed load lets the next check
                        // retry; loadDate is not touched, so the next check sends again at once
                        // and the old sets stay.
                        loading.remove(type);
                        if (result == null) {
                            return;
                        }
                        stickerSets.put(type, result);
                        loadDate.put(type, ConnectionsManager.getInstance().getCurrentTime());
                        // Only the featured sets post a notice; the user's sets are read through
                        // getStickerSets.
                        if (type == TYPE_FEATURED) {
                            NotificationCenter.getInstance().postNotificationName(NotificationCenter.featuredStickersDidLoaded);
                        }
                    }
                });
            }
        });
    }
}
