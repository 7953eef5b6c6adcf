package app.ad.loader;

import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.MsgUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告加载Map：
 * 这里维护广告平台与广告加载器的对应关系
 */
public class AdLoaderRegistry {

    public Map<String, IADTypeLoader> loaders;

    public AdLoaderRegistry() {
        loaders = new HashMap<>();
    }

    /**
     * Any exception, including one from a missing loader for type, is only logged, and callback is
     * not invoked in that case.
     */
    public <Callback extends BaseADCallback> void loadAd(AdParamsBuilder params, String type, String id, Callback callback) {
        try {
            IADTypeLoader loader = loaders.get(type);
            loader.loadAD(params, id, callback);
        } catch (Exception e) {
            // 广告加载失败，记录日志
            ADLog.e(type + " loadAD() method failed : " + MsgUtils.getError(e));
        }
    }

}
