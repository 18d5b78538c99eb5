package com.mivaria.operate.component.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the SDK's pages: JavaScript on, native interfaces added by name.
 */
public class OperateWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public OperateWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed for the pages' scripts and for calls into the native interfaces.
        getSettings().setJavaScriptEnabled(true);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJsInterface(Object jsInterface, String name) {
        addJavascriptInterface(jsInterface, name);
    }
}
