/*
 * Keeps, as a process-wide singleton, the SDK builder, one loader per configured vendor and the
 * cached ad ID entries for each ad type, plus a main-thread Handler and a thread pool for other
 * code to use. init must run first: it stores the builder, creates and initializes each vendor's
 * loader by reflection, then calls setStrategy with the builder's strategy. setStrategy fills the
 * seven entry fields either from the builder's vendors or from a stratified configuration saved
 * under stratified_ad_config, which setStratifiedStrategy writes. Most getters read those fields
 * or the builder and so depend on init having run.
 */
package com.norrovex.adbase;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.model.ADStratifiedEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.ADSPUtils;
import com.norrovex.adbase.util.MsgUtils;
import com.norrovex.adbase.util.PosIdUtils;

import app.ad.loader.AdLoaderRegistry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @description a data manager of ads data source
 */
public class InitializeManager {

    private static final String AD_SDK_VERSION = "1.1.0";
    private static volatile InitializeManager instance;
    private ADSDKBuilder mADSDKBuilder;
    private AdLoaderRegistry mADVendorLoaderImpl;
    private String mAdTag = "app-default";
    /**
     * One core thread, at most ten, and a SynchronousQueue that holds no tasks: each submission
     * needs an idle or new thread, so an eleventh concurrent task is rejected under the default
     * policy; extra threads end after 60 idle seconds.
     */
    private final ExecutorService mExecutorService = new ThreadPoolExecutor(1, 10, 60L, TimeUnit.SECONDS, new SynchronousQueue<>());
    /**
     * Runnables posted to this handler run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // memory cache for ad ids entry
    private ADStratifiedEntry mSplashIdsEntry, mBannerIdsEntry, mVideoIdsEntry, mInsertScreenIdsEntry, mInsertPopIdsEntry, mDialogIdsEntry, mOfferWallIdsEntry;

    private InitializeManager() {
    }

    public void init(ADSDKBuilder builder) {
        this.mADSDKBuilder = builder;
        ADLog.setLogToggle(builder.isDebug());
        // A new registry on each call, so loaders from an earlier init are not kept.
        mADVendorLoaderImpl = new AdLoaderRegistry();
        Context context = builder.getContext();
        IVendor[] vendors = builder.getVendors();
        for (IVendor adVendor : vendors) {
            String vendorImplClassName = adVendor.getADVendorClassName();
            try {
                // The vendor class name must name a loader with a public no-argument constructor;
                // any failure logs and throws, so init stops before setStrategy and the registry
                // holds only the vendors loaded so far.
                Class<?> loaderImplClass = Class.forName(vendorImplClassName);
                IADTypeLoader adTypeLoader = ((IADTypeLoader) loaderImplClass.newInstance());
                adTypeLoader.initSDK(context, builder);
                // Keyed by the same class name that getAppId and getADTypeWH match on.
                mADVendorLoaderImpl.loaders.put(adVendor.getADVendorClassName(), adTypeLoader);
            } catch (Exception e) {
                ADLog.e("请在模块中依赖 " + vendorImplClassName + " SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
                throw new RuntimeException("please dependency csj sdk module");
            }
        }
        setStrategy(builder.getStrategy());
    }

    public static InitializeManager getInstance() {
        if (instance == null) {
            synchronized (InitializeManager.class) {
                if (instance == null) {
                    instance = new InitializeManager();
                }
            }
        }
        return instance;
    }

    /**
     * @description applies the strategy used to build the ad ids entries:
     * {@link ADStrategy#LOCAL_SEQUENCE} builds them from the local vendors,
     * {@link ADStrategy#STRATIFIED_PRIORITY} from the saved stratified configuration
     */

