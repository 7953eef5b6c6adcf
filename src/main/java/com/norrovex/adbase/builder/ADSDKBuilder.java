/*
 * Collects app-wide ad SDK settings through a chained Builder and passes the finished object to
 * two singleton managers. Each Builder setter stores its argument and returns the same Builder, so
 * calls can come in any order before build(). build() runs the constructor, which copies every
 * Builder field and then calls InitializeManager.getInstance().init and
 * HelperManager.getInstance().init with the new instance. Afterwards the getters expose the copied
 * values, and several of them substitute a default when a value was never set.
 */
package com.norrovex.adbase.builder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.type.ADStrategy;

import java.util.HashMap;

public class ADSDKBuilder {

    private Application application;
    private Context context;
    private Activity activity;

    private boolean isScreenVertical;

    private boolean isMainProcess;

    private String apkChannel;
    private String apkDefChannel;

    private String mainActivityName;

    private String appName;

    private boolean isDebug;
    private String debugDeviceId;

    private boolean isPreloadVideo;

    private ADStrategy strategy;
    private IVendor[] vendors;

    private String secretKey;


    private HashMap<String, String> vendorImplMapping;
    private HashMap<String, String> extraData;

    /**
     * These three flags start true, and the Builder also defaults them to true, so each stays
     * enabled unless its enable call passes false.
     */
    private boolean helperEnable = true;
    private boolean guiYinEnable = true;
    private boolean aliLogEnable = true;

    /**
     * Fields are copied by plain assignment, so the maps and the vendors array are shared with the
     * caller, and later changes through the caller's references show up here. Reaching this public
     * constructor directly still runs both init calls.
     */
    public ADSDKBuilder(Builder builder) {
        this.context = builder.context;
        this.activity = builder.activity;
        this.application = builder.application;
        this.mainActivityName = builder.mainActivityName;
        this.apkChannel = builder.apkChannel;
        this.apkDefChannel = builder.apkDefChannel;
        this.isDebug = builder.isDebug;
        this.vendors = builder.vendors;
        this.appName = builder.appName;
        this.strategy = builder.strategy;
        this.isScreenVertical = builder.isScreenVertical;
        this.debugDeviceId = builder.debugDeviceId;
        this.isPreloadVideo = builder.isPreloadVideo;
        this.isMainProcess = builder.isMainProcess;

        this.extraData = builder.extraData;

        this.vendorImplMapping = builder.vendorImplMapping;
        this.secretKey = builder.secretKey;

        this.helperEnable = builder.helperEnable;
        this.guiYinEnable = builder.guiYinEnable;
        this.aliLogEnable = builder.aliLogEnable;

        // Both init calls come after every assignment because the managers receive this. If they
        // ran before the copies, they would read nulls and default values.
        InitializeManager.getInstance().init(this);
        HelperManager.getInstance().init(this);
    }

    private ADSDKBuilder() {

    }

    /**
     * Holds pending settings. Nothing is validated here or in build(), so unset values reach the
     * getters as null, false or 0 unless a getter substitutes a default.
     */
    public static class Builder {
        private Context context;
        private Activity activity;
        private Application application;
        private String apkChannel;
        private String apkDefChannel;
        private boolean isDebug;
        private String secretKey;

        /**
         * Defaults to true, so a vertical screen is assumed unless isScreenVertical(false) is
         * called. isDebug, isPreloadVideo and isMainProcess default to false.
         */
        private boolean isScreenVertical = true;

        private IVendor[] vendors;

        private String mainActivityName;
        private String appName;
        private ADStrategy strategy;
        private String debugDeviceId;

        private boolean isPreloadVideo;

        private boolean isMainProcess;

        private HashMap<String, String> vendorImplMapping;
        private HashMap<String, String> extraData;

        private boolean helperEnable = true;
        private boolean guiYinEnable = true;
        private boolean aliLogEnable = true;


        public Builder setVendorImplMapping(HashMap<String, String> vendorImplMapping) {
            this.vendorImplMapping = vendorImplMapping;
            return this;
        }

        public Builder withExtraData(HashMap<String, String> extraData) {
            this.extraData = extraData;
            return this;
        }


        public Builder setSecretKey(String key) {
            this.secretKey = key;
            return this;
        }

        public Builder enableHelper(boolean enable) {
            this.helperEnable = enable;
            return this;
        }

        public Builder enableGuiYin(boolean enable) {
            this.guiYinEnable = enable;
            return this;
        }

        public Builder enableAliLog(boolean enable) {
            this.aliLogEnable = enable;
            return this;
        }

