/*
 * Configures the ad SDK with one vendor, whose loader class is given by name, and maps a single
 * channel key to one placement id for each ad format: splash, banner, rewarded video, pop
 * interstitial and full-screen interstitial. The vendor is built first and then passed as the only
 * element of the vendor order to the builder supplied by the caller. That builder is then
 * completed with the application, app name, channel, screen orientation and loading strategy.
 * ADActivity.onCreate calls this before any ad is requested.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.norrovex.ad.gromore.GromoreLoaderImpl;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.ADVendorBuilder;
import com.norrovex.adbase.builder.IADSDKInitial;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.type.ADStrategy;

import java.util.HashMap;

public class ADSDKInitialize implements IADSDKInitial {

    @Override
    public void init(Application application, ADSDKBuilder.Builder builder) {
        // All five maps use the same channel key, and setApkChannel below uses that key too.
        HashMap<String, String[]> mChannelSplashIds = new HashMap<>();
        mChannelSplashIds.put("taptap", new String[]{"YOUR_SPLASH_AD_ID"});
        HashMap<String, String[]> mChannelBannerIds = new HashMap<>();
        mChannelBannerIds.put("taptap", new String[]{"YOUR_BANNER_AD_ID"});
        HashMap<String, String[]> mChannelVideoIds = new HashMap<>();
        mChannelVideoIds.put("taptap", new String[]{"YOUR_VIDEO_AD_ID"});
        HashMap<String, String[]> mChannelInsertPopIds = new HashMap<>();
        mChannelInsertPopIds.put("taptap", new String[]{"YOUR_INSERT_POP_AD_ID"});
        HashMap<String, String[]> mChannelInsertScreenIds = new HashMap<>();
        mChannelInsertScreenIds.put("taptap", new String[]{"YOUR_INSERT_SCREEN_AD_ID"});

        IVendor gromore = ADVendorBuilder.builder()
                .setAppId("YOUR_APP_ID")
                .setAdVendorClassName(GromoreLoaderImpl.class.getName())
                .setChannelSplashIds(mChannelSplashIds)
                .setChannelBannerIds(mChannelBannerIds)
                .setChannelVideoIds(mChannelVideoIds)
                .setChannelInsertPopIds(mChannelInsertPopIds)
                .setChannelInsertScreenIds(mChannelInsertScreenIds)
                .build();

        // init ad sdk
        builder.with(application)
                .isDebug(true)
                .withAppName("qmfj")
                .setApkChannel("taptap")
                .setADVendorsOrder(new IVendor[]{gromore})
                .isScreenVertical(true)
                .setADStrategy(ADStrategy.LOCAL_SEQUENCE).build();
    }
}
