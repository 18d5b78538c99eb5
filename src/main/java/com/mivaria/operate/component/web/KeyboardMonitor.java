package com.mivaria.operate.component.web;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * In a full-screen window the system doesn't resize the page for the soft keyboard: this watches
 * the keyboard's height and hands it to the page as the event "e_keyboard_height".
 */
public class KeyboardMonitor implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View decorView;
    public BasicJsInterface jsInterface;
    public int keyboardHeight;

    public KeyboardMonitor(Window window, boolean fullScreen) {
        decorView = window.getDecorView();
        // 非全屏时系统会调整布局，不用监听
        if (fullScreen) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setJsInterface(BasicJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // The keyboard's height is the part of the window below the visible frame. Example: decor
        // 2400, visible bottom 1500 gives 900. max keeps it from going negative.
        int height = Math.max(0, decorView.getHeight() - rect.bottom);
        // Only changes are sent. While no interface is set, keyboardHeight isn't updated, so the
        // first layout after setJsInterface still sends.
        if (height != keyboardHeight && jsInterface != null) {
            keyboardHeight = height;
            jsInterface.handleEvent("e_keyboard_height", String.valueOf(height));
        }
    }

    /**
     * Call when the page goes; the tree observer holds this listener until it is removed.
     */
    public void release() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        jsInterface = null;
    }
}
