/*
 * Keeps one shared list of the activities registered through addActivity, each held once in
 * registration order, until removeActivity drops it.
 */
package org.telegram.ui.base;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The app's open activities, in the order they were created.
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();

    private final ArrayList<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Adding an activity that is already present changes nothing, so it keeps its place.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
