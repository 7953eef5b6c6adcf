/*
 * Handles the dislike menu of a rendered offer wall ad: picking a reason clears the owner's
 * container and destroys this ad, while cancel and refuse do nothing.
 */
package com.norrovex.ad.gromore;

import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;

public class OfferWallDislikeCallback implements TTDislikeCallback {
    private final OfferWallLoadCallback owner;
    private final TTNativeAd ad;

    public OfferWallDislikeCallback(OfferWallLoadCallback owner, TTNativeAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void onSelected(int position, String value) {
        owner.loader.autoRecycleAD(owner.container, ad);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRefuse() {

    }
}
