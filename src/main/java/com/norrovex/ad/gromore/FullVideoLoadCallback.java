/*
 * Handles the load outcome of a full-screen video started by GromoreLoaderImpl.loadInsertScreen,
 * and shows the ad once its video is cached. The caller callback, ad info, ad, activity and loader
 * sit in public final fields so that FullVideoAdListener, created at caching, can read them. A
 * load failure writes the error into the shared ad info, adds a show-fail entry and calls onError.
 */
package com.norrovex.ad.gromore;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

public class FullVideoLoadCallback implements TTFullVideoAdLoadCallback {
    public final ADInsertCallback callback;
    public final GromoreADInfo adInfo;
    public final TTFullVideoAd ad;
    public final Activity activity;
    public final GromoreLoaderImpl loader;

    public FullVideoLoadCallback(GromoreLoaderImpl loader, ADInsertCallback callback, GromoreADInfo adInfo, TTFullVideoAd ad, Activity activity) {
        this.loader = loader;
        this.callback = callback;
        this.adInfo = adInfo;
        this.ad = ad;
        this.activity = activity;
    }

    @Override
    public void onFullVideoAdLoad() {
        ADLog.v("show insertScreen onFullVideoAdLoad() " + GromoreLoaderImpl.SDK_NAME + " " + loader.getADType(ad.getAdNetworkPlatformId()) + " id = " + ad.getAdNetworkRitId());
    }

    @Override
    public void onFullVideoLoadFail(AdError adError) {
        if (callback != null) {
            // The SDK error is copied into adInfo before obtainADInfo adds the network ids, so the
            // fail entry carries both. adInfo is only changed when a callback exists.
            adInfo.code = adError.code;
            adInfo.msg = adError.message;
            callback.printLog(GromoreLogEntry.newLogEntry(loader.obtainADInfo(adInfo, ad), LogKey.SHOW_FAIL));
            callback.onError(adError.code, adError.message);
        }
        ADLog.e("show insertScreen failed " + GromoreLoaderImpl.SDK_NAME + " " + loader.getADType(ad.getAdNetworkPlatformId()) + " id = " + ad.getAdNetworkRitId() + ", error code = " + adError.code + ", error msg = " + adError.message + ", third sdk code = " + adError.thirdSdkErrorCode + ", third sdk msg = " + adError.thirdSdkErrorMessage);
    }

    @Override
    public void onFullVideoCached() {
        // Showing waits for this cache event; onFullVideoAdLoad above only logs. Each cache event
        // passes a new listener bound to this same callback object.
        ad.showFullAd(activity, new FullVideoAdListener(this));//展示广告
    }
}
