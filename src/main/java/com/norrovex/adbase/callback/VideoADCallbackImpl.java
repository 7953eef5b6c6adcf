/*
 * Reacts to reward-video results: a successful result submits an event=video record through
 * HelperManager, while errors and unsuccessful results are ignored.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.model.AdParamsBuilder;

import app.ad.log.AdLogPrinter;

/**
 * @描述: 视频广告业务实现
 */
public class VideoADCallbackImpl extends AdLogPrinter implements ADVideoCallback {
    public VideoADCallbackImpl(AdParamsBuilder builder) {
        super(builder);
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onSuccess(boolean success) {
        if (success) {
            // A failed submit throws a RuntimeException out of this callback.
            HelperManager.getInstance().submit("event", "video");
        }
    }
}
