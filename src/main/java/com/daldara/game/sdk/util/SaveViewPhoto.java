/*
 * Draws a view into a bitmap on the UI thread and writes it as a PNG named with the current time
 * into the app's external pictures folder. When there is nothing to draw or no folder, nothing is
 * saved and no error is raised.
 */
package com.daldara.game.sdk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture of a view (the one-key account and password) as a PNG in the app's external
 * pictures folder.
 */
public class SaveViewPhoto {

    private static final String TAG = "SaveViewPhoto";

    private Activity mActivity;

    public SaveViewPhoto(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * May be called from any thread: the view is drawn on the UI thread.
     */
    public void SaveBitmapFromView(final View view) {
        // runOnUiThread runs the task at once when it is already on the UI thread, and otherwise
        // posts it there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A view that has not been laid out has no size, so the call does nothing.
                if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                    return;
                }
                // getExternalFilesDir gives null when external storage is not available, and then
                // nothing is saved.
                File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) {
                    return;
                }
                // ARGB_8888 uses 4 bytes per pixel, so a 600×400 view needs about 960,000 bytes.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                // The millisecond timestamp gives each save a new file name instead of overwriting
                // the last one.
                File file = new File(dir, "account_" + System.currentTimeMillis() + ".png");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    Log.i(TAG, "saved " + file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The bitmap is recycled in finally, after compress has finished with it,
                    // whether the write worked or failed.
                    bitmap.recycle();
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }
}
