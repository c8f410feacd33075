/*
 * Hashes a string's UTF-8 bytes with the platform MD5 digest and returns the 16-byte result as 32
 * lowercase hex characters. It returns null for null input or when no MD5 provider exists.
 */
package im.kexin.app.messenger.utils.translate;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    public static String md5(String src) {
        if (src == null) {
            return null;
        }

        MessageDigest md5 ;
        try {
            md5  = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        byte[] bytes = new byte[0];
        try {
            bytes = src.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        md5.update(bytes);

        return byteArrayToHex(md5.digest());
    }

    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Each byte becomes two characters, high nibble first, so the output is always twice the input
     * length.
     */
    private static String byteArrayToHex(byte[] byteArray) {
        char[] resultCharArray = new char[byteArray.length * 2];
        int index = 0;
        for (byte b : byteArray) {
            // The shift binds tighter than the mask, so the sign-extended byte loses its upper
            // bits. For 0xAB (-85), the int 0xFFFFFFAB shifts to 0x0FFFFFFA and masks to 0xA,
            // giving 'a'; the next line gives 'b' for 0xB.
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }

        return new String(resultCharArray);
    }
}
