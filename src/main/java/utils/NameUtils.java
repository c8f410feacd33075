/*
 * Builds a display name as first name, a space, then last name. If either part contains a CJK
 * ideograph, the order becomes last then first.
 */
package utils;

import android.text.TextUtils;

public class NameUtils {
    public static String getUserName(String firstName, String lastName) {
        String name = formatName(firstName, lastName);
        // Example: first "明", last "王" gives "明 王", which contains Chinese, so the result is "王
        // 明".
        name = isChinese(name) ? formatName(lastName, firstName) : name;
        // trim removes the space left by an empty part: ("Tom", null) gives "Tom " and then "Tom".
        return name.trim();
    }

    private static String formatName(String firstName, String lastName) {
        firstName = TextUtils.isEmpty(firstName) ? "" : firstName;
        lastName = TextUtils.isEmpty(lastName) ? "" : lastName;
        return firstName + " " + lastName;
    }

    private static boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        char[] chars = str.toCharArray();
        for (char c : chars) {
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isChinese(char c) {
        // Only the range U+4E00 to U+9FA5 counts, so other CJK characters do not switch the order.
        return c >= 0x4E00 && c <= 0x9FA5;// 根据字符编码判断
    }
}
