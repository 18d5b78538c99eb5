package com.mivaria.operate.component;

/**
 * A full-screen page that back closes, returning to the game, instead of walking the page's history.
 */
public class HtmlFullScreenBackGameFragment extends HtmlFullScreenFragment {

    /**
     * Returning true tells OperateActivity the back press is already handled.
     */
    @Override
    public boolean onBackPressed() {
        close();
        return true;
    }
}
