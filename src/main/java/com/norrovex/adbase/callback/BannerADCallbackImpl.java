/*
 * Adapter base: both result methods do nothing, so subclasses override only what they need, and
 * AdLogPrinter, given the params builder, supplies log handling.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;

import app.ad.log.AdLogPrinter;

/**
 * @描述: 横幅广告业务实现
 */
public class BannerADCallbackImpl extends AdLogPrinter implements ADBannerCallback {
    public BannerADCallbackImpl(AdParamsBuilder builder) {
        super(builder);
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onSuccess(ADEntry entry, int width, int height) {

    }
}
