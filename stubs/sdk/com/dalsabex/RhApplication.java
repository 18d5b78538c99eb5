package com.dalsabex;

import android.app.Application;

/**
 * Stand-in for the channel SDK's Application base class: it registers the application with DalsaBex.
 */
public class RhApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DalsaBex.getInstance().setApplication(this);
    }
}
