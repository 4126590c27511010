package com;

import android.app.Application;

import com.norratec.RestClient;

/**
 * Initializes the REST client when the application starts.
 */
public class AppClass extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Built only for its setup; Application.onCreate runs before any activity.
        new RestClient(this);
    }
}
