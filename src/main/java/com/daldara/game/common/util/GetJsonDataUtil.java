package com.daldara.game.common.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * Reads bundled JSON from the assets folder and pulls out top-level string fields.
 */
public class GetJsonDataUtil {
    public static String getJson(Context context,String fileName) {
        StringBuilder stringBuilder=new StringBuilder();
        AssetManager assetManager=context.getAssets();
        // Lines are joined with no separator, which leaves JSON valid but changes multi-line
        // string values. The reader is closed when the block ends.
        try (BufferedReader reader=new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            while((line=reader.readLine())!=null){
                stringBuilder.append(line);
            }
        }catch(IOException e){
            // On a read error, whatever was read so far is returned, possibly an empty string.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
    public static String getValue(String json,String field){
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Returns null for malformed JSON or a missing field.
            return jsonObject.getString(field);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
