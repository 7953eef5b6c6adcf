/*
 * Tracks one showing of a rewarded video and reports its result to the caller held by
 * RewardVideoLoadCallback. Video completion or reward verification sets a reward flag, which goes
 * to onSuccess when the ad closes. A playback error reports CODE_AD_NULL instead. A click adds a
 * click log entry, and show and skip only write debug lines.
 */
package com.norrovex.ad.gromore;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

public class RewardedAdListener implements TTRewardedAdListener {
    private final RewardVideoLoadCallback owner;
    /**
     * False until onVideoComplete or onRewardVerify fires, and never reset inside this listener;
     * each showing gets its own listener.
     */
    private boolean rewardGranted;

    public RewardedAdListener(RewardVideoLoadCallback owner) {
        this.owner = owner;
        rewardGranted = false;
    }

    @Override
    public void onRewardedAdShow() {
        ADLog.v("show video onRewardedAdShow() " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId());
    }

    @Override
    public void onRewardClick() {
        if (owner.callback != null) {
            owner.callback.printLog(GromoreLogEntry.newLogEntry(owner.loader.obtainADInfo(owner.adInfo, owner.ad), LogKey.CLICK_AD));
        }
        ADLog.v("show video onRewardClick() " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId());
    }

    @Override
    public void onRewardedAdClosed() {
        if (owner.callback != null) {
            owner.callback.printLog(GromoreLogEntry.newLogEntry(owner.loader.obtainADInfo(owner.adInfo, owner.ad), LogKey.SHOW_SUCCESS));
            // For example, a video skipped before its end with no reward verification closes with
            // false, while one watched to the end passes true even without verification.
            owner.callback.onSuccess(rewardGranted);
        }
        ADLog.d("show video success " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId() + ", preEcpm = " + owner.ad.getPreEcpm());
    }

    @Override
    public void onVideoComplete() {
        // Completion alone counts as a reward, the same as onRewardVerify.
        rewardGranted = true;
        ADLog.v("show video onVideoComplete() " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId());
    }

    @Override
    public void onVideoError() {
        if (owner.callback != null) {
            owner.callback.printLog(GromoreLogEntry.newLogEntry(owner.loader.obtainADInfo(owner.adInfo, owner.ad), LogKey.SHOW_FAIL));
            // Reported with CODE_AD_NULL and a fixed message, not an SDK error code.
            owner.callback.onError(ErrorCode.CODE_AD_NULL, "video play error");
        }
        ADLog.v("show video onVideoError() " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId());
    }


    @Override
    public void onRewardVerify(RewardItem rewardItem) {
        rewardGranted = true;
        ADLog.v("show video onRewardVerify() " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId());
    }

    @Override
    public void onSkippedVideo() {
        ADLog.v("show video onSkippedVideo() " + GromoreLoaderImpl.SDK_NAME + " " + owner.loader.getADType(owner.ad.getAdNetworkPlatformId()) + " id = " + owner.ad.getAdNetworkRitId());
    }
}
