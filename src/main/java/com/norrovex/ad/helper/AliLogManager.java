/*
 * Lazily created singleton whose addLog builds a form from a copy of ParamsManager's fields and
 * hands it to SubmitHelper.report.
 */
package com.norrovex.ad.helper;

import android.media.RemoteControlClient;

import java.util.HashMap;

/**
 * Posts one log record, with key, value, the map's entries and the report fields, to the server's
 * log address while enable_ali_log is "1".
 */
public class AliLogManager {

    /**
     * volatile so the double-checked creation in getInstance never exposes a half-built instance.
     */
    private static volatile AliLogManager manager;

    private AliLogManager() {
    }

    public static AliLogManager getInstance() {
        if (manager == null) {
            synchronized (AliLogManager.class) {
                if (manager == null) {
                    manager = new AliLogManager();
                }
            }
        }
        return manager;
    }

    public void addLog(String key, String value, HashMap<String, String> map, RemoteControlClient.OnMetadataUpdateListener listener) {
        // getParams returns a copy, so the entries added below never reach the shared fields.
        HashMap<String, String> params = ParamsManager.getInstance().getParams();
        if (!"1".equals(params.get(ALiLogConfig.ENABLE_ALI_LOG))) {
            return;
        }
        // The map's entries can overwrite report fields, but key, value and url are set after it
        // and always win.
        if (map != null) {
            params.putAll(map);
        }
        params.put("key", key);
        params.put("value", value);
        params.put(ParamsKV.URL, ParamsManager.getInstance().getUrl("/log"));
        SubmitHelper.getInstance().report(params, null);
    }
}
