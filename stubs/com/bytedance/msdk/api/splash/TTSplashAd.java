/*
 * Stand-in for the GroMore mediation SDK, which no registry serves: only the members that the
 * adapter calls, serving placeholder ads on this machine.
 */
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.base.TTLoadBase;

/**
 * A splash: on showAd it shows in the container, then is dismissed once it has played.
 */
public class TTSplashAd extends TTLoadBase {
    private static final int COLOR = 0xFF1565C0;

    private TTSplashAdListener listener;

    public TTSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The stand-in answers at once, well within the timeout.
     */
    public void loadAd(AdSlot adSlot, TTSplashAdLoadCallback callback, int timeoutMillis) {
        // adSlot and timeoutMillis go unused, so onAdLoadTimeout never fires here, unlike the real
        // SDK when loading outlasts the timeout.
        load(callback::onSplashAdLoadSuccess, callback::onSplashAdLoadFail);
    }

    public void showAd(ViewGroup container) {
        container.addView(placeholder(context, COLOR, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        postDelayed(listener::onAdDismiss, PLAY_MILLIS);
    }
}
