package org.telegram.messenger;

import android.text.TextUtils;

import org.telegram.PhoneFormat.PhoneFormat;
import org.telegram.tgnet.TLRPC;

public class UserObject {

    /** "first last" with empty parts left out; the formatted phone when the user has no name. */
    public static String getUserName(TLRPC.User user) {
        if (user == null) {
            return "";
        }
        String name = getUserName(user.first_name, user.last_name);
        if (name.length() == 0 && !TextUtils.isEmpty(user.phone)) {
            return PhoneFormat.getInstance().format("+" + user.phone);
        }
        return name;
    }

    public static String getUserName(String firstName, String lastName) {
        String first = firstName != null ? firstName.trim() : "";
        String last = lastName != null ? lastName.trim() : "";
        if (first.length() == 0) {
            return last;
        }
        if (last.length() == 0) {
            return first;
        }
        return first + " " + last;
    }

    /** The text of a letter avatar: the first character of the name, upper-cased. */
    public static String getSimpleName(String name) {
        if (name == null) {
            return "";
        }
        String trimmed = name.trim();
        if (trimmed.length() == 0) {
            return "";
        }
        int end = trimmed.offsetByCodePoints(0, 1);
        return trimmed.substring(0, end).toUpperCase();
    }

    public static String getSimpleName(TLRPC.User user) {
        return getSimpleName(getUserName(user));
    }
}
