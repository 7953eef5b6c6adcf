/*
 * Bridges the ad SDK to an optional helper library that is reached only through reflection. init
 * decides whether the helper stays on, then loads the helper class, calls its initSDK with the
 * builder's reporting data and caches Method handles for logging, submitting, extra data and auth.
 * Each public forwarding method returns quietly once the helper is off, and otherwise invokes the
 * cached handle on the single helper object. init must run before any forwarding call, since the
 * handles start null while mEnable starts true, and such a call ends in the same RuntimeException
 * as a missing helper.
 */
package com.norrovex.adbase.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RemoteControlClient;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.Base64Utils;
import com.norrovex.adbase.util.MsgUtils;
import com.norrovex.adbase.util.RSAUtils;

import java.lang.reflect.Method;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;

/**
 * @描述: 管理辅助 SDK 所有数据
 */
public class HelperManager {

    // 静态变量
    private static final String CONTENT = "STARRY-AD-SDK";
    /**
     * Public half of the RSA pair used by checkSecretKey: CONTENT is encrypted with it and must
     * come back intact when decrypted with the supplied private key.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCutonmm97JqzCjuyUS9l3RThC7\n" +
            "5Z5eBpg2nOIbzWaqc/FGjoZDHJfXWTjOzrw14CgjxlEybAoMLwGARP1AmyKwONhL\n" +
            "K7izZLwSXOF4276+lqqG11cD/LQv3c9BxEXUs1cA6K/zs/HefDEYYmbSyg1lLbvt\n" +
            "orARn9Lh2Gxh1rmdmwIDAQAB";
    // 单例
    private static volatile HelperManager instance;
    // 是否启用辅助 SDK
    private boolean mEnable = true;

    /**
     * Helper instance created by init; every cached Method below is invoked on it.
     */
    private Object mHelper;
    /**
     * These handles stay null while the helper is off, which causes no failure because each
     * forwarding method checks mEnable before using them.
     */
    private Method mLogMethod;
    private Method mSubmitMethod;
    private Method mExtraDataMethod;
    private Method mAuthMethod;

    // 构造私有
    private HelperManager() {
    }

    // 校验关闭辅助 SDK 功能所需的密钥是否有效
    private final boolean checkSecretKey(Context context, String secretKey) {
        // An empty key argument falls back to the manifest meta-data entry; a missing entry, a
        // missing meta-data bundle or a lookup failure all mean no valid key.
        if (TextUtils.isEmpty(secretKey)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                secretKey = appInfo.metaData.getString("com.norrovex.ad.sdk.SecretKey");
                if (TextUtils.isEmpty(secretKey))
                    return false;
            } catch (Exception e) {
                return false;
            }
        }

