/*
 * Process-wide singleton keeping the report fields in one map under the instance lock. init must
 * come first: it reads the server address from manifest meta-data, replaces the fields with the
 * extras and restores a saved cid. Later calls add fields, save a new cid, and hand out copies,
 * the cid and submit ones with url set to the server address plus /cid or /submit.
 */
package com.norrovex.ad.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * The report fields: initSDK's extra data, what addExtraData adds and the saved cid. The server's
 * address is the manifest meta-data entry com.norrovex.ad.helper.ServerUrl.
 */
public class ParamsManager {

    private static final String SERVER_URL_KEY = "com.norrovex.ad.helper.ServerUrl";
    private static volatile ParamsManager manager;
    /**
     * Only touched under the instance lock; callers get copies, so they never change it directly.
     */
    private final HashMap<String, String> mParams = new HashMap<>();
    private SharedPreferences mSharedPreferences;
    private String mServerUrl;

    private ParamsManager() {
    }

    public static ParamsManager getInstance() {
        if (manager == null) {
            synchronized (ParamsManager.class) {
                if (manager == null) {
                    manager = new ParamsManager();
                }
            }
        }
        return manager;
    }

    public synchronized void init(Context context, HashMap<String, String> extraData) {
        mSharedPreferences = context.getSharedPreferences("starry_ad_helper", Context.MODE_PRIVATE);
        try {
            // A null metaData bundle throws inside the try and comes out as IllegalStateException;
            // a bundle without the key leaves mServerUrl null without error.
            mServerUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(SERVER_URL_KEY);
        } catch (Exception e) {
            throw new IllegalStateException("meta-data " + SERVER_URL_KEY + " must be set", e);
        }
        // Clearing first means a second init drops earlier extras; the saved cid is then put back
        // over any cid in extraData.
        mParams.clear();
        addParams(extraData);
        String cid = mSharedPreferences.getString(ParamsKV.CID, null);
        if (cid != null) {
            mParams.put(ParamsKV.CID, cid);
        }
    }

    public synchronized HashMap<String, String> getParams() {
        return new HashMap<>(mParams);
    }

    public synchronized void addParams(HashMap<String, String> params) {
        if (params != null) {
            mParams.putAll(params);
        }
    }

    /**
     * Only a valid secret key sets sdk_lock_status to "0".
     */
    public synchronized boolean isUnlock() {
        return "0".equals(mParams.get(ParamsKV.SDK_LOCK_STATUS));
    }

    /**
     * Kept across launches; later reports carry it.
     */
    public synchronized void saveCid(String cid) {
        // Both the map and the preferences file are updated, so the next init restores this cid.
        mParams.put(ParamsKV.CID, cid);
        mSharedPreferences.edit().putString(ParamsKV.CID, cid).apply();
    }

    public String getUrl(String path) {
        return mServerUrl + path;
    }

    public synchronized HashMap<String, String> getAppCidParams() {
        HashMap<String, String> params = getParams();
        params.put(ParamsKV.URL, getUrl("/cid"));
        return params;
    }

    public synchronized HashMap<String, String> getSubmitParams(HashMap<String, String> extra) {
        HashMap<String, String> params = getParams();
        params.putAll(extra);
        params.put(ParamsKV.URL, getUrl("/submit"));
        return params;
    }
}
