/*
 * Video results differ from banner results by carrying a boolean success instead of an ADEntry.
 */
package com.norrovex.adbase.callback;

/**
 * @描述: 激励视频广告事件回调
 */
public interface ADVideoCallback extends BaseADCallback {
    public void onError(int code, String message);

    /**
     * Called when the video closes; true when the reward was earned.
     */
    public void onSuccess(boolean success);
}
