/*
 * Contract in which the implementer receives the application and an unbuilt ADSDKBuilder.Builder
 * to configure.
 */
package com.norrovex.adbase.builder;

import android.app.Application;

/**
 * The app's set-up of the ad SDK: fills the builder with its vendors and builds it.
 */
public interface IADSDKInitial {
    void init(Application application, ADSDKBuilder.Builder builder);
}
