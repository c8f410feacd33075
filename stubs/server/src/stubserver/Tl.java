// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * Builds TL objects in their JSON form {"type": name, "data": {fields}}.
 */
public final class Tl {
    private final String type;
    private final JSONObject data = new JSONObject();

    private Tl(String type) {
        this.type = type;
    }

    public static Tl obj(String type) {
        return new Tl(type);
    }

    public Tl put(String field, Object value) {
        data.put(field, value);
        return this;
    }

    public JSONObject build() {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("data", data);
        return json;
    }
}
