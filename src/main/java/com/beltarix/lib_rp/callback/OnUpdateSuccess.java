package com.beltarix.lib_rp.callback;

/**
 * Told when a provider has taken the user's name and avatar (or failed to); passes back the name
 * and avatar URL to use in the following red-packet call.
 */
public interface OnUpdateSuccess {

    void onSuccess(boolean success, String selfName, String selfUrl);
}
