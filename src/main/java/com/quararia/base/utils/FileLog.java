/*
 * Debug-only Logcat logging that tags each message with the calling class, method and line, taken
 * from the current stack trace. The one-argument e goes through logger, which builds the tag, and
 * then to the two-argument e, which splits long messages into several entries.
 */
package com.quararia.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.quararia.base.BaseLibUtils;

public class FileLog {

    public static String tagPrefix = "FileLog";

    public static void e(String msg){
        logger("e", msg);
    }

    private static void logger(String logLevel, Object msg) {
        // Nothing is logged unless BaseLibUtils reports a debug build.
        if (!BaseLibUtils.isDebug()) return;
        String message_ = "" + msg;
        String tag = getTag(getCallerStackTraceElement());
        switch (logLevel) {
            case "i":
                android.util.Log.i(tag, message_);
                android.util.Log.e(tag, message_);
                break;
            case "d":
                android.util.Log.e(tag, message_);
                break;
            case "e":
                e(tag, message_);
                break;
            case "w":
                android.util.Log.w(tag, message_);
                break;
        }
    }

    // Longer messages are split into chunks of this size
    private static final int MAX_LENGTH = 3072;

    /**
     * An empty or null tag or message logs nothing. A 7000-character message is logged as 3072
     * characters, another 3072 characters and then the remaining 856.
     */
    public static void e(String tag, String msg) {
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0) {
            return;
        }
        if (msg.length() <= MAX_LENGTH) {
            Log.e(tag, msg);
        } else {
            while (msg.length() > MAX_LENGTH) {
                String bigTag = msg.substring(0, MAX_LENGTH);
                msg = msg.substring(bigTag.length());
                Log.e(tag, bigTag);
            }
            Log.e(tag, msg);
        }
    }
    private static String getTag(StackTraceElement stackTraceElement) {
        String callerClazzName = stackTraceElement.getClassName();
        // Keeps only the simple class name after the last dot, which gives a tag such as
        // "FileLog:MainActivity.onCreate(Line:42)".
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        String methodName = stackTraceElement.getMethodName();
        int lineNumber = stackTraceElement.getLineNumber();
        String tag = String.format("%s.%s(Line:%d)", callerClazzName, methodName, lineNumber);
        if (!TextUtils.isEmpty(tagPrefix)) {
            tag = tagPrefix + ":" + tag;
        }
        return tag;
    }

    private static StackTraceElement getCallerStackTraceElement() {
        // The fixed index 5 reaches the original caller only through the exact chain e(String),
        // then logger, then this method. Adding or removing a layer in that chain tags messages
        // with the wrong frame.
        return Thread.currentThread().getStackTrace()[5];
    }

}
