/*
 * Contract each vendor implements: initSDK with the built ADSDKBuilder, loadAD per request, and
 * recycleAD to release an ADEntry that a callback handed out.
 */
package com.norrovex.adbase.builder;

import android.content.Context;

import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * A vendor's ad loader, created by class name in InitializeManager.init.
 */
public interface IADTypeLoader {

    void initSDK(Context context, ADSDKBuilder builder);

    /**
     * Loads the ad of builder's type for the vendor's position id and reports to callback, which
     * must be the callback type of that ad type.
     */
    <Callback> void loadAD(AdParamsBuilder builder, String platformId, Callback callback);

    void recycleAD(ADEntry adEntry);
}
