/*
 * Collects the parameters for one ad request. The ad type and activity are fixed at creation
 * through createAdType; the container, template size, custom width and height, and slot id are
 * then set through chaining setters. The activity and container are held through weak references,
 * so the objects may be collected once their screen is gone, and callers must check get() for null
 * before using them.
 */
package com.norrovex.adbase.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrovex.adbase.type.ADType;

import java.lang.ref.WeakReference;

public class AdParamsBuilder {

    private ADType adType;

    private WeakReference<Activity> mActivityRef;

    private WeakReference<ViewGroup> mContainerRef;

    // ADTemplateSize表示广告位尺寸
    private ADTemplateSize templateSize;

    // 自定义宽
    private int width = 0;

    // 自定义高
    private int height = 0;

    private String slotId;

    /**
     * Size presets whose getValue codes are positive for the fixed banner sizes and
     * BANNER_CUSTOME, and negative for FULL_WIDTH and AUTO_HEIGHT.
     */
    public enum ADTemplateSize {
        /**
         * 广告位尺寸
         */
        BANNER_320_50(1), BANNER_320_100(2), BANNER_300_250(3), BANNER_468_60(4), BANNER_728_90(
                5),BANNER_CUSTOME (6), FULL_WIDTH(-1), AUTO_HEIGHT(-2);

        private int value;

        ADTemplateSize(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private AdParamsBuilder() {
    }

    private AdParamsBuilder(Activity activity, ADType adType) {
        mActivityRef = new WeakReference<>(activity);
        setAdType(adType);
    }

    public static AdParamsBuilder createAdType(Activity activity, ADType adType) {
        return new AdParamsBuilder(activity, adType);
    }

    public WeakReference<Activity> getActivityRef() {
        return mActivityRef;
    }

    public ADType getAdType() {
        return adType;
    }

    /**
     * Null until setContainer is called.
     */
    public WeakReference<ViewGroup> getContainerRef() {
        return mContainerRef;
    }

    public int getHeight() {
        return height;
    }

    public String getSlotId() {
        return slotId;
    }

    /**
     * templateSize starts null, so setADSize must be called before this or the getValue call
     * throws NullPointerException.
     */
    public int getTemplateSize() {
        return templateSize.getValue();
    }

    public int getWidth() {
        return width;
    }

    public AdParamsBuilder setADSize(ADTemplateSize templateSize) {
        this.templateSize = templateSize;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setAdType(ADType adType) {
        this.adType = adType;
    }

    public AdParamsBuilder setContainer(ViewGroup container) {
        this.mContainerRef = new WeakReference<>(container);
        return this;
    }

    public AdParamsBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public AdParamsBuilder setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public AdParamsBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public AdParamsBuilder setWidthAndHeight(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }
}
