package com.quararia.base.utils.encry;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.Base64;

/**
 * The client's RSA key pair, made anew by create(); its public key goes to the server at login.
 */
public class RSAUtils {

    private static KeyPair keyPair;

    public static void create() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static PublicKey getPubKey() {
        return keyPair.getPublic();
    }

    /**
     * PEM text of the key (X.509 SubjectPublicKeyInfo).
     */
    public static String formatPubKey(PublicKey key) {
        return "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(key.getEncoded())
                + "\n-----END PUBLIC KEY-----";
    }
}
