// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The me tab's part: the profile photo, the support user, the app's release (10000), the FAQ
 * (10003, pages at faq/n), report reasons and reports (10006, 10007), image uploads (10008, files
 * at file/key), feedback (10011). The friend-adding privacy is ContactsHandler's.
 */
final class MeHandler {

    private final ServerMain server;
    private final State state;
    private final MeData me;

    MeHandler(ServerMain server) {
        this.server = server;
        state = server.state;
        me = state.me;
        faq("How do I change my name or photo?", "Open the me tab, tap your name, then tap the row to change.");
        faq("Who can add me as a friend?", "Settings, privacy: choose the ways others may find and add you, and whether they need your yes.");
        faq("How do I report abuse?", "Open the profile of the user or group, tap report, choose a reason and add screenshots.");
        reportType("1", "色情", "Pornography");
        reportType("2", "诈骗", "Fraud");
        reportType("3", "骚扰", "Harassment");
        reportType("4", "其他", "Other");
        server.tl("TL_photos_uploadProfilePhoto", this::uploadProfilePhoto);
        server.tl("TL_help_getSupport", this::getSupport);
        server.api(10000, this::version);
        server.api(10003, this::faqList);
        server.api(10006, this::reportTypes);
        server.api(10007, this::report);
        server.api(10008, this::uploadImage);
        server.api(10011, this::feedback);
        server.get("file/", me.files::get);
        server.get("faq/", this::faqPage);
    }

    private void faq(String question, String answer) {
        me.faq.add(new String[]{question, answer});
    }

    private void reportType(String id, String name, String englishName) {
        JSONObject type = new JSONObject();
        type.put("id", id);
        type.put("complain_type_name", name);
        type.put("complain_type_english_name", englishName);
        me.reportTypes.add(type);
    }

    /** file: a TL_inputFile with the photo's bytes; it becomes the user's photo, small and big. */
    private JSONObject uploadProfilePhoto(Request request) {
        State.Account account = request.requireUser();
        byte[] bytes = fileBytes(request.data.getJSONObject("file"));
        long photoId = ++me.lastFileId;
        JSONArray sizes = new JSONArray();
        JSONObject[] locations = new JSONObject[2];
        for (int i = 0; i < 2; i++) {
            locations[i] = Tl.obj("TL_fileLocation").put("dc_id", 1).put("volume_id", photoId).put("local_id", i + 1)
                    .put("secret", Long.parseLong(state.randomHex(7), 16)).build();
            JSONObject location = locations[i].getJSONObject("data");
            me.files.put(location.get("dc_id") + "_" + photoId + "_" + (i + 1) + "_" + location.get("secret"), bytes);
            sizes.add(Tl.obj("PhotoSize").put("location", locations[i]).build());
        }
        account.photo = Tl.obj("TL_userProfilePhoto").put("photo_id", photoId)
                .put("photo_small", locations[0]).put("photo_big", locations[1]).build();
        return Tl.obj("TL_photos_photo")
                .put("photo", Tl.obj("Photo").put("id", photoId).put("sizes", sizes).build())
                .build();
    }

    /** The support account (made on the first ask): the user the "ask a question" chat goes to. */
    private JSONObject getSupport(Request request) {
        request.requireUser();
        State.Account support = state.accounts.get(me.supportId);
        if (support == null) {
            support = state.newAccount("42777");
            support.first_name = "Support";
            me.supportId = support.id;
        }
        return Tl.obj("TL_help_support").put("user", AccountHandler.tlUser(support)).build();
    }

    /** version_level: the client's version code; the latest release when it is newer. */
    private Object version(Request request) {
        request.requireUser();
        boolean newer = me.release.level > request.data.getIntValue("version_level");
        JSONObject answer = new JSONObject();
        answer.put("is_update", newer);
        answer.put("force_update", newer && me.release.force);
        answer.put("version", me.release.version);
        answer.put("content", newer ? me.release.notes : "");
        answer.put("app_url", newer ? me.release.url : "");
        return answer;
    }

