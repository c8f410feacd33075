package org.telegram.messenger;

import android.os.Handler;
import android.os.HandlerThread;

/** A background thread that runs posted Runnables one after another. */
public class DispatchQueue {

    private final Handler handler;

    public DispatchQueue(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }
}
