/*
 * Two callbacks for the app moving to the foreground and to the background.
 */
package com.mivaria.operate.dll;

public interface AppStateCallback {
    void onAppForeground();

    void onAppBackground();
}
