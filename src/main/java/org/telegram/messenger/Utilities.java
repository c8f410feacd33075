/*
 * Static helpers: lenient integer parsing, hex encoding of bytes and a shared background
 * DispatchQueue.
 */
package org.telegram.messenger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utilities {

    /**
     * find() takes the leftmost match, so "ab-12x34" gives -12.
     */
    private static final Pattern pattern = Pattern.compile("-?[0-9]+");
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static volatile DispatchQueue stageQueue = new DispatchQueue("stageQueue");

    /** The first run of digits (with an optional minus) in the text, or 0. */
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        int val = 0;
        try {
            Matcher matcher = pattern.matcher(value);
            if (matcher.find()) {
                // A run too large for int, such as "99999999999", throws here and the method
                // returns 0.
                val = Integer.parseInt(matcher.group(0));
            }
        } catch (Exception ignore) {
        }
        return val;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // The mask makes the byte 0..255, so -1 becomes 255 and encodes as "FF" instead of
            // indexing with a negative value.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
