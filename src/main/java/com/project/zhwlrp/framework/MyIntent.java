/*
 * Static helpers that start an Activity with an optional payload. The payload is wrapped in a
 * MyParcelable under the extra "intent_page", and the Intent gets reorder-to-front and single-top
 * flags, so an existing instance of the target can be reused.
 */
package com.project.zhwlrp.framework;

import android.content.Context;
import android.content.Intent;

import wd.android.util.global.MyParcelable;
import wd.android.util.util.ObjectUtil;

public class MyIntent {
    /**
     * description:参数一般是 Activity.this/Fragment.this
     * */
    public static <T> void startActivity(Context context, Class<?> cls, T data){
        startActivity(context, cls, data, false);
    }

    /**
     * description:<br>参数一般是 Activity.this/Fragment.this
     **/
    public static <T> void startActivity(Context context, Class<?> cls, T data, boolean isActionView){
        // Garbage collection is requested before every launch through this method.
        System.gc();
        context.startActivity(getActivityIntent(context, cls, data, isActionView));
    }

    public static <T> Intent getActivityIntent(Context context, Class<?> cls, T data, boolean isActionView){
        Intent intent = new Intent(context, cls);
        setData(intent, data);
        if(isActionView){
            // Starting an Activity from a context that is not an Activity requires a new task,
            // which this flag supplies.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static <T> Intent setData(Intent intent, T data){
        // Null data adds no extra at all, so the started Activity finds no "intent_page" entry.
        if(data != null){
            MyParcelable myParcelable = ObjectUtil.newParcelable();
            myParcelable.setValue(data);
            intent.putExtra("intent_page", myParcelable);
        }
        return intent;
    }
}
