package com.mivaria.operate.component.notch;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlContext;

/**
 * Lays the game's window into the notch area when compatNotchScreen is on, and keeps it out
 * otherwise.
 */
public class NotchScreenCompat {

    public void apply() {
        // 刘海屏接口从 Android 9 开始
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // Needs the game's activity from OperateProvider and options set by init.
        Activity activity = OperateProvider.getInstance().getActivity();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = AlContext.options().compatNotchScreen
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        // The changed params reach the window only through setAttributes.
        activity.getWindow().setAttributes(params);
    }
}
