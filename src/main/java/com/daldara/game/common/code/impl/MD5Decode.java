/*
 * Reverses authEncode. The 4-character salt is split off, and the rest is Base64-decoded and run
 * through RC4 with md5(key + salt). The text after the first 8 characters is accepted only if
 * those 8 match md5(plain + key).
 */
package com.daldara.game.common.code.impl;

import android.util.Base64;

/**
 * 解密 {@link MD5Encode#authEncode(String, String)} 的密文；密钥不对或密文损坏时返回空字符串。
 */
public class MD5Decode {

    public String authcodeDecode(String encoded, String key) {
        try {
            // Input shorter than 4 characters, or a body that is not Base64, throws and ends in
            // the empty string.
            String salt = encoded.substring(0, 4);
            byte[] data = MD5Encode.rc4(MD5Encode.md5(key + salt),
                    Base64.decode(encoded.substring(4), Base64.NO_WRAP | Base64.URL_SAFE));
            String text = new String(data, MD5Encode.UTF_8);
            String plain = text.substring(8);
            if (text.startsWith(MD5Encode.md5(plain + key).substring(0, 8))) {
                return plain;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
