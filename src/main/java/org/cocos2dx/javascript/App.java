/*
 * Sets the static field that on creation, so it is null until Application.onCreate has run.
 */
package org.cocos2dx.javascript;

import android.app.Application;

/**
 * The application; ADActivity hands App.that to the ad SDK's set-up.
 */
public class App extends Application {

    public static App that;

    @Override
    public void onCreate() {
        super.onCreate();
        that = this;
    }
}
