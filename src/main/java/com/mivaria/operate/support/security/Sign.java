/*
 * Computes MD5 digests as lowercase hex text.
 */
package com.mivaria.operate.support.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sign {

    /**
     * md5 of the UTF-8 bytes, 32 lowercase hex characters.
     */
    public static String md5(String text) {
        // Strings are hashed as UTF-8 bytes, so non-ASCII text gives the same hash on every
        // platform.
        return md5(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // The & 0xff keeps negative bytes from sign-extending and %02x pads, so byte 0x0a
                // gives "0a" and the 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // 每个 Java 平台都有 MD5
            throw new IllegalStateException(e);
        }
    }
}
