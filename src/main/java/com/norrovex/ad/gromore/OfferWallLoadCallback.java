/*
 * Receives the native ads of an offer wall load from GromoreLoaderImpl.loadOfferWall and renders
 * the first. Render events go to OfferWallExpressListener and dislike events to
 * OfferWallDislikeCallback. Its public final fields carry the caller callback, ad info, loader ad,
 * container, activity and request id for those classes. A list without a usable first ad and a
 * load failure both end in onError.
 */
package com.norrovex.ad.gromore;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

public class OfferWallLoadCallback implements TTNativeAdLoadCallback {
    public final ADBannerCallback callback;
    public final GromoreADInfo adInfo;
    public final TTUnifiedNativeAd ad;
    public final ViewGroup container;
    public final Activity activity;
    public final GromoreLoaderImpl loader;
    public final String id;

    public OfferWallLoadCallback(GromoreLoaderImpl loader, ADBannerCallback callback, GromoreADInfo adInfo, TTUnifiedNativeAd ad, ViewGroup container, Activity activity, String id) {
        this.loader = loader;
        this.callback = callback;
        this.adInfo = adInfo;
        this.ad = ad;
        this.container = container;
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onAdLoaded(List<TTNativeAd> list) {
        // Only the first ad counts, and it must already have an express view; any further ads in
        // the list are ignored. This case reports CODE_AD_NULL without a log entry.
        if (list == null || list.isEmpty() || list.get(0) == null || list.get(0).getExpressView() == null) {
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "ad view is null");
            }
            ADLog.e("show offerwall banner failed " + GromoreLoaderImpl.SDK_NAME + " ad view is null");
            return;
        }
        TTNativeAd nativeAd = list.get(0);
        // render() starts drawing once the listener is set. The outcome arrives in
        // OfferWallExpressListener, which places the view into the container.
        nativeAd.setTTNativeAdListener(new OfferWallExpressListener(this, nativeAd));
        nativeAd.render();
        // The dislike callback is set after render() is called, using the activity held here.
        nativeAd.setDislikeCallback(activity, new OfferWallDislikeCallback(this, nativeAd));
    }

    @Override
    public void onAdLoadedFial(AdError adError) {
        if (callback != null) {
            adInfo.code = adError.code;
            adInfo.msg = adError.message;
            // Network ids for the fail entry come from the loader object ad, since no native ad
            // was returned.
            callback.printLog(GromoreLogEntry.newLogEntry(loader.obtainADInfo(adInfo, ad), LogKey.SHOW_FAIL));
            callback.onError(adError.code, adError.message);
        }
        // The requested id is logged, not a network rit id.
        ADLog.e("show offerwall banner failed " + GromoreLoaderImpl.SDK_NAME + " id = " + id + ", error code = " + adError.code + ", error msg = " + adError.message + ", third sdk code = " + adError.thirdSdkErrorCode + ", third sdk msg = " + adError.thirdSdkErrorMessage);
    }
}
