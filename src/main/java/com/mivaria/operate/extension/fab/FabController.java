package com.mivaria.operate.extension.fab;

import java.util.EnumSet;
import java.util.Set;

/**
 * Controls the floating action button. It keeps which of its sources (pages over the game) are
 * shown; the button has no view in this SDK yet.
 */
public class FabController {
    public static final FabController INSTANCE = new FabController();

    public enum ShowSource {
        USER_CENTER
    }

    /**
     * A set: showing a source twice keeps one entry, and one hide removes it.
     */
    public final Set<ShowSource> shown = EnumSet.noneOf(ShowSource.class);

    public static FabController getInstance() {
        return INSTANCE;
    }

    public void onShow(ShowSource source) {
        shown.add(source);
    }

    public void onHide(ShowSource source) {
        shown.remove(source);
    }
}
