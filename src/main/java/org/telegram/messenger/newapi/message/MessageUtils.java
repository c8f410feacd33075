/*
 * Sends a text message to one fixed dialog id through SendMessagesHelper.
 */
package org.telegram.messenger.newapi.message;

import java.util.List;

import org.telegram.messenger.SendMessagesHelper;

public class MessageUtils {

    public static void sendMessage(String content) {
        SendMessagesHelper.getInstance().sendMessage(content, -2657L, null, null, true, null, null, null);
    }

    /**
     * Has the same shape as FriendUtils.OnResultListener.
     */
    public interface OnResultListener<T> {
        void onSuccess(List<T> items);

        void onFail();
    }

}
