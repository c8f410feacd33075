// Stand-in for the in-house wd.android.util library: only the members this app calls, written from its callers.
package wd.android.util.util;

public class Utils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
