/*
 * Describes one ad vendor as an IVendor value built through a chained Builder. It holds the
 * vendor's app id and implementation class name, a multi-process flag, and width and height pairs
 * for banner, dialog, offer-wall and insert-screen-pop formats, with landscape pairs for banner
 * and dialog. It also holds, for each ad format, a map from channel to an array of ids. The static
 * builder() is the only way to obtain a Builder; its setters store values, and build() runs the
 * constructor, which copies everything and then rejects a missing app id or class name.
 * ADSDKBuilder receives these objects through setADVendorsOrder as its vendors array.
 */
package com.norrovex.adbase.builder;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * The channel id maps are reachable only through this class's own getters, not through IVendor, so
 * code holding an IVendor must cast to reach them.
 */
public class ADVendorBuilder implements IVendor {

    private String appId;
    private String adVendorClassName;
    private boolean supportMultiProcess;

    /**
     * Each size stays 0 when its setter is never called. No range check is made, so negative
     * values pass through unchanged.
     */
    private int bannerWidth;
    private int bannerHeight;

    private int bannerLandscapeWidth;
    private int bannerLandscapeHeight;

    private int dialogWidth;
    private int dialogHeight;

    private int dialogLandscapeWidth;
    private int dialogLandscapeHeight;

    private int offerWallWidth;
    private int offerWallHeight;

    private int insertScreenPopWidth;
    private int insertScreenPopHeight;

    /**
     * Each map goes from a channel string to the ids for one ad format. The maps are held by
     * reference, and a map that was never set stays null.
     */
    private HashMap<String, String[]> channelSplashIds;
    private HashMap<String, String[]> channelBannerIds;
    private HashMap<String, String[]> channelVideoIds;
    private HashMap<String, String[]> channelInsertScreenIds;
    private HashMap<String, String[]> channelInsertPopIds;
    private HashMap<String, String[]> channelDialogIds;
    private HashMap<String, String[]> channelOfferWallIds;

