/*
 * Stand-in for the GroMore mediation SDK, which no registry serves: only the members that the
 * adapter calls, serving placeholder ads on this machine.
 */
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.base.TTLoadBase;

/**
 * A full-screen video: loaded, cached, then on show it plays over the activity to the end and
 * closes.
 */
public class TTFullVideoAd extends TTLoadBase {
    private static final int COLOR = 0xFFE65100;

    public TTFullVideoAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadFullAd(AdSlot adSlot, TTFullVideoAdLoadCallback callback) {
        load(() -> {
            callback.onFullVideoAdLoad();
            callback.onFullVideoCached();
        }, callback::onFullVideoLoadFail);
    }

    public void showFullAd(Activity activity, TTFullVideoAdListener listener) {
        View view = showFullScreen(activity, COLOR);
        listener.onFullVideoAdShow();
        postDelayed(() -> {
            listener.onVideoComplete();
            remove(view);
            listener.onFullVideoAdClosed();
        }, PLAY_MILLIS);
    }
}
