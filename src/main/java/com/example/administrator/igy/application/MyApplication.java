/*
 * Application subclass that runs only the default startup.
 */
package com.example.administrator.igy.application;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
