/*
 * Adapts the mediation SDK to the app's IADTypeLoader contract. initSDK configures the SDK and
 * reads per-type default sizes, and loadAD sends each ADType to its own load method. Each load
 * method checks its activity or container, builds an AdSlot, makes a fresh GromoreADInfo and wires
 * SDK callbacks that turn events into printLog entries and onSuccess or onError calls. The preload
 * and render pairs share fields: preloadDialog leaves a banner ad and its view for renderDialog,
 * and preloadOfferWall leaves native ads for renderOfferWall. Shared helpers fill ad info, place
 * views and destroy ads; the separate callback classes call them too.
 */
package com.norrovex.ad.gromore;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.AdmobNativeAdOptions;
import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.util.ADLog;

import java.util.LinkedList;
import java.util.List;

/**
 * Adapter of Gromore
 */
public class GromoreLoaderImpl implements IADTypeLoader {
    /**
     * Tag added to every log line here and in the separate callback classes.
     */
    public static final String SDK_NAME = "gromore";
    /**
     * Passed only to the splash load call; no other load in this class takes a timeout value.
     */
    private static final int AD_TIME_OUT = 4000;
    /**
     * Portrait until initSDK reads the screen orientation from InitializeManager. It picks the
     * orientation requested for reward and insert-screen videos.
     */
    private boolean isVertical = true;

    /**
     * Width and height pairs per ad type, with index 0 for width and 1 for height. They stay null
     * if initSDK never runs or throws before reading them, and loadAD then falls back to 0.
     */
    private int[] mBannerWH, mDialogWH, mOfferWallWH;
    /**
     * The banner ad from the most recent preloadDialog call, which renderDialog later shows. Each
     * preload overwrites it.
     */
    private TTBannerViewAd mTTBannerViewAd;
    /**
     * Application context taken from the builder in initSDK. Reward and native ads are created
     * with it, so it is null until initSDK has run.
     */
    private Context mContext;
    /**
     * Views from preloaded dialog banners. An empty list tells renderDialog that no usable preload
     * is waiting.
     */
    private final List<View> adPreloadBannerViews = new LinkedList<>();
    /**
     * Native ads from the last preload whose first ad had an express view. It is null when nothing
     * is waiting and again after renderOfferWall shows one.
     */
    private List<TTNativeAd> adPreloadOfferWallViews;

    @Override
    public void initSDK(Context context, ADSDKBuilder builder) {
        // Any exception here, from the SDK or from the manager, is caught and only logged. Sizes
        // not read by then stay null.
        try {
            // The class name is the key for the app ID and size lookups in InitializeManager.
            String vendorClassName = getPackName();
            InitializeManager manager = InitializeManager.getInstance();
            mContext = builder.getContext();
            isVertical = manager.isScreenVertical();
            String appId = manager.getAppId(vendorClassName);
            // The SDK is started with the builder's activity, while mContext comes from
            // builder.getContext(); debug logging follows builder.isDebug().
            TTMediationAdSdk.initialize(builder.getActivity(), new TTAdConfig.Builder()
                    .appId(appId)
                    .appName(builder.getAppName())
                    .openAdnTest(false)
                    .isPanglePaid(false)
                    .setPublisherDid(builder.getDebugDeviceId())
                    .openDebugLog(builder.isDebug())
                    .usePangleTextureView(true)
                    .setPangleTitleBarTheme(1)
                    .allowPangleShowNotify(true)
                    .allowPangleShowPageWhenScreenLock(true)
                    .setPangleDirectDownloadNetworkType(4, 3)
                    .needPangleClearTaskReset()
                    .build());
            TTMediationAdSdk.initUnityForBanner(builder.getActivity());
            // Read after SDK init succeeds, so an init exception leaves both arrays null and
            // loadAD then requests 0 sizes.
            mBannerWH = manager.getADTypeWH(vendorClassName, ADType.BANNER);
            mDialogWH = manager.getADTypeWH(vendorClassName, ADType.DIALOG_BANNER);
            ADLog.v("init " + SDK_NAME + " SDK succeed current version is = " + TTMediationAdSdk.getSdkVersion());
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(SDK_NAME + " SDK init error, this is third part exception.");
        }
    }

