/*
 * Stand-in for the GroMore mediation SDK, which no registry serves: only the members that the
 * adapter calls, serving placeholder ads on this machine.
 */
package com.bytedance.msdk.api.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.base.TTLoadBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the slot's count of express native ads.
 */
public class TTUnifiedNativeAd extends TTLoadBase {

    public TTUnifiedNativeAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public void loadAd(AdSlot adSlot, TTNativeAdLoadCallback callback) {
        load(() -> {
            List<TTNativeAd> ads = new ArrayList<>();
            // Always yields exactly the slot's ad count, whereas the real SDK returns what its ad
            // networks fill.
            for (int i = 0; i < adSlot.getAdCount(); i++) {
                ads.add(new TTNativeAd(context, adUnitId, adSlot.getWidth(), adSlot.getHeight()));
            }
            callback.onAdLoaded(ads);
        }, callback::onAdLoadedFial);
    }
}
