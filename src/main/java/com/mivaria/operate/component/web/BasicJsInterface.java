package com.mivaria.operate.component.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The page's "basicNativeApi". The page tells which native events it handles (listen); handleEvent
 * hands such an event to the page's window.onNativeEvent(name, data).
 */
public class BasicJsInterface {
    public final Activity activity;
    public final OperateWebView webView;
    // JS 接口在 JavaBridge 线程上调用
    public final Set<String> events = Collections.synchronizedSet(new HashSet<String>());

    public BasicJsInterface(Activity activity, OperateWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void dismiss() {
        activity.finish();
    }

    @JavascriptInterface
    public void listen(String eventName) {
        // The page calls this on a JavaBridge thread, so events is a synchronized set.
        events.add(eventName);
    }

    /**
     * True when the page handles the event: it has been handed to the page.
     */
    public boolean handleEvent(String eventName) {
        return handleEvent(eventName, "");
    }

    /**
     * Events the page never listened to are dropped and false is returned, so the caller can
     * handle them natively.
     */
    public boolean handleEvent(String eventName, String data) {
        if (!events.contains(eventName)) {
            return false;
        }
        // JSONObject.quote turns both strings into JS string literals, so quotes or newlines can't
        // break the call. Example: "80" runs window.onNativeEvent("e_keyboard_height", "80").
        webView.evaluateJavascript("window.onNativeEvent(" + JSONObject.quote(eventName) + ", "
                + JSONObject.quote(data) + ")", null);
        return true;
    }
}
