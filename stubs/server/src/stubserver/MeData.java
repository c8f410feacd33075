// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the me tab's screens keep on the server (MeHandler): the app's latest release, the FAQ,
 * uploaded files, reports and feedback, the support user.
 */
public final class MeData {

    /** The app's latest release: a client whose version_level is lower is offered it. */
    public static final class Release {
        public int level = 1;
        public String version = "1.0";
        public String url = "";
        public String notes = "";
        public boolean force;
    }

    public final Release release = new Release();
    /** Questions and their answers (HTML), in the order the FAQ lists them. */
    public final List<String[]> faq = new ArrayList<>();
    /** Uploaded files by their key (an image's photo_id, a photo's location "dc_volume_local_secret"). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Report reasons: {id, complain_type_name, complain_type_english_name}. */
    public final List<JSONObject> reportTypes = new ArrayList<>();
    /** Reports and feedback as sent, with "from" (the sender's id). */
    public final List<JSONObject> reports = new ArrayList<>();
    public final List<JSONObject> feedbacks = new ArrayList<>();
    /** The support account's id, 0 until someone first asks for it. */
    public int supportId;
    long lastFileId = 1000;
}
