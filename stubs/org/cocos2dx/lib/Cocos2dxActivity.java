/*
 * Stand-in for the Cocos2d-x engine, which no registry serves: only the members that the app
 * calls. It runs no game and no script engine.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * The engine's activity; it makes itself Cocos2dxHelper's activity when it is created.
 */
public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The real engine activity also builds its GL view here.
        Cocos2dxHelper.init(this);
    }
}
