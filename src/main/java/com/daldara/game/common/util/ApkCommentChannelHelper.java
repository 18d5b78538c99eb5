/*
 * Opens the installed APK read-only and reads at most its last 22 + 65535 bytes. It then scans
 * backward for the zip end-of-central-directory signature PK 05 06. The little-endian length at
 * offset 20 of that record says how many bytes after the 22-byte record to decode as UTF-8. The
 * trimmed text is the channel; an empty comment, a missing record or any error gives null.
 */
package com.daldara.game.common.util;

import android.content.Context;

import java.io.RandomAccessFile;

/**
 * 从 APK（zip）文件的注释中读取渠道号，没有时返回 null。
 */
public class ApkCommentChannelHelper {

    public static String getChannel(Context context) {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(context.getPackageCodePath(), "r");
            // 目录结束记录在文件末尾，注释最长 65535 字节
            int tail = (int) Math.min(file.length(), 22 + 65535);
            byte[] buffer = new byte[tail];
            file.seek(file.length() - tail);
            file.readFully(buffer);
            // Starting 22 bytes from the end keeps the whole fixed record inside the buffer.
            // Scanning backward means the last signature in the file wins.
            for (int i = tail - 22; i >= 0; i--) {
                if (buffer[i] == 0x50 && buffer[i + 1] == 0x4b && buffer[i + 2] == 0x05 && buffer[i + 3] == 0x06) {
                    // Little-endian: bytes 0x0A 0x00 give a length of 10.
                    int length = (buffer[i + 20] & 0xff) | (buffer[i + 21] & 0xff) << 8;
                    // The length is capped at the bytes actually read, so a comment claiming more
                    // than remains is cut short.
                    String channel = new String(buffer, i + 22, Math.min(length, tail - i - 22), "UTF-8").trim();
                    return channel.length() == 0 ? null : channel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e) {}
            }
        }
        return null;
    }
}
