/*
 * Handles the render result of the first native ad from an offer wall load. On success it puts the
 * express view into the owner's container and reports its size in pixels. On failure it reports
 * the error and destroys the ad. Show and click only write debug lines; a click adds no log entry
 * here.
 */
package com.norrovex.ad.gromore;

import android.view.View;

import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

public class OfferWallExpressListener implements TTNativeExpressAdListener {
    private final OfferWallLoadCallback owner;
    private final TTNativeAd ad;

    public OfferWallExpressListener(OfferWallLoadCallback owner, TTNativeAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (owner.callback != null) {
            // The render failure's code and message go into the shared adInfo before the fail
            // entry is built.
            owner.adInfo.code = code;
            owner.adInfo.msg = msg;
            owner.callback.printLog(GromoreLogEntry.newLogEntry(owner.loader.obtainADInfo(owner.adInfo, owner.ad), LogKey.SHOW_FAIL));
            owner.callback.onError(code, msg);
        }
        // Destroyed whether or not a callback exists, and the container is left untouched.
        ad.destroy();
        ADLog.e("show offerwall banner failed " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(ad.getAdNetworkPlatformId()) + " id = " + ad.getAdNetworkRitId() + ", error code = " + code + ", error msg = " + msg);
    }

    @Override
    public void onRenderSuccess(View view, float widthDp, float heightDp) {
        // The view is read from the ad, not from the view argument. If it is missing, the
        // container is cleared, the ad destroyed and CODE_AD_NULL reported without a log entry.
        View expressView = ad.getExpressView();
        if (expressView == null) {
            owner.loader.autoRecycleAD(owner.container, ad);
            if (owner.callback != null) {
                owner.callback.onError(ErrorCode.CODE_AD_NULL, "ad view is null");
            }
            ADLog.e("show offerwall banner failed " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(ad.getAdNetworkPlatformId()) + " ad view is null");
            return;
        }
        owner.loader.addADToContainer(owner.container, expressView, null);
        if (owner.callback != null) {
            owner.callback.printLog(GromoreLogEntry.newLogEntry(owner.loader.obtainADInfo(owner.adInfo, ad), LogKey.SHOW_SUCCESS));
            // The ADEntry holds the native ad, so recycleAD destroys it. The size given is the
            // rendered size in pixels; the view is not laid out yet.
            float density = expressView.getResources().getDisplayMetrics().density;
            // For example, 320 by 50 dp at density 3.0 gives 960 by 150 pixels; the int cast drops
            // any fraction.
            owner.callback.onSuccess(new ADEntry(owner.loader.getPackName(), ad), (int) (widthDp * density), (int) (heightDp * density));
        }
        ADLog.d("show offerwall banner success " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(ad.getAdNetworkPlatformId()) + " id = " + ad.getAdNetworkRitId() + ", preEcpm = " + ad.getPreEcpm());
    }

    @Override
    public void onAdClick() {
        ADLog.v("show offerwall banner onAdClick() " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(ad.getAdNetworkPlatformId()) + " id = " + ad.getAdNetworkRitId());
    }

    @Override
    public void onAdShow() {
        ADLog.v("show offerwall banner onAdShow() " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(ad.getAdNetworkPlatformId()) + " id = " + ad.getAdNetworkRitId());
    }
}
