/*
 * Reacts to events of an interstitial that InterstitialLoadCallback has shown, reading the caller
 * callback, ad info, ad and loader through that owner. Success is reported when the ad is shown. A
 * click adds a click log entry, and close, open and leave events only write debug lines.
 */
package com.norrovex.ad.gromore;

import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

public class InterstitialAdListener implements TTInterstitialAdListener {
    private final InterstitialLoadCallback owner;

    public InterstitialAdListener(InterstitialLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onInterstitialShow() {
        // Reported on show, not on close, so the caller gets onSuccess while the interstitial is
        // still on screen. A null callback only skips the entry and onSuccess.
        if (owner.callback != null) {
            owner.callback.printLog(GromoreLogEntry.newLogEntry(owner.loader.obtainADInfo(owner.adInfo, owner.ad), LogKey.SHOW_SUCCESS));
            owner.callback.onSuccess(GromoreLoaderImpl.class.getName());
        }
        ADLog.d("show video success " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId() + ", preEcpm = " + owner.ad.getPreEcpm());
    }

    @Override
    public void onInterstitialClosed() {
        // Closing sends nothing to the caller, because success already went out from
        // onInterstitialShow.
        ADLog.v("show insertScreen onInterstitialShow() " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId());
    }

    @Override
    public void onInterstitialAdClick() {
        // A click only adds a log entry; the result reported to the caller does not change.
        if (owner.callback != null) {
            owner.callback.printLog(GromoreLogEntry.newLogEntry(owner.loader.obtainADInfo(owner.adInfo, owner.ad), LogKey.CLICK_AD));
        }
        ADLog.v("show insertScreen onInterstitialShow() " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId());
    }

    @Override
    public void onAdOpened() {
        ADLog.v("show insertScreen onAdOpened() " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId());
    }

    @Override
    public void onAdLeftApplication() {
        ADLog.v("show insertScreen onAdLeftApplication() " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId());
    }
}
