/*
 * Validates strings against three patterns, each matched against the whole string: ASCII digits
 * only, ASCII letters only, and a password of 6 to 16 characters without spaces. A null string
 * fails every check.
 */
package im.kexin.app.messenger.utils;

import java.util.regex.Pattern;

public class MatchesUtils {

    private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");
    private static final Pattern WORD = Pattern.compile("^[A-Za-z]+$");
    /** 6 to 16 visible ASCII characters (letters, digits, punctuation), no spaces. */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,16}$");

    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    public static boolean isWord(String str) {
        return str != null && WORD.matcher(str).matches();
    }

    public static boolean isPassword(String str) {
        return str != null && PASSWORD.matcher(str).matches();
    }
}
