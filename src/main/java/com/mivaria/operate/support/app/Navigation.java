/*
 * Wraps a bar view and finds its back control and title by resource name on each call; each setter
 * returns this so calls chain.
 */
package com.mivaria.operate.support.app;

import android.view.View;
import android.widget.TextView;

import com.mivaria.operate.support.Res;

/**
 * The navigation bar of a page: a back control and a title.
 */
public class Navigation {
    // 没有返回键，页面自己关闭
    public static final int STYLE_NO_BACK = 2;

    public final View view;

    public Navigation(View view) {
        this.view = view;
    }

    public Navigation backAction(View.OnClickListener listener) {
        view.findViewById(Res.id("thee_navigation_back")).setOnClickListener(listener);
        return this;
    }

    public Navigation title(String title) {
        ((TextView) view.findViewById(Res.id("thee_navigation_title"))).setText(title);
        return this;
    }

    /**
     * Only STYLE_NO_BACK hides the back control; any other value, including 0, shows it.
     */
    public Navigation style(int style) {
        view.findViewById(Res.id("thee_navigation_back"))
                .setVisibility(style == STYLE_NO_BACK ? View.GONE : View.VISIBLE);
        return this;
    }
}
