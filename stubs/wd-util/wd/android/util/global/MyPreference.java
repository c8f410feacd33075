// Stand-in for the in-house wd.android.util library: only the members this app calls, written from its callers.
package wd.android.util.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's default preferences with one open edit transaction, written by commitTransaction(). */
public class MyPreference {

    private final SharedPreferences.Editor mEditor;

    public MyPreference(Context context) {
        mEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    }

    public boolean commitTransaction() {
        return mEditor.commit();
    }
}
