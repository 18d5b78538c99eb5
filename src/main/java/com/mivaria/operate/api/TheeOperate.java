package com.mivaria.operate.api;

import android.content.Context;

import com.mivaria.operate.support.AlContext;

/**
 * The game's entry to the operate SDK. init comes first; the session starts through
 * OperateProvider.startGameSession.
 */
public class TheeOperate {

    /**
     * Must come first: AlContext.options() is null until then, and ApiProvider reads its URL once.
     */
    public static void init(Context context, TheeOptions options) {
        AlContext.init(context, options);
    }

    /**
     * Null before init.
     */
    public static TheeOptions getOptions() {
        return AlContext.options();
    }
}