    public void setStrategy(ADStrategy strategy) {
        // Requires init to have stored the builder, since both branches dereference it.
        ADSDKBuilder sdkBuilder = getSDKBuilder();
        String finalMsg;
        switch (strategy) {
            case STRATIFIED_PRIORITY:
                // Reads whatever setStratifiedStrategy saved; if nothing was saved, this falls
                // back to the local sequence.
                ADStratifiedModel configurator = ADSPUtils.getInstance(mADSDKBuilder.getContext()).getObject("stratified_ad_config", ADStratifiedModel.class);
                if (null == configurator) {
                    // The recursive call fills the entries and logs its own line, and this branch
                    // then logs the failure message as well, so two lines appear.
                    setStrategy(ADStrategy.LOCAL_SEQUENCE);
                    finalMsg = "------ stratified ad configuration failure, local data is null, ignore. ------";
                } else {
                    // Outside the main process each ID list first goes through
                    // filterMultiProcessInvalidIds, and entries are built from the result.
                    if (!isMainProcess()) {
                        PosIdUtils.filterMultiProcessInvalidIds(configurator.splashIds);
                        PosIdUtils.filterMultiProcessInvalidIds(configurator.bannerIds);
                        PosIdUtils.filterMultiProcessInvalidIds(configurator.videoIds);
                        PosIdUtils.filterMultiProcessInvalidIds(configurator.insertScreenIds);
                        PosIdUtils.filterMultiProcessInvalidIds(configurator.insertPopIds);
                        PosIdUtils.filterMultiProcessInvalidIds(configurator.dialogIds);
                        PosIdUtils.filterMultiProcessInvalidIds(configurator.offerWallsIds);
                    }
                    mSplashIdsEntry = PosIdUtils.generateIdsEntry(configurator.splashIds);
                    mBannerIdsEntry = PosIdUtils.generateIdsEntry(configurator.bannerIds);
                    mVideoIdsEntry = PosIdUtils.generateIdsEntry(configurator.videoIds);
                    mInsertScreenIdsEntry = PosIdUtils.generateIdsEntry(configurator.insertScreenIds);
                    mInsertPopIdsEntry = PosIdUtils.generateIdsEntry(configurator.insertPopIds);
                    mDialogIdsEntry = PosIdUtils.generateIdsEntry(configurator.dialogIds);
                    mOfferWallIdsEntry = PosIdUtils.generateIdsEntry(configurator.offerWallsIds);
                    // Only this branch changes mAdTag. LOCAL_SEQUENCE keeps the previous value,
                    // which is "app-default" until a stratified config is applied.
                    mAdTag = configurator.adTag;
                    finalMsg = "------ stratified ad configuration successful, adTag = " + mAdTag + " | adClose = " + configurator.adClose + " ------";
                }
                break;
            case LOCAL_SEQUENCE:
                // Each field rebuilds the local entry from the builder's vendors and keeps one of
                // its parts, so the seven fields come from seven separate builds of the same
                // input.
                mSplashIdsEntry = PosIdUtils.generateLocalIdsEntry(sdkBuilder.getVendors()).getSplashEntry();
                mBannerIdsEntry = PosIdUtils.generateLocalIdsEntry(sdkBuilder.getVendors()).getBannerEntry();
                mVideoIdsEntry = PosIdUtils.generateLocalIdsEntry(sdkBuilder.getVendors()).getVideoEntry();
                mInsertScreenIdsEntry = PosIdUtils.generateLocalIdsEntry(sdkBuilder.getVendors()).getInsertScreenEntry();
                mInsertPopIdsEntry = PosIdUtils.generateLocalIdsEntry(sdkBuilder.getVendors()).getInsertPopEntry();
                mDialogIdsEntry = PosIdUtils.generateLocalIdsEntry(sdkBuilder.getVendors()).getDialogEntry();
                mOfferWallIdsEntry = PosIdUtils.generateLocalIdsEntry(sdkBuilder.getVendors()).getOfferWallEntry();
                finalMsg = "------ localed ad configuration successful, adTag = " + mAdTag + " | adClose = unknown ------";
                break;
            // Any other strategy leaves every entry and mAdTag unchanged and logs nothing.
            default:
                return;
        }
        ADLog.v(finalMsg);
    }

    /**
     * @description set stratified ad ids
     */
    public void setStratifiedStrategy(Context context, ADStratifiedModel configurator) {
        // A null context saves nothing.
        if (null == context) {
            return;
        }
        // Before init the configuration is only saved; init with STRATIFIED_PRIORITY then reads it
        // in setStrategy.
        if (null == mADSDKBuilder) {
            ADSPUtils.getInstance(context).putObject("stratified_ad_config", configurator);
            return;
        }
        // Checks the builder's configured strategy, not the one now in effect: with
        // STRATIFIED_PRIORITY configured but no saved data at init, the entries came from the
        // local sequence, and this call still saves the data and switches to it. Builders set to
        // LOCAL_SEQUENCE reject the call without saving.
        if (ADStrategy.LOCAL_SEQUENCE == mADSDKBuilder.getStrategy()) {
            ADLog.e("configurator strategy failed, please check your builder strategy configuration is {STRATIFIED_PRIORITY} ?");
            return;
        }
        ADSPUtils.getInstance(context).putObject("stratified_ad_config", configurator);
        setStrategy(ADStrategy.STRATIFIED_PRIORITY);
    }

