// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The sticker sets (TL_messages_getStickerSets, answered by TL_Json with an array of sets): one
 * set, every user's and featured, made at start from the images in stubs/server/stickers, each
 * under its emoji. Masks (type 1): none. The images are files at file/location like photos.
 */
final class StickersHandler {

    private final JSONArray sets = new JSONArray();

    StickersHandler(ServerMain server) {
        MeData me = server.state.me;
        JSONObject set = new JSONObject();
        JSONArray packs = new JSONArray();
        JSONArray documents = new JSONArray();
        String[][] stickers = {{"😀", "smile.png"}, {"❤", "heart.png"}, {"👍", "thumbsup.png"}};
        for (String[] sticker : stickers) {
            Path path = Paths.get("stubs", "server", "stickers", sticker[1]);
            if (!Files.isRegularFile(path)) {
                continue;
            }
            long id = ++me.lastFileId;
            long secret = Long.parseLong(server.state.randomHex(7), 16);
            try {
                me.files.put("1_" + id + "_1_" + secret, Files.readAllBytes(path));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            JSONObject location = new JSONObject();
            location.put("dc_id", 1);
            location.put("volume_id", id);
            location.put("local_id", 1);
            location.put("secret", secret);
            JSONObject thumb = new JSONObject();
            thumb.put("location", location);
            JSONObject document = new JSONObject();
            document.put("id", id);
            document.put("thumb", thumb);
            documents.add(document);
            JSONObject pack = new JSONObject();
            pack.put("emoticon", sticker[0]);
            pack.put("documents", new JSONArray().fluentAdd(id));
            packs.add(pack);
        }
        set.put("packs", packs);
        set.put("documents", documents);
        sets.add(set);
        server.tl("TL_messages_getStickerSets", this::getStickerSets);
    }

    /** type 0 or featured: the set; any other type: none. */
    private JSONObject getStickerSets(Request request) {
        request.requireUser();
        boolean all = request.data.getBooleanValue("featured") || request.data.getIntValue("type") == 0;
        return Tl.obj("TL_Json").put("json", (all ? sets : new JSONArray()).toJSONString()).build();
    }
}
