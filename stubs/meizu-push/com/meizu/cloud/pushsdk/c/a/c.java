// Stand-in for the Meizu push SDK: only the classes and members that the app's own piece of this SDK
// (src/main/java/com/meizu/cloud/pushsdk/a/a_2.java and b.java) calls, written from that piece.
package com.meizu.cloud.pushsdk.c.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** JSON body of a report: one object per section. */
public class c {

    private final JSONObject json = new JSONObject();

    public c a(String key, Map<String, ?> section) {
        try {
            json.put(key, new JSONObject(section));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
