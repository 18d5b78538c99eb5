/*
 * Rounds by adding 0.5 before truncating: at density 1.5, 15 dp gives 22.5 + 0.5 = 23 pixels.
 */
package com.daldara.game.common.util;

import android.content.Context;

/**
 * dp 与像素的换算
 */
public class UtilDPI {

    /**
     * dp 转像素，用于设置宽高
     */
    public static int getInt(Context context, int dp) {
        return dip2px(context, dp);
    }

    /**
     * dp 转像素：密度为2时 dip2px(50) = 100
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
