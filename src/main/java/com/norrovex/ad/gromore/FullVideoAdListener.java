/*
 * Reacts to playback events of a full-screen video that FullVideoLoadCallback has started showing.
 * It reads the caller callback, ad info, ad and loader through that owner. A click adds a click
 * log entry. Closing the ad adds a show-success entry and reports success to the caller. The other
 * events only write debug lines.
 */
package com.norrovex.ad.gromore;

import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

public class FullVideoAdListener implements TTFullVideoAdListener {
    /**
     * Supplies every value this listener uses. The listener keeps no state of its own, so the
     * owner's adInfo is the one filled for each log entry.
     */
    private final FullVideoLoadCallback owner;

    public FullVideoAdListener(FullVideoLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFullVideoAdShow() {
        ADLog.v("show insertScreen onFullVideoAdShow() " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId());
    }

    @Override
    public void onFullVideoAdClick() {
        // A click is only logged and is never reported to the caller as success or error; with a
        // null callback only the debug line is written.
        if (owner.callback != null) {
            owner.callback.printLog(GromoreLogEntry.newLogEntry(owner.loader.obtainADInfo(owner.adInfo, owner.ad), LogKey.CLICK_AD));
        }
        ADLog.v("show insertScreen onFullVideoAdClick() " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId());
    }

    @Override
    public void onFullVideoAdClosed() {
        // Success is reported on close, not on show, so the caller hears of the result only after
        // the user leaves the ad. A null callback skips both the log entry and onSuccess, but the
        // debug line below is still written.
        if (owner.callback != null) {
            owner.callback.printLog(GromoreLogEntry.newLogEntry(owner.loader.obtainADInfo(owner.adInfo, owner.ad), LogKey.SHOW_SUCCESS));
            owner.callback.onSuccess(GromoreLoaderImpl.class.getName());
        }
        ADLog.d("show insertScreen success " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId() + ", preEcpm = " + owner.ad.getPreEcpm());
    }

    @Override
    public void onVideoComplete() {
        ADLog.v("show insertScreen onVideoComplete() " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId());
    }

    @Override
    public void onVideoError() {
        ADLog.v("show insertScreen onVideoError() " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId());
    }

    @Override
    public void onSkippedVideo() {
        ADLog.v("show insertScreen onSkippedVideo() " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId());
    }
}
