// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's side of the app's form encryption (com.quararia.base.utils.encry.AESUtil): base64
 * of a 16-byte IV and the AES/CBC/PKCS5Padding cipher text, under the key both sides share.
 */
final class FormCrypto {

    private static final byte[] KEY = "kx-form-data-key".getBytes(StandardCharsets.UTF_8);

    private FormCrypto() {
    }

    static String decode(String data) {
        try {
            byte[] bytes = Base64.getDecoder().decode(data);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(Arrays.copyOf(bytes, 16)));
            return new String(cipher.doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new ServerMain.Fail(-1, "data_decrypt_error");
        }
    }
}
