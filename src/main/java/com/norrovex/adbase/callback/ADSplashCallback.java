/*
 * Splash results carry no entry: a failure with code and message, or a bare success.
 */
package com.norrovex.adbase.callback;

/**
 * @描述: 开屏广告事件回调
 */
public interface ADSplashCallback extends BaseADCallback {
    public void onError(int code, String message);

    /**
     * Called once the splash has been shown and ended.
     */
    public void onSuccess();
}