    /** The questions; each answer is a page at faq/n. */
    private Object faqList(Request request) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < me.faq.size(); i++) {
            JSONObject info = new JSONObject();
            info.put("problem_explain", me.faq.get(i)[0]);
            info.put("problem_url", "http://127.0.0.1:" + server.getPort() + "/faq/" + (i + 1));
            list.add(info);
        }
        JSONObject answer = new JSONObject();
        answer.put("common_problem", list);
        return answer;
    }

    private byte[] faqPage(String number) {
        int n = number.matches("\\d{1,4}") ? Integer.parseInt(number) : 0;
        if (n < 1 || n > me.faq.size()) {
            return null;
        }
        String[] entry = me.faq.get(n - 1);
        return ("<html><body><h3>" + entry[0] + "</h3><p>" + entry[1] + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private Object reportTypes(Request request) {
        JSONObject answer = new JSONObject();
        answer.put("complain_type", me.reportTypes);
        return answer;
    }

    /**
     * type_id must be a known reason; kind 1 reports complain_user_id, kind 2 a group. The same
     * user reporting the same target twice is refused with repeat_complain_error.
     */
    private Object report(Request request) {
        State.Account account = request.requireUser();
        String type = request.string("type_id");
        if (me.reportTypes.stream().noneMatch(t -> t.getString("id").equals(type))) {
            throw new ServerMain.Fail(-1, "complain_type_error", "Choose a reason for the report.");
        }
        String target = request.string("kind") + ":" + request.string("complain_user_id") + ":" + request.string("belong_group_id");
        for (JSONObject report : me.reports) {
            if (report.getIntValue("from") == account.id && target.equals(report.getString("target"))) {
                throw new ServerMain.Fail(-1, "repeat_complain_error", "You have already reported this.");
            }
        }
        checkPhotos(request);
        JSONObject report = (JSONObject) request.data.clone();
        report.put("from", account.id);
        report.put("target", target);
        me.reports.add(report);
        return null;
    }

    /** A TL_inputFile's fields {name, bytes}: kept as a file; answers its photo_id. */
    private Object uploadImage(Request request) {
        request.requireUser();
        byte[] bytes = fileBytes(request.data);
        String photoId = String.valueOf(++me.lastFileId);
        me.files.put(photoId, bytes);
        JSONObject answer = new JSONObject();
        answer.put("photo_id", photoId);
        return answer;
    }

    private Object feedback(Request request) {
        State.Account account = request.requireUser();
        if (request.string("description").trim().isEmpty()) {
            throw new ServerMain.Fail(-1, "description_empty", "Describe the problem first.");
        }
        checkPhotos(request);
        JSONObject feedback = (JSONObject) request.data.clone();
        feedback.put("from", account.id);
        me.feedbacks.add(feedback);
        return null;
    }

    /** Every photo_ids entry must be an uploaded image. */
    private void checkPhotos(Request request) {
        JSONArray photos = request.data.getJSONArray("photo_ids");
        for (int i = 0; photos != null && i < photos.size(); i++) {
            if (photos.getString(i) == null || !me.files.containsKey(photos.getString(i))) {
                throw new ServerMain.Fail(-1, "photo_id_invalid", "A photo did not upload. Add it again.");
            }
        }
    }

    /** The bytes of a TL_inputFile, given as {type, data} or as its fields (base64 or numbers). */
    static byte[] fileBytes(JSONObject file) {
        JSONObject fields = file == null ? null : file.containsKey("data") ? file.getJSONObject("data") : file;
        Object bytes = fields == null ? null : fields.get("bytes");
        byte[] result = bytes instanceof JSONArray ? new byte[((JSONArray) bytes).size()]
                : bytes instanceof String ? Base64.getDecoder().decode((String) bytes) : new byte[0];
        for (int i = 0; bytes instanceof JSONArray && i < result.length; i++) {
            result[i] = ((JSONArray) bytes).getByteValue(i);
        }
        if (result.length == 0) {
            throw new ServerMain.Fail(400, "FILE_PART_EMPTY");
        }
        return result;
    }
}