    /**
     * These entry getters return null until setStrategy has filled the fields, that is before
     * init, or after init with a strategy other than the two handled.
     */
    public ADStratifiedEntry getBannerIdsEntry() {
        return mBannerIdsEntry;
    }

    public ADStratifiedEntry getDialogIdsEntry() {
        return mDialogIdsEntry;
    }

    public ADStratifiedEntry getInsertPopIdsEntry() {
        return mInsertPopIdsEntry;
    }

    public ADStratifiedEntry getInsertScreenIdsEntry() {
        return mInsertScreenIdsEntry;
    }

    public ADStratifiedEntry getOfferWallIdsEntry() {
        return mOfferWallIdsEntry;
    }

    public ADStratifiedEntry getSplashIdsEntry() {
        return mSplashIdsEntry;
    }

    public ADStratifiedEntry getVideoIdsEntry() {
        return mVideoIdsEntry;
    }

    /**
     * These builder-backed getters assume init has run; before it, mADSDKBuilder is null.
     */
    public String getDefaultChannel() {
        return mADSDKBuilder.getApkDefaultChannel();
    }

    public String getASdkVersion() {
        return AD_SDK_VERSION;
    }

    public String getApkChannel() {
        return mADSDKBuilder.getApkChannel();
    }

    public String getADTag() {
        return mAdTag;
    }

    public AdLoaderRegistry getADVendorLoaderImpl() {
        return mADVendorLoaderImpl;
    }

    public Application getApplication() {
        return mADSDKBuilder.getApplication();
    }

    public Handler getHandler() {
        return mHandler;
    }

    public ExecutorService getExecutor() {
        return mExecutorService;
    }

    public boolean isScreenVertical() {
        return mADSDKBuilder.isScreenVertical();
    }

    public boolean isMainProcess() {
        return mADSDKBuilder.isMainProcess();
    }

    /**
     * Returns the app id of the first vendor whose class name matches, or null when there is no
     * builder or no match.
     */
    public String getAppId(String vendorClassName) {
        ADSDKBuilder sdkBuilder = getSDKBuilder();
        if (null == sdkBuilder) {
            return null;
        }
        for (IVendor vendor : sdkBuilder.getVendors()) {
            if (vendor.getADVendorClassName().equals(vendorClassName)) {
                return vendor.getAppId();
            }
        }

        return null;
    }

    /**
     * Returns {width, height} for the first vendor with this class name. Banners and dialogs
     * choose portrait or landscape sizes from isScreenVertical; for example, a vertical screen
     * gives {getBannerWidth(), getBannerHeight()} for BANNER. Pop inserts and offer walls use one
     * size either way. Any other type, a missing builder or no matching vendor gives null.
     */
    public int[] getADTypeWH(String vendorClassName, ADType type) {
        if (null == mADSDKBuilder) {
            return null;
        }
        for (IVendor vendor : mADSDKBuilder.getVendors()) {
            if (vendor.getADVendorClassName().equals(vendorClassName)) {
                switch (type) {
                    case BANNER:
                        return isScreenVertical() ?
                                new int[]{vendor.getBannerWidth(), vendor.getBannerHeight()} :
                                new int[]{vendor.getBannerLandscapeWidth(), vendor.getBannerLandscapeHeight()};
                    case INSERT_POP:
                        return new int[]{vendor.getInsertScreenPopWidth(), vendor.getInsertScreenPopHeight()};
                    case DIALOG_BANNER:
                        return isScreenVertical() ?
                                new int[]{vendor.getDialogWidth(), vendor.getDialogHeight()} :
                                new int[]{vendor.getDialogLandscapeWidth(), vendor.getDialogLandscapeHeight()};
                    case OFFERWALL_BANNER:
                        return new int[]{vendor.getOfferWallWidth(), vendor.getOfferWallHeight()};
                }
            }
        }
        return null;
    }

    public ADSDKBuilder getSDKBuilder() {
        return mADSDKBuilder;
    }
}
