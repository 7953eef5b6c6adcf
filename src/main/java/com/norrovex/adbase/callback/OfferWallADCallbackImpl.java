/*
 * Same shape as BannerADCallbackImpl, with empty result methods to override and AdLogPrinter's log
 * handling, kept as a distinct type for offer wall loads.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;

import app.ad.log.AdLogPrinter;

/**
 * @描述: 积分墙广告业务实现
 */
public class OfferWallADCallbackImpl extends AdLogPrinter implements ADBannerCallback {
    public OfferWallADCallbackImpl(AdParamsBuilder builder) {
        super(builder);
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onSuccess(ADEntry entry, int width, int height) {

    }
}
