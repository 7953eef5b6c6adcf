/*
 * Stand-in for the GroMore mediation SDK, which no registry serves: only the members that the
 * adapter calls, serving placeholder ads on this machine.
 */
package com.bytedance.msdk.api.reward;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.base.TTLoadBase;

/**
 * A reward video: loaded, cached, then on show it plays over the activity to the end, earns its
 * reward and closes.
 */
public class TTRewardAd extends TTLoadBase {
    private static final int COLOR = 0xFF6A1B9A;

    public TTRewardAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public void loadRewardAd(AdSlot adSlot, TTRewardedAdLoadCallback callback) {
        load(() -> {
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        }, callback::onRewardVideoLoadFail);
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        View view = showFullScreen(activity, COLOR);
        listener.onRewardedAdShow();
        // Completion, reward and close always follow by themselves after PLAY_MILLIS, whereas the
        // real ad stays up until the viewer closes it.
        postDelayed(() -> {
            listener.onVideoComplete();
            listener.onRewardVerify(new RewardItem());
            remove(view);
            listener.onRewardedAdClosed();
        }, PLAY_MILLIS);
    }
}
