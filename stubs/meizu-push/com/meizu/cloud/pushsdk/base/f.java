// Stand-in for the Meizu push SDK: only the classes and members that the app's own piece of this SDK
// (src/main/java/com/meizu/cloud/pushsdk/a/a_2.java and b.java) calls, written from that piece.
package com.meizu.cloud.pushsdk.base;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's background executor (one worker thread). */
public class f implements Executor {

    private static final f INSTANCE = new f();

    private final ExecutorService service = Executors.newSingleThreadExecutor();

    public static f a() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        service.execute(command);
    }
}
