/*
 * Builds a report body from four maps gathered from the context and sends it as the text of a POST
 * request. a(Context) reads the ui, di, ai and li maps from a builder filled by c(Context) and
 * stores each non-empty one under its key from b. b(Context) wraps a call to a, followed by the
 * POST, in a Runnable passed to the execute method of f.a().
 */
package com.meizu.cloud.pushsdk.a;

import android.content.Context;

import com.meizu.cloud.pushsdk.base.f;

import java.util.Map;

public class a_2 {
    public static com.meizu.cloud.pushsdk.c.a.c a(Context context) {
        com.meizu.cloud.pushsdk.c.a.c bodyJson = new com.meizu.cloud.pushsdk.c.a.c();

        c params = c(context);
        Map<String, String> ui = params.a();
        Map<String, String> di = params.b();
        Map<String, Object> ai = params.c();
        Map<String, Object> li = params.d();

        // Empty maps are skipped, so the body carries only the sections that have data; if all
        // four are empty, none of the keys appear.
        if (ui.size() > 0) bodyJson.a(b.a, ui);
        if (di.size() > 0) bodyJson.a(b.f, di);
        if (ai.size() > 0) bodyJson.a(b.o, ai);
        if (li.size() > 0) bodyJson.a(b.v, li);

        return bodyJson;
    }

    public static void b(final Context context) {
        f.a().execute(new Runnable() {
            @Override
            public void run() {
                com.meizu.cloud.pushsdk.c.a.c stats = a_2.a(context);
                com.meizu.cloud.pushsdk.a.a.b.a(context).a("POST", null, stats.toString());
            }
        });
    }

    /**
     * The builder must be given the context before its no-argument a() builds the result.
     */
    private static c c(Context context) {
        c.a builder = new c.a();
        builder.a(context);
        return builder.a();
    }
}
