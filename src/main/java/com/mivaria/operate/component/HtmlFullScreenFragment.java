package com.mivaria.operate.component;

import com.mivaria.operate.support.app.HtmlFragment;

/**
 * A page over the whole screen.
 */
public class HtmlFullScreenFragment extends HtmlFragment {

    /**
     * Always true for this page and its subclasses.
     */
    @Override
    public boolean isFullScreen() {
        return true;
    }
}
