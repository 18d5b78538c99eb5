/*
 * Each with call makes a new builder that holds the application context, a URL and two resource
 * ids. into shows the placeholder first. It then uses a cached file under br_images, named by the
 * hex MD5 of the URL, if that file exists. Otherwise it fetches the bytes through CoreRestClient's
 * shared queue and saves them only when they decode to a bitmap. download fetches and saves
 * without checking the bytes and without an error callback.
 */
package com.daldara.game.common.volley.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldara.game.common.CoreRestClient;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 图片加载：with(context).load(url).placeholder(id).error(id).into(imageView)，
 * download() 只下载保存，下次启动时 into() 直接从本地显示。
 */
public class ImageHelper {

    private final Context mContext;
    private String mUrl;
    private int mPlaceholderId;
    private int mErrorId;

    private ImageHelper(Context context) {
        // The application context is kept, so a builder held by a pending request does not keep an
        // activity alive.
        mContext = context.getApplicationContext();
    }

    public static ImageHelper with(Context context) {
        return new ImageHelper(context);
    }

    public ImageHelper load(String url) {
        mUrl = url;
        return this;
    }

    public ImageHelper placeholder(int resId) {
        mPlaceholderId = resId;
        return this;
    }

    public ImageHelper error(int resId) {
        mErrorId = resId;
        return this;
    }

    public void into(final ImageView imageView) {
        // 0 means no resource was set, so the view is left as it is until the image or the error
        // arrives.
        if (mPlaceholderId != 0) {
            imageView.setImageResource(mPlaceholderId);
        }
        // A null or empty URL stops after the placeholder.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        File file = getFile();
        if (file.exists()) {
            // The cached file is decoded on the calling thread. If it does not decode, the view is
            // given a null bitmap.
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            return;
        }
        fetch(new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
                        if (bitmap != null) {
                    // Only bytes that decode as a bitmap are saved, so a later into call finds
                    // only decodable files from this path.
                    save(response.data);
                    imageView.setImageBitmap(bitmap);
                } else if (mErrorId != 0) {
                    imageView.setImageResource(mErrorId);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mErrorId != 0) {
                    imageView.setImageResource(mErrorId);
                }
            }
        });
    }

    public void download() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        fetch(new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // The bytes are saved as received, without the bitmap check that into makes.
                save(response.data);
            }
        }, null);
    }

    private void fetch(Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        CoreRestClient.getRequestQueue().add(new CoreRestClient.RawRequest(Request.Method.GET, mUrl, listener, errorListener));
    }

    private void save(byte[] data) {
        FileOutputStream os = null;
        try {
            File file = getFile();
            // Creates br_images on the first save. Any failure is printed, and whatever was
            // written stays in the file.
            file.getParentFile().mkdirs();
            os = new FileOutputStream(file);
            os.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {}
            }
        }
    }

    private File getFile() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(mUrl.getBytes("UTF-8"));
            // BigInteger drops leading zeros, so a name can be shorter than 32 hex characters, but
            // the same URL always maps to the same file.
            return new File(mContext.getFilesDir(), "br_images/" + new BigInteger(1, digest).toString(16));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
