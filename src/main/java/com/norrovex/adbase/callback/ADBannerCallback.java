/*
 * Results for banner-style ads: a failure with code and message, or a shown ad with its entry,
 * width and height.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.ADEntry;

/**
 * @描述: 横幅、对话框与积分墙广告事件回调
 */
public interface ADBannerCallback extends BaseADCallback {
    public void onError(int code, String message);

    /**
     * Called once the ad shows; the entry can be handed to ADLoader.recycleAD.
     */
    public void onSuccess(ADEntry entry, int width, int height);
}
