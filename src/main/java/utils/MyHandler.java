/*
 * Subclasses implement handleMessage and hand getHandler() to posting code. The inner Handler
 * holds only a weak reference, so messages arriving after the MyHandler is collected are dropped.
 */
package utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 用于替代Handler，弱引用外部类，防止内存泄漏
 */
public abstract class MyHandler {

    private final WeakHandler handler;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs this
     * object.
     */
    public MyHandler() {
        handler = new WeakHandler(this);
    }


    public Handler getHandler() {
        return handler;
    }

    private static class WeakHandler extends Handler {

        private WeakReference<MyHandler> mOuter;

        public WeakHandler(MyHandler handler) {
            mOuter = new WeakReference<>(handler);
        }

        @Override
        public final void handleMessage(Message msg) {
            // get() returns null once the outer object is collected, and the message is then
            // ignored.
            MyHandler outer = mOuter.get();
            if (outer != null) {
                outer.handleMessage(msg);
            }
        }
    }

    public abstract void handleMessage(Message msg);
}
