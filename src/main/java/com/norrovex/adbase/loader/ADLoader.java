/*
 * Single entry point that turns an AdParamsBuilder into a vendor ad request. loadAD switches on
 * the ad type, checks that the callback has the matching interface and, for types shown in a view,
 * that the container reference still holds a view, then hands off to a type-specific loader:
 * asynchronously through loadAsync or requestVendors, or synchronously by selecting an id entry
 * and loading it at once. Dialog and offerwall banners can be split into a preload call, whose
 * loader is kept in a field, and a later render call that reuses the selected entry with the
 * render call's params. The vendor registry comes from InitializeManager and is cached once found.
 */
package com.norrovex.adbase.loader;

import android.content.Context;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.MsgUtils;

import app.ad.loader.AdLoaderRegistry;
import app.ad.loader.BannerAdLoader;
import app.ad.loader.BannerLoader;
import app.ad.core.loader.DialogLoadCallback;
import app.ad.loader.DialogLoader;
import app.ad.loader.InsertAdLoader;
import app.ad.loader.InsertLoader;
import app.ad.loader.OfferWallAdLoader;
import app.ad.loader.OfferWallDialogAdLoader;
import app.ad.core.loader.OfferWallLoadCallback;
import app.ad.loader.SplashLoader;
import app.ad.loader.VideoLoader;

/**
 * @描述: 广告装载
 */
public class ADLoader {

    // 单例
    private static volatile ADLoader instance;
    /**
     * Kept from a PRELOAD_DIALOG call for a later RENDER_DIALOG call. A new preload
     * replaces it. Nothing here clears it, so repeated renders reuse the same selected entry.
     */
    private DialogLoader preloadDialogLoader;

    /**
     * Offerwall counterpart of preloadDialogLoader: set by PRELOAD_OFFERWALL_BANNER, read by
     * RENDER_OFFERWALL_BANNER, and never cleared here.
     */
    private OfferWallAdLoader preloadOfferWallLoader;
    private AdLoaderRegistry loaderRegistry;

    // 构造私有化
    private ADLoader() {

    }

    // 获取广告加载对象
    private AdLoaderRegistry getADVendorLoaderImpl() {
        // A null result is not cached, so each call asks InitializeManager again until it supplies
        // a registry.
        if (loaderRegistry == null) {
            loaderRegistry = InitializeManager.getInstance().getADVendorLoaderImpl();
        }
        return loaderRegistry;
    }

    // 单例懒加载
    public static ADLoader getInstance() {
        // Double-checked locking on a volatile field yields one shared loader, which is what lets
        // preload state survive from one loadAD call to the next.
        if (null == instance) {
            synchronized (ADLoader.class) {
                if (null == instance) {
                    instance = new ADLoader();
                }
            }
        }
        return instance;
    }

    public String getADTag() {
        return InitializeManager.getInstance().getADTag();
    }

