/*
 * Turns ad log events into one-line text records and passes show success, show failure and click
 * events to the helper manager's starryLog; other log keys are dropped. The line combines fields
 * from the LogEntry with the ad type and slot id taken from the params builder given at
 * construction.
 */
package app.ad.log;

import android.text.TextUtils;

import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;

import java.util.HashMap;

/**
 * 打印广告请求回调日志
 */

public class AdLogPrinter implements BaseADCallback {
    private final AdParamsBuilder mParamsBuilder;

    public AdLogPrinter(AdParamsBuilder builder) {
        this.mParamsBuilder = builder;
    }

    /**
     * Builds space-separated fields in a fixed order, for example adg-app-default pid-v adtype-rv
     * adid-12 posid-34 slotid-default error-0,msg: done, with adtype null when there is no params
     * builder.
     */
    private String adLog(LogEntry log) {
        StringBuilder logBuilder = new StringBuilder();
        // adg-app-default
        logBuilder.append("adg-app-default");
        // pid-
        logBuilder.append(" ");
        logBuilder.append("pid-").append(log.vendorType);
        // adtype-
        logBuilder.append(" ");
        logBuilder.append("adtype-");
        logBuilder.append(mParamsBuilder != null ? getType(mParamsBuilder.getAdType()) : "null");
        // adid-
        logBuilder.append(" ");
        logBuilder.append("adid-").append(log.getPosId());
        // posid-
        logBuilder.append(" ");
        logBuilder.append("posid-").append(log.getPlatformId());
        // slotid-
        logBuilder.append(" ");
        logBuilder.append("slotid-");
        // An empty or missing slot id is written as default.
        logBuilder.append(mParamsBuilder != null && !TextUtils.isEmpty(mParamsBuilder.getSlotId()) ? mParamsBuilder.getSlotId() : "default");

        String error = log.code + ",msg: " + log.msg;
        // error-
        if (!TextUtils.isEmpty(error)) {
            logBuilder.append(" ");
            logBuilder.append("error-");
            logBuilder.append(error);
        }

        return logBuilder.toString();
    }

    /**
     * The three dialog types share native and the three offerwall types share offerwall; any type
     * not listed, including null, falls through to the last return.
     */
    private String getType(ADType adType) {
        if (adType == ADType.BANNER) {
            return "banner";
        } else if (adType == ADType.REWARD_VIDEO) {
            return "rv";
        } else if (adType == ADType.DIALOG_BANNER || adType == ADType.PRELOAD_DIALOG || adType == ADType.RENDER_DIALOG) {
            return "native";
        } else if (adType == ADType.OFFERWALL_BANNER || adType == ADType.PRELOAD_OFFERWALL_BANNER || adType == ADType.RENDER_OFFERWALL_BANNER) {
            return "offerwall";
        } else if (adType == ADType.INSERT_POP) {
            return "popDialog";
        } else if (adType == ADType.INSERT_SCREEN) {
            return "pop";
        } else if (adType == ADType.SPLASH) {
            return "splash";
        }
        return "defalut";
    }

    @Override
    public void printLog(LogEntry log) {
        if (log.logKey == LogKey.SHOW_SUCCESS || log.logKey == LogKey.SHOW_FAIL || log.logKey == LogKey.CLICK_AD) {
            HelperManager.getInstance().starryLog(log.logKey.getValue(), adLog(log), new HashMap<String, String>(0));
        }
    }

}
