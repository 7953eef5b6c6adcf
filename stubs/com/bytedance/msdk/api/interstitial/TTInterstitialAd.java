/*
 * Stand-in for the GroMore mediation SDK, which no registry serves: only the members that the
 * adapter calls, serving placeholder ads on this machine.
 */
package com.bytedance.msdk.api.interstitial;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.base.TTLoadBase;

/**
 * An interstitial: loaded, then on showAd it shows over the activity, reported once showAd has
 * returned, and closes after it has played.
 */
public class TTInterstitialAd extends TTLoadBase {
    private static final int COLOR = 0xFFC62828;

    private TTInterstitialAdListener listener;

    public TTInterstitialAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(AdSlot adSlot, TTInterstitialAdLoadCallback callback) {
        load(callback::onInterstitialLoad, callback::onInterstitialLoadFail);
    }

    public void setTTAdInterstitialListener(TTInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        View view = showFullScreen(activity, COLOR);
        post(() -> listener.onInterstitialShow());
        postDelayed(() -> {
            remove(view);
            listener.onInterstitialClosed();
        }, PLAY_MILLIS);
    }
}
