// Stand-in for the in-house wd.android.util library: only the members this app calls, written from its callers.
package wd.android.util.callback;

/** Observer registry with a changed flag (setChanged / clearChanged / deleteObservers). */
public class Observable extends java.util.Observable {
}
