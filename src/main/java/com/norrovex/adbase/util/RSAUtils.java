/*
 * Static RSA helpers: keys come from Base64Utils-decoded text through KeyFactory, and encryptData
 * and decryptData share one private doFinal that builds a fresh Cipher on each call.
 */
package com.norrovex.adbase.util;

import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA keys from Base64 text (X.509 public, PKCS#8 private) and PKCS#1 encryption with them.
 */
public class RSAUtils {

    private static final String ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static PublicKey loadPublicKey(String key) throws Exception {
        return KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(Base64Utils.decode(key)));
    }

    public static PrivateKey loadPrivateKey(String key) throws Exception {
        return KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(Base64Utils.decode(key)));
    }

    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, data, publicKey);
    }

    public static byte[] decryptData(byte[] data, PrivateKey privateKey) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, data, privateKey);
    }

    /**
     * A new Cipher per call means no cipher state is shared between threads. One doFinal handles
     * the whole input, so data must fit in a single block of at most the key size in bytes minus
     * 11 for PKCS#1 padding: with a 2048-bit key that is 256 minus 11, or 245 bytes.
     */
    private static byte[] doFinal(int mode, byte[] data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }
}
