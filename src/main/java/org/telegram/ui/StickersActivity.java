/*
 * Lists the installed sticker sets of the type given to the constructor, one row per set, after
 * asking StickersQuery to check that type. Each row's title joins the set's distinct pack
 * emoticons, and its value is the set's sticker count. With no sets, a single NoStickers text line
 * replaces the list.
 */
package org.telegram.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import im.kexin.app.messenger.R;

import java.util.ArrayList;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.query.StickersQuery;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * The installed sticker sets of a type (0: stickers): each set with its emoji and the number of
 * stickers in it.
 */
public class StickersActivity extends BaseFragment {

    private final int type;

    public StickersActivity(int type) {
        this.type = type;
    }

    @Override
    public View createView(Context context) {
        enableDefault(LocaleController.getString("Stickers", R.string.Stickers));
        StickersQuery.checkStickers(type);
        ScreenRows list = new ScreenRows(context);
        ArrayList<TLRPC.TL_messages_stickerSet> sets = StickersQuery.getStickerSets(type);
        if (sets == null || sets.isEmpty()) {
            list.text(LocaleController.getString("NoStickers", R.string.NoStickers));
            return list.scrollView;
        }
        for (TLRPC.TL_messages_stickerSet set : sets) {
            StringBuilder emoji = new StringBuilder();
            for (TLRPC.TL_stickerPack pack : set.packs) {
                // Skips empty emoticons and ones already in the string, so two packs that share an
                // emoticon add it only once.
                if (!TextUtils.isEmpty(pack.emoticon) && emoji.indexOf(pack.emoticon) < 0) {
                    emoji.append(pack.emoticon);
                }
            }
            // The value is documents.size(), so a set holding 24 stickers shows "24".
            list.row(emoji.toString(), String.valueOf(set.documents.size()), null);
        }
        return list.scrollView;
    }
}
