/*
 * No-op splash callback base; subclasses override the results they care about, and AdLogPrinter,
 * given the params builder, supplies printLog.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.AdParamsBuilder;

import app.ad.log.AdLogPrinter;

/**
 * @描述: 开屏广告业务实现
 */
public class SplashADCallbackImpl extends AdLogPrinter implements ADSplashCallback {
    public SplashADCallbackImpl(AdParamsBuilder builder) {
        super(builder);
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onSuccess() {

    }
}
