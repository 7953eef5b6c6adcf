/*
 * Receives interstitial results but leaves both errors and successes unhandled; the builder only
 * goes to the AdLogPrinter parent constructor.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.AdParamsBuilder;

import app.ad.log.AdLogPrinter;

/**
 * @描述: 插屏广告业务实现
 */
public class InsertADCallbackImpl extends AdLogPrinter implements ADInsertCallback {
    public InsertADCallbackImpl(AdParamsBuilder builder) {
        super(builder);
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onSuccess(String vendorType) {

    }
}
