package com.mivaria.operate.component;

import android.content.Context;
import android.content.res.Resources;

/**
 * The system navigation bar ("virtual keys").
 */
public class VirtualKey {

    /**
     * Its height in pixels, 0 when the system names none.
     */
    public static int getHeight(boolean landscape, Context context) {
        Resources resources = context.getResources();
        // Looks up the framework's own dimen by name. Landscape has its own height.
        int id = resources.getIdentifier(landscape ? "navigation_bar_height_landscape" : "navigation_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 for an unknown name.
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
