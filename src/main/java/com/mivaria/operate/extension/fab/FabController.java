package com.mivaria.operate.extension.fab;

/**
 * Controls the floating action button.
 */
public class FabController {
    public static final FabController INSTANCE = new FabController();

    public static FabController getInstance() {
        return INSTANCE;
    }
}
