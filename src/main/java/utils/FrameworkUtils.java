/*
 * Produces integers: a random value in [0, 1000000), or a sum of the character codes of two
 * strings that falls back to a random value.
 */
package utils;

import android.text.TextUtils;

import java.util.Random;

/**
 * Utils for framework
 */
public class FrameworkUtils {

    /**
     * 随机数
     * [0,1000000)
     */
    public static int generateRandom() {
        Random rand = new Random();
        // A new Random is created on each call with its default seed.
        int i = rand.nextInt(1000000);
        return i;
    }

    public static int string2ASCII(String string1, String string2) {
        if (TextUtils.isEmpty(string1) || TextUtils.isEmpty(string2)) {
            return generateRandom();
        }
        // The sum starts at 1 and adds each char code of the joined strings: "a" and "b" give
        // 1+97+98 = 196. An empty or null input returns a random value instead, and very long
        // input can overflow int and wrap.
        int ret = 1;
        String source = string1 + string2;
        char[] chars = source.toCharArray();
        if (chars != null && chars.length > 0) {
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                char2ASCII(c);
                ret += c;
            }
        }
        return ret;
    }

    public static int char2ASCII(char ch) {
        return (int) ch;
    }

}
