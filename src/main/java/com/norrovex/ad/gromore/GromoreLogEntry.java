/*
 * Turns a GromoreADInfo into a LogEntry tagged with GromoreLoaderImpl's SDK name, and maps numeric
 * network platform ids to short network names.
 */
package com.norrovex.ad.gromore;

import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;

/**
 * Makes the adapter's log entries.
 */
public class GromoreLogEntry {

    /**
     * The entry names this vendor, the id requested and the id of the network that served it.
     */
    public static LogEntry newLogEntry(GromoreADInfo adInfo, LogKey logKey) {
        // Constructor order is vendor, position id, platform id, so adInfo.platformId lands in
        // getPosId and adNetworkRitId in getPlatformId.
        LogEntry logEntry = new LogEntry(GromoreLoaderImpl.SDK_NAME, adInfo.platformId, adInfo.adNetworkRitId, logKey);
        logEntry.code = adInfo.code;
        logEntry.msg = adInfo.msg;
        return logEntry;
    }

    /**
     * Names the ad network of a GroMore network platform id.
     */
    public static String getADType(int adNetworkPlatformId) {
        // Ids 1 to 8 each have a name; 0, negative ids and anything above 8 give "unknown".
        switch (adNetworkPlatformId) {
            case 1:
                return "pangle";
            case 2:
                return "admob";
            case 3:
                return "gdt";
            case 4:
                return "mintegral";
            case 5:
                return "unity";
            case 6:
                return "baidu";
            case 7:
                return "ks";
            case 8:
                return "sigmob";
            default:
                return "unknown";
        }
    }
}
