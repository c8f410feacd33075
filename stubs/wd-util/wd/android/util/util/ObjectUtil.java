// Stand-in for the in-house wd.android.util library: only the members this app calls, written from its callers.
package wd.android.util.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import wd.android.util.global.MyParcelable;

public class ObjectUtil {

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<>();
    }

    public static <T> LinkedList<T> newLinkedList() {
        return new LinkedList<>();
    }

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<>();
    }

    public static <T> MyParcelable<T> newParcelable() {
        return new MyParcelable<>();
    }
}
