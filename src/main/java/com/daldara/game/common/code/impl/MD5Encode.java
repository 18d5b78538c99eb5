/*
 * Each call draws a fresh salt, so the same plain text and key give a different cipher text every
 * time. MD5Decode reuses rc4, md5 and UTF_8 through package access.
 */
package com.daldara.game.common.code.impl;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * 可逆的带密钥加密（与服务端同一算法），解密见 {@link MD5Decode}。
 * 密文 = 4位随机盐 + Base64(RC4(md5(密钥+盐), 8位校验 + 明文))，校验为 md5(明文+密钥) 的前8位。
 */
public class MD5Encode {

    static final Charset UTF_8 = Charset.forName("UTF-8");

    public String authEncode(String plain, String key) {
        // The salt is the first 4 hex characters of the md5 of a random long, so it only contains
        // 0-9 and a-f.
        String salt = md5(String.valueOf(new SecureRandom().nextLong())).substring(0, 4);
        byte[] data = (md5(plain + key).substring(0, 8) + plain).getBytes(UTF_8);
        return salt + Base64.encodeToString(rc4(md5(key + salt), data), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * RC4 流加密，加密和解密是同一运算。
     */
    static byte[] rc4(String key, byte[] data) {
        byte[] k = key.getBytes(UTF_8);
        // Key scheduling: the box starts as 0..255 and is shuffled with the key bytes, cycled.
        // Both callers pass a 32-character md5 string as the key.
        int[] box = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + k[i % k.length]) & 0xff;
            int tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;
        }
        byte[] out = new byte[data.length];
        // Each output byte is the data XORed with the next keystream byte, so running rc4 twice
        // with the same key returns the input.
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + box[i]) & 0xff;
            int tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;
            out[n] = (byte) (data[n] ^ box[(box[i] + box[j]) & 0xff]);
        }
        return out;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte, so the 16-byte digest gives 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