        try {
            ADLog.w("SDK closing helper ability : checking key...");
            PublicKey publicKey = RSAUtils.loadPublicKey(PUBLIC_KEY);
            PrivateKey privateKey = RSAUtils.loadPrivateKey(secretKey);
            // Round trip: encrypt CONTENT with the built-in public key, pass it through Base64 and
            // back, then decrypt with the given private key. Only a private key matching
            // PUBLIC_KEY reproduces CONTENT, and any parse or crypto failure counts as an invalid
            // key.
            byte[] encryptedDataBytes = RSAUtils.encryptData(CONTENT.getBytes(), publicKey);
            String encryptedDataBase64 = Base64Utils.encode(encryptedDataBytes);
            byte[] decryptedDataBytes = RSAUtils.decryptData(Base64Utils.decode(encryptedDataBase64), privateKey);
            String decryptedData = new String(decryptedDataBytes);
            boolean isValidKey = TextUtils.equals(CONTENT, decryptedData);
            return isValidKey;
        } catch (Exception e) {
            ADLog.w("SDK closing helper ability : invalid key!");
            return false;
        }
    }

    // 校验渠道包和应用名字是否为空
    private void checkValueNotNull(Context ctx, String key, String value) {
        // The literal text "null" is treated like an empty value. A failing value shows a Toast
        // and logs before throwing, so initialization stops at this point.
        if (TextUtils.isEmpty(value) || TextUtils.equals("null", value)) {
            Toast.makeText(ctx, "请填写 " + key + "参数", Toast.LENGTH_SHORT).show();
            Log.e("STARRY-AD", key + "app name must not be null");
            throw new NullPointerException(key + "app name must not be null");
        }
    }

    // 包装上报渠道包，应用名等数据
    private HashMap<String, String> getExtraData(ADSDKBuilder sdkBuilder, boolean b) {
        // Fixed keys are put into the map the builder returns, so caller extras travel with them
        // and a caller key with the same name is overwritten.
        HashMap<String, String> extraData = sdkBuilder.getExtraData();

        final String sApkChannel = sdkBuilder.getApkChannel().trim();
        final String sAppName = sdkBuilder.getAppName().trim();
        checkValueNotNull(sdkBuilder.getContext(), "channel", sApkChannel);
        checkValueNotNull(sdkBuilder.getContext(), "appName", sAppName);
        extraData.put("sdkv", InitializeManager.getInstance().getASdkVersion());
        extraData.put("channel", sApkChannel);
        extraData.put("app", sAppName);
        // Values are trimmed first; for example appName " Demo " gives app "Demo" and gameid
        // "android_Demo".
        extraData.put("gameid", "android_" + sAppName);
        // b is the inverted key check from init: "1" when no valid secret key was found, "0" when
        // one was.
        extraData.put("sdk_lock_status", b ? "1" : "0");
        extraData.put("enable_app_cid", sdkBuilder.isGuiYinEnable() ? "1" : "0");
        extraData.put("enable_ali_log", sdkBuilder.isAliLogEnable() ? "1" : "0");
        return extraData;
    }

    // 单例懒加载
    public static HelperManager getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a partly
        // built instance.
        if (null == instance) {
            synchronized (HelperManager.class) {
                if (null == instance) {
                    instance = new HelperManager();
                }
            }
        }
        return instance;
    }

    // 上报数据
    public void addExtraData(final String key, final String value) {
        final HashMap<String, String> extraData = new HashMap<>();
        extraData.put(key, value);
        addExtraData(extraData);
    }

    public void addExtraData(final HashMap<String, String> extraData) {
        // Once init has turned the helper off, extra data is dropped without error.
        if (!mEnable) return;
        try {
            // Reflection also wraps exceptions thrown inside the helper, so a missing helper and a
            // failing helper call both surface as this RuntimeException.
            mExtraDataMethod.invoke(mHelper, extraData);
        } catch (Exception e) {
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    public void auth(final String value) {
        auth(value, null);
    }

    public void auth(final String value, final HashMap<String, String> extraData) {
        if (!mEnable) return;
        try {
            mAuthMethod.invoke(mHelper, value, extraData);
        } catch (Exception e) {
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    public void init(ADSDKBuilder sdkBuilder) {
        // The helper is turned off only when the builder disables it and a valid secret key is
        // present. Traced: disabled with a valid key gives b false and mEnable false; disabled
        // with an invalid key gives b true, so the helper stays on; enabled keeps it on either
        // way, and b still reports the key state.
        this.mEnable = sdkBuilder.isHelperEnable();
        boolean b = !checkSecretKey(sdkBuilder.getContext(), sdkBuilder.getSecretKey());
        if (!this.mEnable) this.mEnable = b;
        if (!this.mEnable) {
            ADLog.w("SDK closing helper ability : closed successful");
            return;
        }
        try {
            // The helper class is looked up by name, so no compile-time reference to it is needed;
            // its absence surfaces as ClassNotFoundException and then the RuntimeException below.
            final Class<?> helperClass = Class.forName("com.norrovex.ad.helper.ADHelper");
            mHelper = helperClass.newInstance();
            final Method initMethod = helperClass.getDeclaredMethod("initSDK", Context.class, HashMap.class);
            initMethod.setAccessible(true);
            // initSDK runs before the other handles are looked up, so a failure here leaves them
            // null while mEnable stays true, and every later forwarding call then throws.
            initMethod.invoke(mHelper, sdkBuilder.getContext(), getExtraData(sdkBuilder, b));

            // The parameter types must match the helper's declared signature exactly, including
            // the media metadata listener as the last one; any mismatch fails getDeclaredMethod.
            mLogMethod = helperClass.getDeclaredMethod("starryLog", String.class, String.class, HashMap.class, RemoteControlClient.OnMetadataUpdateListener.class);
            mLogMethod.setAccessible(true);

            mSubmitMethod = helperClass.getDeclaredMethod("submit", HashMap.class);
            mSubmitMethod.setAccessible(true);

            mExtraDataMethod = helperClass.getDeclaredMethod("addExtraData", HashMap.class);
            mExtraDataMethod.setAccessible(true);
            mAuthMethod = helperClass.getDeclaredMethod("auth", String.class, HashMap.class);
            mAuthMethod.setAccessible(true);
        } catch (Exception e) {
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    public void starryLog(String key, String value, HashMap<String, String> map) {
        // Delegates with a null listener.
        starryLog(key, value, map,null);
    }

    public void starryLog(String key, String value, HashMap<String, String> map, final RemoteControlClient.OnMetadataUpdateListener listener) {
        if (!mEnable) return;
        try {
            mLogMethod.invoke(mHelper, key, value, map, listener);
        } catch (Exception e) {
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    public void submit(String key, String value) {
        // Wraps a single pair; for example submit("event", "video") sends {event=video}.
        HashMap<String, String> extraData = new HashMap<>();
        extraData.put(key, value);
        submit(extraData);
    }

    public void submit(HashMap<String, String> extraData) {
        if (!mEnable) return;
        try {
            mSubmitMethod.invoke(mHelper, extraData);
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }
}
