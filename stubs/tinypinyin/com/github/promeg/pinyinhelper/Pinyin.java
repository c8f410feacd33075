// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper): only the members this app calls, written from its callers.
package com.github.promeg.pinyinhelper;

import java.nio.charset.Charset;

/**
 * Chinese characters to their pinyin initial (upper case), from the GB2312 level-1 table, whose
 * 3755 common characters are ordered by pinyin: the letter is the last section start at or below
 * the character's code. Other characters stay as they are.
 */
public final class Pinyin {
    private static final Charset GB2312 = Charset.forName("GB2312");
    /** The first character of each initial's section, in table order. */
    private static final String SECTION_STARTS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final int LEVEL1_END = 0xD7F9;
    private static final int[] STARTS = new int[SECTION_STARTS.length()];

    static {
        for (int i = 0; i < STARTS.length; i++) {
            STARTS[i] = code(SECTION_STARTS.charAt(i));
        }
    }

    private Pinyin() {
    }

    private static int code(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        return bytes.length == 2 ? (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF) : -1;
    }

    private static String toPinyin(char c) {
        int code = c >= 0x4E00 && c <= 0x9FA5 ? code(c) : -1;
        if (code < STARTS[0] || code > LEVEL1_END) {
            return String.valueOf(c);
        }
        int i = STARTS.length - 1;
        while (code < STARTS[i]) {
            i--;
        }
        return String.valueOf(LETTERS.charAt(i));
    }

    /** Each character converted, joined by the separator. */
    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) {
                result.append(separator);
            }
            result.append(toPinyin(str.charAt(i)));
        }
        return result.toString();
    }
}
