package com.daldara.game.sdk.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Base dialog of the SDK's screens; the theme decides its look (for example br_dialog_login).
 */
public class SdkDialog extends Dialog {

    /**
     * theme is a style resource id, handed unchanged to Dialog.
     */
    public SdkDialog(Context context, int theme) {
        super(context, theme);
    }
}
