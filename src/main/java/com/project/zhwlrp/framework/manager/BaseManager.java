package com.project.zhwlrp.framework.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A manager holding services for the time between onCreate and onDestroy; a service is found by
 * its class.
 */
public abstract class BaseManager implements IManager {
    private final List<Object> services = new ArrayList<>();

    protected abstract void onCreate(Context ctx);

    protected abstract void onDestroy();

    public void addService(Object service) {
        if (service != null) {
            services.add(service);
        }
    }

    /**
     * The first added service that is an instance of the class, or null.
     */
    public <T> T getService(Class<T> cls) {
        for (Object service : services) {
            if (cls.isInstance(service)) {
                return cls.cast(service);
            }
        }
        return null;
    }
}
