/*
 * Receives the load events of a rewarded video started by GromoreLoaderImpl.loadRewardVideo.
 * Loading only logs, caching shows the ad with a RewardedAdListener, and a failure reports the SDK
 * error. Its public final fields let that listener reach the caller callback, ad info, ad and
 * loader.
 */
package com.norrovex.ad.gromore;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

public class RewardVideoLoadCallback implements TTRewardedAdLoadCallback {
    public final ADVideoCallback callback;
    public final GromoreADInfo adInfo;
    public final TTRewardAd ad;
    public final Activity activity;
    public final GromoreLoaderImpl loader;

    public RewardVideoLoadCallback(GromoreLoaderImpl loader, ADVideoCallback callback, GromoreADInfo adInfo, TTRewardAd ad, Activity activity) {
        this.loader = loader;
        this.callback = callback;
        this.adInfo = adInfo;
        this.ad = ad;
        this.activity = activity;
    }

    /**
     * 广告加载完毕
     */
    @Override
    public void onRewardVideoAdLoad() {
        ADLog.v("show video onRewardVideoAdLoad() " + GromoreLoaderImpl.SDK_NAME + " " + loader.getADType(ad.getAdNetworkPlatformId()) + " id = " + ad.getAdNetworkRitId());
    }

    /**
     * 视频缓存完成后展示广告
     */
    @Override
    public void onRewardVideoCached() {
        ADLog.v("show video onRewardVideoCached() " + GromoreLoaderImpl.SDK_NAME + " " + loader.getADType(ad.getAdNetworkPlatformId()) + " id = " + ad.getAdNetworkRitId());
        // Each cache event shows the ad with a new listener, whose reward flag starts false, so
        // rewards are tracked per showing.
        ad.showRewardAd(activity, new RewardedAdListener(this));
    }

    /**
     * 广告加载失败时会回调
     */
    @Override
    public void onRewardVideoLoadFail(AdError adError) {
        if (callback != null) {
            // The error is written into adInfo only when a callback exists; then the fail entry
            // and onError follow, in that order.
            adInfo.code = adError.code;
            adInfo.msg = adError.message;
            callback.printLog(GromoreLogEntry.newLogEntry(loader.obtainADInfo(adInfo, ad), LogKey.SHOW_FAIL));
            callback.onError(adError.code, adError.message);
        }
        ADLog.e("show video failed " + GromoreLoaderImpl.SDK_NAME + " " + loader.getADType(ad.getAdNetworkPlatformId()) + " id = " + ad.getAdNetworkRitId() + ", error code = " + adError.code + ", error msg = " + adError.message + ", third sdk code = " + adError.thirdSdkErrorCode + ", third sdk msg = " + adError.thirdSdkErrorMessage);
    }
}
