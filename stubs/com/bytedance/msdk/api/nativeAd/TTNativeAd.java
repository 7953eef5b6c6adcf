/*
 * Stand-in for the GroMore mediation SDK, which no registry serves: only the members that the
 * adapter calls, serving placeholder ads on this machine.
 */
package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.base.TTLoadBase;

/**
 * An express native ad: its view comes with the load, and render() reports render success with
 * it.
 */
public class TTNativeAd extends TTLoadBase {
    private static final int COLOR = 0xFF00695C;

    private TTNativeExpressAdListener listener;
    private View expressView;

    TTNativeAd(Context context, String adUnitId, int width, int height) {
        super(context, adUnitId);
        expressView = placeholder(context, COLOR, width, height);
    }

    public View getExpressView() {
        return expressView;
    }

    public void setTTNativeAdListener(TTNativeExpressAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here, so no dislike choice is ever reported; the real call shows a dislike dialog.
     */
    public void setDislikeCallback(Activity activity, TTDislikeCallback callback) {
    }

    public void render() {
        post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(expressView, expressView.getLayoutParams().width, expressView.getLayoutParams().height);
            }
        });
    }

    public void destroy() {
        expressView = null;
    }
}
