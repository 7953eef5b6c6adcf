/*
 * Stores objects as Gson JSON strings in a private SharedPreferences file; putObject writes
 * asynchronously through apply, and getObject reads and parses again on every call.
 */
package com.norrovex.adbase.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Objects kept as JSON in the SDK's SharedPreferences.
 */
public class ADSPUtils {

    private static final String SP_NAME = "starry_ad_sdk";

    private final SharedPreferences mSharedPreferences;
    private final Gson mGson = new Gson();

    private ADSPUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new wrapper; using the application context keeps an activity from being
     * held by it.
     */
    public static ADSPUtils getInstance(Context context) {
        return new ADSPUtils(context.getApplicationContext());
    }

    public void putObject(String key, Object object) {
        // apply returns before the write reaches disk; a read right after still sees the value
        // through the in-memory preferences.
        mSharedPreferences.edit().putString(key, mGson.toJson(object)).apply();
    }

    /**
     * Returns null when nothing is kept under key or what is kept is not valid JSON of clazz.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = mSharedPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return mGson.fromJson(json, clazz);
        } catch (Exception e) {
            ADLog.e("read " + key + " failed : " + MsgUtils.getError(e));
            return null;
        }
    }
}
