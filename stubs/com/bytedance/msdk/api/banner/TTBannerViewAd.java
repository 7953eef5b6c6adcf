/*
 * Stand-in for the GroMore mediation SDK, which no registry serves: only the members that the
 * adapter calls, serving placeholder ads on this machine.
 */
package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.base.TTLoadBase;

/**
 * A banner: loaded with a view of the slot's size. An activity that is finishing gets no view.
 */
public class TTBannerViewAd extends TTLoadBase {
    private static final int COLOR = 0xFF2E7D32;

    private final Activity activity;
    private TTAdBannerListener listener;
    private View bannerView;

    public TTBannerViewAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
        this.activity = activity;
    }

    /**
     * Ignored here, so banners never refresh; the real call sets the auto-refresh interval.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setTTAdBannerListener(TTAdBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdSlot adSlot, TTAdBannerLoadCallBack callback) {
        load(() -> {
            bannerView = activity.isFinishing() ? null : placeholder(context, COLOR, adSlot.getWidth(), adSlot.getHeight());
            callback.onAdLoaded();
            if (bannerView != null && listener != null) {
                listener.onAdShow();
            }
        }, callback::onAdFailedToLoad);
    }

    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        bannerView = null;
    }
}