    /**
     * Casts the generic callback to the type each case expects without a check, so a mismatched
     * callback throws ClassCastException. Ad types without a case fall to default and nothing is
     * loaded or reported.
     */
    @Override
    public <Callback> void loadAD(AdParamsBuilder builder, String platformId, Callback callback) {
        ADType adType = builder.getAdType();
        // The referenced activity may already be gone and come back null. It is passed on as is,
        // and most load methods report it through their callback.
        Activity activity = builder.getActivityRef().get();
        switch (adType) {
            case SPLASH:
                loadSplash(activity, builder.getContainerRef().get(), platformId, (ADSplashCallback) callback);
                break;
            case BANNER:
                // A width or height of 0 or less means the configured default. For example, width
                // 0 with mBannerWH {640, 100} requests 640, while width 0 with mBannerWH null
                // requests 0.
                loadBanner(activity, builder.getContainerRef().get(), platformId, builder.getTemplateSize(),
                        builder.getWidth() <= 0 ? (mBannerWH == null ? 0 : mBannerWH[0]) : builder.getWidth(),
                        builder.getHeight() <= 0 ? (mBannerWH == null ? 0 : mBannerWH[1]) : builder.getHeight(), (ADBannerCallback) callback);
                break;
            case DIALOG_BANNER:
                // Dialog, preload, render and all offer wall cases take their defaults from
                // mDialogWH, not mBannerWH.
                loadDialog(activity, builder.getContainerRef().get(), platformId, builder.getTemplateSize(),
                        builder.getWidth() <= 0 ? (mDialogWH == null ? 0 : mDialogWH[0]) : builder.getWidth(),
                        builder.getHeight() <= 0 ? (mDialogWH == null ? 0 : mDialogWH[1]) : builder.getHeight(), (ADBannerCallback) callback);
                break;
            // The preload case takes no container; its result is kept in fields for a later
            // RENDER_DIALOG call.
            case PRELOAD_DIALOG:
                preloadDialog(activity, platformId, builder.getTemplateSize(),
                        builder.getWidth() <= 0 ? (mDialogWH == null ? 0 : mDialogWH[0]) : builder.getWidth(),
                        builder.getHeight() <= 0 ? (mDialogWH == null ? 0 : mDialogWH[1]) : builder.getHeight(), (ADBannerCallback) callback);
                break;
            case RENDER_DIALOG:
                renderDialog(activity, builder.getContainerRef().get(), platformId, builder.getTemplateSize(),
                        builder.getWidth() <= 0 ? (mDialogWH == null ? 0 : mDialogWH[0]) : builder.getWidth(),
                        builder.getHeight() <= 0 ? (mDialogWH == null ? 0 : mDialogWH[1]) : builder.getHeight(), (ADBannerCallback) callback);
                break;
            case REWARD_VIDEO:
                loadRewardVideo(activity, platformId, (ADVideoCallback) callback);
                break;
            case INSERT_SCREEN:
                loadInsertScreen(activity, platformId, (ADInsertCallback) callback);
                break;
            case INSERT_POP:
                loadInsertPop(activity, platformId, (ADInsertCallback) callback);
                break;
            case OFFERWALL_BANNER:
                // Offer wall cases pass no template size, only the resolved width and height.
                loadOfferWall(activity, builder.getContainerRef().get(), platformId,
                        builder.getWidth() <= 0 ? (mDialogWH == null ? 0 : mDialogWH[0]) : builder.getWidth(),
                        builder.getHeight() <= 0 ? (mDialogWH == null ? 0 : mDialogWH[1]) : builder.getHeight(), (ADBannerCallback) callback);
                break;
            case PRELOAD_OFFERWALL_BANNER:
                preloadOfferWall(platformId,
                        builder.getWidth() <= 0 ? (mDialogWH == null ? 0 : mDialogWH[0]) : builder.getWidth(),
                        builder.getHeight() <= 0 ? (mDialogWH == null ? 0 : mDialogWH[1]) : builder.getHeight(), (ADBannerCallback) callback);
                break;
            case RENDER_OFFERWALL_BANNER:
                renderOfferWall(activity, builder.getContainerRef().get(), platformId,
                        builder.getWidth() <= 0 ? (mDialogWH == null ? 0 : mDialogWH[0]) : builder.getWidth(),
                        builder.getHeight() <= 0 ? (mDialogWH == null ? 0 : mDialogWH[1]) : builder.getHeight(), (ADBannerCallback) callback);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a splash ad straight into the container once it loads. Success is reported when the ad
     * is dismissed or skipped, and failure on timeout or load error.
     */
    private void loadSplash(Activity activity, ViewGroup container, String id, ADSplashCallback splashCallback) {
        ADLog.d("show splash " + SDK_NAME + " id = " + id);
        // The callback is called unguarded in both checks below, so it must be non-null whenever
        // container or activity is null.
        if (container == null) {
            splashCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("show splash params error ！！！ container must be not null");
            return;
        }
        if (activity == null) {
            splashCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("show splash params error ！！！ activity must be not null");
            return;
        }
        // One ad info per request. Every callback below passes it through obtainADInfo, which adds
        // the network platform id, rit id and pre-eCPM of the splash ad.
        GromoreADInfo adInfo = new GromoreADInfo();
        adInfo.platformId = id;
        TTSplashAd splashAd = new TTSplashAd(activity, id);
        // The listener is attached before loadAd, so events that follow loading already reach it.
        splashAd.setTTAdSplashListener(new TTSplashAdListener() {
            @Override
            public void onAdClicked() {
                if (splashCallback != null) {
                    splashCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, splashAd), LogKey.CLICK_AD));
                }
                ADLog.v("show splash onAdClicked() " + SDK_NAME + " " + getADType(splashAd.getAdNetworkPlatformId()) + " id = " + splashAd.getAdNetworkRitId());
            }

            @Override
            public void onAdDismiss() {
                if (splashCallback != null) {
                    // Dismiss and skip both end the splash, and each one adds a show-success entry
                    // and calls onSuccess.
                    splashCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, splashAd), LogKey.SHOW_SUCCESS));
                    splashCallback.onSuccess();
                }
                ADLog.d("show splash success " + SDK_NAME + " " + getADType(splashAd.getAdNetworkPlatformId()) + " id = " + splashAd.getAdNetworkRitId() + ", preEcpm = " + splashAd.getPreEcpm());
            }

            @Override
            public void onAdShow() {
                ADLog.v("show splash onAdShow() " + SDK_NAME + " " + getADType(splashAd.getAdNetworkPlatformId()) + " id = " + splashAd.getAdNetworkRitId());
            }

            @Override
            public void onAdSkip() {
                if (splashCallback != null) {
                    splashCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, splashAd), LogKey.SHOW_SUCCESS));
                    splashCallback.onSuccess();
                }
                ADLog.d("show splash success " + SDK_NAME + " " + getADType(splashAd.getAdNetworkPlatformId()) + " id = " + splashAd.getAdNetworkRitId() + ", preEcpm = " + splashAd.getPreEcpm());
            }
        });
        // 兜底请求信息只创建，不传入广告请求
        new PangleNetworkRequestInfo("YOUR_PANGLE_APP_ID", "YOUR_PANGLE_SPLASH_AD_ID");
        // AD_TIME_OUT is the last argument of this call; when it runs out, onAdLoadTimeout reports
        // CODE_TIMEOUT.
        splashAd.loadAd(new AdSlot.Builder()
                .setImageAdSize(1080, 1920)// 设置开屏广告View宽高
                .build(), new TTSplashAdLoadCallback() {

            @Override
            public void onAdLoadTimeout() {
                if (splashCallback != null) {
                    // A timeout leaves adInfo code and msg unset, so this entry has only the
                    // network fields.
                    splashCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, splashAd), LogKey.SHOW_FAIL));
                    splashCallback.onError(ErrorCode.CODE_TIMEOUT, "ad load timeout");
                }
                ADLog.e("show splash failed " + SDK_NAME + " " + getADType(splashAd.getAdNetworkPlatformId()) + " id = " + splashAd.getAdNetworkRitId() + ", error code = " + ErrorCode.CODE_TIMEOUT + ", error msg = ad load timeout");
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                if (splashCallback != null) {
                    adInfo.code = adError.code;
                    adInfo.msg = adError.message;
                    splashCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, splashAd), LogKey.SHOW_FAIL));
                    splashCallback.onError(adError.code, adError.message);
                }
                ADLog.e("show splash failed " + SDK_NAME + " " + getADType(splashAd.getAdNetworkPlatformId()) + " id = " + splashAd.getAdNetworkRitId() + ", error code = " + adError.code + ", error msg = " + adError.message + ", third sdk code = " + adError.thirdSdkErrorCode + ", third sdk msg = " + adError.thirdSdkErrorMessage);
            }

            @Override
            public void onSplashAdLoadSuccess() {
                // A successful load only shows the ad and writes a debug line; the caller hears of
                // success later, on dismiss or skip.
                splashAd.showAd(container);
                ADLog.v("show splash onSplashAdLoadSuccess() " + SDK_NAME + " " + getADType(splashAd.getAdNetworkPlatformId()) + " id = " + splashAd.getAdNetworkRitId());
            }
        }, AD_TIME_OUT);
    }

    /**
     * Loads a banner and places its view in the container, replacing any children already there.
     * The listener attached after loadAd only logs, and adds a click entry on clicks.
     */
    private void loadBanner(Activity activity, ViewGroup container, String id, int size, int w, int h, ADBannerCallback bannerCallback) {
        ADLog.d("show banner " + SDK_NAME + " id = " + id + ", w = " + w + ", h = " + h);
        if (container == null) {
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("show banner params error ！！！ container must be not null");
            return;
        }
        if (activity == null) {
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("show banner params error ！！！ activity must be not null");
            return;
        }
        final TTBannerViewAd bannerAd = new TTBannerViewAd(activity, id);
        bannerAd.setRefreshTime(30);
        bannerAd.setAllowShowCloseBtn(true);
        GromoreADInfo adInfo = new GromoreADInfo();
        adInfo.platformId = id;
        // Size comes from the template size together with the width and height that loadAD
        // resolved.
        bannerAd.loadAd(new AdSlot.Builder()
                        .setAdStyleType(1)
                        .setBannerSize(size)
                        .setImageAdSize(w, h)
                        .build(),
                new TTAdBannerLoadCallBack() {

                    @Override
                    public void onAdFailedToLoad(AdError adError) {
                        if (bannerCallback != null) {
                            adInfo.code = adError.code;
                            adInfo.msg = adError.message;
                            bannerCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, bannerAd), LogKey.SHOW_FAIL));
                            bannerCallback.onError(adError.code, adError.message);
                        }
                        ADLog.e("show banner failed " + SDK_NAME + " " + getADType(bannerAd.getAdNetworkPlatformId()) + " id = " + bannerAd.getAdNetworkRitId() + ", error code = " + adError.code + ", error msg = " + adError.message + ", third sdk code = " + adError.thirdSdkErrorCode + ", third sdk msg = " + adError.thirdSdkErrorMessage);
                    }

                    @Override
                    public void onAdLoaded() {
                        // A load without a view clears the container and destroys the banner
                        // through autoRecycleAD before CODE_AD_NULL is reported.
                        View view = bannerAd.getBannerView();
                        if (view == null) {
                            autoRecycleAD(container, bannerAd);
                            if (bannerCallback != null) {
                                bannerCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, bannerAd), LogKey.SHOW_FAIL));
                                bannerCallback.onError(ErrorCode.CODE_AD_NULL, "ad view is null");
                            }
                            return;
                        }
                        addADToContainer(container, view, null);
                        if (bannerCallback != null) {
                            bannerCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, bannerAd), LogKey.SHOW_SUCCESS));
                            // The ADEntry wraps the banner ad so recycleAD can destroy it later.
                            // The size passed is the container's current size, which Android
                            // reports as 0 while the container has not been laid out.
                            bannerCallback.onSuccess(new ADEntry(getPackName(), bannerAd), container.getWidth(), container.getHeight());
                        }
                        ADLog.d("show banner success " + SDK_NAME + " " + getADType(bannerAd.getAdNetworkPlatformId()) + " id = " + bannerAd.getAdNetworkRitId() + ", preEcpm = " + bannerAd.getPreEcpm());
                    }
                });

        //绑定互动类广告监听器
        bannerAd.setTTAdBannerListener(new TTAdBannerListener() {
            // Attached after loadAd is called. Only a click makes a log entry; the other events
            // write debug lines.
            @Override
            public void onAdShow() {
                ADLog.v("show banner onAdShow() " + SDK_NAME + " " + getADType(bannerAd.getAdNetworkPlatformId()) + " id = " + bannerAd.getAdNetworkRitId());
            }

            @Override
            public void onAdClicked() {
                if (bannerCallback != null) {
                    bannerCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, bannerAd), LogKey.CLICK_AD));
                }
                ADLog.v("show banner onAdClicked() " + SDK_NAME + " " + getADType(bannerAd.getAdNetworkPlatformId()) + " id = " + bannerAd.getAdNetworkRitId());
            }

            @Override
            public void onAdOpened() {
                ADLog.v("show banner onAdOpened() " + SDK_NAME + " " + getADType(bannerAd.getAdNetworkPlatformId()) + " id = " + bannerAd.getAdNetworkRitId());
            }

            @Override
            public void onAdLeftApplication() {
                ADLog.v("show banner onAdLeftApplication() " + SDK_NAME + " " + getADType(bannerAd.getAdNetworkPlatformId()) + " id = " + bannerAd.getAdNetworkRitId());
            }

            @Override
            public void onAdClosed() {
                ADLog.v("show banner onAdClosed() " + SDK_NAME + " " + getADType(bannerAd.getAdNetworkPlatformId()) + " id = " + bannerAd.getAdNetworkRitId());
            }
        });
    }


    /**
     * Same flow as loadBanner with dialog log text, plus a one-shot pre-draw listener after
     * success that logs the measured container size. renderDialog also falls back to this method
     * when nothing is preloaded.
     */
    private void loadDialog(Activity activity, ViewGroup container, String id, int size, int w, int h, ADBannerCallback bannerCallback) {
        ADLog.d("show dialog banner " + SDK_NAME + " id = " + id + ", w = " + w + ", h = " + h);
        if (container == null) {
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("show dialog banner params error ！！！ container must be not null");
            return;
        }
        if (activity == null) {
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("show dialog banner params error ！！！ activity must be not null");
            return;
        }
        final TTBannerViewAd bannerAd = new TTBannerViewAd(activity, id);
        bannerAd.setRefreshTime(30);
        bannerAd.setAllowShowCloseBtn(true);
        GromoreADInfo adInfo = new GromoreADInfo();
        adInfo.platformId = id;
        bannerAd.loadAd(new AdSlot.Builder()
                        .setAdStyleType(1)
                        .setBannerSize(size)
                        .setImageAdSize(w, h)
                        .build(),
                new TTAdBannerLoadCallBack() {

                    @Override
                    public void onAdFailedToLoad(AdError adError) {
                        if (bannerCallback != null) {
                            adInfo.code = adError.code;
                            adInfo.msg = adError.message;
                            bannerCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, bannerAd), LogKey.SHOW_FAIL));
                            bannerCallback.onError(adError.code, adError.message);
                        }
                        ADLog.e("show dialog banner failed " + SDK_NAME + " " + getADType(bannerAd.getAdNetworkPlatformId()) + " id = " + bannerAd.getAdNetworkRitId() + ", error code = " + adError.code + ", error msg = " + adError.message + ", third sdk code = " + adError.thirdSdkErrorCode + ", third sdk msg = " + adError.thirdSdkErrorMessage);
                    }

                    @Override
                    public void onAdLoaded() {
                        View view = bannerAd.getBannerView();
                        if (view == null) {
                            autoRecycleAD(container, bannerAd);
                            if (bannerCallback != null) {
                                bannerCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, bannerAd), LogKey.SHOW_FAIL));
                                bannerCallback.onError(ErrorCode.CODE_AD_NULL, "ad view is null");
                            }
                            return;
                        }
                        addADToContainer(container, view, null);
                        if (bannerCallback != null) {
                            bannerCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, bannerAd), LogKey.SHOW_SUCCESS));
                            bannerCallback.onSuccess(new ADEntry(getPackName(), bannerAd), container.getWidth(), container.getHeight());
                        }
                        // Fires on the next draw pass, logs the measured size and removes itself
                        // so it runs once. Returning false cancels that one drawing pass.
                        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                ADLog.i("--------> rw : " + container.getWidth() + ", rh : " + container.getHeight());
                                container.getViewTreeObserver().removeOnPreDrawListener(this);
                                return false;
                            }
                        });
                        ADLog.d("show dialog banner success " + SDK_NAME + " " + getADType(bannerAd.getAdNetworkPlatformId()) + " id = " + bannerAd.getAdNetworkRitId() + ", preEcpm = " + bannerAd.getPreEcpm());
                    }
                });

        //绑定互动类广告监听器
        bannerAd.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdShow() {
                ADLog.v("show dialog banner onAdShow() " + SDK_NAME + " " + getADType(bannerAd.getAdNetworkPlatformId()) + " id = " + bannerAd.getAdNetworkRitId());
            }

            @Override
            public void onAdClicked() {
                if (bannerCallback != null) {
                    bannerCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, bannerAd), LogKey.CLICK_AD));
                }
                ADLog.v("show dialog banner onAdClicked() " + SDK_NAME + " " + getADType(bannerAd.getAdNetworkPlatformId()) + " id = " + bannerAd.getAdNetworkRitId());
            }

            @Override
            public void onAdOpened() {
                ADLog.v("show dialog banner onAdOpened() " + SDK_NAME + " " + getADType(bannerAd.getAdNetworkPlatformId()) + " id = " + bannerAd.getAdNetworkRitId());
            }

            @Override
            public void onAdLeftApplication() {
                ADLog.v("show dialog banner onAdLeftApplication() " + SDK_NAME + " " + getADType(bannerAd.getAdNetworkPlatformId()) + " id = " + bannerAd.getAdNetworkRitId());
            }

            @Override
            public void onAdClosed() {
                ADLog.v("show dialog banner onAdClosed() " + SDK_NAME + " " + getADType(bannerAd.getAdNetworkPlatformId()) + " id = " + bannerAd.getAdNetworkRitId());
            }
        });
    }

    /**
     * Loads a dialog banner with no container and leaves the ad in mTTBannerViewAd and its view in
     * adPreloadBannerViews for renderDialog. Success is only logged, while failure is reported to
     * the caller.
     */
    private void preloadDialog(Activity activity, String id, int size, int w, int h, ADBannerCallback bannerCallback) {
        ADLog.d("show preload dialog banner " + SDK_NAME + " id = " + id + ", w = " + w + ", h = " + h);
        if (activity == null) {
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("show preload dialog banner params error ！！！ activity must be not null");
            return;
        }
        // Kept in a field because renderDialog later shows this same ad object. The views of the
        // ad it replaces go with it.
        adPreloadBannerViews.clear();
        mTTBannerViewAd = new TTBannerViewAd(activity, id);
        mTTBannerViewAd.setRefreshTime(30);
        mTTBannerViewAd.setAllowShowCloseBtn(true);
        final GromoreADInfo adInfo = new GromoreADInfo();
        adInfo.platformId = id;
        // 设置广告视图出现的宽高
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setBannerSize(size)
                .setImageAdSize(w, h)
                .build();
        // The callbacks read the mTTBannerViewAd field, so if another preload replaces it before
        // this load returns, they act on the newer ad.
        mTTBannerViewAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                if (bannerCallback != null) {
                    adInfo.code = adError.code;
                    adInfo.msg = adError.message;
                    bannerCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, mTTBannerViewAd), LogKey.SHOW_FAIL));
                    bannerCallback.onError(adError.code, adError.message);
                }
                ADLog.e("show preload dialog banner failed " + SDK_NAME + " " + getADType(mTTBannerViewAd.getAdNetworkPlatformId()) + " id = " + mTTBannerViewAd.getAdNetworkRitId() + ", error code = " + adError.code + ", error msg = " + adError.message + ", third sdk code = " + adError.thirdSdkErrorCode + ", third sdk msg = " + adError.thirdSdkErrorMessage);
            }

            @Override
            public void onAdLoaded() {
                View view = mTTBannerViewAd.getBannerView();
                // A load without a view leaves the list empty and reports nothing.
                // renderDialog then falls back to a fresh load.
                if (view != null) {
                    adPreloadBannerViews.add(view);
                }
                ADLog.d("show preload dialog banner success " + SDK_NAME + " " + getADType(mTTBannerViewAd.getAdNetworkPlatformId()) + " id = " + mTTBannerViewAd.getAdNetworkRitId() + ", preEcpm = " + mTTBannerViewAd.getPreEcpm());
            }
        });
    }

    /**
     * 注意Gromore预加载处理
     */
    private void renderDialog(Activity activity, ViewGroup container, String id, int size, int w, int h, ADBannerCallback bannerCallback) {
        // Shows the preloaded dialog banner in the container, or runs loadDialog when no ad or
        // view is waiting. Here the activity is checked before the container, the reverse of
        // loadDialog.
        ADLog.d("show render dialog banner " + SDK_NAME + " id = " + id + ", w = " + w + ", h = " + h);
        if (activity == null) {
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("show render dialog banner params error ！！！ activity must be not null");
            return;
        }
        if (container == null) {
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("show render dialog banner error ！！！ container must be not null");
            return;
        }
        // Falls back when the field is null, the list is empty or its first view is null. For
        // example, a preload whose load returned no view leaves the list empty, so a fresh load
        // runs here.
        if (mTTBannerViewAd == null || adPreloadBannerViews == null || adPreloadBannerViews.isEmpty() || adPreloadBannerViews.get(0) == null) {
            loadDialog(activity, container, id, size, w, h, bannerCallback);
            ADLog.e("show render dialog banner preload is null, reload new ad");
            return;
        }
        final GromoreADInfo adInfo = new GromoreADInfo();
        adInfo.platformId = id;
        // The listener is set only now, so show and click events of the preloaded ad reach this
        // render call's callback and ad info.
        mTTBannerViewAd.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdShow() {
                ADLog.v("show render dialog banner onAdShow() " + SDK_NAME + " " + getADType(mTTBannerViewAd.getAdNetworkPlatformId()) + " id = " + mTTBannerViewAd.getAdNetworkRitId());
            }

            @Override
            public void onAdClicked() {
                if (bannerCallback != null) {
                    bannerCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, mTTBannerViewAd), LogKey.CLICK_AD));
                }
                ADLog.v("show render dialog banner onAdClicked() " + SDK_NAME + " " + getADType(mTTBannerViewAd.getAdNetworkPlatformId()) + " id = " + mTTBannerViewAd.getAdNetworkRitId());
            }

            @Override
            public void onAdOpened() {
                ADLog.v("show render dialog banner onAdOpened() " + SDK_NAME + " " + getADType(mTTBannerViewAd.getAdNetworkPlatformId()) + " id = " + mTTBannerViewAd.getAdNetworkRitId());
            }

            @Override
            public void onAdLeftApplication() {
                ADLog.v("show render dialog banner onAdLeftApplication() " + SDK_NAME + " " + getADType(mTTBannerViewAd.getAdNetworkPlatformId()) + " id = " + mTTBannerViewAd.getAdNetworkRitId());
            }

            @Override
            public void onAdClosed() {
                ADLog.v("show render dialog banner onAdClosed() " + SDK_NAME + " " + getADType(mTTBannerViewAd.getAdNetworkPlatformId()) + " id = " + mTTBannerViewAd.getAdNetworkRitId());
            }
        });
        // Postponed by 300 ms on InitializeManager's handler. Success is reported and the list
        // cleared before the view is added, so the size given to onSuccess is the container's size
        // before this view.
        InitializeManager.getInstance().getHandler().postDelayed(() -> {
            // The view is read again from the ad when the task runs; the preload list is not used
            // for it.
            View view = mTTBannerViewAd.getBannerView();
            if (bannerCallback != null) {
                bannerCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, mTTBannerViewAd), LogKey.SHOW_SUCCESS));
                bannerCallback.onSuccess(new ADEntry(getPackName(), mTTBannerViewAd), container.getWidth(), container.getHeight());
            }
            // After this clear the next render falls back to a fresh load unless another preload
            // runs first. mTTBannerViewAd itself stays set.
            adPreloadBannerViews.clear();
            ADLog.d("show render dialog banner success " + SDK_NAME + " " + getADType(mTTBannerViewAd.getAdNetworkPlatformId()) + " id = " + mTTBannerViewAd.getAdNetworkRitId() + ", preEcpm = " + mTTBannerViewAd.getPreEcpm());
            addADToContainer(container, view, null);
        }, 300);
    }

    /**
     * Loads a rewarded video with sound enabled. RewardVideoLoadCallback shows it once cached, and
     * RewardedAdListener reports the result.
     */
    private void loadRewardVideo(Activity activity, String id, ADVideoCallback callback) {
        ADLog.d("show video " + SDK_NAME + " id = " + id);
        if (activity == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("show video params error ！！！ activity must be not null");
            return;
        }
        GromoreADInfo adInfo = new GromoreADInfo();
        adInfo.platformId = id;
        // Created with the application context from initSDK, while showing later uses the activity
        // held in the load callback.
        TTRewardAd rewardAd = new TTRewardAd(mContext, id);

        rewardAd.loadRewardAd(

                new AdSlot.Builder()
                        .setTTVideoOption(VideoOptionUtil.getTTVideoOptionWithSound())
                        .setUserID("user123")//用户id
                        .setOrientation(isVertical ? 1 : 2)//期望视频的播放方向：1 竖屏，2 横屏
                        .build(), new RewardVideoLoadCallback(this, callback, adInfo, rewardAd, activity));
    }

    /**
     * Loads a full-screen video. FullVideoLoadCallback shows it once cached, and
     * FullVideoAdListener reports success when it closes.
     */
    private void loadInsertScreen(Activity activity, String id, ADInsertCallback callback) {
        ADLog.d("show insertScreen " + SDK_NAME + " id = " + id);
        if (activity == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("show insertScreen params error ！！！ activity must be not null");
            return;
        }
        GromoreADInfo adInfo = new GromoreADInfo();
        adInfo.platformId = id;
        TTFullVideoAd fullVideoAd = new TTFullVideoAd(activity, id);
        fullVideoAd.loadFullAd(new AdSlot.Builder()
                .setTTVideoOption(VideoOptionUtil.getTTVideoOption())
                .setUserID("user123")//用户id
                .setOrientation(isVertical ? 1 : 2)//期望视频的播放方向：1 竖屏，2 横屏
                .build(), new FullVideoLoadCallback(this, callback, adInfo, fullVideoAd, activity));
    }

    /**
     * Loads an interstitial with a fixed 600 by 600 image size, and InterstitialLoadCallback shows
     * it as soon as it loads. The log text is the same as on the insert-screen path.
     */
    private void loadInsertPop(Activity activity, String id, ADInsertCallback callback) {
        ADLog.d("show insertScreen " + SDK_NAME + " id = " + id);
        if (activity == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("show insertScreen params error ！！！ activity must be not null");
            return;
        }
        GromoreADInfo adInfo = new GromoreADInfo();
        adInfo.platformId = id;
        final TTInterstitialAd interstitialAd = new TTInterstitialAd(activity, id);
        interstitialAd.loadAd(
                new AdSlot.Builder()
                        .setAdStyleType(1)
                        .setImageAdSize(600, 600)
                        .build(),
                new InterstitialLoadCallback(this, callback, adInfo, interstitialAd, activity));
    }

    /**
     * Asks for three native express ads. OfferWallLoadCallback renders only the first, and
     * OfferWallExpressListener places it in the container. Only the container is checked here, not
     * the activity.
     */
    private void loadOfferWall(Activity activity, ViewGroup container, String id, int w, int h, ADBannerCallback bannerCallback) {
        ADLog.d("show offerwall banner " + SDK_NAME + " id = " + id + ", w = " + w + ", h = " + h);
        if (container == null) {
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("show offerwall banner params error ！！！ container must be not null");
            return;
        }
        GromoreADInfo adInfo = new GromoreADInfo();
        adInfo.platformId = id;
        TTUnifiedNativeAd nativeAd = new TTUnifiedNativeAd(mContext, id);

        AdmobNativeAdOptions admobNativeAdOptions = new AdmobNativeAdOptions();
        admobNativeAdOptions.setAdChoicesPlacement(1);
        admobNativeAdOptions.setRequestMultipleImages(true);
        admobNativeAdOptions.setReturnUrlsForImageAssets(true);
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(VideoOptionUtil.getTTVideoOption())
                .setAdmobNativeAdOptions(admobNativeAdOptions)
                .setAdStyleType(1)
                .setImageAdSize(w, h)
                .setAdCount(3)
                .build();
        // The requested id travels with the callback for its failure log line.
        nativeAd.loadAd(adSlot, new OfferWallLoadCallback(this, bannerCallback, adInfo, nativeAd, container, activity, id));
    }

    /**
     * Sends the same request as loadOfferWall but renders nothing, keeping the returned list for
     * renderOfferWall. It needs no activity or container. Success only logs; failures reach the
     * callback.
     */
    private void preloadOfferWall(String id, int w, int h, ADBannerCallback bannerCallback) {
        ADLog.d("show preload offerwall banner " + SDK_NAME + " id = " + id + ", w = " + w + ", h = " + h);
        final GromoreADInfo adInfo = new GromoreADInfo();
        adInfo.platformId = id;
        TTUnifiedNativeAd nativeAd = new TTUnifiedNativeAd(mContext, id);

        AdmobNativeAdOptions admobNativeAdOptions = new AdmobNativeAdOptions();
        admobNativeAdOptions.setAdChoicesPlacement(1);
        admobNativeAdOptions.setRequestMultipleImages(true);
        admobNativeAdOptions.setReturnUrlsForImageAssets(true);
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(VideoOptionUtil.getTTVideoOption())
                .setAdmobNativeAdOptions(admobNativeAdOptions)
                .setAdStyleType(1)
                .setImageAdSize(w, h)
                .setAdCount(3)
                .build();

        nativeAd.loadAd(adSlot, new TTNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<TTNativeAd> list) {
                // A list is kept only if its first ad already has an express view. Otherwise
                // CODE_AD_NULL is reported without a log entry, and any earlier preload stays in
                // place.
                if (list == null || list.isEmpty() || list.get(0) == null || list.get(0).getExpressView() == null) {
                    if (bannerCallback != null) {
                        bannerCallback.onError(ErrorCode.CODE_AD_NULL, "ad view is null");
                    }
                    ADLog.e("show preload offerwall banner failed " + SDK_NAME + " ad view is null");
                    return;
                }
                // Replaces any earlier preload list as a whole.
                adPreloadOfferWallViews = list;
                ADLog.d("show preload offerwall banner success");
            }

            @Override
            public void onAdLoadedFial(AdError adError) {
                if (bannerCallback != null) {
                    adInfo.code = adError.code;
                    adInfo.msg = adError.message;
                    bannerCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, nativeAd), LogKey.SHOW_FAIL));
                    bannerCallback.onError(adError.code, adError.message);
                }
                ADLog.e("show offerwall banner failed " + SDK_NAME + " id = " + id + ", error code = " + adError.code + ", error msg = " + adError.message + ", third sdk code = " + adError.thirdSdkErrorCode + ", third sdk msg = " + adError.thirdSdkErrorMessage);
            }
        });
    }

    /**
     * Renders the first preloaded native ad into the container, or runs loadOfferWall when nothing
     * is waiting.
     */
    private void renderOfferWall(Activity activity, ViewGroup container, String id, int w, int h, ADBannerCallback bannerCallback) {
        ADLog.d("show render offerwall banner " + SDK_NAME + " id = " + id + ", w = " + w + ", h = " + h);
        if (activity == null) {
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("show render offerwall banner params error ！！！ activity must be not null");
            return;
        }
        if (container == null) {
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("show render offerwall banner error ！！！ container must be not null");
            return;
        }
        // Only the first ad is checked and used; the others in the list go when it is cleared
        // after a successful render.
        if (adPreloadOfferWallViews == null || adPreloadOfferWallViews.isEmpty() || adPreloadOfferWallViews.get(0) == null) {
            loadOfferWall(activity, container, id, w, h, bannerCallback);
            ADLog.e("show render offerwall banner preload is null, reload new ad");
            return;
        }
        final GromoreADInfo adInfo = new GromoreADInfo();
        adInfo.platformId = id;
        TTNativeAd nativeAd = adPreloadOfferWallViews.get(0);
        // The listener is set before render() so both render outcomes reach it.
        nativeAd.setTTNativeAdListener(new TTNativeExpressAdListener() {
            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (bannerCallback != null) {
                    adInfo.code = code;
                    adInfo.msg = msg;
                    bannerCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, nativeAd), LogKey.SHOW_FAIL));
                    bannerCallback.onError(code, msg);
                }
                ADLog.e("show render offerwall banner failed " + SDK_NAME + " " + getADType(nativeAd.getAdNetworkPlatformId()) + " id = " + nativeAd.getAdNetworkRitId() + ", error code = " + code + ", error msg = " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float widthDp, float heightDp) {
                View expressView = nativeAd.getExpressView();
                if (expressView == null) {
                    autoRecycleAD(container, nativeAd);
                    if (bannerCallback != null) {
                        bannerCallback.onError(ErrorCode.CODE_AD_NULL, "ad view is null");
                    }
                    ADLog.e("show render offerwall banner failed " + SDK_NAME + " " + getADType(nativeAd.getAdNetworkPlatformId()) + " ad view is null");
                    return;
                }
                addADToContainer(container, expressView, null);
                if (bannerCallback != null) {
                    bannerCallback.printLog(GromoreLogEntry.newLogEntry(obtainADInfo(adInfo, nativeAd), LogKey.SHOW_SUCCESS));
                    // The rendered size is in dp, and multiplying by density gives pixels. For
                    // example, 300 dp at density 2.75 is 825.0, and the int cast drops any
                    // fraction.
                    float density = expressView.getResources().getDisplayMetrics().density;
                    bannerCallback.onSuccess(new ADEntry(getPackName(), nativeAd), (int) (widthDp * density), (int) (heightDp * density));
                }
                // Cleared only on success, so a failed render leaves the same ad waiting for the
                // next render call.
                adPreloadOfferWallViews.clear();
                adPreloadOfferWallViews = null;
                ADLog.d("show render offerwall banner success " + SDK_NAME + " " + getADType(nativeAd.getAdNetworkPlatformId()) + " id = " + nativeAd.getAdNetworkRitId() + ", preEcpm = " + nativeAd.getPreEcpm());
            }

            @Override
            public void onAdClick() {
                ADLog.v("show render offerwall banner onAdClick() " + SDK_NAME + " " + getADType(nativeAd.getAdNetworkPlatformId()) + " id = " + nativeAd.getAdNetworkRitId());
            }

            @Override
            public void onAdShow() {
                ADLog.v("show render offerwall banner onAdShow() " + SDK_NAME + " " + getADType(nativeAd.getAdNetworkPlatformId()) + " id = " + nativeAd.getAdNetworkRitId());
            }
        });
        nativeAd.render();
        // Picking a dislike reason clears the container and destroys the ad; cancel and refuse do
        // nothing.
        nativeAd.setDislikeCallback(activity, new TTDislikeCallback() {
            @Override
            public void onSelected(int position, String value) {
                autoRecycleAD(container, nativeAd);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });
    }

    /**
     * Destroys the SDK ad held in an ADEntry from a success callback. Native ads are checked
     * before banner ads, and a null entry or any other type is ignored.
     */
    @Override
    public void recycleAD(ADEntry adEntry) {
        if (adEntry == null) {
            return;
        }
        Object adView = adEntry.getAdView();
        if (adView instanceof TTNativeAd) {
            ((TTNativeAd) adView).destroy();
            ADLog.d("recycle " + SDK_NAME + " dialog banner ad");
            return;
        }
        if (adView instanceof TTBannerViewAd) {
            ((TTBannerViewAd) adView).destroy();
            ADLog.d("recycle " + SDK_NAME + " banner ad");
        }
    }

    /**
     * Turns a network platform id into the name used in log lines, through GromoreLogEntry.
     */
    final String getADType(int adNetworkPlatformId) {
        return GromoreLogEntry.getADType(adNetworkPlatformId);
    }

    /**
     * The class name serves as the vendor key for InitializeManager and as the owner name in each
     * ADEntry.
     */
    final String getPackName() {
        return GromoreLoaderImpl.class.getName();
    }

    /**
     * Copies the network platform id, rit id and pre-eCPM from the ad into adInfo and returns it.
     * The given object is changed in place, a null adInfo gets a new one, and a null or other type
     * of ad leaves the fields as they were.
     */
    final GromoreADInfo obtainADInfo(GromoreADInfo adInfo, Object object) {
        if (adInfo == null) {
            adInfo = new GromoreADInfo();
        }
        if (object == null) {
            return adInfo;
        }
        // TTLoadBase is tested before TTNativeAd, so an object that is both takes this branch.
        if (object instanceof TTLoadBase) {
            TTLoadBase loadBase = (TTLoadBase) object;
            adInfo.adNetworkPlatformId = loadBase.getAdNetworkPlatformId();
            adInfo.adNetworkRitId = loadBase.getAdNetworkRitId();
            adInfo.preEcpm = loadBase.getPreEcpm();
        } else if (object instanceof TTNativeAd) {
            TTNativeAd nativeAd = (TTNativeAd) object;
            adInfo.adNetworkPlatformId = nativeAd.getAdNetworkPlatformId();
            adInfo.adNetworkRitId = nativeAd.getAdNetworkRitId();
            adInfo.preEcpm = nativeAd.getPreEcpm();
        }
        return adInfo;
    }

    /**
     * Clears the container first, then destroys the ad if it is a banner or a native ad. Either
     * argument may be null.
     */
    final void autoRecycleAD(ViewGroup adParent, Object object) {
        if (adParent != null && adParent.getChildCount() > 0) {
            adParent.removeAllViews();
        }
        if (object == null) {
            return;
        }
        if (object instanceof TTBannerViewAd) {
            TTBannerViewAd bannerViewAd = (TTBannerViewAd) object;
            bannerViewAd.destroy();
            return;
        }
        if (object instanceof TTNativeAd) {
            TTNativeAd nativeAd = (TTNativeAd) object;
            nativeAd.destroy();
        }
    }

    /**
     * Replaces everything in the parent with the ad view, so a container holds one ad at a time. A
     * null parent does nothing, and a null layoutParams uses addView's default params.
     */
    final void addADToContainer(ViewGroup adParent, View adView, ViewGroup.LayoutParams layoutParams) {
        if (adParent != null) {
            if (adParent.getChildCount() > 0) {
                adParent.removeAllViews();
            }
            if (layoutParams == null) {
                adParent.addView(adView);
            } else {
                adParent.addView(adView, layoutParams);
            }
        }
    }
}
