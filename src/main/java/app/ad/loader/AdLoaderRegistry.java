/*
 * Routes an ad request to the loader registered for a vendor type string and turns any exception
 * thrown during that call into an error callback. Callers fill the public loaders map before
 * calling loadAd, and the format loaders in this package call loadAd once per candidate id.
 */
package app.ad.loader;

import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.MsgUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告加载Map：
 * 这里维护广告平台与广告加载器的对应关系
 */
public class AdLoaderRegistry {

    /**
     * Keyed by the vendor type each ADVendorEntry reports; a type with no entry makes loadAd fall
     * into its catch branch.
     */
    public Map<String, IADTypeLoader> loaders;

    public AdLoaderRegistry() {
        loaders = new HashMap<>();
    }

    /**
     * Any exception, including one from a missing loader for type, is logged and reported to
     * callback as CODE_NOT_SUPPORT, so the caller can try its next id.
     */
    public <Callback extends BaseADCallback> void loadAd(AdParamsBuilder params, String type, String id, Callback callback) {
        try {
            IADTypeLoader loader = loaders.get(type);
            // Only exceptions thrown before this call returns are caught; a failure the loader
            // reports later must arrive through callback itself.
            loader.loadAD(params, id, callback);
        } catch (Exception e) {
            // 广告加载失败，记录日志
            String message = type + " loadAD() method failed : " + MsgUtils.getError(e);
            ADLog.e(message);
            // The first matching callback kind wins; a callback of none of these four kinds gets
            // no error, only the log line.
            if (callback instanceof ADSplashCallback) {
                ((ADSplashCallback) callback).onError(ErrorCode.CODE_NOT_SUPPORT, message);
            } else if (callback instanceof ADBannerCallback) {
                ((ADBannerCallback) callback).onError(ErrorCode.CODE_NOT_SUPPORT, message);
            } else if (callback instanceof ADVideoCallback) {
                ((ADVideoCallback) callback).onError(ErrorCode.CODE_NOT_SUPPORT, message);
            } else if (callback instanceof ADInsertCallback) {
                ((ADInsertCallback) callback).onError(ErrorCode.CODE_NOT_SUPPORT, message);
            }
        }
    }

}
