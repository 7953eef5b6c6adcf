/*
 * Receives the load result of an interstitial started by GromoreLoaderImpl.loadInsertPop. It shows
 * the ad at once when it loads and reports failures to the caller. Its public final fields give
 * InterstitialAdListener the callback, ad info, ad and loader.
 */
package com.norrovex.ad.gromore;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

public class InterstitialLoadCallback implements TTInterstitialAdLoadCallback {
    public final ADInsertCallback callback;
    public final GromoreADInfo adInfo;
    public final TTInterstitialAd ad;
    public final Activity activity;
    public final GromoreLoaderImpl loader;

    public InterstitialLoadCallback(GromoreLoaderImpl loader, ADInsertCallback callback, GromoreADInfo adInfo, TTInterstitialAd ad, Activity activity) {
        this.loader = loader;
        this.callback = callback;
        this.adInfo = adInfo;
        this.ad = ad;
        this.activity = activity;
    }

    @Override
    public void onInterstitialLoad() {
        // The ad is shown as soon as loading finishes, and its event listener is attached only
        // after showAd is called.
        ad.showAd(activity);
        ad.setTTAdInterstitialListener(new InterstitialAdListener(this));
    }

    @Override
    public void onInterstitialLoadFail(AdError adError) {
        if (callback != null) {
            // The error code and message go into the shared adInfo before obtainADInfo adds the
            // network ids, so the fail entry carries both.
            adInfo.code = adError.code;
            adInfo.msg = adError.message;
            callback.printLog(GromoreLogEntry.newLogEntry(loader.obtainADInfo(adInfo, ad), LogKey.SHOW_FAIL));
            callback.onError(adError.code, adError.message);
        }
        ADLog.e("show insertScreen " + GromoreLoaderImpl.SDK_NAME + " " + loader.getADType(ad.getAdNetworkPlatformId()) + " id = " + ad.getAdNetworkRitId() + ", error code = " + adError.code + ", error msg = " + adError.message + ", third sdk code = " + adError.thirdSdkErrorCode + ", third sdk msg = " + adError.thirdSdkErrorMessage);
    }
}