    // 广告装载核心
    private <Callback extends BaseADCallback> void loadAD(boolean async, AdParamsBuilder adParamsBuilder, Callback callback) {
        // A null builder is rejected before the switch; a type with no case below does nothing and
        // the callback is never called.
        if (adParamsBuilder == null) {
            throw new IllegalArgumentException("adParamsBuilder must not be null");
        }

        switch (adParamsBuilder.getAdType()) {
            case SPLASH:
                if (callback instanceof ADSplashCallback) {
                    // The container is held through a reference, so both an unset container and a
                    // reference whose view is gone fail this check.
                    if (adParamsBuilder.getContainerRef() == null || adParamsBuilder.getContainerRef().get() == null) {
                        throw new IllegalArgumentException("splash ad need AdParamsBuilder.setContainer(view)");
                    }
                    SplashLoader splashLoader = new SplashLoader(adParamsBuilder);
                    if (async) {
                        // Both paths pass false as the first flag; the sync path picks an entry
                        // with idSource.select(false) and passes it straight to loadEntry.
                        splashLoader.loadAsync(getADVendorLoaderImpl(), false, (ADSplashCallback) callback);
                    } else {
                        splashLoader.loadEntry(false, getADVendorLoaderImpl(), (ADSplashCallback) callback, splashLoader.idSource.select(false));
                    }
                } else {
                    throw new IllegalArgumentException("splash ad callback must instanceof ADSplashCallback");
                }
                break;
            case BANNER:
                if (callback instanceof ADBannerCallback) {
                    if (adParamsBuilder.getContainerRef() == null || adParamsBuilder.getContainerRef().get() == null) {
                        throw new IllegalArgumentException("banner ad need AdParamsBuilder.setContainer(view)");
                    }
                    BannerLoader bannerLoader = new BannerLoader(adParamsBuilder);
                    if (async) {
                        bannerLoader.loadAsync(getADVendorLoaderImpl(), false, (ADBannerCallback) callback);
                    } else {
                        bannerLoader.loadEntry(false, getADVendorLoaderImpl(), (ADBannerCallback) callback, bannerLoader.idSource.select(false));
                    }
                } else {
                    throw new IllegalArgumentException("banner ad callback must instanceof ADBannerCallback");
                }
                break;
            case REWARD_VIDEO:
                if (callback instanceof ADVideoCallback) {
                    // Reward video needs no container; only the callback type is checked.
                    VideoLoader videoLoader = new VideoLoader(adParamsBuilder);
                    if (async) {
                        videoLoader.loadAsync(getADVendorLoaderImpl(), false, (ADVideoCallback) callback);
                    } else {
                        videoLoader.loadEntry(false, getADVendorLoaderImpl(), (ADVideoCallback) callback, videoLoader.idSource.select(false));
                    }
                } else {
                    throw new IllegalArgumentException("video ad callback must instanceof ADVideoCallback");
                }
                break;
            case INSERT_SCREEN:
                if (callback instanceof ADInsertCallback) {
                    // Insert-screen needs no container, unlike insert-pop below, and its loader
                    // uses requestVendors and loadVendor in place of loadAsync and loadEntry.
                    InsertAdLoader insertAdLoader = new InsertAdLoader(adParamsBuilder);
                    if (async) {
                        insertAdLoader.requestVendors(getADVendorLoaderImpl(), false, (ADInsertCallback) callback);
                    } else {
                        insertAdLoader.loadVendor(false, getADVendorLoaderImpl(), (ADInsertCallback) callback, insertAdLoader.idSource.select(false));
                    }
                } else {
                    throw new IllegalArgumentException("insert screen ad callback must instanceof ADInsertCallback");
                }
                break;
            case INSERT_POP:
                if (callback instanceof ADInsertCallback) {
                    if (adParamsBuilder.getContainerRef() == null || adParamsBuilder.getContainerRef().get() == null) {
                        throw new IllegalArgumentException("insert pop ad need AdParamsBuilder.setContainer(view)");
                    }
                    InsertLoader insertLoader = new InsertLoader(adParamsBuilder);
                    if (async) {
                        insertLoader.loadAsync(getADVendorLoaderImpl(), false, (ADInsertCallback) callback);
                    } else {
                        insertLoader.loadEntry(false, getADVendorLoaderImpl(), (ADInsertCallback) callback, insertLoader.idSource.select(false));
                    }
                } else {
                    throw new IllegalArgumentException("insert pop ad callback must instanceof ADInsertCallback");
                }
                break;
            case DIALOG_BANNER:
                // This case is also the target of the RENDER_DIALOG fallback when nothing was
                // preloaded.
                if (callback instanceof ADBannerCallback) {
                    if (adParamsBuilder.getContainerRef() == null || adParamsBuilder.getContainerRef().get() == null) {
                        throw new IllegalArgumentException("dialog banner ad need AdParamsBuilder.setContainer(view)");
                    }
                    BannerAdLoader dialogAdLoader = new BannerAdLoader(adParamsBuilder);
                    if (async) {
                        dialogAdLoader.requestVendors(getADVendorLoaderImpl(), false, (ADBannerCallback) callback);
                    } else {
                        dialogAdLoader.loadVendor(false, getADVendorLoaderImpl(), (ADBannerCallback) callback, dialogAdLoader.idSource.select(false));
                    }
                } else {
                    throw new IllegalArgumentException("dialog banner ad callback must instanceof ADBannerCallback");
                }
                break;
            case PRELOAD_DIALOG:
                if (callback instanceof ADBannerCallback) {
                    // The loader is stored so a later RENDER_DIALOG can show it without a
                    // new request. No container is checked because the render call supplies it.
                    preloadDialogLoader = new DialogLoader(adParamsBuilder);
                    if (async) {
                        // The async path does not set currentEntry here; RENDER_DIALOG later reads
                        // whatever value the loader then holds.
                        preloadDialogLoader.loadAsync(getADVendorLoaderImpl(), false, (ADBannerCallback) callback);
                    } else {
                        // The selected entry is stored on the loader rather than passed in,
                        // because RENDER_DIALOG reads currentEntry later.
                        preloadDialogLoader.currentEntry = preloadDialogLoader.idSource.select(false);
                        preloadDialogLoader.loadEntry(false, getADVendorLoaderImpl(), (ADBannerCallback) callback);
                    }
                } else {
                    throw new IllegalArgumentException("preload dialog banner ad callback must instanceof ADBannerCallback");
                }
                break;
            case RENDER_DIALOG:
                if (callback instanceof ADBannerCallback) {
                    if (adParamsBuilder.getContainerRef() == null || adParamsBuilder.getContainerRef().get() == null) {
                        throw new IllegalArgumentException("render dialog banner ad need AdParamsBuilder.setContainer(view)");
                    }
                    if (preloadDialogLoader == null) {//如果没预加载，那么就旧的模式加载就广告。
                        // The caller's builder is retyped and sent back through the public sync
                        // loadAD, so this fallback runs synchronously even when the render came
                        // through loadADAsync.
                        adParamsBuilder.setAdType(ADType.DIALOG_BANNER);
                        this.loadAD(adParamsBuilder, callback);
                        break;
                    }
                    // The render builder, which carries the container, replaces the preload
                    // builder on the stored loader before the request is made.
                    preloadDialogLoader.params = adParamsBuilder;
                    DialogLoader loader = preloadDialogLoader;
                    AdLoaderRegistry registry = getADVendorLoaderImpl();
                    ADBannerCallback adCallback = (ADBannerCallback) callback;
                    // A preload whose selection found no entry, or a registry not yet available,
                    // is reported through onError with CODE_AD_NULL instead of throwing.
                    if (loader.currentEntry == null || registry == null) {
                        adCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
                        ADLog.e("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
                        break;
                    }
                    // Requests the ad straight from the registry with the preloaded vendor type
                    // and position id; DialogLoadCallback receives the loader and params for
                    // handling the result.
                    registry.loadAd(loader.params, loader.currentEntry.getVendorType(), loader.currentEntry.getPosId(), new DialogLoadCallback(loader, loader.params, adCallback));
                } else {
                    throw new IllegalArgumentException("render dialog banner ad callback must instanceof ADBannerCallback");
                }
                break;
            case OFFERWALL_BANNER:
                if (callback instanceof ADBannerCallback) {
                    if (adParamsBuilder.getContainerRef() == null || adParamsBuilder.getContainerRef().get() == null) {
                        throw new IllegalArgumentException("offerwall ad need AdParamsBuilder.setContainer(view)");
                    }
                    OfferWallDialogAdLoader adLoader = new OfferWallDialogAdLoader(adParamsBuilder);
                    if (async) {
                        adLoader.requestVendors(getADVendorLoaderImpl(), false, (ADBannerCallback) callback);
                    } else {
                        adLoader.loadVendor(false, getADVendorLoaderImpl(), (ADBannerCallback) callback, adLoader.idSource.select(false));
                    }
                } else {
                    throw new IllegalArgumentException("offerwall ad callback must instanceof ADBannerCallback");
                }
                break;
            case PRELOAD_OFFERWALL_BANNER:
                if (callback instanceof ADBannerCallback) {
                    // Unlike OFFERWALL_BANNER, no container is checked here; the render call must
                    // supply one.
                    preloadOfferWallLoader = new OfferWallAdLoader(adParamsBuilder);
                    if (async) {
                        preloadOfferWallLoader.requestVendors(getADVendorLoaderImpl(), false, (ADBannerCallback) callback);
                    } else {
                        // vendorEntry is stored on the loader because RENDER_OFFERWALL_BANNER
                        // reads it later; the async path does not set it here.
                        preloadOfferWallLoader.vendorEntry = preloadOfferWallLoader.idSource.select(false);
                        preloadOfferWallLoader.loadVendor(false, getADVendorLoaderImpl(), (ADBannerCallback) callback);
                    }
                } else {
                    throw new IllegalArgumentException("offerwall ad callback must instanceof ADBannerCallback");
                }
                break;
            case RENDER_OFFERWALL_BANNER:
                if (callback instanceof ADBannerCallback) {
                    if (adParamsBuilder.getContainerRef() == null || adParamsBuilder.getContainerRef().get() == null) {
                        throw new IllegalArgumentException("offerwall ad need AdParamsBuilder.setContainer(view)");
                    }
                    if (preloadOfferWallLoader == null) {//如果没预加载，那么就旧的模式加载就广告。
                        // Same fallback as RENDER_DIALOG: retype to OFFERWALL_BANNER and load
                        // synchronously with the same callback.
                        adParamsBuilder.setAdType(ADType.OFFERWALL_BANNER);
                        this.loadAD(adParamsBuilder, callback);
                        break;
                    }
                    // Offerwall loaders keep params in adParams and the entry in vendorEntry,
                    // where dialog loaders use params and currentEntry.
                    preloadOfferWallLoader.adParams = adParamsBuilder;
                    OfferWallAdLoader loader = preloadOfferWallLoader;
                    AdLoaderRegistry registry = getADVendorLoaderImpl();
                    ADBannerCallback adCallback = (ADBannerCallback) callback;
                    // As with dialog rendering, a missing entry or registry ends in onError with
                    // CODE_AD_NULL and no request.
                    if (loader.vendorEntry == null || registry == null) {
                        adCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
                        ADLog.e("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
                        break;
                    }
                    registry.loadAd(loader.adParams, loader.vendorEntry.getVendorType(), loader.vendorEntry.getPosId(), new OfferWallLoadCallback(loader, loader.adParams, adCallback));
                } else {
                    throw new IllegalArgumentException("offerwall ad callback must instanceof ADBannerCallback");
                }
                break;
        }
    }

    // 同步加载
    public <Callback extends BaseADCallback> void loadAD(AdParamsBuilder adParamsBuilder, Callback callback) {
        // Sync variant: loaders select an id entry now and load it at once.
        loadAD(false, adParamsBuilder, callback);
    }

    // 异步加载
    public <Callback extends BaseADCallback> void loadADAsync(AdParamsBuilder adParamsBuilder, Callback callback) {
        // Async variant; render types still fall back synchronously when nothing was preloaded.
        loadAD(true, adParamsBuilder, callback);
    }

    // 释放广告资源
    public void recycleAD(ADEntry entry) {
        // Without a registry there is nothing to release, so the call returns quietly; a null
        // entry is ignored as well.
        if (getADVendorLoaderImpl() == null) return;
        AdLoaderRegistry adVendorLoaderImpl = getADVendorLoaderImpl();
        if (entry != null) {
            try {
                // Any exception from the vendor lookup or from that vendor's recycleAD is logged
                // and not rethrown.
                adVendorLoaderImpl.loaders.get(entry.getVendorType()).recycleAD(entry);
            } catch (Exception e) {
                ADLog.e(entry.getVendorType() + " recycleAD() method failed : " + MsgUtils.getError(e));
            }
        }
    }

    public void setStratifiedStrategy(Context app, ADStratifiedModel adStratifiedModel) {
        // Only forwards to InitializeManager; nothing in this class reads the strategy.
        InitializeManager.getInstance().setStratifiedStrategy(app, adStratifiedModel);
    }
}
