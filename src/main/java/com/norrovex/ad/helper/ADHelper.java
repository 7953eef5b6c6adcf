/*
 * Facade whose methods each forward to one of the package's singletons. initSDK should come first:
 * until it runs, ParamsManager has no server address and no preferences for the later log, submit
 * and auth calls to use.
 */
package com.norrovex.ad.helper;

import android.content.Context;
import android.media.RemoteControlClient;

import java.util.HashMap;

/**
 * The reporting helper that HelperManager loads by class name; each method hands on to the part
 * of this package that does the work.
 */
public class ADHelper {

    public void initSDK(Context context, HashMap<String, String> extraData) {
        ParamsManager.getInstance().init(context, extraData);
        SubmitHelper.getInstance().init(context);
    }

    public void starryLog(String key, String value, HashMap<String, String> map, RemoteControlClient.OnMetadataUpdateListener listener) {
        AliLogManager.getInstance().addLog(key, value, map, listener);
    }

    public void submit(HashMap<String, String> params) {
        SubmitHelper.getInstance().submit(params);
    }

    public void addExtraData(HashMap<String, String> extraData) {
        // Adds to the fields every later report carries; keys already present are overwritten.
        ParamsManager.getInstance().addParams(extraData);
    }

    public void auth(String uid, HashMap<String, String> mediateKeys) {
        SubmitHelper.getInstance().callAppCid(uid, mediateKeys);
    }
}
