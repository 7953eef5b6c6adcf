/*
 * Interstitial ad results: failure with code and message, or success with a vendor type.
 */
package com.norrovex.adbase.callback;

/**
 * @描述: 插屏广告事件回调
 */
public interface ADInsertCallback extends BaseADCallback {
    public void onError(int code, String message);

    public void onSuccess(String vendorType);
}