    public ADVendorBuilder(Builder builder) {
        this.appId = builder.appId;
        this.adVendorClassName = builder.adVendorClassName;
        this.supportMultiProcess = builder.supportMultiProcess;
        this.channelSplashIds = builder.channelSplashIds;
        this.channelBannerIds = builder.channelBannerIds;
        this.channelDialogIds = builder.channelDialogIds;
        this.channelVideoIds = builder.channelVideoIds;
        this.channelOfferWallIds = builder.channelOfferWallIds;
        this.channelInsertScreenIds = builder.channelInsertScreenIds;
        this.channelInsertPopIds = builder.channelInsertPopIds;
        this.bannerHeight = builder.bannerHeight;
        this.bannerWidth = builder.bannerWidth;
        this.dialogWidth = builder.dialogWidth;
        this.dialogHeight = builder.dialogHeight;
        this.insertScreenPopWidth = builder.insertScreenPopWidth;
        this.insertScreenPopHeight = builder.insertScreenPopHeight;

        this.bannerLandscapeWidth = builder.bannerLandscapeWidth;
        this.bannerLandscapeHeight = builder.bannerLandscapeHeight;
        this.dialogLandscapeWidth = builder.dialogLandscapeWidth;
        this.dialogLandscapeHeight = builder.dialogLandscapeHeight;

        this.offerWallWidth = builder.offerWallWidth;
        this.offerWallHeight = builder.offerWallHeight;

        // Runs only after every field is copied. TextUtils.isEmpty fails both null and zero-length
        // strings, so a Builder that set an app id but no class name throws here from build(). The
        // exception is a NullPointerException even when the value is empty rather than null.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adVendorClassName)) {
            throw new NullPointerException("sdk vendor type and app_id must not be null, please builder it.");
        }
    }

    /**
     * The only route to a Builder, because the Builder constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }


    private ADVendorBuilder() {

    }

    /**
     * Landscape sizes are independent of the portrait ones. They come only from
     * setHorizontalBannerWH and setHorizontalDialogWH and stay 0 otherwise, with no fallback to
     * the portrait values.
     */
    @Override
    public int getBannerLandscapeWidth() {
        return bannerLandscapeWidth;
    }

    @Override
    public int getBannerLandscapeHeight() {
        return bannerLandscapeHeight;
    }

    @Override
    public int getDialogLandscapeWidth() {
        return dialogLandscapeWidth;
    }

    @Override
    public int getDialogLandscapeHeight() {
        return dialogLandscapeHeight;
    }

    @Override
    public int getBannerWidth() {
        return bannerWidth;
    }

    @Override
    public int getBannerHeight() {
        return bannerHeight;
    }

    @Override
    public int getDialogWidth() {
        return dialogWidth;
    }

    @Override
    public int getDialogHeight() {
        return dialogHeight;
    }

    @Override
    public int getInsertScreenPopWidth() {
        return insertScreenPopWidth;
    }

    @Override
    public int getInsertScreenPopHeight() {
        return insertScreenPopHeight;
    }

    @Override
    public int getOfferWallWidth() {
        return offerWallWidth;
    }

    @Override
    public int getOfferWallHeight() {
        return offerWallHeight;
    }

    /**
     * False unless setSupportMultiProcess(true) was called.
     */
    @Override
    public boolean getSupportMultiProcess() {
        return this.supportMultiProcess;
    }

    @Override
    public String getADVendorClassName() {
        return this.adVendorClassName;
    }

    @Override
    public String getAppId() {
        return this.appId;
    }

    /**
     * These channel getters return the caller's own map, or null if the matching setter was never
     * called, so editing the returned map changes this vendor's ids.
     */
    public HashMap<String, String[]> getChannelBannerIds() {
        return this.channelBannerIds;
    }

    public HashMap<String, String[]> getChannelDialogIds() {
        return channelDialogIds;
    }

    public HashMap<String, String[]> getChannelInsertPopIds() {
        return channelInsertPopIds;
    }

    public HashMap<String, String[]> getChannelInsertScreenIds() {
        return channelInsertScreenIds;
    }

    public HashMap<String, String[]> getChannelOfferWallIds() {
        return channelOfferWallIds;
    }

    public HashMap<String, String[]> getChannelSplashIds() {
        return channelSplashIds;
    }

    public HashMap<String, String[]> getChannelVideoIds() {
        return channelVideoIds;
    }


    public static class Builder {
        /**
         * A boxed Boolean that starts as false, and whose only setter takes a primitive. It is
         * therefore never null, and the unboxing in the outer constructor cannot fail.
         */
        private Boolean supportMultiProcess = false;
        private String appId;
        private String adVendorClassName;

        private int bannerWidth;
        private int bannerHeight;

        private int bannerLandscapeWidth;
        private int bannerLandscapeHeight;

        private int dialogWidth;
        private int dialogHeight;

        private int dialogLandscapeWidth;
        private int dialogLandscapeHeight;

        private int offerWallWidth;
        private int offerWallHeight;

        private int insertScreenPopWidth;
        private int insertScreenPopHeight;

        private HashMap<String, String[]> channelSplashIds;
        private HashMap<String, String[]> channelBannerIds;
        private HashMap<String, String[]> channelVideoIds;
        private HashMap<String, String[]> channelInsertScreenIds;
        private HashMap<String, String[]> channelInsertPopIds;
        private HashMap<String, String[]> channelDialogIds;
        private HashMap<String, String[]> channelOfferWallIds;

        private Builder() {

        }

        public Builder setSupportMultiProcess(boolean multiProcess) {
            this.supportMultiProcess = multiProcess;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAdVendorClassName(String adVendorClassName) {
            this.adVendorClassName = adVendorClassName;
            return this;
        }

        /**
         * Each WH setter overwrites both values of its pair together, and only the last call
         * counts. For example, setBannerWH(320, 50) followed by setBannerWH(300, 250) leaves a 300
         * by 250 banner.
         */
        public Builder setBannerWH(int width, int height) {
            this.bannerWidth = width;
            this.bannerHeight = height;
            return this;
        }

        public Builder setDialogWH(int width, int height) {
            this.dialogWidth = width;
            this.dialogHeight = height;
            return this;
        }

        public Builder setOfferWallWH(int width, int height) {
            this.offerWallWidth = width;
            this.offerWallHeight = height;
            return this;
        }

        public Builder setInsertScreenPopWH(int width, int height) {
            this.insertScreenPopWidth = width;
            this.insertScreenPopHeight = height;
            return this;
        }

        /**
         * The horizontal setters fill the fields read by the landscape getters. Offer wall and
         * insert screen pop have no landscape setter, so they have only one size pair.
         */
        public Builder setHorizontalBannerWH(int width, int height) {
            this.bannerLandscapeWidth = width;
            this.bannerLandscapeHeight = height;
            return this;
        }

        public Builder setHorizontalDialogWH(int width, int height) {
            this.dialogLandscapeWidth = width;
            this.dialogLandscapeHeight = height;
            return this;
        }


        /**
         * The map is stored, not copied, so changes the caller makes to it before or after build()
         * are seen by the built vendor.
         */
        public Builder setChannelSplashIds(HashMap<String, String[]> channelSplashIds) {
            this.channelSplashIds = channelSplashIds;
            return this;
        }

        public Builder setChannelBannerIds(HashMap<String, String[]> channelBannerIds) {
            this.channelBannerIds = channelBannerIds;
            return this;
        }

        public Builder setChannelVideoIds(HashMap<String, String[]> channelVideoIds) {
            this.channelVideoIds = channelVideoIds;
            return this;
        }

        public Builder setChannelInsertScreenIds(HashMap<String, String[]> channelInsertScreenIds) {
            this.channelInsertScreenIds = channelInsertScreenIds;
            return this;
        }

        public Builder setChannelInsertPopIds(HashMap<String, String[]> channelInsertPopIds) {
            this.channelInsertPopIds = channelInsertPopIds;
            return this;
        }

        public Builder setChannelDialogIds(HashMap<String, String[]> channelDialogIds) {
            this.channelDialogIds = channelDialogIds;
            return this;
        }

        public Builder setChannelOfferWallIds(HashMap<String, String[]> channelOfferWallIds) {
            this.channelOfferWallIds = channelOfferWallIds;
            return this;
        }

        /**
         * Only the app id and class name are checked. Sizes, maps and the multi-process flag are
         * accepted as they are.
         */
        public ADVendorBuilder build() {
            return new ADVendorBuilder(this);
        }
    }

}