        /**
         * 初始化传入App的参上下文
         *
         * @param context 应用上下文
         * @return ADSDKBuilder$Builder
         */
        public Builder with(Application context) {
            // The same Application object becomes both context and application, so getContext()
            // and getApplication() return one instance. withActivity leaves both untouched.
            this.context = context;
            this.application = context;
            return this;
        }

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * 设置apk的渠道。
         *
         * @param channel apk的渠道
         * @return ADSDKBuilder$Builder
         */
        public Builder setApkChannel(String channel) {
            this.apkChannel = channel;
            return this;
        }

        public Builder setApkDefaultChannel(String channel) {
            this.apkDefChannel = channel;
            return this;
        }

        public Builder isDebug(boolean debug) {
            this.isDebug = debug;
            return this;
        }

        public Builder isMainProcess(boolean mainProcess) {
            this.isMainProcess = mainProcess;
            return this;
        }

        public Builder isScreenVertical(boolean screenVertical) {
            this.isScreenVertical = screenVertical;
            return this;
        }

        /**
         * 如果是测试用机，设置测试模式下的deviceId。
         *
         * @param deviceId 设备id
         * @return ADSDKBuilder$Builder
         */
        public Builder setDebugDeviceId(String deviceId) {
            this.debugDeviceId = deviceId;
            return this;
        }

        /**
         * 选择分发策略。
         *
         * @param strategy 策略
         * @return ADSDKBuilder$Builder
         */
        public Builder setADStrategy(ADStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder setADVendorsOrder(IVendor[] vendors) {
            this.vendors = vendors;
            return this;
        }


        public Builder setMainActivityName(String activityName) {
            this.mainActivityName = activityName;
            return this;
        }

        public Builder isPreloadVideo(boolean preloadVideo) {
            this.isPreloadVideo = preloadVideo;
            return this;
        }

        /**
         * 设置应用名称。
         *
         * @param appName 应用名称
         * @return ADSDKBuilder$Builder
         */
        public Builder withAppName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * 根据传入的值构建一个ADSDKBuilder
         *
         * @return ADSDKBuilder
         */
        public ADSDKBuilder build() {
            // Each call creates a new ADSDKBuilder and so runs both manager init calls again. The
            // Builder stays usable and changeable afterwards.
            return new ADSDKBuilder(this);
        }


    }

    /**
     * Returns null if setVendorImplMapping was never called. Unlike getExtraData, no empty map is
     * substituted.
     */
    public HashMap<String, String> getVendorImplMapping() {
        return vendorImplMapping;
    }

    /**
     * Never returns null. The first call without extra data creates and stores an empty map, so
     * entries added to the result are visible to later calls.
     */
    public HashMap<String, String> getExtraData() {
        if (extraData == null) {
            extraData = new HashMap<>();
        }
        return extraData;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public boolean isHelperEnable() {
        return helperEnable;
    }

    public boolean isMainProcess() {
        return isMainProcess;
    }

    public Application getApplication() {
        return application;
    }

    public String getAppName() {
        return appName;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getMainActivityName() {
        return mainActivityName;
    }

    public Context getContext() {
        return context;
    }


    public boolean isAliLogEnable() {
        return aliLogEnable;
    }

    public boolean isDebug() {
        return this.isDebug;
    }

    public boolean isGuiYinEnable() {
        return this.guiYinEnable;
    }

    /**
     * Has no fallback, unlike getApkDefaultChannel, so it returns null when setApkChannel was
     * never called.
     */
    public String getApkChannel() {
        return apkChannel;
    }

    /**
     * TextUtils.isEmpty treats null and zero-length strings alike, and both give "other".
     */
    public String getApkDefaultChannel() {
        if (TextUtils.isEmpty(apkDefChannel)) {
            return "other";
        }
        return apkDefChannel;
    }

    public boolean isPreloadVideo() {
        return this.isPreloadVideo;
    }

    public ADStrategy getStrategy() {
        // A null strategy is reported as LOCAL_SEQUENCE, so callers never see null.
        return strategy == null ? ADStrategy.LOCAL_SEQUENCE : strategy;
    }

    public IVendor[] getVendors() {
        return vendors;
    }

    public String getDebugDeviceId() {
        // A null or zero-length id is replaced by the fixed "test_debug_device_id", whether or not
        // isDebug is true.
        return TextUtils.isEmpty(debugDeviceId) ? "test_debug_device_id" : debugDeviceId;
    }

    public boolean isScreenVertical() {
        return this.isScreenVertical;
    }
}
