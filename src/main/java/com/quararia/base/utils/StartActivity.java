package com.quararia.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Builds the Intent for one screen, collects its extras and starts it.
 */
public class StartActivity {
    private final Context context;
    private final Intent intent;

    public StartActivity(Context context, Class<?> cls) {
        this.context = context;
        this.intent = new Intent(context, cls);
    }

    public StartActivity putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public StartActivity putExtra(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public StartActivity putExtra(String key, double value) {
        intent.putExtra(key, value);
        return this;
    }

    public StartActivity putExtra(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public StartActivity putExtra(String key, Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    /**
     * A context that is not an Activity needs a new task to start a screen.
     */
    public void startActivity() {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
