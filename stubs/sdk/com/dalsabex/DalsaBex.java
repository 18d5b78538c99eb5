package com.dalsabex;

import android.app.Application;

/**
 * Stand-in for the channel SDK's entry object: it only holds the Application that
 * RhApplication.onCreate hands it.
 */
public class DalsaBex {

    private static final DalsaBex instance = new DalsaBex();

    private Application application;

    public static DalsaBex getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
