/*
 * Produces a colon-separated, upper-case hex fingerprint of an installed package's signing
 * certificate. getSignInfo fetches the package's signatures through PackageManager, hashes the
 * first one with the named MessageDigest algorithm in getSignatureString, and formats the hex with
 * toUpperAplit. A package that cannot be found, or an empty signature array, yields null.
 */
package im.kexin.app.messenger.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppSignInfoUtils {

    /**
     * Only signatures[0] is hashed, and the algorithm string goes straight to
     * MessageDigest.getInstance, so standard names such as "SHA1" or "MD5" are expected.
     */
    public static String getSignInfo(Context context, String packageName, String algorithm) {
        Signature[] signatures = getSignatures(context, packageName);
        return toUpperAplit(signatures != null && signatures.length > 0 ? getSignatureString(signatures[0], algorithm) : null);
    }

    private static Signature[] getSignatures(Context context, String packageName) {
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Upper-cases the input and inserts a colon after every pair of characters except the last, so
     * "3f0a" becomes "3F:0A"; the hex built in this class has two characters per byte, so pairs
     * line up.
     */
    public static String toUpperAplit(String signature) {
        if (signature == null) {
            return null;
        }
        signature = signature.toUpperCase();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < signature.length(); i = i + 2) {
            result.append(signature, i, i + 2);
            if (i != signature.length() - 2) {
                result.append(":");
            }
        }
        return result.toString();
    }

    private static String getSignatureString(Signature sig, String type) {
        byte[] hexBytes = sig.toByteArray();
        // This placeholder is returned unchanged when the requested algorithm is not available.
        String fingerprint = "error!";
        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            if (digest != null) {
                byte[] digestBytes = digest.digest(hexBytes);
                StringBuilder sb = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // OR-ing with 0x100 forces a three-digit hex string and substring(1, 3) keeps
                    // the low two digits, so the byte 0x0A becomes "10a" and then "0a", keeping
                    // the leading zero.
                    sb.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
                }
                fingerprint = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return fingerprint;
    }
}
