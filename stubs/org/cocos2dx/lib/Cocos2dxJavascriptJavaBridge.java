/*
 * Stand-in for the Cocos2d-x engine, which no registry serves: only the members that the app
 * calls. It runs no game and no script engine.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the script engine: each call is recorded and logged, function and argument.
 */
public class Cocos2dxJavascriptJavaBridge {
    /**
     * Every call made, as "function(argument)".
     */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    public static void RunJS(String function, String argument) {
        String call = function + "(" + argument + ")";
        CALLS.add(call);
        Log.i("RunJS", call);
    }
}
