/*
 * Loads three channel settings from the asset dangle.ini into static fields. Lines are read one at
 * a time. Empty lines and lines starting with ';' are skipped. Keys are matched by substring, and
 * the value is everything after the first '='.
 */
package com.daldara.game.sdk.platform.dangle;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DangleData {
    /**
     * Each field stays null, or keeps its earlier value, until a matching line is read.
     */
    public static String appid;
    public static String loginkey;
    public static String  paykey;

    public static void initData(Context context) {
        InputStream in = null;
        BufferedReader reader = null;
        try {
            in = context.getAssets().open("dangle.ini");
            reader = new BufferedReader(new InputStreamReader(in));
            String temp = null;
            while ((temp = reader.readLine()) != null){
                if (TextUtils.isEmpty(temp)|| temp.startsWith(";")) continue;
                if (temp.contains("appid")){
                    // For "appid=123" this gives "123". A line with no '=' gives the whole line,
                    // because indexOf returns -1 and -1+1 is 0. A single line can set more than
                    // one field if it contains several key names.
                    appid = temp.substring(temp.indexOf("=")+1);
                }
                if (temp.contains("loginkey")){
                    loginkey = temp.substring(temp.indexOf("=")+1);
                }
                if (temp.contains("paykey")){
                    paykey = temp.substring(temp.indexOf("=")+1);
                }
            }

        } catch (Throwable throwable) {
            // Any read error is printed. Fields set before the error keep their values.
            throwable.printStackTrace();
        } finally {
            // The reader is closed before the stream it wraps.
            closable(reader, in);
        }
    }

    private static void closable(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            try {
                // If opening the asset failed, an entry is null. Its close then throws inside this
                // try and is ignored.
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
