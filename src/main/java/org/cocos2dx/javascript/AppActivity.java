/*
 * Passes the system's permission answer to PermissionUtils after the inherited handling, so a
 * pending permission-gated action can run.
 */
package org.cocos2dx.javascript;

/**
 * The launcher activity: the game with its ad layer. ADActivity.instance is this activity.
 */
public class AppActivity extends ADActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }
}
