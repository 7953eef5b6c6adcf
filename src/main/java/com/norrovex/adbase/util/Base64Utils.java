/*
 * Thin wrappers over java.util.Base64: encoding emits one unbroken line, and the MIME decoder also
 * ignores characters outside the alphabet.
 */
package com.norrovex.adbase.util;

import java.util.Base64;

/**
 * Base64 for keys and cipher text; decoding skips line breaks.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return Base64.getMimeDecoder().decode(data);
    }
}
