/*
 * Converts Chinese text to pinyin with the Pinyin helper library, in upper case by default. It
 * also derives an index letter and a sort order for names from that pinyin.
 */
package im.kexin.app.messenger.utils;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;

public class PinyinUtils {

    public static String toPinyin(String text) {
        return toPinyin(text, "");
    }

    public static String toPinyin(String text, String separator) {
        return toPinyin(text, separator, true);
    }

    public static String toPinyin(String text, String separator, boolean toUpperCase) {
        String pinyin = Pinyin.toPinyin(text, separator);
        if (toUpperCase && !TextUtils.isEmpty(pinyin))
            return pinyin.toUpperCase();
        return pinyin;
    }

    /**
     * 字符串比较
     *
     * @param strA
     * @param strB
     * @return
     */
    public static int compareTo(String strA, String strB) {
        String pinyinA = toPinyin(strA);
        String pinyinB = toPinyin(strB);

        if (null != pinyinA && null != pinyinB) {
            // A name whose first letter is '#' sorts after every name that starts with a letter.
            // Otherwise the upper-case pinyin strings are compared directly.
            String caseA = getFirstCase(pinyinA);
            String caseB = getFirstCase(pinyinB);
            if (caseA.equals("#") && !caseB.equals("#")) {
                return 1;
            } else if (!caseA.equals("#") && caseB.equals("#")) {
                return -1;
            }
        }

        return pinyinA.compareTo(pinyinB);
    }

    /**
     * 获取字符大写字母
     *
     * @param string
     * @return
     */
    public static String getFirstCase(String string) {
        String pinyin = toPinyin(string, "");
        // Empty pinyin falls back to '#'. The first character is kept, in upper case, only when
        // MatchesUtils.isWord accepts it; otherwise '#' is returned.
        String stringCase = (TextUtils.isEmpty(pinyin) ? "#" : pinyin).substring(0, 1);
        return MatchesUtils.isWord(stringCase) ? stringCase.toUpperCase() : "#";
    }

}
